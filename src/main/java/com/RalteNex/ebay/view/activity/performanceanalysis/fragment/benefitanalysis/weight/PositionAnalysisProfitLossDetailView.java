/*
 * Shows the profit and loss detail rows for a fund. setRequestData stores the fragment and fund id
 * and posts httpYkfxGetFundProfitDetail, which sends the id with the fixed arguments 1 and 10 and
 * puts the returned result list into ProfitLossDetailRecyAdapter. The "look more" text opens
 * PositionAnalysisProfitLossListActivity with the same fund id under the "securityId" extra. A
 * missing body, an empty list or a failed request hides the content container and shows the empty
 * layout.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis.weight;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.http.error.MrytErrorMsg;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.YkfxGetFundProfitDetailBean;
import com.RalteNex.ebay.model.bean.YkfxGetFundProfitItem;
import com.RalteNex.ebay.view.activity.performanceanalysis.page.PositionAnalysisProfitLossListActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 持仓分析-盈亏明细 控件
 */
public class PositionAnalysisProfitLossDetailView extends FrameLayout {
    /**
     * Its lifecycle binding scopes the request, so setRequestData must run before the posted
     * request.
     */
    private BaseFragment mFragment;
    // 基金id
    private String mSecurityId;

    // 内容容器
    private LinearLayout mLlContentContainer;
    /**
     * Toggled against mLlContentContainer; each response leaves exactly one of them visible.
     */
    private View mEmptyLayout;

    // 查看更多
    private TextView mTvLookMore;

    /**
     * Vertical list with divider lines, filled from the single request this view makes.
     */
    private RecyclerView mRlvList;
    /**
     * Created once in initView with an empty list and refilled on each response.
     */
    private ProfitLossDetailRecyAdapter mAdapter;

    public PositionAnalysisProfitLossDetailView(Context context) {
        super(context);
        init();
    }

    public PositionAnalysisProfitLossDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisProfitLossDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * post defers the request to the view's message queue; each call issues a new request with the
     * latest fragment and id.
     */
    public void setRequestData(BaseFragment mFragment, String mSecurityId) {
        this.mFragment = mFragment;
        this.mSecurityId = mSecurityId;

        post(this::httpYkfxGetFundProfitDetail);
    }

    /**
     * Shared by all three constructors; the views must be looked up before initView wires the list
     * and the click listener.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_profit_loss_detail_view, this, false);

        mLlContentContainer = view.findViewById(R.id.mLlContentContainer);
        mEmptyLayout = view.findViewById(R.id.mEmptyLayout);

        mTvLookMore = view.findViewById(R.id.mTvLookMore);
        mRlvList = view.findViewById(R.id.mRlvList);

        addView(view);

        initView();
    }

    private void initView() {
        // 初始化 盈亏明细列表
        mRlvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRlvList.setItemAnimator(new DefaultItemAnimator());
        mRlvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ColorUtils.getColor(R.color.color_F3F4F8))
                .build());
        mAdapter = new ProfitLossDetailRecyAdapter(new ArrayList<>());
        mRlvList.setAdapter(mAdapter);

        // mSecurityId is read at click time, not when the listener is set, so the id from the
        // latest setRequestData is passed; before any such call it is null.
        mTvLookMore.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), PositionAnalysisProfitLossListActivity.class);
            intent.putExtra("securityId", mSecurityId);
            ActivityUtils.startActivity(intent);
        });
    }

    // 持仓分析-盈亏明细
    private void httpYkfxGetFundProfitDetail() {
        // The arguments 1 and 10 are fixed, so every call sends the same request for this fund.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpYkfxGetFundProfitDetail(mSecurityId, 1, 10), mFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<YkfxGetFundProfitDetailBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<YkfxGetFundProfitDetailBean> result) {
                        // The body is null-checked before its result list, so a missing body and
                        // an empty list both show the empty layout.
                        if (result.getData() != null && !CollectionUtils.isEmpty(result.getData().getResult())) {
                            mLlContentContainer.setVisibility(VISIBLE);
                            mEmptyLayout.setVisibility(GONE);

                            // Replaces the adapter contents rather than appending to them.
                            mAdapter.setNewData(result.getData().getResult());
                        } else {
                            mLlContentContainer.setVisibility(GONE);
                            mEmptyLayout.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    protected void _onError(MrytErrorMsg mrytErrorMsg) {
                        // Errors fall back to the same empty state as an empty response.
                        mLlContentContainer.setVisibility(GONE);
                        mEmptyLayout.setVisibility(VISIBLE);
                    }
                });
    }

    // 盈亏明细适配器
    private static class ProfitLossDetailRecyAdapter extends BaseQuickAdapter<YkfxGetFundProfitItem, BaseViewHolder> {
        public ProfitLossDetailRecyAdapter(List<YkfxGetFundProfitItem> data) {
            super(R.layout.item_position_analysis_profit_loss_detail_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, YkfxGetFundProfitItem item) {
            // The index column is one-based: the first row shows "1" and the tenth shows "10".
            helper.setText(R.id.mTvIndex, String.valueOf(helper.getBindingAdapterPosition() + 1));
            helper.setText(R.id.mTvShareName, item.getShareName());
            helper.setText(R.id.mTvSecurityType, item.getSecurityType());
            // Holding days is shown as a plain integer string without formatting.
            helper.setText(R.id.mTvHoldingDays, String.valueOf(item.getHoldDays()));
            // Yield and revenue share are both shown with two decimals and a percent sign, e.g.
            // 3.456 becomes "3.46%".
            helper.setText(R.id.mTvAccumulatedYield, NumberUtils.format(item.getAccumulateValue(), 2) + "%");
            helper.setText(R.id.mTvAccumulatedRevenueProportion, NumberUtils.format(item.getRatio(), 2) + "%");
        }
    }
}
