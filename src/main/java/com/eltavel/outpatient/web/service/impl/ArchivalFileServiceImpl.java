/*
 * Empty Spring service bean implementing ArchivalFileService; the class adds no methods or state.
 */
package com.eltavel.outpatient.web.service.impl;

import com.eltavel.outpatient.web.service.ArchivalFileService;

import org.springframework.stereotype.Service;

@Service
public class ArchivalFileServiceImpl implements ArchivalFileService {

}
