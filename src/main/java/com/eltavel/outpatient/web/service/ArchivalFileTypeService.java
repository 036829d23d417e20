package com.eltavel.outpatient.web.service;

/**
 * 档案文件类型
 */
public interface ArchivalFileTypeService {

}
