/*
 * Bubble popup attached to an anchor view that shows the custom_mine_page_sample_data_popup layout
 * and closes itself when its text view is tapped.
 */
package com.RalteNex.ebay.view.dialog.xpopup;

import android.content.Context;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.lxj.xpopup.core.BubbleAttachPopupView;

public class CustomMinePageSampleDataNoticePopup extends BubbleAttachPopupView {
    public CustomMinePageSampleDataNoticePopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tv = findViewById(R.id.tv);
        // Tapping the text view is how the popup closes itself.
        tv.setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_mine_page_sample_data_popup;
    }
}
