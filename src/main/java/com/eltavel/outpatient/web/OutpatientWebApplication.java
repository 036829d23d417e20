/*
 * Starts the outpatient Spring Boot service with Feign client interfaces enabled and @Scheduled
 * methods run. The @MapperScan package turns every interface in the repository package into a
 * MyBatis mapper bean, so a new mapper placed there is picked up without further setup.
 */
package com.eltavel.outpatient.web;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 门诊服务启动类
 */
@SpringBootApplication
@EnableFeignClients
@EnableScheduling
@MapperScan("com.eltavel.outpatient.data.repository")
public class OutpatientWebApplication {

    public static void main(String[] args) {
        SpringApplication.run(OutpatientWebApplication.class, args);
    }
}
