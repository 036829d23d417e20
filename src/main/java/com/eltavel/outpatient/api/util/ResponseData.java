/*
 * Uniform JSON response envelope with a string code, message and payload. The static factories set
 * code 200 or 500, and the save, update and delete methods swap in a fixed message while keeping
 * the code.
 */
package com.eltavel.outpatient.api.util;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Data;

/**
 * 统一返回结果
 */
@Data
public class ResponseData<T> {

    public static final String SUCCESS_CODE = "200";

    public static final String ERROR_CODE = "500";

    private String code;

    private String msg;

    private T data;

    public ResponseData() {
    }

    public ResponseData(String code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * The factories return the raw type, so callers get unchecked conversion when they assign to a
     * parameterized ResponseData.
     */
    public static ResponseData success() {
        return new ResponseData<>(SUCCESS_CODE, "操作成功", null);
    }

    public static ResponseData success(Object data) {
        return new ResponseData<>(SUCCESS_CODE, "操作成功", data);
    }

    public static ResponseData error(String msg) {
        return new ResponseData<>(ERROR_CODE, msg, null);
    }

    /**
     * 错误信息，{} 处填入详情
     */
    public static ResponseData error(String msg, String detail) {
        // Every {} in msg is replaced with the detail, and a null detail shows as the text null.
        return new ResponseData<>(ERROR_CODE, msg.replace("{}", String.valueOf(detail)), null);
    }

    /**
     * save, update and delete change only msg and return this for chaining, so an error response
     * keeps code 500.
     */
    public ResponseData<T> save() {
        this.msg = "保存成功";
        return this;
    }

    public ResponseData<T> update() {
        this.msg = "修改成功";
        return this;
    }

    public ResponseData<T> delete() {
        this.msg = "删除成功";
        return this;
    }

    @JsonIgnore
    public boolean isSuccess() {
        // Only the exact code "200" counts as success; a null or any other code makes isError
        // true.
        return SUCCESS_CODE.equals(code);
    }

    @JsonIgnore
    public boolean isError() {
        return !isSuccess();
    }
}
