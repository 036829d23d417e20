/*
 * Spring service for CheckupEcg12Info rows that gets its generic save, query, update and remove
 * operations from MyBatis-Plus ServiceImpl over CheckupEcg12InfoMapper, adding no methods.
 */
package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupEcg12Info;
import com.eltavel.outpatient.data.repository.CheckupEcg12InfoMapper;
import com.eltavel.outpatient.web.service.ICheckupEcg12InfoService;

import org.springframework.stereotype.Service;

@Service
public class CheckupEcg12InfoServiceImpl extends ServiceImpl<CheckupEcg12InfoMapper, CheckupEcg12Info> implements ICheckupEcg12InfoService {

}
