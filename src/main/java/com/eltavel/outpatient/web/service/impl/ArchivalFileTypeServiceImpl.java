/*
 * Empty Spring service bean implementing ArchivalFileTypeService; the class body declares no
 * methods or state.
 */
package com.eltavel.outpatient.web.service.impl;

import com.eltavel.outpatient.web.service.ArchivalFileTypeService;

import org.springframework.stereotype.Service;

@Service
public class ArchivalFileTypeServiceImpl implements ArchivalFileTypeService {

}
