/*
 * Shows a six-row table that compares return and risk indicators of a current holding with an
 * optimized one, for a period chosen by five tabs. setHttpRequestData stores the activity and fund
 * list, then clicks the one-year tab. Each tab click marks only that tab as selected and sends a
 * request whose period getTimeDuration reads back from the selection. The last tab first opens a
 * two-option picker and stores the chosen period code in its tag. setData turns a successful
 * response into rows for the adapter. setHttpRequestData must run before any tab is tapped,
 * because both the request and the picker use mActivity.
 */
package com.RalteNex.ebay.view.weight.warehouseadjustment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseActivity;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.WhFundAllocationRiskDataBean;
import com.RalteNex.ebay.model.body.GetFundCompareChartDataReqBody;
import com.RalteNex.ebay.model.body.ReqFundListItem;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.gzuliyujiang.dialog.DialogConfig;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓位调整 - 收益指标对比
 */
public class WarehouseAdjustmentIncomeIndicatorComparisonView extends FrameLayout {
    /**
     * Supplies the lifecycle binding for requests and the context for the picker; it is null until
     * setHttpRequestData runs.
     */
    private BaseActivity mActivity;
    private RecyclerView mRlvList;
    private TextView mTvOneMonth;
    private TextView mTvThreeMonth;
    private TextView mTvSixMonth;
    private TextView mTvOneYear;
    private TextView mTvEstablished;
    private IndicatorComparisonRecyAdapter mAdapter;
    private WhFundAllocationRiskDataBean myData;
    /**
     * Fund list sent unchanged in every request body.
     */
    private List<ReqFundListItem> reqList;
    /**
     * Incremented once per request; each response compares it with the value captured when its
     * request was sent.
     */
    private int mRequestSeq;

    /**
     * These picker labels are also compared with the picked item to choose the tag code, so a
     * label and its comparison must stay identical.
     */
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";

    public WarehouseAdjustmentIncomeIndicatorComparisonView(Context context) {
        super(context);
        init();
    }

    public WarehouseAdjustmentIncomeIndicatorComparisonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WarehouseAdjustmentIncomeIndicatorComparisonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without attaching so the findViewById calls can run on the new view before
        // addView puts it in this frame.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_warehouse_adjustment_income_indicator_comparison_view, this, false);
        mRlvList = view.findViewById(R.id.mRlvList);
        mTvOneMonth = view.findViewById(R.id.mTvOneMonth);
        mTvThreeMonth = view.findViewById(R.id.mTvThreeMonth);
        mTvSixMonth = view.findViewById(R.id.mTvSixMonth);
        mTvOneYear = view.findViewById(R.id.mTvOneYear);
        mTvEstablished = view.findViewById(R.id.mTvEstablished);
        addView(view);

