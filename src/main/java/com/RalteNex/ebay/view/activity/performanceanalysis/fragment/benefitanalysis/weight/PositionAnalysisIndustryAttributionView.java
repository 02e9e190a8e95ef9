/*
 * Lists a fund's industry attribution as rows of bars. setRequestData stores the fragment and fund
 * id and posts httpSyfxGetFundInstructionAttr, whose result replaces the data of the
 * IndustryAttributionRecyAdapter built in initView. Each row shows the attribution name and one
 * bar with its label: the down pair for a negative annual value, the up pair for zero or positive.
 * An empty list or a failed request hides the list and shows the empty layout.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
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
import com.RalteNex.ebay.model.bean.SyfxGetFundInstructionAttrItem;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 行业归因列表 控件
 */
public class PositionAnalysisIndustryAttributionView extends FrameLayout {
    /**
     * Supplies the lifecycle binding for the request, so setRequestData must run before the posted
     * request.
     */
    private BaseFragment mFragment;
    // 基金id
    private String mSecurityId;

    // 内容容器
    private View mEmptyLayout;
    /**
     * Swapped with mEmptyLayout: after each response exactly one of the two is visible.
     */
    private RecyclerView mRlvList;

    /**
     * Created once with an empty list; later responses replace its data rather than creating a new
     * adapter.
     */
    private IndustryAttributionRecyAdapter mAdapter;

    public PositionAnalysisIndustryAttributionView(Context context) {
        super(context);
        init();
    }

    public PositionAnalysisIndustryAttributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisIndustryAttributionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by the three constructors: inflates without attaching, adds the result as the child,
     * then sets up the list so it exists before any response arrives.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_industry_attribution_view, this, false);

        mEmptyLayout = view.findViewById(R.id.mEmptyLayout);
        mRlvList = view.findViewById(R.id.mRlvList);

        addView(view);

        initView();
    }

    private void initView() {
        // 初始化 项目列表数据
        mRlvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRlvList.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new IndustryAttributionRecyAdapter(new ArrayList<>());
        mRlvList.setAdapter(mAdapter);
    }

    /**
     * post defers the request to the view's message queue; each call starts a fresh request with
     * the latest values.
     */
    public void setRequestData(BaseFragment mFragment, String mSecurityId) {
        this.mFragment = mFragment;
        this.mSecurityId = mSecurityId;

        post(this::httpSyfxGetFundInstructionAttr);
    }

    // 行业归因
    private void httpSyfxGetFundInstructionAttr() {
        // Bound to the fragment's lifecycle, so the stream is cut off when the fragment reaches
        // the matching event.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpSyfxGetFundInstructionAttr(mSecurityId), mFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<List<SyfxGetFundInstructionAttrItem>>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<List<SyfxGetFundInstructionAttrItem>> result) {
                        // A null list and an empty list both take the empty branch.
                        if (!CollectionUtils.isEmpty(result.getData())) {
                            mRlvList.setVisibility(VISIBLE);
                            mEmptyLayout.setVisibility(GONE);

                            // setNewData replaces the list contents instead of appending to them.
                            mAdapter.setNewData(result.getData());
                        } else {
                            mRlvList.setVisibility(GONE);
                            mEmptyLayout.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    protected void _onError(MrytErrorMsg mrytErrorMsg) {
                        // Errors show the same empty layout as an empty response; no message text
                        // is set in this view.
                        mRlvList.setVisibility(GONE);
                        mEmptyLayout.setVisibility(VISIBLE);
                    }
                });
    }

    private static class IndustryAttributionRecyAdapter extends BaseQuickAdapter<SyfxGetFundInstructionAttrItem, BaseViewHolder> {

        public IndustryAttributionRecyAdapter(List<SyfxGetFundInstructionAttrItem> data) {
            super(R.layout.item_position_analysis_industry_attribution_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SyfxGetFundInstructionAttrItem item) {
            helper.setText(R.id.mTvName, item.getAttributionName());

            final ProgressBar downPb = helper.getView(R.id.mDownPb);
            final TextView tvDownPbValue = helper.getView(R.id.mTvDownPbValue);
            final ProgressBar upPb = helper.getView(R.id.mUpPb);
            final TextView tvUpPbValue = helper.getView(R.id.mTvUpPbValue);

            // The sign picks which bar and label pair is shown, and the other pair is set to GONE
            // so a recycled row does not keep the previous row's bar.
            if (item.getAnnualValue() < 0) {
                // 负值取绝对值
                downPb.setVisibility(VISIBLE);
                tvDownPbValue.setVisibility(VISIBLE);
                upPb.setVisibility(GONE);
                tvUpPbValue.setVisibility(GONE);

                // Progress is the absolute value times 100, truncated to int: -0.256 gives 25.6
                // and then 25, while the label keeps the sign as "-0.26%".
                downPb.setProgress((int) (Math.abs(item.getAnnualValue()) * 100));
                tvDownPbValue.setText(NumberUtils.format(item.getAnnualValue(), 2) + "%");
            } else {
                downPb.setVisibility(GONE);
                tvDownPbValue.setVisibility(GONE);
                upPb.setVisibility(VISIBLE);
                tvUpPbValue.setVisibility(VISIBLE);

                // Zero lands here with progress 0; a value of 1.5 gives progress 150 and the label
                // "1.50%".
                upPb.setProgress((int) (item.getAnnualValue() * 100));
                tvUpPbValue.setText(NumberUtils.format(item.getAnnualValue(), 2) + "%");
            }
        }
    }
}
