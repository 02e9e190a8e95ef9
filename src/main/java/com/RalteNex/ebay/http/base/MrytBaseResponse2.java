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

    public String getMessage() {
        return message;
    }

    public D getData() {
        return data;
    }

    public T getTable() {
        return table;
    }
}