        initView();
        initEvent();
    }

    private void initView() {
        mRlvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRlvList.setItemAnimator(new DefaultItemAnimator());
        // Starts with an empty list; rows arrive only through setData after a response.
        mAdapter = new IndicatorComparisonRecyAdapter(new ArrayList<>());
        mRlvList.setAdapter(mAdapter);
    }

    private void initEvent() {
        // Each of the four fixed tabs clears the others before requesting, so getTimeDuration
        // finds exactly one selected tab.
        mTvOneMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);

            httpWhGetFundAllocationRiskData();
        });

        mTvThreeMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);

            httpWhGetFundAllocationRiskData();
        });

        mTvSixMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);

            httpWhGetFundAllocationRiskData();
        });

        mTvOneYear.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);

            httpWhGetFundAllocationRiskData();
        });

        // The tab is not selected here; selection and the request happen only after a picker
        // option is chosen, so cancelling the picker keeps the previous period.
        mTvEstablished.setOnClickListener(v -> {
            showMoreTimeBottomDialog(mTvEstablished);
        });
    }

    private void showMoreTimeBottomDialog(TextView textView) {
        // Sets the library's global dialog style before the picker is built.
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mActivity);
        picker.setData(CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR));

        picker.setOnOptionPickedListener((position, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);

            // The tab text becomes the picked label and the tag becomes a period code, e.g.
            // picking the first option gives tag "2Y", which getTimeDuration then returns.
            textView.setText(item.toString());
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                //近两年
                textView.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                //近三年
                textView.setTag("3Y");
            } else {
                //成立以来
                textView.setTag("EST");
            }

            httpWhGetFundAllocationRiskData();
        });
        picker.show();
    }

    /**
     * Entry point; calling it again with a new list reloads with the one-year period.
     */
    public void setHttpRequestData(BaseActivity activity, List<ReqFundListItem> list) {
        mActivity = activity;
        reqList = list;

        // performClick runs the one-year listener, so the first request is sent with "1Y".
        mTvOneYear.performClick();
    }

    private void setData(WhFundAllocationRiskDataBean bean) {
        // A null payload leaves the rows already shown.
        if (bean == null) {
            return;
        }
        List<ItemData> list = new ArrayList<>();
        // Row order is fixed: annualized return, volatility, max drawdown, information ratio,
        // Sharpe ratio, Calmar ratio; each row pairs the original value with the optimized one.
        list.add(new ItemData(bean.getOriginal().getPerfAnnual(), "年化收益率", bean.getOptimized().getPerfAnnual()));
        list.add(new ItemData(bean.getOriginal().getVolatility(), "波动率", bean.getOptimized().getVolatility()));
        list.add(new ItemData(bean.getOriginal().getMaxDrawDown(), "最大回撤", bean.getOptimized().getMaxDrawDown()));
        list.add(new ItemData(bean.getOriginal().getIr(), "信息比率", bean.getOptimized().getIr()));
        list.add(new ItemData(bean.getOriginal().getSharpeRatio(), "夏普比率", bean.getOptimized().getSharpeRatio()));
        list.add(new ItemData(bean.getOriginal().getCalmarRatio(), "卡玛比率", bean.getOptimized().getCalmarRatio()));

        // Replaces the adapter data wholesale rather than merging.
        mAdapter.setNewData(list);
    }

    /**
     * Maps the selected tab to the period code sent to the server; the checks run in tab order and
     * the first selected tab wins.
     */
    private String getTimeDuration() {
        if (mTvOneMonth.isSelected()) {
            return "1M";
        } else if (mTvThreeMonth.isSelected()) {
            return "3M";
        } else if (mTvSixMonth.isSelected()) {
            return "6M";
        } else if (mTvOneYear.isSelected()) {
            return "1Y";
        } else if (mTvEstablished.isSelected()) {
            // Reads the code stored by the picker listener, which sets the tag before this tab
            // becomes selected.
            return mTvEstablished.getTag().toString();
        }
        // Reached only when no tab is selected.
        return "EST";
    }

    /**
     * 请求仓位调整 - 收益指标对比数据
     */
    private void httpWhGetFundAllocationRiskData() {
        // Period, fund list and the fixed type "returnRate" are sent together. The call is bound
        // to the activity lifecycle, and only a successful response to the latest request replaces
        // the rows.
        final int seq = ++mRequestSeq;
        // getTimeDuration is read at this point, so the request carries the tab state at the
        // moment of the click.
        GetFundCompareChartDataReqBody body = new GetFundCompareChartDataReqBody(getTimeDuration(), reqList, getType());
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpWhGetFundAllocationRiskData(body), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<WhFundAllocationRiskDataBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<WhFundAllocationRiskDataBean> response) {
                        // E.g. tapping one year (seq 1) then three months (seq 2): if the one-year
                        // reply arrives last, 1 != 2 and it is dropped.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        WarehouseAdjustmentIncomeIndicatorComparisonView.this.setData(response.getData());
                    }
                });
    }

    /**
     * Fixed indicator type sent in this view's request body.
     */
    private String getType() {
        return "returnRate";
    }

    /**
     * One table row: the indicator name between the current and optimized values, kept as the
     * strings read from the bean.
     */
    private static class ItemData {
        private String beforeRate;
        private String inviteName;
        private String afterRate;

        public ItemData(String beforeRate, String inviteName, String afterRate) {
            this.beforeRate = beforeRate;
            this.inviteName = inviteName;
            this.afterRate = afterRate;
        }

        public String getBeforeRate() {
            return beforeRate;
        }

        public void setBeforeRate(String beforeRate) {
            this.beforeRate = beforeRate;
        }

        public String getInviteName() {
            return inviteName;
        }

        public void setInviteName(String inviteName) {
            this.inviteName = inviteName;
        }

        public String getAfterRate() {
            return afterRate;
        }

        public void setAfterRate(String afterRate) {
            this.afterRate = afterRate;
        }
    }

    private static class IndicatorComparisonRecyAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {

        public IndicatorComparisonRecyAdapter(List<ItemData> list) {
            super(R.layout.item_warehouse_adjustment_income_indicator_comparison_list_layout, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, ItemData bean) {
            // Stripes by position: positions 0, 2 and 4 get the light fill and 1, 3 and 5 stay
            // transparent, e.g. position 1 gives (1+1)%2 == 0.
            if ((holder.getBindingAdapterPosition() + 1) % 2 == 0) {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }else{
                holder.itemView.setBackgroundColor(ColorUtils.string2Int("#FCFCFC"));
            }

            // The current value gets sign-aware formatting and colour, while the optimized value
            // is shown as received.
            updateIncomeTrendTopU(holder.getView(R.id.mTvBeforeRate), bean.beforeRate);
            holder.setText(R.id.mTvInviteName, bean.inviteName);
            // An empty or null optimized value shows "--%"; otherwise the raw string gets a "%"
            // suffix, e.g. "5.2" becomes "5.2%".
            holder.setText(R.id.mTvAfterRate, (!TextUtils.isEmpty(bean.afterRate) ? bean.afterRate : "--") + "%");
        }

        /**
         * 显示收益率：非负数带 + 号显示为红色，负数显示为绿色，无法解析时原样显示
         */
        private void updateIncomeTrendTopU(TextView textView, String incomeRate){
            try{
                if(TextUtils.isEmpty(incomeRate)){
                    textView.setText("--");
                    textView.setTextColor(ColorUtils.getColor(R.color.color_333333));
                    return;
                }
                double incomeD = Double.parseDouble(incomeRate);
                // Zero counts as non-negative, so "0" gets a "+" and the positive colour; "-1.234"
                // shows "-1.23%" in the negative colour.
                if(incomeD >= 0){
                    textView.setText("+" + NumberUtils.format(incomeD, 2) + "%");
                    textView.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                }else{
                    textView.setText(NumberUtils.format(incomeD, 2) + "%");
                    textView.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
                }
            }catch (Exception e){
                // A value that Double.parseDouble rejects gets "+" in front and "%" after, in the
                // positive colour, e.g. "n/a" becomes "+n/a%".
                textView.setText("+" + incomeRate + "%");
                textView.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
            }
        }
    }
}
