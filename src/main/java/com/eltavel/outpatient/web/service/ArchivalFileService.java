package com.eltavel.outpatient.web.service;

/**
 * 档案文件
 */
public interface ArchivalFileService {

}
