/*
 * Shows a public fund's style characteristics: a style name, a scale name and a three-column grid
 * of percentage cells shaded by size. setRequestData stores the fragment and security id and posts
 * the request. When a body exists, the response sets the two names and fills the grid from its
 * value list. A null body, an empty list or an error hides the content container and shows the
 * empty layout. Each cell's card uses the app's main colour, with less alpha for smaller values.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.http.error.MrytErrorMsg;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.PublicFundStylisticCharacteristicBean;
import com.RalteNex.ebay.model.bean.ValueListItem;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PositionAnalysisCharacteristicsTableView extends FrameLayout {
    private LinearLayout mLlContentContainer;
    private View mEmptyLayout;
    private TextView mTvStyleValue;
    private TextView mTvScaleValue;
    private RecyclerView mRlvList;
    /**
     * Supplies the lifecycle binding for the request and must be set before the posted request
     * runs.
     */
    private BaseFragment mFragment;
    private CharacteristicsTableRecyAdapter mAdapter;
    private String mSecurityId;

    public PositionAnalysisCharacteristicsTableView(@NonNull Context context) {
        super(context);
        init();
    }

    public PositionAnalysisCharacteristicsTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisCharacteristicsTableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The layout is inflated unattached and then added, so its root params are resolved
        // against this view. This runs from every constructor, so all the child views exist before
        // any data arrives.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_characteristics_table_view, this, false);
        mLlContentContainer = rootView.findViewById(R.id.mLlContentContainer);
        mEmptyLayout = rootView.findViewById(R.id.mEmptyLayout);
        mTvStyleValue = rootView.findViewById(R.id.mTvStyleValue);
        mTvScaleValue = rootView.findViewById(R.id.mTvScaleValue);
        mRlvList = rootView.findViewById(R.id.mRlvList);
        addView(rootView);
        initView();
    }

    /**
     * initView
     */
    private void initView() {
        // Lays the cells out three per row, filling rows in the order of the value list.
        mRlvList.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mRlvList.setItemAnimator(new DefaultItemAnimator());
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
        // Deferred to the UI thread's queue. The request reads the stored fragment and security id
        // when it runs, so the latest call's values are the ones used.
        post(this::httpGetPublicFundStylisticCharacteristic);
    }

    /**
     * 获取公募基金风格特征
     */
    private void httpGetPublicFundStylisticCharacteristic() {
        RxObservable.getObservable(RxObservable
                .createService(HttpApi.class).httpGetPublicFundStylisticCharacteristic(mSecurityId), mFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<PublicFundStylisticCharacteristicBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<PublicFundStylisticCharacteristicBean> response) {
                        // The names are written whenever a body exists, independently of the
                        // value-list check below.
                        if (response.getData() != null) {
                            mTvStyleValue.setText(response.getData().getStyleName());
                            mTvScaleValue.setText(response.getData().getScaleName());
                        }

                        // CollectionUtils.isEmpty treats a null list as empty, so a body without
                        // values also shows the empty layout. The names set above are not cleared
                        // in that case.
                        if (response.getData() != null && !CollectionUtils.isEmpty(response.getData().getValueList()) ) {
                            mLlContentContainer.setVisibility(VISIBLE);
                            mEmptyLayout.setVisibility(GONE);
                            // Replaces the grid's previous cells rather than appending to them.
                            mAdapter.setNewData(response.getData().getValueList());
                        } else {
                            mLlContentContainer.setVisibility(GONE);
                            mEmptyLayout.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    protected void _onError(MrytErrorMsg msg) {
                        // A failed request is shown the same way as an empty one.
                        mLlContentContainer.setVisibility(GONE);
                        mEmptyLayout.setVisibility(VISIBLE);
                    }
                });
    }

    /**
     * CharacteristicsTableRecyAdapter
     */
    private static class CharacteristicsTableRecyAdapter extends BaseQuickAdapter<ValueListItem, BaseViewHolder> {

        public CharacteristicsTableRecyAdapter(List<ValueListItem> data) {
            super(R.layout.item_position_analysis_characteristics_table_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ValueListItem item) {
            CardView mCvContainer = helper.getView(R.id.mCvContainer);
            TextView mTvContent = helper.getView(R.id.mTvContent);
            // Values fall into four bands. 50 or more uses the full colour, 25 up to 50 uses alpha
            // 0.7, 10 up to 25 uses alpha 0.4, and below 10 uses alpha 0.2; for example, 30 gets
            // the 0.7 shade. Every finite value matches one band, so a recycled card's colour is
            // always replaced.
            if (item.getValue() >= 50) {
                mCvContainer.setCardBackgroundColor(ColorUtils.getColor(R.color.app_main_color));
            } else if (item.getValue() < 50 && item.getValue() >= 25) {
                mCvContainer.setCardBackgroundColor(ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.app_main_color), 0.7f));
            } else if (item.getValue() < 25 && item.getValue() >= 10) {
                mCvContainer.setCardBackgroundColor(ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.app_main_color), 0.4f));
            } else if (item.getValue() < 10) {
                mCvContainer.setCardBackgroundColor(ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.app_main_color), 0.2f));
            }

            // The label shows the value with two decimals and a percent sign; for example, 30
            // becomes "30.00%".
            mTvContent.setText(NumberUtils.format(item.getValue(), 2) + "%");
        }
    }
}
