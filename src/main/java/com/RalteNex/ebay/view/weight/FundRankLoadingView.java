package com.RalteNex.ebay.view.weight;

import com.RalteNex.ebay.R;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * The paging row of the fund ranking lists: "loading", "failed, tap to retry" and "no more data".
 */
public class FundRankLoadingView extends LoadMoreView {

    @Override
    protected int getLayoutId() {
        return R.layout.view_fund_rank_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.mLlFundRankLoading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.mTvFundRankLoadFail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.mTvFundRankLoadEnd;
    }
}
