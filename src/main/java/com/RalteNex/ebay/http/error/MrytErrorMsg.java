/*
 * Plain mutable holder that pairs an int error code with its message text; until set, they are 0
 * and null.
 */
package com.RalteNex.ebay.http.error;

/**
 * 请求失败的信息：错误码和提示文字
 */
public class MrytErrorMsg {
    private int errorCode;
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
