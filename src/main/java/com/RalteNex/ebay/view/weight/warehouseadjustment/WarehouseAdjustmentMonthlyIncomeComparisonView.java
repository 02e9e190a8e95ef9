/*
 * Builds a monthly return table: a fixed left column of three row titles and a right grid of
 * twelve columns holding month headers, current-holding returns and optimized returns. setData
 * stores the bean and calls drawChartData. That method flattens headers from the original list,
 * then original values, then optimized values into one list, which the twelve-column grid wraps
 * into rows. Every call gives both lists fresh adapters, and 44dp row heights on both sides keep
 * the left titles level with the grid rows. Backgrounds alternate by row on both sides so the
 * current-holding line stands out.
 */
package com.RalteNex.ebay.view.weight.warehouseadjustment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.model.bean.WhGetFundAllocationDetailOtherDataBean;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 月度收益对比：左边列表显示行标题（年份、当前持仓、优化后），右边按每行 12 列显示各月份及对应收益率
 */
public class WarehouseAdjustmentMonthlyIncomeComparisonView extends FrameLayout{
    private RecyclerView mRlvLeftList;      //左边list
    private RecyclerView mRlvRightList;     //右边list
    /**
     * Last bean passed to setData; drawChartData reads only this field.
     */
    private WhGetFundAllocationDetailOtherDataBean myData;

    /**
     * Item view types shared by both adapters and returned by the bean classes' getItemType.
     */
    private final int ITEM_TITLE = 0;        // title
    private final int ITEM_FUND = 1;         // fund
    private final int ITEM_DATA = 2;        // data

    public WarehouseAdjustmentMonthlyIncomeComparisonView(Context context) {
        super(context);
        init();
    }

