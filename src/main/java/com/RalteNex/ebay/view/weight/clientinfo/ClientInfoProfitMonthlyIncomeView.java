/*
 * A monthly income table with a label column on the left and a 12-column value grid on the right.
 * setHttpData stores the fragment and account book id, then posts a request for rows. Each row
 * carries an end date and a list of month yields. drawChart turns each row into one left label and
 * exactly twelve right cells, so grid row r lines up with left row r. Cell text and color depend
 * on whether the month's value is positive, negative, zero or missing.
 */
package com.RalteNex.ebay.view.weight.clientinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.GetTotalMonthYieldCurveBean;
import com.RalteNex.ebay.model.bean.PositionYieldMonthVosItem;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户资料-盈亏统计-月度收益表格
 */
public class ClientInfoProfitMonthlyIncomeView extends FrameLayout {
    private RecyclerView mRlvLeftList, mRlvRightList;
    private RecyLeftAdapter mLeftAdapter;
    private RecyRightAdapter mRightAdapter;

    private BaseFragment mBaseFragment;
    private String mAccountBookId;
    /**
     * Rows from the last non-empty response; drawChart reads it, and it is only replaced when a
     * response has data.
     */
    private List<GetTotalMonthYieldCurveBean> myData;

    public ClientInfoProfitMonthlyIncomeView(@NonNull Context context) {
        super(context);
        init();
    }

    public ClientInfoProfitMonthlyIncomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoProfitMonthlyIncomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_profit_monthly_income_view, this, false);
        mRlvLeftList = view.findViewById(R.id.mRlvLeftList);
        mRlvRightList = view.findViewById(R.id.mRlvRightList);

        addView(view);

        initView();
        // The adapters are created after the RecyclerViews are found. Because initData is public,
        // calling it again swaps in empty adapters and clears the table.
        initData();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        mRlvLeftList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Both lists use the same divider color, so the label rows and grid rows read as one
        // table.
        mRlvLeftList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(ColorUtils.string2Int("#EDEFF5")).build());

        // Twelve columns make each block of twelve consecutive cells one grid row, which is why
        // drawChart always adds exactly twelve cells per row.
        mRlvRightList.setLayoutManager(new GridLayoutManager(getContext(), 12, RecyclerView.VERTICAL, false));
        mRlvRightList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(ColorUtils.string2Int("#EDEFF5")).build());
    }

    /**
     * 初始化Adapter
     */
    public void initData() {
        mLeftAdapter = new RecyLeftAdapter(new ArrayList<>());
        mRlvLeftList.setAdapter(mLeftAdapter);
        mRightAdapter = new RecyRightAdapter(new ArrayList<>());
        mRlvRightList.setAdapter(mRightAdapter);
    }

    /*********************************************************************************************************************************************************************************************************************************************************
     *                                                                                      Http Request                                                                                          *
     ********************************************************************************************************************************************************************************************************************************************************/

    /**
     * 设置请求参数
     */
    public void setHttpData(BaseFragment baseFragment, String accountBookId) {
        mBaseFragment = baseFragment;
        mAccountBookId = accountBookId;
        // Posted rather than run inline, so the request starts after the current call returns; it
        // needs mBaseFragment for the lifecycle binding.
        post(this::httpGetTotalMonthYieldCurveList);
    }

    /**
     * 绘制图表
     */
    private void drawChart() {
        List<ItemDataBean> mDataLeftBeanList = new ArrayList<>();
        List<ItemDataBean> mDataRightBeanList = new ArrayList<>();
        for (GetTotalMonthYieldCurveBean bean : myData) {
            ItemDataBean mDataBeanLeft = new ItemDataBean();
            mDataBeanLeft.setShowValue(bean.getEndDate());
            mDataLeftBeanList.add(mDataBeanLeft);

            // Twelve cells are added even if a row has fewer months; a row with 5 month items
            // yields 5 value cells and 7 "-" cells through the catch below, which keeps rows
            // aligned.
            for (int i = 0; i < 12; i++) {
                // A null or empty month list gives twelve "-" cells in color_333333.
                if (!CollectionUtils.isEmpty(bean.getPositionYieldMonthVos())) {
                    try {
                        PositionYieldMonthVosItem vosItem = bean.getPositionYieldMonthVos().get(i);
                        String value;
                        int color;
                        if (vosItem.getMonthPerf() == null) {
                            color = ColorUtils.getColor(R.color.color_333333);
                            value = "-";
                        } else {
                            // The value is formatted to two decimals with the unit; for example
                            // 3.5 becomes "3.50万". The color is color_F34C40 above zero,
                            // color_20AC75 below zero and color_333333 at exactly zero.
                            value = NumberUtils.format(vosItem.getMonthPerf().doubleValue(), 2) + "万";
                            color = vosItem.getMonthPerf().doubleValue() > 0 ? ColorUtils.getColor(R.color.color_F34C40) : (vosItem.getMonthPerf().doubleValue() < 0 ? ColorUtils.getColor(R.color.color_20AC75) : ColorUtils.getColor(R.color.color_333333));
                        }
                        mDataRightBeanList.add(new ItemDataBean(value, color));
                    } catch (Exception e) {
                        mDataRightBeanList.add(new ItemDataBean("-", ColorUtils.getColor(R.color.color_333333)));
                    }
                } else {
                    mDataRightBeanList.add(new ItemDataBean("-", ColorUtils.getColor(R.color.color_333333)));
                }
            }
        }
        // Both lists are replaced together, so the left list has one entry per row and the grid
        // has twelve per row.
        mLeftAdapter.setNewData(mDataLeftBeanList);
        mRightAdapter.setNewData(mDataRightBeanList);
    }

    /**
     * 接口请求-获取盈亏月度收益表
     */
    private void httpGetTotalMonthYieldCurveList() {
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetTotalMonthYieldCurveList(mAccountBookId), mBaseFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<List<GetTotalMonthYieldCurveBean>>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<List<GetTotalMonthYieldCurveBean>> responseData) {
                        // An empty or null response leaves the existing table unchanged.
                        if (!CollectionUtils.isEmpty(responseData.getData())) {
                            myData = responseData.getData();
                            drawChart();
                        }
                    }
                });
    }

    /**********************************************************************************************************************************************************************************************************************************************************
     *                                                                                          Adapter                                                                                   *
     *********************************************************************************************************************************************************************************************************************************************************/

    private static class RecyLeftAdapter extends BaseQuickAdapter<ItemDataBean, BaseViewHolder> {

        public RecyLeftAdapter(@Nullable List<ItemDataBean> data) {
            super(R.layout.item_client_info_prodit_monthly_income_view_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemDataBean item) {
            helper.setText(R.id.mTvValue, item.showValue);
            // Labels always use color_333333; the bean's color field is ignored here.
            helper.setTextColor(R.id.mTvValue, ColorUtils.getColor(R.color.color_333333));
        }
    }

    private static class RecyRightAdapter extends BaseQuickAdapter<ItemDataBean, BaseViewHolder> {

        public RecyRightAdapter(List<ItemDataBean> data) {
            super(R.layout.item_client_info_prodit_monthly_income_view_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemDataBean item) {
            helper.setText(R.id.mTvValue, item.showValue);
            // Each grid cell uses the color that drawChart chose from the sign of its value.
            helper.setTextColor(R.id.mTvValue, item.showValueColor);
        }
    }

    /**********************************************************************************************************************************************************************************************************************************************************
     *                                                                                           Bean                                                                                     *
     *********************************************************************************************************************************************************************************************************************************************************/

    /**
     * 每个项目的实体类
     */
    private static class ItemDataBean {
        private String productName;
        private String productNum;
        private String showValue;
        /**
         * Set only for grid cells; label beans keep the int default 0, which the left adapter
         * never reads.
         */
        private int showValueColor;

        public ItemDataBean() {

        }

        /**
         * Used for grid cells, which need both text and color; label beans use the empty
         * constructor and setShowValue.
         */
        public ItemDataBean(String showValue, int showValueColor) {
            this.showValue = showValue;
            this.showValueColor = showValueColor;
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
