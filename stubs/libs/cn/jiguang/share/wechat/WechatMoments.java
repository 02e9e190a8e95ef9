// Stands in for JShare's WeChat Moments platform (cn.jiguang.share, not served): its name.
package cn.jiguang.share.wechat;

public final class WechatMoments {
    public static final String Name = "WechatMoments";

    private WechatMoments() {
    }
}
