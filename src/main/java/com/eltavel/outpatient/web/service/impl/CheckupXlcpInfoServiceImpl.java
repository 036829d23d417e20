/*
 * Offers the inherited MyBatis-Plus CRUD for CheckupXlcpInfo plus one hand-built insert that goes
 * through NamedParameterJdbcTemplate instead of the mapper. insertXlcpInfo names only the columns
 * whose getter returns non-null, so the database fills in the rest. It returns the generated id,
 * or -1 when the driver hands back no key.
 */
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

	/**
	 * Injected by Spring and used only by insertXlcpInfo, apart from the inherited mapper
	 * operations.
	 */
	@Resource
	private NamedParameterJdbcTemplate jdbc;

	/**
	 * vo must not be null, since its getters are called directly.
	 */
	@Override
	public int insertXlcpInfo(CheckupXlcpInfo vo) {
		// The column list and the placeholder list grow in step. Each non-null field appends its
		// column, a matching named placeholder and the bound value, so positions stay aligned.
		StringBuilder columnSql = new StringBuilder("INSERT INTO checkup_xlcp_info (");
		StringBuilder valueSql = new StringBuilder(" VALUES (");
		MapSqlParameterSource param = new MapSqlParameterSource();

		if (vo.getCheckupId() != null) {
			columnSql.append("checkup_id,"); valueSql.append(":checkupId,"); param.addValue("checkupId", vo.getCheckupId());
		}
		if (vo.getUcla() != null) {
			columnSql.append("ucla,"); valueSql.append(":ucla,"); param.addValue("ucla", vo.getUcla());
		}
		if (vo.getLnyy() != null) {
			columnSql.append("lnyy,"); valueSql.append(":lnyy,"); param.addValue("lnyy", vo.getLnyy());
		}
		if (vo.getZpyy() != null) {
			columnSql.append("zpyy,"); valueSql.append(":zpyy,"); param.addValue("zpyy", vo.getZpyy());
		}
		if (vo.getHmdjl() != null) {
			columnSql.append("hmdjl,"); valueSql.append(":hmdjl,"); param.addValue("hmdjl", vo.getHmdjl());
		}
		if (vo.getQxjkd() != null) {
			columnSql.append("qxjkd,"); valueSql.append(":qxjkd,"); param.addValue("qxjkd", vo.getQxjkd());
		}
		if (vo.getZcjkpd() != null) {
			columnSql.append("zcjkpd,"); valueSql.append(":zcjkpd,"); param.addValue("zcjkpd", vo.getZcjkpd());
		}
		if (vo.getShmyd() != null) {
			columnSql.append("shmyd,"); valueSql.append(":shmyd,"); param.addValue("shmyd", vo.getShmyd());
		}
		if (vo.getRgza() != null) {
			columnSql.append("rgza,"); valueSql.append(":rgza,"); param.addValue("rgza", vo.getRgza());
		}
		if (vo.getPstr() != null) {
			columnSql.append("pstr,"); valueSql.append(":pstr,"); param.addValue("pstr", vo.getPstr());
		}
		if (vo.getHfxx() != null) {
			columnSql.append("hfxx,"); valueSql.append(":hfxx,"); param.addValue("hfxx", vo.getHfxx());
		}
		if (vo.getEq() != null) {
			// This is the only column name quoted with backticks, MySQL's identifier quoting. The
			// placeholder stays plain as :eq.
			columnSql.append("`eq`,"); valueSql.append(":eq,"); param.addValue("eq", vo.getEq());
		}
		if (vo.getSmzkpg() != null) {
			columnSql.append("smzkpg,"); valueSql.append(":smzkpg,"); param.addValue("smzkpg", vo.getSmzkpg());
		}

		// 去掉末尾多余的逗号
		columnSql.setLength(columnSql.length() - 1);
		valueSql.setLength(valueSql.length() - 1);
		// With only checkupId and ucla set, sql becomes INSERT INTO checkup_xlcp_info
		// (checkup_id,ucla) VALUES (:checkupId,:ucla).
		String sql = columnSql.append(")").toString() + valueSql.append(")").toString();

		KeyHolder key = new GeneratedKeyHolder();
		// Asks the driver to report the generated id column, which the KeyHolder captures.
		jdbc.update(sql, param, key, new String[]{"id"});
		Number n = key.getKey();
		// The result is the new row's id, not an affected-row count, and -1 means no key came
		// back.
		return n == null ? -1 : n.intValue();
	}
}
