// Stands in for JShare's JShareInterface (cn.jiguang.share, not served). A plain stand-in: there is no share
// or sign-in service, so share and authorize answer onError on the main thread, and no account is ever made up.
// removeAuthorize drops nothing because nothing is ever authorized, and answers onComplete.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class JShareInterface {
    /** The error code both failures carry. */
    public static final int ERROR_NOT_AVAILABLE = 40009;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private JShareInterface() {
    }

    public static void init(Context context) {
    }

    public static void share(String platName, ShareParams params, PlatActionListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onError(null, Platform.ACTION_SHARE, ERROR_NOT_AVAILABLE,
                    new UnsupportedOperationException("sharing to " + platName + " is not available")));
        }
    }

    public static void authorize(String platName, AuthListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onError(null, Platform.ACTION_AUTHORIZING, ERROR_NOT_AVAILABLE,
                    new UnsupportedOperationException("signing in with " + platName + " is not available")));
        }
    }

    public static void removeAuthorize(String platName, AuthListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onComplete(null, Platform.ACTION_REMOVE_AUTHORIZING, null));
        }
    }
}
