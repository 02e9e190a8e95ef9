// Stands in for XUpdate (com.xuexiang.xupdate, not served): newBuild(context).updateUrl(..).updateParser(..)
// .update() fetches the URL with OkHttp, hands the reply to the parser and, when it reports an update, shows a
// plain dialog whose button opens the download URL.
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class XUpdate {
    private static final String TAG = "XUpdate";

    private XUpdate() {
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context mContext;
        private String mUpdateUrl;
        private IUpdateParser mParser;
        private Integer mButtonTextColor;
        private Integer mThemeColor;

        Builder(Context context) {
            mContext = context;
        }

        public Builder updateUrl(String updateUrl) {
            mUpdateUrl = updateUrl;
            return this;
        }

        public Builder promptButtonTextColor(int color) {
            mButtonTextColor = color;
            return this;
        }

        public Builder promptThemeColor(int color) {
            mThemeColor = color;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            mParser = parser;
            return this;
        }

        /**
         * The check runs on a new plain thread with a fresh OkHttpClient each time, and a failure
         * is only logged. XUpdate itself goes through the HTTP service and failure listener set up
         * at init.
         */
        public void update() {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    Request request = new Request.Builder().url(mUpdateUrl).build();
                    String json;
                    try (Response response = new OkHttpClient().newCall(request).execute()) {
                        ResponseBody body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            Log.e(TAG, "update check failed: HTTP " + response.code());
                            return;
                        }
                        json = body.string();
                    }
                    if (mParser.isAsyncParser()) {
                        mParser.parseJson(json, entity -> main.post(() -> onParsed(entity)));
                    } else {
                        UpdateEntity entity = mParser.parseJson(json);
                        main.post(() -> onParsed(entity));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "update check failed", e);
                }
            }, "XUpdate").start();
        }

        private void onParsed(UpdateEntity entity) {
            if (entity == null || !entity.isHasUpdate()) {
                return;
            }
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle("V" + entity.getVersionName())
                    .setMessage(entity.getUpdateContent())
                    .setCancelable(!entity.isForce())
                    .setPositiveButton("更新", (dialog, which) -> {
                        // The button opens the download URL in another app through ACTION_VIEW.
                        // XUpdate instead downloads and installs the APK itself. The ignorable and
                        // auto-install flags on the entity are never read here.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl()));
                        if (!(mContext instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        mContext.startActivity(intent);
                    });
            if (!entity.isForce()) {
                builder.setNegativeButton("取消", null);
            }
            AlertDialog dialog = builder.show();
            Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (button != null) {
                if (mButtonTextColor != null) button.setTextColor(mButtonTextColor);
                if (mThemeColor != null) button.setBackgroundColor(mThemeColor);
            }
        }
    }
}
