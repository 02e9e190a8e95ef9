/*
 * Shows a table of a portfolio's constituent funds: a fixed left column of fund names beside a
 * horizontally scrolling 13-column grid of figures. Data arrives directly through setData, or
 * through setHttpRequestData, which sends a request and passes the response list to setData.
 * setData sorts the funds by one-month performance, highest first, and drawChartData then builds
 * one flat item list for each column. The two lists must line up row for row: the left list holds
 * a header plus one item per fund, and the right list holds 13 headers plus 13 cells per fund.
 * Each item's type constant picks its layout in the two adapters, and the row number stored on
 * each cell drives alternating backgrounds.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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
import com.RalteNex.ebay.model.bean.FundCombineDetailOtherDataBean;
import com.RalteNex.ebay.model.bean.FundCombineFundDetail;
import com.RalteNex.ebay.model.body.FundListBody;
import com.RalteNex.ebay.model.body.GetFundCombineDetailOtherDataBody;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PortfolioToolsConstituentFundDetailsView extends FrameLayout {
    /**
     * These item-type values are returned by the beans' getItemType and registered with
     * addItemType in the adapters, so they must stay distinct.
     */
    private final int ITEM_TITLE = 0;//标题类型
    private final int ITEM_FUND = 1;//基金名称类型
    private final int ITEM_DATA = 2;//数据类型（红色/绿色）
    private final int ITEM_INFO = 3;//其他信息类型

    private TextView mTvRangeIncreaseSort;
    private RecyclerView mRlvLeftList;
    private RecyclerView mRlvRightList;
    private HorizontalScrollView mHScrollView;
    private BaseActivity mActivity;

    /**
     * Set only by setHttpRequestData. The request reads both, and mActivity supplies the lifecycle
     * binding, so they must be set before it runs.
     */
    private List<FundListBody> reqList;
    /**
     * Holds the caller's list itself, and setData sorts it in place.
     */
    private List<FundCombineFundDetail> myData;

    public PortfolioToolsConstituentFundDetailsView(Context context) {
        super(context);
        initView();
    }

    public PortfolioToolsConstituentFundDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PortfolioToolsConstituentFundDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false and added with addView below, so the inflated root
        // becomes this layout's child.
        View view = inflater.inflate(R.layout.weight_portfolio_tools_constituent_fund_details_view, this, false);
        mTvRangeIncreaseSort = view.findViewById(R.id.mTvRangeIncreaseSort);
        mRlvLeftList = view.findViewById(R.id.mRlvLeftList);
        mRlvRightList = view.findViewById(R.id.mRlvRightList);
        mHScrollView = view.findViewById(R.id.mHScrollView);

        //初始化左侧列表
        mRlvLeftList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRlvLeftList.setItemAnimator(new DefaultItemAnimator());

        //初始化右侧列表
        mRlvRightList.setLayoutManager(new GridLayoutManager(getContext(), 13, RecyclerView.VERTICAL, false));
        mRlvRightList.setItemAnimator(new DefaultItemAnimator());

        addView(view);

        initEvent();
    }

    private void initEvent() {
        mTvRangeIncreaseSort.setOnClickListener(v -> {
        });
    }

    private void drawChartData() {
        //处理左侧数据
        List<MultiItemEntity> leftList = new ArrayList<>();
        leftList.add(new TitleBean("基金名称"));
        for (FundCombineFundDetail fundCombineFundDetail : myData) {
            leftList.add(new FundBean(fundCombineFundDetail));
        }
        mRlvLeftList.setAdapter(new LeftRecyAdapter(leftList));
        //处理右侧数据
        List<MultiItemEntity> rightList = new ArrayList<>();
        //添加标题
        rightList.add(new TitleBean("基金代码"));
        rightList.add(new TitleBean("策略类型"));
        rightList.add(new TitleBean("产品类型"));
        rightList.add(new TitleBean("初始占比"));
        rightList.add(new TitleBean("最新占比"));
        rightList.add(new TitleBean("年化收益率"));
        rightList.add(new TitleBean("年化波动率"));
        rightList.add(new TitleBean("近1月涨幅"));
        rightList.add(new TitleBean("近3月涨幅"));
        rightList.add(new TitleBean("近6月涨幅"));
        rightList.add(new TitleBean("近1年涨幅"));
        rightList.add(new TitleBean("成立以来收益"));
        rightList.add(new TitleBean("最大回撤"));

        //设置数据
        for (int i = 0; i < myData.size(); i++) {
            FundCombineFundDetail data = myData.get(i);
            int row = i + 1;
            rightList.add(new InfoBean(row, data.getTickerSymbol()));
            rightList.add(new InfoBean(row, data.getStrategy()));
            rightList.add(new InfoBean(row, data.getFundType()));
            // Weight is scaled to a percentage with two decimals, e.g. 0.1234 becomes "12.34%".
            rightList.add(new InfoBean(row, NumberUtils.format(data.getFundWeight() * 100, 2) + "%"));
            rightList.add(new InfoBean(row, NumberUtils.format(data.getFundWeight() * 100, 2) + "%"));
            // DataBean values are shown with two decimals and a "%" suffix but, unlike the weight,
            // are not multiplied by 100.
            rightList.add(new DataBean(row, data.getPerfAnnual()));
            rightList.add(new DataBean(row, data.getVolatilityAnnual()));
            rightList.add(new DataBean(row, data.getPerfByMonth()));
            rightList.add(new DataBean(row, data.getPerfByThreeMonth()));
            rightList.add(new DataBean(row, data.getPerfBySixMonth()));
            rightList.add(new DataBean(row, data.getPerfByYear()));
            rightList.add(new DataBean(row, data.getPerfSinceFound()));
            rightList.add(new DataBean(row, data.getMaxDrawDown()));
        }
        mRlvRightList.setAdapter(new RightRecyAdapter(rightList));

        // post defers the scroll until after layout, so scrollTo shifts the grid 10 px to the
        // right once it has a width.
        mHScrollView.post(() -> {
            mHScrollView.scrollTo(10, 0);
        });
    }

    /**
     * A null or empty list draws nothing, and previously set adapters keep their content. The
     * comparator swaps its arguments to sort descending, so a fund at 5.0 comes before one at 2.0.
     */
    public void setData(List<FundCombineFundDetail> list){
        myData = list;
        if (!CollectionUtils.isEmpty(myData)) {
            //根据近1月收益率降序
            Collections.sort(myData, (o1, o2) -> Double.compare(o2.getPerfByMonth(), o1.getPerfByMonth()));
            drawChartData();
        }
    }

    /**
     *
     * @param list 参数集合
     */
    public void setHttpRequestData(BaseActivity activity,List<FundListBody> list) {
         // The request is sent at once, with a fixed product sequence string.
         mActivity = activity;
         reqList = list;
         httpGetFundCombineDetailOtherData("28");
    }

    private void httpGetFundCombineDetailOtherData(String productSeq) {
        // The body carries the request list, the product sequence and null for its third argument.
        GetFundCombineDetailOtherDataBody body = new GetFundCombineDetailOtherDataBody(reqList, productSeq, null);
        // The call is bound to the activity's lifecycle through bindToLifecycle, and a successful
        // response's fund list goes through setData, which sorts and redraws.
        RxObservable
                .getObservable(RxObservable.createService(HttpApi.class)
                        .httpGetFundCombineDetailOtherData(body), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<FundCombineDetailOtherDataBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<FundCombineDetailOtherDataBean> response) {
                        setData(response.getData().getFundCombineFundDetailList());
                    }
                });
    }

    //左侧适配器
    private class LeftRecyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        /**
         * Three layouts are registered, but convert binds only header and fund items, since the
         * left list holds only those.
         */
        public LeftRecyAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(ITEM_TITLE, R.layout.item_portfolio_tools_constituent_fund_title_layout);
            addItemType(ITEM_FUND, R.layout.item_investment_plan_constituent_fund_fund_layout);
            addItemType(ITEM_DATA, R.layout.item_portfolio_tools_constituent_fund_data_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            switch (item.getItemType()) {
                case ITEM_TITLE:
                    String name = ((TitleBean) item).getTitleName();
                    helper.setText(R.id.mTvTitleName, name);
                    break;
                case ITEM_FUND:
                    FundBean fundBean = (FundBean) item;
                    // Odd adapter positions (the first, third fund) get the shaped drawable and
                    // even ones stay transparent, which lines up with the white odd rows of the
                    // right grid.
                    if (helper.getBindingAdapterPosition() % 2 == 1) {
                        helper.itemView.setBackgroundResource(R.drawable.shape_corner_left_4_ffffff_bg_style);
                    } else {
                        helper.itemView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    helper.setText(R.id.mTvFondName, fundBean.getBean().getFundName());
                    helper.setText(R.id.mTvFundNo, fundBean.getBean().getTickerSymbol());
                    helper.setText(R.id.mTvFundStrategy, fundBean.getBean().getStrategy());
                    helper.setText(R.id.mTvFundProduct, fundBean.getBean().getFundType());
                    break;
            }
        }
    }

    //右侧适配器
    private class RightRecyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        /**
         * Data and info cells share one layout and differ only in binding: numeric coloring for
         * data, plain text with a dash fallback for info.
         */
        public RightRecyAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(ITEM_TITLE, R.layout.item_portfolio_tools_constituent_fund_title_layout);
            addItemType(ITEM_FUND, R.layout.item_portfolio_tools_constituent_fund_fund_layout);
            addItemType(ITEM_DATA, R.layout.item_portfolio_tools_constituent_fund_data_layout);
            addItemType(ITEM_INFO, R.layout.item_portfolio_tools_constituent_fund_data_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            switch (item.getItemType()) {
                case ITEM_TITLE:
                    TitleBean bean = (TitleBean) item;
                    // Headers are centered and forced to 70dp, the same width as the cells, so
                    // header and value columns line up.
                    TextView view = helper.getView(R.id.mTvTitleName);
                    view.setGravity(Gravity.CENTER);
                    String name = bean.getTitleName();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.width = SizeUtils.dp2px(70);
                    view.setLayoutParams(layoutParams);
                    view.setText(name);
                    break;
                case ITEM_FUND:
                    break;
                case ITEM_DATA:
                    DataBean dataBean = (DataBean) item;
                    // Cell width is set on the item view at every bind, because recycled views
                    // keep whatever params they last had.
                    ViewGroup.LayoutParams layoutParams1 = helper.itemView.getLayoutParams();
                    layoutParams1.width = SizeUtils.dp2px(70);
                    helper.itemView.setLayoutParams(layoutParams1);
                    if (dataBean.row % 2 == 1) {
                        helper.itemView.setBackgroundColor(Color.WHITE);
                    } else {
                        helper.itemView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    helper.setText(R.id.mTvData, NumberUtils.format(dataBean.getData(), 2) + "%");
                    // Zero counts as non-negative and takes the first color; only values below
                    // zero take the second.
                    if (dataBean.getData() >= 0) {
                        ((TextView) helper.getView(R.id.mTvData)).setTextColor(ColorUtils.getColor(R.color.color_F34C40));
                    } else {
                        ((TextView) helper.getView(R.id.mTvData)).setTextColor(ColorUtils.getColor(R.color.color_20AC75));
                    }
                    break;
                case ITEM_INFO:
                    InfoBean infoBean = (InfoBean) item;
                    ViewGroup.LayoutParams layoutParams2 = helper.itemView.getLayoutParams();
                    layoutParams2.width = SizeUtils.dp2px(70);
                    helper.itemView.setLayoutParams(layoutParams2);
                    if (infoBean.row % 2 == 1) {
                        helper.itemView.setBackgroundColor(Color.WHITE);
                    } else {
                        helper.itemView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // A null or empty string is shown as "-".
                    String dataStr = "-";
                    if (!TextUtils.isEmpty(infoBean.data)) {
                        dataStr = infoBean.data;
                    }
                    helper.setText(R.id.mTvData, dataStr);
                    break;
            }
        }
    }

    //标题
    private class TitleBean implements MultiItemEntity {

        /**
         * Header text used as the first item in both columns and for the 13 grid headings.
         */
        private String titleName;

        public TitleBean(String name) {
            titleName = name;
        }

        public void setTitleName(String name) {
            titleName = name;
        }

        public String getTitleName() {
            return titleName;
        }

        @Override
        public int getItemType() {
            return ITEM_TITLE;
        }
    }

    //基金名称
    private class FundBean implements MultiItemEntity {
        /**
         * Fund record whose name, ticker, strategy and type the left column shows.
         */
        private FundCombineFundDetail bean;

        public FundBean(FundCombineFundDetail bean) {
            this.bean = bean;
        }

        public FundCombineFundDetail getBean() {
            return bean;
        }

        public void setBean(FundCombineFundDetail bean) {
            this.bean = bean;
        }

        @Override
        public int getItemType() {
            return ITEM_FUND;
        }
    }

    //百分比数据
    private class DataBean implements MultiItemEntity {

        /**
         * One-based fund row, used only for background parity.
         */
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

    //字符串数据
    private class InfoBean implements MultiItemEntity {

        /**
         * Text cell for ticker, strategy, type and the two weight columns, shown as "-" when
         * empty.
         */
        private String data;
        /**
         * One-based fund row, used only for background parity.
         */
        private int row;

        private InfoBean(int row, String data) {
            this.row = row;
            this.data = data;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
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
            return ITEM_INFO;
        }
    }
}
