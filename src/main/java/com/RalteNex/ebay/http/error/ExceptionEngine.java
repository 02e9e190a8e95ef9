/*
 * Turns each failure seen by the base observers into a MrytErrorMsg for their error hooks.
 * serverReturnException handles a response whose code is not one of the success strings by copying
 * the server message and showing it as a toast. systemOrCodeException maps a Throwable from the
 * stream to a negative client code and a fixed user message, testing its type in order. Client
 * codes run from -100 to -105.
 */
package com.RalteNex.ebay.http.error;

import android.net.ParseException;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionEngine {

    private static final String TAG = "MRYT-NET-ERROR";

    /*成功*/
    public static final String SUCCESS_CODE = "ok";
    /**
     * The observers compare codes case-sensitively with TextUtils.equals, so both spellings are
     * listed.
     */
    public static final String SUCCESS_CODE_2 = "OK";
    public static final String SUCCESS_CODE_3 = "200";

    /*HTTP异常*/
    public static final int HTTP_EXCEPTION_CODE = -100;
    /*连接错误*/
    public static final int CONNECT_EXCEPTION_CODE = -101;
    /*连接超时*/
    public static final int SOCKET_TIME_OUT_EXCEPTION_CODE = -102;
    /*json数据解析异常*/
    public static final int JSON_PARSE_EXCEPTION_CODE = -103;
    /*其他异常*/
    public static final int OTHER_EXCEPTION_CODE = -104;

    /*RxJava有时候会返回null*/
    public static final int RXJAVA_RETURN_NULL_CODE = -105;


    /**
     * 将服务器返回错误信息转为 MrytErrorMsg
     *
     * @param code 服务器返回信息状态码
     * @param msg  服务器返回信息
     * @return MrytErrorMsg
     */
    public static MrytErrorMsg serverReturnException(String code, String msg) {
        MrytErrorMsg errorMsg;
        // A null code is handled by the default branch. Both branches set the
        // server message and show a toast, so every non-success code reaches the user. The error
        // code stays at its default.
        switch (String.valueOf(code)) {
            // This branch differs from the default only by its extra log line.
            case "":
                /**token失效*/
                errorMsg = new MrytErrorMsg();
                errorMsg.setErrorMsg(msg);
                LogUtils.eTag(TAG, "========== token失效 ==========");
                ToastUtils.showShort(msg);
                break;

            default:
                /**其他异常*/
                errorMsg = new MrytErrorMsg();
                errorMsg.setErrorMsg(msg);
                ToastUtils.showShort(msg);
                break;
        }
        // The result is never null, since both branches assign a new MrytErrorMsg before breaking.
        return errorMsg;
    }


    /**
     * 将系统异常信息转为 MrytErrorMsg
     *
     * @param throwable Throwable
     * @return MrytErrorMsg
     */
    public static MrytErrorMsg systemOrCodeException(Throwable throwable) {
        // Checks run top to bottom and the first match wins. HttpException is what Retrofit raises
        // for a non-2xx reply, and this is the only case that logs the throwable itself.
        if (throwable instanceof HttpException) {
            /**网络异常*/
            MrytErrorMsg errorMsg = new MrytErrorMsg();
            errorMsg.setErrorCode(HTTP_EXCEPTION_CODE);
            errorMsg.setErrorMsg("网络异常，稍后重试");
            LogUtils.dTag(TAG, "========== 网络错误 ==========");
            LogUtils.dTag(TAG, throwable);
            return errorMsg;
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException
                || throwable instanceof MalformedJsonException) {
            // Covers Gson parse failures, org.json errors, android.net.ParseException and
            // malformed JSON; nothing is logged here.
            MrytErrorMsg errorMsg = new MrytErrorMsg();
            errorMsg.setErrorCode(JSON_PARSE_EXCEPTION_CODE);
            errorMsg.setErrorMsg("解析错误,返回的数据格式可能有异常");
            return errorMsg;
        } else if (throwable instanceof ConnectException) {
            // ConnectException and SocketTimeoutException get distinct codes but show the same
            // text as the HTTP case, so callers must read the code to tell them apart.
            MrytErrorMsg errorMsg = new MrytErrorMsg();
            errorMsg.setErrorCode(CONNECT_EXCEPTION_CODE);
            errorMsg.setErrorMsg("网络异常，稍后重试");
            LogUtils.dTag(TAG, "========== 连接失败 ==========");
            return errorMsg;
        } else if (throwable instanceof SocketTimeoutException) {
            MrytErrorMsg errorMsg = new MrytErrorMsg();
            errorMsg.setErrorCode(SOCKET_TIME_OUT_EXCEPTION_CODE);
            errorMsg.setErrorMsg("网络异常，稍后重试");
            LogUtils.dTag(TAG, "========== 网络超时 ==========");
            return errorMsg;
        } else if (throwable instanceof NullPointerException
                && throwable.getLocalizedMessage() != null
                && throwable.getLocalizedMessage().contains("The mapper returned a null ObservableSource")) {
            // Matches the NullPointerException that RxJava raises when a mapper such as flatMap's
            // returns null. The getLocalizedMessage null check keeps contains from throwing on an
            // NPE that has no message.
            MrytErrorMsg errorMsg = new MrytErrorMsg();
            errorMsg.setErrorCode(RXJAVA_RETURN_NULL_CODE);
            errorMsg.setErrorMsg("returned a null ObservableSource");
            LogUtils.dTag(TAG, "========== returned a null ObservableSource ==========");
            return errorMsg;
        } else if (throwable instanceof UnknownHostException) {
            /**未知Host*/
            MrytErrorMsg errorMsg = new MrytErrorMsg();
            // An unknown host shares OTHER_EXCEPTION_CODE and the message of the fallback below,
            // and differs from it only by the log line.
            errorMsg.setErrorCode(OTHER_EXCEPTION_CODE);
            errorMsg.setErrorMsg("网络开小差了，稍后重试");
            LogUtils.dTag(TAG, " ======== 未知Host =========");
            return errorMsg;
        } else {
            /**其他异常*/
            MrytErrorMsg errorMsg = new MrytErrorMsg();
            // Anything else ends here, including a plain NullPointerException without the RxJava
            // message.
            errorMsg.setErrorCode(OTHER_EXCEPTION_CODE);
            errorMsg.setErrorMsg("网络开小差了，稍后重试");
            return errorMsg;
        }
    }


}
