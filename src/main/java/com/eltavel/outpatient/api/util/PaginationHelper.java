/*
 * Pages an in-memory list by slicing it with a fixed page size, using 1-based page numbers.
 */
package com.eltavel.outpatient.api.util;

import java.util.Collections;
import java.util.List;

/**
 * 内存分页
 */
public class PaginationHelper<T> {

    private final List<T> list;

    private final int pageSize;

    public PaginationHelper(List<T> list, Integer pageSize) {
        this.list = list;
        // A null or non-positive page size puts everything on one page. Math.max keeps the size at
        // least 1, so the division in getTotalPages works for an empty list.
        this.pageSize = pageSize == null || pageSize < 1 ? Math.max(list.size(), 1) : pageSize;
    }

    /**
     * 第 page 页（从 1 开始）的数据，超出范围时为空
     */
    public List<T> getPage(Integer page) {
        // Null or values below 1 are read as the first page.
        int current = page == null || page < 1 ? 1 : page;
        int from = (current - 1) * pageSize;
        if (from >= list.size()) {
            return Collections.emptyList();
        }
        // subList returns a view backed by the original list, not a copy.
        return list.subList(from, Math.min(from + pageSize, list.size()));
    }

    public int getTotalPages() {
        // This is ceiling division: 11 items at size 5 give 3 pages, and an empty list gives 0.
        return (list.size() + pageSize - 1) / pageSize;
    }
}