    public WarehouseAdjustmentMonthlyIncomeComparisonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WarehouseAdjustmentMonthlyIncomeComparisonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_warehouse_adjustment_monthly_income_view, this, false);
        mRlvLeftList = view.findViewById(R.id.mRlvLeftList);
        mRlvRightList = view.findViewById(R.id.mRlvRightList);

        //左右对齐
        mRlvLeftList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRlvLeftList.setItemAnimator(new DefaultItemAnimator());

        // Twelve cells per grid row, so every twelve entries of the flat right list form one
        // visual row, e.g. 12 headers, 12 current values and 12 optimized values fill exactly
        // three rows.
        mRlvRightList.setLayoutManager(new GridLayoutManager(getContext(), 12, RecyclerView.VERTICAL, false));
        mRlvRightList.setItemAnimator(new DefaultItemAnimator());
        addView(view);

        initView();
        initEvent();
    }

    private void initView() {

    }

    private void initEvent() {

    }

    /**
     * drawChartData calls getOriginal() and getOptimized() on the stored bean directly, so the
     * bean and both parts must be present.
     */
    public void setData(WhGetFundAllocationDetailOtherDataBean bean){
        this.myData = bean;

        drawChartData();
    }

    /**
     * 绘制月度收益对比数据
     */
    private void drawChartData() {
        //右边头部数据
        ArrayList<MultiItemEntity> rightList = new ArrayList<>();
        // Headers come only from the original list; optimized values are placed under them by
        // position alone.
        if (!CollectionUtils.isEmpty(myData.getOriginal().getFundTwelveMonthPerfList())) {
            for (Map<String, Double> monthlyIncomeComparison : myData.getOriginal().getFundTwelveMonthPerfList()) {
                try{
                    // An empty map still takes one cell, showing "-", so the columns stay in step
                    // with the value rows.
                    if (monthlyIncomeComparison.size() > 0) {
                        for (Map.Entry<String, Double> entry : monthlyIncomeComparison.entrySet()) {
                            String year = entry.getKey();
                            String[] yearSplit = year.split("-");
                            // The key is split on "-" and shown as year over month on two lines; a
                            // map with several entries adds one header per entry.
                            rightList.add(new TitleBean(yearSplit[0] + "年" + "\n" + yearSplit[1] + "月"));
                        }
                    } else {
                        rightList.add(new TitleBean("-"));
                    }
                }catch (Exception e){
                    // A key without "-" makes yearSplit[1] throw, and the cell shows "-" instead.
                    rightList.add(new TitleBean("-"));
                }
            }
        }

        //左边头部数据
        ArrayList<MultiItemEntity> leftList = new ArrayList<>();
        // These three titles sit beside the three grid rows: header row, current holding,
        // optimized.
        leftList.add(new TitleBean("年份"));
        leftList.add(new TitleBean("当前持仓"));
        leftList.add(new TitleBean("优化后"));

        //右边数据
        if (!CollectionUtils.isEmpty(myData.getOriginal().getFundTwelveMonthPerfList())) {
            // Index order matches the header loop above, so the i-th value falls under the i-th
            // header.
            for (int i = 0; i < myData.getOriginal().getFundTwelveMonthPerfList().size(); i++) {
                Map<String, Double> monthlyIncomeComparison = myData.getOriginal().getFundTwelveMonthPerfList().get(i);
                DataBean dataBean = new DataBean();
                dataBean.row = 1;
                if (monthlyIncomeComparison.size() > 0) {
                    for (Map.Entry<String, Double> entry : monthlyIncomeComparison.entrySet()) {
                        // Only one value is kept per map: when a map has several entries, the last
                        // one iterated wins.
                        dataBean.data = entry.getValue();
                    }
                } else {
                    // Marks an empty month; RightRecyAdapter prints "-" for it. Double.MIN_VALUE
                    // is the smallest positive double, not a negative one.
                    dataBean.data = Double.MIN_VALUE;
                }
                rightList.add(dataBean);
            }
        }
        if (!CollectionUtils.isEmpty(myData.getOptimized().getFundTwelveMonthPerfList())) {
            for (int i = 0; i < myData.getOptimized().getFundTwelveMonthPerfList().size(); i++) {
                Map<String, Double> monthlyIncomeComparison = myData.getOptimized().getFundTwelveMonthPerfList().get(i);
                DataBean dataBean = new DataBean();
                // Row 2 cells get a transparent background, while row 1 cells get white.
                dataBean.row = 2;
                if (monthlyIncomeComparison.size() > 0) {
                    for (Map.Entry<String, Double> entry : monthlyIncomeComparison.entrySet()) {
                        dataBean.data = entry.getValue();
                    }
                } else {
                    dataBean.data = Double.MIN_VALUE;
                }

                rightList.add(dataBean);
            }
        }

        // New adapters on each call discard any earlier table rather than updating it.
        mRlvLeftList.setAdapter(new LeftRecyAdapter(leftList));
        mRlvRightList.setAdapter(new RightRecyAdapter(rightList));
    }


    /**
     * Renders the left column; drawChartData fills it only with TitleBean items.
     */
    private class LeftRecyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public LeftRecyAdapter(List<MultiItemEntity> data) {
            super(data);

            // The same three layouts are registered in both adapters, keyed by the view-type
            // constants.
            addItemType(ITEM_TITLE, R.layout.item_portfolio_tools_constituent_fund_title_layout);
            addItemType(ITEM_FUND, R.layout.item_portfolio_tools_constituent_fund_fund_layout);
            addItemType(ITEM_DATA, R.layout.item_portfolio_tools_constituent_fund_data_layout);
        }

        @Override
        protected void convert(BaseViewHolder holder, MultiItemEntity item) {
            switch (item.getItemType()) {
                case ITEM_TITLE: {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
                    // 44dp matches the grid cell height set in RightRecyAdapter, which keeps the
                    // two sides level.
                    params.height = SizeUtils.dp2px(44);
                    holder.itemView.setLayoutParams(params);

                    //交替左边
                    if(holder.getBindingAdapterPosition() % 2 == 1){
                        // Position 1, the current-holding title, gets the white left-rounded shape
                        // to match the white row-1 cells in the grid; positions 0 and 2 stay
                        // clear.
                        holder.itemView.setBackgroundResource(R.drawable.shape_corner_left_4_ffffff_bg_style);
                    }else{
                        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    }

                    TitleBean bean = (TitleBean) item;
                    holder.setText(R.id.mTvTitleName, bean.titleName);
                    break;
                }

                case ITEM_DATA: {
                    DataBean bean = (DataBean) item;

                    TextView textView = holder.getView(R.id.mTvData);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)textView.getLayoutParams();
                    // Data cells in this column are 44dp wide and show the value rounded to a
                    // whole number.
                    params.width = SizeUtils.dp2px(44);
                    textView.setLayoutParams(params);
                    holder.setText(R.id.mTvData, NumberUtils.format(bean.data, 0));

                    //交替左边
                    if(bean.row % 2 == 1){
                        holder.itemView.setBackgroundResource(R.drawable.shape_corner_left_4_ffffff_bg_style);
                    }else{
                        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Renders the grid: header cells first, then value cells, each 70dp wide.
     */
    private class RightRecyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public RightRecyAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(ITEM_TITLE, R.layout.item_portfolio_tools_constituent_fund_title_layout);
            addItemType(ITEM_FUND, R.layout.item_portfolio_tools_constituent_fund_fund_layout);
            addItemType(ITEM_DATA, R.layout.item_portfolio_tools_constituent_fund_data_layout);
        }

        @Override
        protected void convert(BaseViewHolder holder, MultiItemEntity item) {
            switch (item.getItemType()) {
                case ITEM_TITLE: {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
                    params.height = SizeUtils.dp2px(44);
                    holder.itemView.setLayoutParams(params);

                    TitleBean bean = (TitleBean) item;
                    TextView view = holder.getView(R.id.mTvTitleName);
                    // Headers are centred and get no background, so the top grid row matches the
                    // transparent year title on the left.
                    view.setGravity(Gravity.CENTER);
                    RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) view.getLayoutParams();
                    params2.width = SizeUtils.dp2px(70);
                    view.setLayoutParams(params2);
                    view.setText(bean.titleName);
                    break;
                }

                case ITEM_DATA: {
                    DataBean bean = (DataBean) item;

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
                    // Fixed size per cell, so twelve cells make each grid row 840dp wide.
                    params.width = SizeUtils.dp2px(70);
                    params.height = SizeUtils.dp2px(44);
                    holder.itemView.setLayoutParams(params);

                    //交替背景
                    if(bean.row % 2 == 1){
                        holder.itemView.setBackgroundColor(Color.WHITE);
                    }else{
                        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    }

                    TextView textView = holder.getView(R.id.mTvData);
                    // Exact match with the marker that drawChartData sets for empty maps.
                    if(bean.data == Double.MIN_VALUE) {
                        textView.setText("-");
                        textView.setTextColor(ColorUtils.getColor(R.color.color_333333));
                    }else{
                        // Two decimals plus "%", e.g. -1.234 becomes "-1.23%" in the negative
                        // colour; zero takes the positive colour.
                        textView.setText(NumberUtils.format(bean.data, 2) + "%");

                        if(bean.data >= 0){
                            textView.setTextColor(ColorUtils.getColor(R.color.color_F34C40));
                        }else{
                            textView.setTextColor(ColorUtils.getColor(R.color.color_20AC75));
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Header or left-title item; as a non-static inner class, its getItemType can read the outer
     * ITEM_TITLE.
     */
    private class TitleBean implements MultiItemEntity{
        public TitleBean(String titleName) {
            this.titleName = titleName;
        }

        private String titleName;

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
     * One grid value cell together with the row it belongs to, which decides its background.
     */
    private class DataBean implements MultiItemEntity{
        public DataBean() {
        }

        private DataBean(int row, double data) {
            this.row = row;
            this.data = data;
        }

        //1: 当前持仓，2: 优化后
        private int row;

        //收益率，Double.MIN_VALUE 表示无数据
        private double data;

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

    /**
     * Wraps a JsonObject as an ITEM_FUND item.
     */
    private class FundBean implements MultiItemEntity{
        private JsonObject bean;

        public FundBean(JsonObject bean) {
            this.bean = bean;
        }

        public JsonObject getBean() {
            return bean;
        }

        public void setBean(JsonObject bean) {
            this.bean = bean;
        }

        @Override
        public int getItemType() {
            return ITEM_FUND;
        }
    }
}
