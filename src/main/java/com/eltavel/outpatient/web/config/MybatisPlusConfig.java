/*
 * Supplies the one MyBatis-Plus interceptor bean that every mapper call passes through.
 */
package com.eltavel.outpatient.web.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * MyBatis-Plus 分页：mapper 方法收到 Page 参数时分页查询
 */
@Configuration
public class MybatisPlusConfig {

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // MARIADB selects the SQL dialect for the paging clause and the count query, so mapper
        // methods such as OutInfusionOfFluidsMapper.selectPageList, which takes a Page, get their
        // LIMIT and total count from here; a different database would need its own DbType.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }
}
