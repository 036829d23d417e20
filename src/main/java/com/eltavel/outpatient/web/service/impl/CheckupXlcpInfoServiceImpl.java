package com.eltavel.outpatient.web.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.eltavel.outpatient.api.model.CheckupXlcpInfo;
import com.eltavel.outpatient.data.repository.CheckupXlcpInfoMapper;
import com.eltavel.outpatient.web.service.ICheckupXlcpInfoService;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 心理测评 服务实现类
 * </p>
 *
 */
@Service
public class CheckupXlcpInfoServiceImpl extends ServiceImpl<CheckupXlcpInfoMapper, CheckupXlcpInfo> implements ICheckupXlcpInfoService {

	@Resource
	private NamedParameterJdbcTemplate jdbc;

	@Override
	public int insertXlcpInfo(CheckupXlcpInfo vo) {
		StringBuilder sql1 = new StringBuilder("INSERT INTO checkup_xlcp_info (");
		StringBuilder sql2 = new StringBuilder(" VALUES (");
		MapSqlParameterSource param = new MapSqlParameterSource();

		if (vo.getCheckupId() != null) {
			sql1.append("checkup_id,"); sql2.append(":checkupId,"); param.addValue("checkupId", vo.getCheckupId());
		}
		if (vo.getUcla() != null) {
			sql1.append("ucla,"); sql2.append(":ucla,"); param.addValue("ucla", vo.getUcla());
		}
		if (vo.getLnyy() != null) {
			sql1.append("lnyy,"); sql2.append(":lnyy,"); param.addValue("lnyy", vo.getLnyy());
		}
		if (vo.getZpyy() != null) {
			sql1.append("zpyy,"); sql2.append(":zpyy,"); param.addValue("zpyy", vo.getZpyy());
		}
		if (vo.getHmdjl() != null) {
			sql1.append("hmdjl,"); sql2.append(":hmdjl,"); param.addValue("hmdjl", vo.getHmdjl());
		}
		if (vo.getQxjkd() != null) {
			sql1.append("qxjkd,"); sql2.append(":qxjkd,"); param.addValue("qxjkd", vo.getQxjkd());
		}
		if (vo.getZcjkpd() != null) {
			sql1.append("zcjkpd,"); sql2.append(":zcjkpd,"); param.addValue("zcjkpd", vo.getZcjkpd());
		}
		if (vo.getShmyd() != null) {
			sql1.append("shmyd,"); sql2.append(":shmyd,"); param.addValue("shmyd", vo.getShmyd());
		}
		if (vo.getRgza() != null) {
			sql1.append("rgza,"); sql2.append(":rgza,"); param.addValue("rgza", vo.getRgza());
		}
		if (vo.getPstr() != null) {
			sql1.append("pstr,"); sql2.append(":pstr,"); param.addValue("pstr", vo.getPstr());
		}
		if (vo.getHfxx() != null) {
			sql1.append("hfxx,"); sql2.append(":hfxx,"); param.addValue("hfxx", vo.getHfxx());
		}
		if (vo.getEq() != null) {
			sql1.append("`eq`,"); sql2.append(":eq,"); param.addValue("eq", vo.getEq());
		}
		if (vo.getSmzkpg() != null) {
			sql1.append("smzkpg,"); sql2.append(":smzkpg,"); param.addValue("smzkpg", vo.getSmzkpg());
		}

		// 去掉末尾多余的逗号
		sql1.setLength(sql1.length() - 1);
		sql2.setLength(sql2.length() - 1);
		String sql = sql1.append(")").toString() + sql2.append(")").toString();

		KeyHolder key = new GeneratedKeyHolder();
		jdbc.update(sql, param, key, new String[]{"id"});
		Number n = key.getKey();
		return n == null ? -1 : n.intValue();
	}
}
