/*
 * Streams a list of rows to the HTTP response as a one-sheet xlsx download using EasyExcel.
 * Content type, encoding and the attachment header are set first, because headers cannot change
 * once the output stream is written. Any I/O failure is rethrown unchecked.
 */
package com.eltavel.outpatient.api.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.write.builder.ExcelWriterBuilder;
import com.alibaba.excel.write.handler.WriteHandler;

/**
 * EasyExcel 导出工具
 */
public class EasyExcelUtil {

    private EasyExcelUtil() {
    }

    /**
     * 把 data 写成一个 .xlsx 工作表返回给浏览器；表头取自 head 的类（@ExcelProperty），writeHandler 可为 null
     */
    public static void exportExcelSheet(HttpServletResponse response, String fileName, String sheetName, Object head,
                                        List<?> data, WriteHandler writeHandler) {
        try {
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setCharacterEncoding("utf-8");
            // URLEncoder encodes spaces as '+', but the filename* form needs percent-encoding, so
            // each '+' becomes %20.
            String encoded = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()).replaceAll("\\+", "%20");
            // The .xlsx extension is appended here, so callers pass fileName without it.
            response.setHeader("Content-disposition", "attachment;filename*=utf-8''" + encoded + ".xlsx");
            // The header columns come from the runtime class of head, which must therefore be a
            // non-null instance of the row type.
            ExcelWriterBuilder builder = EasyExcel.write(response.getOutputStream(), head.getClass());
            if (writeHandler != null) {
                builder.registerWriteHandler(writeHandler);
            }
            // The sheet is written and the workbook finished in one call, so the whole list goes
            // out in this single request.
            builder.sheet(sheetName).doWrite(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
