package com.eltavel.outpatient.web.service;

/**
 * 自助机
 */
public interface SelfHelpService {
}
