/*
 * Shows a bond's style factor exposures as a vertical list of bars, with one row per factor drawn
 * below or above zero. A caller passes a fragment and a security id to setRequestData, which
 * queues the request on this view. A response with data fills eight fixed rows into the adapter. A
 * missing body or a failed call hides the list and shows the empty layout instead. For each row,
 * the adapter uses the sign of the value to choose which of two progress bars and labels is
 * visible. The fragment is only used to tie the request to its lifecycle, so it must be set before
 * the queued request runs.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.RalteNex.ebay.model.bean.BondStylisticCharacteristicBean;
import com.blankj.utilcode.util.NumberUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PositionAnalysisCharacteristicsBarChartView extends FrameLayout {
    private RecyclerView mRlvList;
    private View mEmptyLayout;
    /**
     * Supplies the lifecycle binding for the request; it stays null until setRequestData is
     * called.
     */
    private BaseFragment mFragment;
    private CharacteristicsTableRecyAdapter mAdapter;
    /**
     * Read by the request when it actually runs, not when setRequestData is called.
     */
    private String mSecurityId;

    public PositionAnalysisCharacteristicsBarChartView(@NonNull Context context) {
        super(context);
        init();
    }

    public PositionAnalysisCharacteristicsBarChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisCharacteristicsBarChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The layout is inflated without attaching, so its root layout params are resolved against
        // this view, and then it is added once explicitly. Every constructor calls init, so the
        // child views exist before any data arrives.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_characteristics_barchart_view, this, false);
        mRlvList = rootView.findViewById(R.id.mRlvList);
        mEmptyLayout = rootView.findViewById(R.id.mEmptyLayout);
        addView(rootView);
        initView();
    }

    /**
     * initView
     */
    private void initView() {
        mRlvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRlvList.setItemAnimator(new DefaultItemAnimator());
        // The list starts empty; rows appear only after a successful response replaces it.
        mAdapter = new CharacteristicsTableRecyAdapter(new ArrayList<>());
        mRlvList.setAdapter(mAdapter);
    }

    /**
     * 设置请求数据
     *
     * @param fragment
     * @param securityId
     */
    public void setRequestData(BaseFragment fragment, String securityId) {
        this.mFragment = fragment;
        this.mSecurityId = securityId;
        // The request is posted rather than run inline, so it starts later on the UI thread.
        // Because it reads mSecurityId and mFragment at that time, two calls before it runs send
        // two requests that both use the latest values.
        post(this::httpGetBondStylisticCharacteristic);
    }

    /**
     * 获取债券风格特征
     */
    private void httpGetBondStylisticCharacteristic() {
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetBondStylisticCharacteristic(mSecurityId), mFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<BondStylisticCharacteristicBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<BondStylisticCharacteristicBean> response) {
                        // A null body counts as empty. Any non-null body always yields exactly
                        // eight rows in this fixed order, even when every value is zero.
                        if (response.getData() != null) {
                            mRlvList.setVisibility(VISIBLE);
                            mEmptyLayout.setVisibility(GONE);
                            List<CharacteristicsItem> data = new ArrayList<>();
                            data.add(new CharacteristicsItem("水平因子", response.getData().getShift()));
                            data.add(new CharacteristicsItem("斜率因子", response.getData().getTwist()));
                            data.add(new CharacteristicsItem("凸度因子", response.getData().getCurvature()));
                            data.add(new CharacteristicsItem("信用因子", response.getData().getCredit()));
                            data.add(new CharacteristicsItem("违约因子", response.getData().getDefa()));
                            data.add(new CharacteristicsItem("转债因子", response.getData().getConvertible()));
                            data.add(new CharacteristicsItem("权益因子", response.getData().getEquity()));
                            data.add(new CharacteristicsItem("货币因子", response.getData().getCurrency()));
                            // setNewData replaces the previous rows, so a repeated request does
                            // not append duplicates.
                            mAdapter.setNewData(data);
                        } else {
                            mRlvList.setVisibility(GONE);
                            mEmptyLayout.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    protected void _onError(MrytErrorMsg msg) {
                        // A failed call looks the same as empty data: the list is hidden and the
                        // empty layout is shown.
                        mRlvList.setVisibility(GONE);
                        mEmptyLayout.setVisibility(VISIBLE);
                    }
                });
    }

    /**
     * CharacteristicsTableRecyAdapter
     */
    private static class CharacteristicsTableRecyAdapter extends BaseQuickAdapter<CharacteristicsItem, BaseViewHolder> {

        public CharacteristicsTableRecyAdapter(List<CharacteristicsItem> data) {
            super(R.layout.item_position_analysis_industry_attribution_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CharacteristicsItem item) {
            helper.setText(R.id.mTvName, item.getTitle());

            ProgressBar progressBar = helper.getView(R.id.mDownPb);
            TextView mTvValue = helper.getView(R.id.mTvDownPbValue);
            ProgressBar progressBarUp = helper.getView(R.id.mUpPb);
            TextView mTvUpPbValue = helper.getView(R.id.mTvUpPbValue);
            // Negative values use the lower bar and label; zero and positive values use the upper
            // pair. The unused pair is hidden on every bind because recycled rows keep whatever
            // visibility they had before.
            if (item.getRatio() < 0) {
                progressBar.setVisibility(VISIBLE);
                mTvValue.setVisibility(VISIBLE);
                progressBarUp.setVisibility(GONE);
                mTvUpPbValue.setVisibility(GONE);
                // The bar length is the absolute value times 100, truncated to int. For example, a
                // ratio of -0.5 gives progress 50 and the label "-0.50%".
                progressBar.setProgress((int) (Math.abs(item.getRatio()) * 100));
                mTvValue.setText(NumberUtils.format(item.getRatio(), 2) + "%");
            } else {
                progressBar.setVisibility(GONE);
                mTvValue.setVisibility(GONE);
                progressBarUp.setVisibility(VISIBLE);
                mTvUpPbValue.setVisibility(VISIBLE);
                // Uses the same scaling as the negative branch: 0.25 becomes progress 25 with the
                // label "0.25%". A zero ratio lands here and shows an empty upper bar.
                progressBarUp.setProgress((int) (item.getRatio() * 100));
                mTvUpPbValue.setText(NumberUtils.format(item.getRatio(), 2) + "%");
            }
        }
    }

    /**
     * CharacteristicsItem
     */
    private static class CharacteristicsItem {
        private String title;
        private double ratio;

        public CharacteristicsItem(String title, double ratio) {
            this.title = title;
            this.ratio = ratio;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public double getRatio() {
            return ratio;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }
    }
}
