/*
 * Click handler that passes the stored activity to a static helper on its class, then finishes
 * that activity.
 */
package cn.jiguang.share.weibo.a;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    FinishOnClickListener(a activity) {
        this.activity = activity;
    }

    private final a activity;

    @Override
    public void onClick(View view) {
        a.access$4900(this.activity);
        this.activity.finish();
    }
}
