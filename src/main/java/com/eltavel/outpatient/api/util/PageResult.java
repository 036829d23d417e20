/*
 * Lombok-backed page envelope holding page number, page size, total, page count and the records of
 * one page.
 */
package com.eltavel.outpatient.api.util;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 分页结果
 */
@Data
public class PageResult<T> {

    private Integer current;

    private Integer size;

    /**
     * total, pages and records default to 0, 0 and an empty list, so an unfilled result serializes
     * as empty rather than null.
     */
    private Integer total = 0;

    private Integer pages = 0;

    private List<T> records = new ArrayList<>();

    public PageResult() {
    }

    /**
     * Only the paging request is set here; the counts and records stay at their defaults until the
     * caller fills them.
     */
    public PageResult(Integer current, Integer size) {
        this.current = current;
        this.size = size;
    }
}
