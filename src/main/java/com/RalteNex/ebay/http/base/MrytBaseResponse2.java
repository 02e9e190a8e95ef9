package com.RalteNex.ebay.http.base;

/**
 * Envelope whose list (table) and data have different types, e.g. a page of records plus their statistics.
 */
public class MrytBaseResponse2<T, D> {
    private String code;
    private String message;
    private D data;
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

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public T getTable() {
        return table;
    }

    public void setTable(T table) {
        this.table = table;
    }
}
