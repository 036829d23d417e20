/*
 * Holds a creation timestamp that other entities can inherit; Lombok generates its getter and
 * setter.
 */
package com.eltavel.outpatient.api.model;

import java.util.Date;

import lombok.Data;

/**
 * 实体公共字段
 */
@Data
public class BaseEntity {

    private Date createTime;
}
