// Stands in for JShare's Platform (cn.jiguang.share, not served): the share type and action codes the app
// compares with (an authorize result carries action 1; a web page share is type 3, an image type 2).
package cn.jiguang.share.android.api;

public class Platform {
    public static final int SHARE_IMAGE = 2;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_REMOVE_AUTHORIZING = 7;
    public static final int ACTION_SHARE = 9;
}
