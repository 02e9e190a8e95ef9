// Stands in for JShare's WeChatHandleActivity (cn.jiguang.share, not served): the activity WeChat calls back
// (the app's wxapi.WXEntryActivity extends it). It hands each intent to the served WeChat SDK, which calls the
// subclass's IWXAPIEventHandler methods when the intent carries a WeChat request or response.
package cn.jiguang.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatHandleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (this instanceof IWXAPIEventHandler) {
            WXAPIFactory.createWXAPI(this, null).handleIntent(intent, (IWXAPIEventHandler) this);
        }
    }
}
