// Stands in for JShare's WeChat platform (cn.jiguang.share, not served): its name.
package cn.jiguang.share.wechat;

public final class Wechat {
    public static final String Name = "Wechat";

    private Wechat() {
    }
}
