/*
 * Turns the update check response into an XUpdate UpdateEntity, or returns null when the response
 * lacks an ok code or a data object. Only the synchronous parse path is implemented.
 */
package com.RalteNex.ebay.utils;

import android.text.TextUtils;

import com.RalteNex.ebay.model.bean.AppUpdateVersionBean;
import com.blankj.utilcode.util.GsonUtils;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import org.json.JSONObject;

public class CustomUpdateParser implements IUpdateParser {
    @Override
    public UpdateEntity parseJson(String json) throws Exception {

        // Throws JSONException if the text is not a JSON object, and the declared Exception passes
        // it on to the caller.
        JSONObject jsonObject = new JSONObject(json);
        String code = jsonObject.optString("code");
        JSONObject bean = jsonObject.optJSONObject("data");

        if(TextUtils.equals(code, "ok") && bean != null) {
            AppUpdateVersionBean versionBean = GsonUtils.fromJson(bean.toString(), AppUpdateVersionBean.class);

            // hasUpdate is true for any nonzero value and force only when isForce returns exactly
            // 1. Updates are never ignorable and always install automatically.
            if(versionBean != null) {
                //发现新版本，封装更新实体对象
                return new UpdateEntity()
                        .setHasUpdate(versionBean.getHasUpdate() == 0 ? false : true)
                        .setIsIgnorable(false)
                        .setVersionCode(versionBean.getVersionCode())
                        .setVersionName(versionBean.getVersionName())
                        .setUpdateContent(versionBean.getUpdateContent())
                        .setForce(versionBean.isForce() == 1)
                        .setDownloadUrl(versionBean.getAppUrl())
                        .setIsAutoInstall(true)

                ;
            }
        }
        return null;
    }

    @Override
    public boolean isAsyncParser() {
        // False tells the library to use the single-argument parseJson above.
        return false;
    }

    @Override
    public void parseJson(String json, IUpdateParseCallback callback) throws Exception {

    }
}
