/*
 * Lays out fund positions as a table, with a vertical list on the left and a seven-column grid on
 * the right. For each item, drawChart adds one left row holding the product name and record code,
 * and exactly seven grid cells. Each product therefore fills one full grid row, in the same order
 * as the left list. Both adapters are created empty in init. setDataList stores the new list and
 * rebuilds both adapters right away on the caller's thread.
 */
package com.RalteNex.ebay.view.weight.clientinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.model.body.CustomerPositionItem;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户持仓-->基金收益明细
 */

public class ClientInfoProfitIncomeDetailsView extends FrameLayout {

    /**
     * Holds the list from the latest setDataList call. drawChart reads it, and no other code in
     * this class does.
     */
    private List<CustomerPositionItem> myData;

    //<-------------------------------使用RecyclerView的 UI界面----------------------------------->//
    private RecyclerView mRlvLeftList, mRlvRightList;
    private RecyLeftAdapter mLeftAdapter;
    private RecyRightAdapter mRightAdapter;

    public ClientInfoProfitIncomeDetailsView(Context context) {
        super(context);
        init();
    }

    public ClientInfoProfitIncomeDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoProfitIncomeDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_profit_income_details_view, this, false);

        mRlvLeftList = view.findViewById(R.id.mRlvLeftList);
        mRlvRightList = view.findViewById(R.id.mRlvRightList);

        addView(view);

        initView();
        initData();

    }

    private void initView() {

        mRlvLeftList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Seven columns, one for each of the seven cells that drawChart adds per item, so every
        // product's cells sit on a single grid row.
        mRlvRightList.setLayoutManager(new GridLayoutManager(getContext(), 7, GridLayoutManager.VERTICAL, false));

        mRlvLeftList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(ColorUtils.string2Int("#EDEFF5")).build());
        mRlvRightList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(ColorUtils.string2Int("#EDEFF5")).build());

    }

    /**
     * 绘制界面
     */
    public void initData() {
        mLeftAdapter = new RecyLeftAdapter(new ArrayList<>());
        mRlvLeftList.setAdapter(mLeftAdapter);
        mRightAdapter = new RecyRightAdapter(new ArrayList<>());
        mRlvRightList.setAdapter(mRightAdapter);
    }

    /**
     * The adapters are updated directly rather than through post, so this must be called on the
     * main thread.
     */
    public void setDataList(List<CustomerPositionItem> myData) {
        this.myData = myData;
        drawChart();
    }

    /**
     * 绘制界面的方式
     */
    private void drawChart() {

        // A null or empty list clears both adapters and returns early.
        if (CollectionUtils.isEmpty(myData)) {
            mLeftAdapter.setNewData(new ArrayList<>());
            mRightAdapter.setNewData(new ArrayList<>());
            return;
        }

        List<ItemDataBean> newsLeftData = new ArrayList<>();
        List<ItemDataBean> newsRightData = new ArrayList<>();

        for (CustomerPositionItem item : myData) {

            //初始化左侧
            ItemDataBean leftData = new ItemDataBean();
            leftData.setProductName(item.getProductName());
            leftData.setProductNum(item.getProductRecordCd());
            newsLeftData.add(leftData);

            //初始化右侧
            newsRightData.add(new ItemDataBean(item.getInvestStrategy()));
            newsRightData.add(new ItemDataBean(item.getEndNav() + "\n" + item.getEndDate()));
            newsRightData.add(new ItemDataBean(item.getAccumulativeEarnings() + "(万)"));
            newsRightData.add(new ItemDataBean(item.getTotalSubscription() + "(万)"));
            newsRightData.add(new ItemDataBean(item.getTotalRedemption() + "(万)"));
            newsRightData.add(new ItemDataBean(item.getSubscriptionDate()));
            newsRightData.add(new ItemDataBean(item.getClearanceDate()));

        }

        // Both adapters are replaced in the same pass, so the left rows and the grid rows stay the
        // same length. For example, three items give three left rows and 21 grid cells.
        mLeftAdapter.setNewData(newsLeftData);
        mRightAdapter.setNewData(newsRightData);

    }

    /*-------------------------------------------数据区域------------------------------------------*/
    private static class ItemDataBean {

        private String productName;//左侧：名称
        private String productNum;//左侧：子标题

        private String showValue;//右侧：要显示的值
        private int showValueColor;//右侧：要显示的值颜色

        public ItemDataBean() {
        }

        public ItemDataBean(String showValue) {
            this.showValue = showValue;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductNum() {
            return productNum;
        }

        public void setProductNum(String productNum) {
            this.productNum = productNum;
        }

        public String getShowValue() {
            return showValue;
        }

        public void setShowValue(String showValue) {
            this.showValue = showValue;
        }

        public int getShowValueColor() {
            return showValueColor;
        }

        public void setShowValueColor(int showValueColor) {
            this.showValueColor = showValueColor;
        }

    }

    /**
     * Each left row shows a product name with its record code underneath.
     */
    private static class RecyLeftAdapter extends BaseQuickAdapter<ItemDataBean, BaseViewHolder> {

        public RecyLeftAdapter(List<ItemDataBean> data) {
            super(R.layout.item_client_info_position_details_view_left_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemDataBean item) {
            helper.setText(R.id.mTvProductName, item.productName);
            helper.setText(R.id.mTvProductNum, item.productNum);
        }

    }

    /**
     * Each grid cell shows one preformatted value. Cells are placed in the order they were added,
     * so column position alone decides which field a cell shows.
     */
    private static class RecyRightAdapter extends BaseQuickAdapter<ItemDataBean, BaseViewHolder> {

        public RecyRightAdapter(List<ItemDataBean> data) {
            super(R.layout.item_client_info_position_details_view_right_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemDataBean item) {
            helper.setText(R.id.mTvValue, item.showValue);
        }

    }

}
