/*
 * Binds third-party SDK entries into list rows showing the title in corner brackets, the service
 * type, the content and a pool address. Tapping the address opens it in WebViewActivity.
 */
package com.RalteNex.ebay.view.adapter;

import androidx.annotation.Nullable;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.view.activity.WebViewActivity;
import com.RalteNex.ebay.view.activity.mine.ThirdSdkListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ThirdSdkListRecyAdapter extends BaseQuickAdapter<ThirdSdkListBean, BaseViewHolder> {

    public ThirdSdkListRecyAdapter(@Nullable List<ThirdSdkListBean> data) {
        super(R.layout.third_list_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdSdkListBean item) {
        // The title is wrapped in full-width corner brackets, so "X" is shown as 【X】.
        helper.setText(R.id.mTvTitle, "【"+item.getTitle()+"】");
        helper.setText(R.id.mTvFuwuleixing, item.getServiceType());
        helper.setText(R.id.mTvFuwuneirong, item.getContent());
        helper.setText(R.id.mTvLianjie, item.getPoolAddress());

        // A new listener is set on every bind, so a recycled row opens the address of the item it
        // currently shows. The web view is given an empty title.
        helper.getView(R.id.mTvLianjie).setOnClickListener(v->{
            WebViewActivity.startWebView(helper.itemView.getContext(), item.getPoolAddress(), "");
        });
    }
}
