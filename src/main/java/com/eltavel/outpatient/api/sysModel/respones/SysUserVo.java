package com.eltavel.outpatient.api.sysModel.respones;

import lombok.Data;

/**
 * 收费员
 */
@Data
public class SysUserVo {

    /**
     * 用户id
     */
    private Integer id;

    /**
     * 用户名称
     */
    private String userName;
}
