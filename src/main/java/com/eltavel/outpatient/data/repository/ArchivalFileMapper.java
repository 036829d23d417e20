package com.eltavel.outpatient.data.repository;

/**
 * 档案文件
 */
public interface ArchivalFileMapper {

}
