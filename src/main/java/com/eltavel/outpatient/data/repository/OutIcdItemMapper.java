package com.eltavel.outpatient.data.repository;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.eltavel.outpatient.api.model.OutIcdItem;

/**
 * ICD诊断目录
 */
public interface OutIcdItemMapper extends BaseMapper<OutIcdItem> {
}
