// Stands in for JPush's JPushInterface (cn.jpush, not served). A plain stand-in: there is no push service,
// so init and setAlias do nothing.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
