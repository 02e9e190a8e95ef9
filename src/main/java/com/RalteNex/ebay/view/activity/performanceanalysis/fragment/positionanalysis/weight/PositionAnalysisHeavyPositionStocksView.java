/*
 * Lists a public fund's heaviest holdings of one share type under a title supplied by the caller.
 * setRequestData stores the fragment, title, security id and share type, then posts a task that
 * sets the title and requests the holdings. A non-empty list replaces the adapter's rows; an empty
 * or null list, or an error, hides the content container and shows the empty layout. Each row
 * shows the holding's name, ticker, position ratio and industry, the change from the previous
 * quarter with an up or down icon, and a count of quarters. Alternate rows are striped.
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
import com.RalteNex.ebay.model.bean.PublicFundHeavyStocksBondsItem;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PositionAnalysisHeavyPositionStocksView extends FrameLayout {
    /**
     * Share-type codes. setRequestData passes its shareType string unchanged into the request.
     */
    public static final String SHARE_TYPE_STOCK_E = "E";
    public static final String SHARE_TYPE_BOND_B = "B";

    private LinearLayout mLlContentContainer;
    private View mEmptyLayout;
    private TextView mTvTitle;
    private LinearLayout mLlIndustryContainer;
    private RecyclerView mRlvList;
    /**
     * Supplies the lifecycle binding for the request and must be non-null by the time the posted
     * task runs.
     */
    private BaseFragment mFragment;
    private StocksListRecyAdapter mAdapter;
    private String mSecurityId;
    private String mTitle;
    private String mShareType;

    public PositionAnalysisHeavyPositionStocksView(@NonNull Context context) {
        super(context);
        init();
    }

    public PositionAnalysisHeavyPositionStocksView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisHeavyPositionStocksView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The layout is inflated unattached and then added, so its root params are resolved
        // against this view. Every constructor runs this before any data can be set.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_heavy_position_stocks_view, this, false);
        mLlContentContainer = rootView.findViewById(R.id.mLlContentContainer);
        mEmptyLayout = rootView.findViewById(R.id.mEmptyLayout);
        mTvTitle = rootView.findViewById(R.id.mTvTitle);
        mLlIndustryContainer = rootView.findViewById(R.id.mLlIndustryContainer);
        mRlvList = rootView.findViewById(R.id.mRlvList);
        addView(rootView);
        initView();
        initEvent();
    }

    /**
     * initView
     */
    private void initView() {
        mRlvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRlvList.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new StocksListRecyAdapter(new ArrayList<>());
        mRlvList.setAdapter(mAdapter);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mLlIndustryContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 设置请求数据
     *
     * @param fragment
     * @param title
     * @param securityId
     * @param shareType
     */
    public void setRequestData(BaseFragment fragment, String title, String securityId, String shareType) {
        this.mFragment = fragment;
        this.mTitle = title;
        this.mSecurityId = securityId;
        this.mShareType = shareType;
        // The title and the request are deferred together. Both read the stored fields when the
        // task runs, so if two calls land before it, the latest call's values are used.
        post(() -> {
            mTvTitle.setText(mTitle);
            httpGetPublicFundHeavyStocksBonds();
        });
    }

    /**
     * 获取重仓股债
     */
    private void httpGetPublicFundHeavyStocksBonds() {
        // Both the security id and the share type are sent with the request.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetPublicFundHeavyStocksBonds(mSecurityId, mShareType), mFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<List<PublicFundHeavyStocksBondsItem>>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<List<PublicFundHeavyStocksBondsItem>> response) {
                        // CollectionUtils.isEmpty treats a null list as empty, so a missing body
                        // and an empty list both show the empty layout.
                        if (!CollectionUtils.isEmpty(response.getData())) {
                            mLlContentContainer.setVisibility(VISIBLE);
                            mEmptyLayout.setVisibility(GONE);
                            // Replaces the previous rows instead of appending to them.
                            mAdapter.setNewData(response.getData());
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
     * StocksListRecyAdapter
     */
    private static class StocksListRecyAdapter extends BaseQuickAdapter<PublicFundHeavyStocksBondsItem, BaseViewHolder> {

        public StocksListRecyAdapter(List<PublicFundHeavyStocksBondsItem> data) {
            super(R.layout.item_position_analysis_heavy_position_stocks_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PublicFundHeavyStocksBondsItem item) {
            // Stripes rows by adapter position: even rows (0, 2, ...) get the rounded light
            // background drawable. Odd rows are set to transparent, so a recycled even row does
            // not keep its stripe.
            if (helper.getBindingAdapterPosition() % 2 == 0) {
                helper.itemView.setBackgroundResource(R.drawable.shape_corner_4_f7f8fa_bg_style);
            } else {
                helper.itemView.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
            }
            
            helper.setText(R.id.mTvStockName, item.getShareName());
            helper.setText(R.id.mTvStockCode, item.getTickerSymbol());
            // The position ratio is shown with two decimals and a percent sign, so 12.5 becomes
            // "12.50%".
            helper.setText(R.id.mTvPositionProportion, NumberUtils.format(item.getRatio(), 2) + "%");
            helper.setText(R.id.mTvStockIndustry, item.getInstructionName());
            TextView mTvComparePositionProportion = helper.getView(R.id.mTvComparePositionProportion);
            // The change uses the same two-decimal format. Only a strictly positive change gets
            // the up icon, so 0 shows "0.00%" with the down icon.
            mTvComparePositionProportion.setText(NumberUtils.format(item.getRatioThanLastQuarter(), 2) + "%");
            if (item.getRatioThanLastQuarter() > 0) {
                // The icon is placed at the start, and the other three compound drawables are
                // cleared. That way every bind resets a recycled row's icon.
                mTvComparePositionProportion.setCompoundDrawablesWithIntrinsicBounds(helper.itemView.getContext().getResources().getDrawable(R.drawable.icon_position_analysis_increase_up), null, null, null);
            } else {
                mTvComparePositionProportion.setCompoundDrawablesWithIntrinsicBounds(helper.itemView.getContext().getResources().getDrawable(R.drawable.icon_position_analysis_increase_down), null, null, null);
            }
            
            // The quarter count is used as returned and joined to a fixed suffix, with no number
            // formatting.
            helper.setText(R.id.mTvQuartersNum, item.getHeaveWeightQuarter() + "个季度");
        }
    }
}
