/*
 * Lays out a client's positions as a table. A vertical list on the left holds each product's name
 * and fund code, and a six-column grid on the right holds that product's figures. init builds both
 * lists, adds a divider to each, and calls drawChartUi once; with no data yet, that clears both.
 * setDataList stores the list and rebuilds both sides from it. Each position yields one left row
 * and exactly six right cells, so grid row n lines up with left row n. Adapter updates are posted
 * to the view's message queue.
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
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ClientInfoPositionIncomeDetailsView extends FrameLayout {

    private RecyclerView mRlvLeftList;
    private RecyclerView mRlvRightList;
    private List<CustomerPositionItem> mDataList;
    private RecyLeftAdapter mLeftAdapter;
    private RecyRightAdapter mRightAdapter;

    public ClientInfoPositionIncomeDetailsView(Context context) {
        super(context);
        init();
    }

    public ClientInfoPositionIncomeDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoPositionIncomeDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_position_details_view, this, false);
        mRlvLeftList = view.findViewById(R.id.mRlvLeftList);
        mRlvRightList = view.findViewById(R.id.mRlvRightList);
        addView(view);
        initView();
        initData();
        drawChartUi();
    }

    private void initView(){
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRlvLeftList.setLayoutManager(manager);
        // Six columns match the six cells that drawChartUi adds per position; changing either
        // count breaks the row alignment with the left list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6, LinearLayoutManager.VERTICAL, false);
        mRlvRightList.setLayoutManager(gridLayoutManager);
    }

    /**
     * Public, so calling it again replaces both adapters with empty ones and adds another divider
     * to each list.
     */
    public void initData(){
        mLeftAdapter = new RecyLeftAdapter(new ArrayList<>());
        mRlvLeftList.setAdapter(mLeftAdapter);
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ColorUtils.string2Int("#EDEFF5"))  //颜色
                .size(SizeUtils.dp2px(1))
                .build();

        mRlvLeftList.addItemDecoration(decoration);

        mRightAdapter = new RecyRightAdapter(new ArrayList<>());
        mRlvRightList.setAdapter(mRightAdapter);
        HorizontalDividerItemDecoration rightDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ColorUtils.string2Int("#EDEFF5"))  //颜色
                .size(SizeUtils.dp2px(1))
                .build();
        mRlvRightList.addItemDecoration(rightDecoration);
    }

    /**
     * The list is kept by reference, and drawChartUi reads it straight away.
     */
    public void setDataList(List<CustomerPositionItem> dataList) {
        this.mDataList = dataList;
        drawChartUi();
    }

    /**
     * Two positions, for example, give two left rows and twelve right cells, which the grid lays
     * out as two rows of six.
     */
    private void drawChartUi(){
        // A null or empty list clears both adapters.
        if(!CollectionUtils.isEmpty(mDataList)){
            List<ItemDataBean> leftDataList = new ArrayList<>();
            List<ItemDataBean> rightDataList = new ArrayList<>();
            for(CustomerPositionItem item : mDataList){
                ItemDataBean itemDataBean = new ItemDataBean();
                itemDataBean.setProductName(item.getProductName());
                itemDataBean.setProductNum(item.getFundCode());
                leftDataList.add(itemDataBean);

                // Cell order within a row is strategy, end NAV over end date, current share,
                // product position, earnings, then weight.
                ItemDataBean typeBean = new ItemDataBean(item.getInvestStrategy());
                rightDataList.add(typeBean);

                // NAV and date share one cell, split by a newline; by string concatenation, a null
                // in either prints as "null".
                ItemDataBean endNavBean = new ItemDataBean(item.getEndNav() + "\n" + item.getEndDate());
                rightDataList.add(endNavBean);

                // Share, position and earnings are formatted to two decimal places.
                ItemDataBean shareBean = new ItemDataBean(NumberUtils.format(item.getCurrentShare(), 2));
                rightDataList.add(shareBean);

                ItemDataBean productPositionBean = new ItemDataBean(NumberUtils.format(item.getProductPosition(), 2));
                rightDataList.add(productPositionBean);

                ItemDataBean incomeBean = new ItemDataBean(NumberUtils.format(item.getProductEarnings(), 2));
                rightDataList.add(incomeBean);

                // Weight is a fraction: 0.125 shows as "12.50%".
                ItemDataBean positionRateBean = new ItemDataBean(NumberUtils.format(item.getFundWeight() * 100, 2) + "%");
                rightDataList.add(positionRateBean);
            }
            // Both lists are fully built before the post, so the two adapters receive matching
            // data in the same UI step.
            post(()->{
                mLeftAdapter.setNewData(leftDataList);
                mRightAdapter.setNewData(rightDataList);
            });
        } else {
            post(()->{
                mLeftAdapter.setNewData(new ArrayList<>());
                mRightAdapter.setNewData(new ArrayList<>());
            });
        }
    }

    private static class RecyLeftAdapter extends BaseQuickAdapter<ItemDataBean, BaseViewHolder>{

        public RecyLeftAdapter(List<ItemDataBean> data) {
            super(R.layout.item_client_info_position_details_view_left_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemDataBean item) {
            // Only name and code are set; left rows carry no showValue.
            helper.setText(R.id.mTvProductName, item.productName);
            helper.setText(R.id.mTvProductNum, item.productNum);
        }
    }

    private static class RecyRightAdapter extends BaseQuickAdapter<ItemDataBean, BaseViewHolder>{

        public RecyRightAdapter(List<ItemDataBean> data) {
            super(R.layout.item_client_info_position_details_view_right_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemDataBean item) {
            helper.setText(R.id.mTvValue, item.showValue);
        }
    }

    /**
     * Holder shared by both sides: left rows fill productName and productNum, and right cells fill
     * only showValue.
     */
    private static class ItemDataBean {

        private String productName;
        private String productNum;
        private String showValue;
        private int showValueColor;

        public ItemDataBean() {
        }

        /**
         * Constructor used for the right-hand grid cells.
         */
        public ItemDataBean(String value) {
            this.showValue = value;
        }

        public ItemDataBean(String value, int color) {
            this.showValue = value;
            this.showValueColor = color;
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
}
