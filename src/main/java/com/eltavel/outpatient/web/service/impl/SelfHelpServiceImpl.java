package com.eltavel.outpatient.web.service.impl;

import com.eltavel.outpatient.web.service.SelfHelpService;

import org.springframework.stereotype.Service;

/**
 * 自助机
 */
@Service
public class SelfHelpServiceImpl implements SelfHelpService {
}
