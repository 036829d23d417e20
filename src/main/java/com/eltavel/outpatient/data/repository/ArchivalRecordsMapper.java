package com.eltavel.outpatient.data.repository;

/**
 * 档案记录
 */
public interface ArchivalRecordsMapper {

}
