/*
 * Shows a fund performance table in two panes. The left pane is a vertical list with a header and
 * one row per fund; the right pane is a 12-span grid whose first cells are month headers, followed
 * by each fund's monthly percentages. Data arrives either through setHttpRequestData, which
 * fetches it under the given activity's lifecycle and then calls setData, or through setData
 * directly; setData stores the bean and rebuilds both adapters. Month headers come from the first
 * fund's list, so the columns only line up when every fund carries the same months in the same
 * order. Row numbers on the item beans keep the background striping of both panes in step.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseActivity;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.AllFundMonthPerfListItem;
import com.RalteNex.ebay.model.bean.FundMonthlyRiseFallItem;
import com.RalteNex.ebay.model.bean.GetFundCombineAndFundMonthPerfBean;
import com.RalteNex.ebay.model.body.FundListBody;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class InvestmentPlanProductEveryMonthView extends FrameLayout {

    /**
     * Item type ids shared by both adapters and the three bean classes: each bean's getItemType
     * returns one of them, and the adapters map that id to a layout.
     */
    private final int ITEM_TITLE = 0;
    private final int ITEM_FUND = 1;
    private final int ITEM_DATA = 2;

    private TextView mTvRangeIncreaseSort;
    private RecyclerView mRlvLeftList, mRlvRightList;
    /**
     * The bean last given to setData; drawChartData dereferences it without a null check, so it
     * must be set to a non-null value before drawing.
     */
    private GetFundCombineAndFundMonthPerfBean myData;
    /**
     * Kept by setHttpRequestData: the activity supplies bindToLifecycle for the request
     * subscription, and reqList is sent as the request body.
     */
    private BaseActivity mActivity;
    private List<FundListBody> reqList;

    public InvestmentPlanProductEveryMonthView(Context context) {
        super(context);
        initView();
    }

    public InvestmentPlanProductEveryMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InvestmentPlanProductEveryMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false so the child views can be looked up first; addView
        // below then makes the inflated root the single child of this frame.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_investment_plan_product_every_month_view, this, false);
        mTvRangeIncreaseSort = view.findViewById(R.id.mTvRangeIncreaseSort);
        mRlvLeftList = view.findViewById(R.id.mRlvLeftList);
        mRlvRightList = view.findViewById(R.id.mRlvRightList);
        mRlvLeftList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRlvLeftList.setItemAnimator(new DefaultItemAnimator());
        // With twelve spans and the default span of one per item, twelve month cells fill one grid
        // row, so each grid row matches one fund only when a fund has twelve months.
        mRlvRightList.setLayoutManager(new GridLayoutManager(getContext(), 12, RecyclerView.VERTICAL, false));
        mRlvRightList.setItemAnimator(new DefaultItemAnimator());
        addView(view);
        initEvent();
    }

    private void initEvent() {

    }

    /**
     * Builds the right pane's month headers first, then walks the funds once, adding a left-pane
     * row and appending that fund's month cells after the headers. Adapters are replaced only when
     * the fund list is non-empty; otherwise the previous adapters stay in place.
     */
    private void drawChartData() {

        //设置右边数据列表
        List<MultiItemEntity> rightMyMultiItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(myData.getAllFundMonthPerfListH5()) &&
                !CollectionUtils.isEmpty(myData.getAllFundMonthPerfListH5().get(0).getFundMonthPerfListH5())) {
            for (FundMonthlyRiseFallItem bean : myData.getAllFundMonthPerfListH5().get(0).getFundMonthPerfListH5()) {
                try {
                    // A hyphen-separated date becomes a two-line label of its first part plus 年
                    // and its second part plus 月. A date without a hyphen throws on times[1], and
                    // a null date throws on split; both cases are caught and fall back to the raw
                    // value.
                    String[] times = bean.getDate().split("-");
                    rightMyMultiItems.add(new TitleBean(times[0] + "年\n" + times[1] + "月"));
                } catch (Exception e) {
                    rightMyMultiItems.add(new TitleBean(bean.getDate()));
                }
            }
        }

        //设置左边数据列表
        List<MultiItemEntity> leftMyMultiItems = new ArrayList<>();
        // Header cell of the left pane, occupying adapter position 0 so that fund rows start at
        // position 1.
        leftMyMultiItems.add(new TitleBean("产品名称"));
        if (!CollectionUtils.isEmpty(myData.getAllFundMonthPerfListH5())) {
            for (int i = 0; i < myData.getAllFundMonthPerfListH5().size(); i++) {
                AllFundMonthPerfListItem bean = myData.getAllFundMonthPerfListH5().get(i);
                // Rows are numbered from 1, so fund i sits at left adapter position i + 1 and its
                // month cells carry the same row number. That keeps the odd and even striping
                // identical in both panes.
                leftMyMultiItems.add(new FundBean(i + 1, bean));

                if (!CollectionUtils.isEmpty(bean.getFundMonthPerfListH5())) {
                    for (FundMonthlyRiseFallItem monthPerf : bean.getFundMonthPerfListH5()) {
                        if (monthPerf.getPerf() != null) {
                            rightMyMultiItems.add(new DataBean(i + 1, monthPerf.getPerf().doubleValue()));
                        } else {
                            // A missing perf is stored as Double.MIN_VALUE, the smallest positive
                            // double rather than a negative number; the right adapter checks for
                            // this exact value.
                            rightMyMultiItems.add(new DataBean(i + 1, Double.MIN_VALUE));
                        }
                    }
                }
            }
            //设置左边基金代码列表
            mRlvLeftList.setAdapter(new LeftRecyAdapter(leftMyMultiItems));
            //设置月份数据
            mRlvRightList.setAdapter(new RightRecyAdapter(rightMyMultiItems));
        }

    }

    /**
     * Public entry point for loading from the network: it stores the activity and request list,
     * then fires the request at once, so both arguments must be usable at call time.
     */
    public void setHttpRequestData(BaseActivity activity, List<FundListBody> list) {
        mActivity = activity;
        reqList = list;
        httpGetFundCombineAndFundMonthPerf();
    }

    private void httpGetFundCombineAndFundMonthPerf() {
        // Only the success callback is overridden here; the subscription is bound to the stored
        // activity through bindToLifecycle.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetFundCombineAndFundMonthPerf(reqList), mActivity.bindToLifecycle()).
                subscribe(new MrytBaseObserver<MrytBaseResponse<GetFundCombineAndFundMonthPerfBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<GetFundCombineAndFundMonthPerfBean> t) {
                        // The response payload goes straight to setData, which draws immediately,
                        // so a null payload would fail in drawChartData.
                        InvestmentPlanProductEveryMonthView.this.setData(t.getData());
                    }
                });
    }

    /**
     * Replaces the stored bean and redraws both panes from it, discarding the old adapters.
     */
    public void setData(GetFundCombineAndFundMonthPerfBean data) {
        myData = data;
        drawChartData();
    }

    /**
     * Registers layouts for all three types, but drawChartData only gives this pane title and fund
     * items.
     */
    private class LeftRecyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public LeftRecyAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(ITEM_TITLE, R.layout.item_portfolio_tools_constituent_fund_title_layout);
            addItemType(ITEM_FUND, R.layout.item_investment_plan_constituent_fund_fund_layout);
            addItemType(ITEM_DATA, R.layout.item_portfolio_tools_constituent_fund_data_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            final int type = item.getItemType();
            switch (type) {
                case ITEM_TITLE:
                    TitleBean bean = (TitleBean) item;
                    helper.setText(R.id.mTvTitleName, bean.getTitleName());
                    break;

                case ITEM_FUND:
                    // Position 0 is the header, so odd positions are funds 1, 3, 5…, which get the
                    // left-rounded white shape; the right pane whitens the same rows by their row
                    // number.
                    if (helper.getBindingAdapterPosition() % 2 == 1) {
                        helper.itemView.setBackgroundResource(R.drawable.shape_corner_left_4_ffffff_bg_style);
                    } else {
                        helper.itemView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    FundBean fundBean = (FundBean) item;
                    helper.setText(R.id.mTvFundName, fundBean.getBean().getFundName());
                    helper.setText(R.id.mTvFundNo, fundBean.getBean().getTickerSymbol());
                    // Each optional label (ticker, strategy, fund type) has its visibility
                    // switched on whether its text is empty.
                    helper.setGone(R.id.mTvFundNo, !TextUtils.isEmpty(fundBean.getBean().getTickerSymbol()));
                    helper.setText(R.id.mTvFundStrategy, fundBean.getBean().getInvestStrategy());
                    helper.setGone(R.id.mTvFundStrategy, !TextUtils.isEmpty(fundBean.getBean().getInvestStrategy()));
                    helper.setText(R.id.mTvFundType, fundBean.getBean().getFundType());
                    helper.setGone(R.id.mTvFundType, !TextUtils.isEmpty(fundBean.getBean().getFundType()));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Receives the month headers followed by every fund's data cells. Each cell is forced to 70 dp
     * wide so the grid columns keep a fixed width.
     */
    private class RightRecyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public RightRecyAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(ITEM_TITLE, R.layout.item_portfolio_tools_constituent_fund_title_layout);
            addItemType(ITEM_FUND, R.layout.item_portfolio_tools_constituent_fund_fund_layout);
            addItemType(ITEM_DATA, R.layout.item_portfolio_tools_constituent_fund_data_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            final int type = item.getItemType();
            switch (type) {
                case ITEM_TITLE:
                    TitleBean bean = (TitleBean) item;
                    TextView mTvTitleName = helper.getView(R.id.mTvTitleName);
                    mTvTitleName.setGravity(Gravity.CENTER);
                    // A child's layout params are RecyclerView.LayoutParams only when it is the
                    // item root, so this cast requires mTvTitleName to be the root of the title
                    // layout.
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) mTvTitleName.getLayoutParams();
                    lp.width = SizeUtils.dp2px(70);
                    mTvTitleName.setLayoutParams(lp);
                    mTvTitleName.setText(bean.getTitleName());
                    break;

                case ITEM_FUND:
                    break;

                case ITEM_DATA:
                    DataBean dataBean = (DataBean) item;
                    // Data cells get the same 70 dp width as the headers so values stay under
                    // their month.
                    RecyclerView.LayoutParams lp1 = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
                    lp1.width = SizeUtils.dp2px(70);
                    helper.itemView.setLayoutParams(lp1);
                    // An odd row paints white and an even row transparent, matching the left
                    // pane's stripe for the same fund.
                    if (dataBean.getRow() % 2 == 1) {
                        helper.itemView.setBackgroundColor(Color.WHITE);
                    } else {
                        helper.itemView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    TextView mTvData = helper.getView(R.id.mTvData);
                    // Double.MIN_VALUE marks a month without a value
                    if (dataBean.getData() == Double.MIN_VALUE) {
                        mTvData.setText("-");
                        mTvData.setTextColor(ColorUtils.getColor(R.color.color_333333));
                    } else {
                        // The value is formatted with two fraction digits plus a percent sign.
                        // Zero counts as non-negative and takes color_F34C40; for example, -1.5 is
                        // negative and takes color_20AC75.
                        String text = NumberUtils.format(dataBean.getData(), 2) + "%";
                        mTvData.setText(text);
                        if (dataBean.getData() >= 0) {
                            mTvData.setTextColor(ColorUtils.getColor(R.color.color_F34C40));
                        } else {
                            mTvData.setTextColor(ColorUtils.getColor(R.color.color_20AC75));
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Header cell item in either pane; it always reports ITEM_TITLE and holds the label text built
     * in drawChartData.
     */
    private class TitleBean implements MultiItemEntity {
        private String titleName;

        public TitleBean(String titleName) {
            this.titleName = titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public String getTitleName() {
            return titleName;
        }

        @Override
        public int getItemType() {
            return ITEM_TITLE;
        }
    }

    /**
     * Left-pane row item wrapping one fund's entry together with its 1-based row number; the left
     * adapter reads the fund fields from the wrapped entry.
     */
    private class FundBean implements MultiItemEntity {
        private int row;
        private AllFundMonthPerfListItem bean;

        public FundBean(int row, AllFundMonthPerfListItem bean) {
            this.row = row;
            this.bean = bean;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public AllFundMonthPerfListItem getBean() {
            return bean;
        }

        public void setBean(AllFundMonthPerfListItem bean) {
            this.bean = bean;
        }

        @Override
        public int getItemType() {
            return ITEM_FUND;
        }
    }

    /**
     * One month's cell in the right pane. It holds the fund's 1-based row for striping and the
     * percentage, or the Double.MIN_VALUE placeholder when the month has no value.
     */
    private class DataBean implements MultiItemEntity {
        private int row;
        private double data;

        private DataBean(int row, double data) {
            this.row = row;
            this.data = data;
        }

        public double getData() {
            return data;
        }

        public void setData(double data) {
            this.data = data;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        @Override
        public int getItemType() {
            return ITEM_DATA;
        }
    }


}
