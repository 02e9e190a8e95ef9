// Stands in for JShare's BaseResponseInfo (cn.jiguang.share, not served): a platform's raw reply.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
    private final String mOriginData;

    public BaseResponseInfo(String originData) {
        mOriginData = originData;
    }

    public String getOriginData() {
        return mOriginData;
    }
}
