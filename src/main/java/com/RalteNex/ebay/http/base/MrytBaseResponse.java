package com.RalteNex.ebay.http.base;

/**
 * 接口返回的外层数据：code、message，以及 data 或分页列表 table
 */
public class MrytBaseResponse<T> {
    private String code;
    private String message;
    private T data;
    private T table;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getTable() {
        return table;
    }

    public void setTable(T table) {
        this.table = table;
    }
}
