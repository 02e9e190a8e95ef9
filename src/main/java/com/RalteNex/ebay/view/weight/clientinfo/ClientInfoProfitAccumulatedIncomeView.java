/*
 * Shows one of two child panels below a pair of tab labels, with mChildRateView and
 * mChildProfitLossView switched by the tabs mTabRate and mTabProfitLoss. Each constructor calls
 * init, which inflates the layout, looks up the tabs and children, attaches them and wires the tab
 * listeners. setHttpData passes the fragment and client ID to each child and then posts a click on
 * mTabRate, so every load starts on that tab.
 */
package com.RalteNex.ebay.view.weight.clientinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;

/**
 * 业绩--->累计收益，下方的View
 */

public class ClientInfoProfitAccumulatedIncomeView extends FrameLayout {

    /*------------------------------------------组件区域-------------------------------------------*/

    private ClientInfoProfitAccumulatedIncomeChildRateView mChildRateView;
    private ClientInfoProfitAccumulatedIncomeChildProfitLossView mChildProfitLossView;

    private TextView mTabRate, mTabProfitLoss;

    public ClientInfoProfitAccumulatedIncomeView(Context context) {
        super(context);
        init();
    }

    public ClientInfoProfitAccumulatedIncomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoProfitAccumulatedIncomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated with attachToRoot false, so the views are looked up on the
        // detached tree and only become part of this FrameLayout through the addView call below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_profit_accumulated_income_view, this, false);

        mTabRate = view.findViewById(R.id.mTabRate);
        mTabProfitLoss = view.findViewById(R.id.mTabProfitLoss);

        mChildRateView = view.findViewById(R.id.mChildRateView);
        mChildProfitLossView = view.findViewById(R.id.mChildProfitLossView);

        addView(view);

        initEvent();

    }

    /**
     * Calling this again is harmless, because setOnClickListener replaces the earlier listener on
     * each tab rather than adding another one.
     */
    public void initEvent() {

        /**
         * 点击---->收益率
         */
        mTabRate.setOnClickListener(v -> {
            // Each listener sets both tabs and both children, so exactly one tab is selected and
            // one child is shown. GONE is used rather than INVISIBLE, so the hidden child takes no
            // layout space.
            mTabRate.setSelected(true);
            mTabProfitLoss.setSelected(false);
            mChildRateView.setVisibility(VISIBLE);
            mChildProfitLossView.setVisibility(GONE);
        });

        /**
         * 点击---->收益
         */
        mTabProfitLoss.setOnClickListener(v -> {
            mTabRate.setSelected(false);
            mTabProfitLoss.setSelected(true);
            mChildProfitLossView.setVisibility(VISIBLE);
            mChildRateView.setVisibility(GONE);
        });

    }

    public void setHttpData(BaseFragment mFragment, String clientID) {
        //RateView
        if (mChildRateView != null) mChildRateView.setHttpData(mFragment, clientID);
        //ProfitLossView
        if (mChildProfitLossView != null) mChildProfitLossView.setHttpData(mFragment, clientID);
        // The click is posted rather than run at once, so it happens after the current layout
        // pass. performClick runs the mTabRate listener, which resets the view to the rate panel
        // even if the other tab was selected before.
        post(() -> {
            //默认展示收益率
            mTabRate.performClick();
        });
    }

}
