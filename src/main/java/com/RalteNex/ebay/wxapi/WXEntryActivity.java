/*
 * Receives WeChat SDK callbacks through the share library's WeChat handler activity. It logs the
 * command type of incoming intents. In `onResp`, pay responses are posted on the default
 * `EventBus` as `ThirdPayResultEvent`, and the activity then closes.
 */
package com.RalteNex.ebay.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jiguang.share.wechat.WeChatHandleActivity;

import com.RalteNex.ebay.event.ThirdPayResultEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WeChatHandleActivity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra reads as 0. The value is only logged.
		int type = getIntent().getIntExtra("_wxapi_command_type", 0);
		Log.e("WxDebug","type:" + type);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int type = intent.getIntExtra("_wxapi_command_type", 0);
		Log.e("WxDebug","type:" + type);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		// 5: pay response
		if (baseResp.getType() == 5) {
			// The response is cast to `PayResp`, and its `extData` is passed along as the event's
			// last argument.
			EventBus.getDefault().post(new ThirdPayResultEvent("Wechat", (PayResp)baseResp, null, ((PayResp) baseResp).extData));
		}
		// This runs for every response type, so the activity closes after each callback.
		finish();
	}
}
