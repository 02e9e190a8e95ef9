// Stands in for JShare's AccessTokenInfo (cn.jiguang.share, not served): the token a sign-in returns. The
// stand-in JShareInterface never signs anyone in, so none is ever made.
package cn.jiguang.share.android.model;

public class AccessTokenInfo extends BaseResponseInfo {
    private final String mToken;
    private final long mExpiresIn;
    private final String mRefeshToken;
    private final String mOpenid;

    public AccessTokenInfo(String token, long expiresIn, String refeshToken, String openid, String originData) {
        super(originData);
        mToken = token;
        mExpiresIn = expiresIn;
        mRefeshToken = refeshToken;
        mOpenid = openid;
    }

    public String getToken() {
        return mToken;
    }

    public long getExpiresIn() {
        return mExpiresIn;
    }

    public String getRefeshToken() {
        return mRefeshToken;
    }

    public String getOpenid() {
        return mOpenid;
    }
}
