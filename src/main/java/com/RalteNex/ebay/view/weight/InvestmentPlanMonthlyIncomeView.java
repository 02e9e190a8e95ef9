/*
 * Shows a year-by-month return table. A left list holds a header and one year per row. A
 * twelve-column grid on the right holds the month headers and then twelve cells per year. Data
 * arrives either through setHttpRequestData, which fetches it for a list of funds and hands the
 * response to setData, or through setData directly. drawChartData builds both lists in matching
 * row order. A month that cannot be read is stored as Double.MIN_VALUE and shown as "-". Odd rows
 * get a white background in both lists, so a year and its months share a stripe.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.RalteNex.ebay.model.bean.GetFundCombineAndFundMonthPerfBean;
import com.RalteNex.ebay.model.body.FundListBody;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InvestmentPlanMonthlyIncomeView extends FrameLayout {
    private RecyclerView mRlvLeftList;
    private RecyclerView mRlvRightList;
    private TextView mTvStartAndEndTime;
    private BaseActivity mActivity;
    private List<FundListBody> reqList;
    /**
     * Item type keys shared by both adapters and the bean classes. ITEM_FUND is registered but
     * draws nothing in either adapter.
     */
    private final int ITEM_TITLE = 0;
    private final int ITEM_FUND = 1;
    private final int ITEM_DATA = 2;
    /**
     * Last data passed to setData; drawChartData reads it and nothing else.
     */
    private GetFundCombineAndFundMonthPerfBean myData;

    public InvestmentPlanMonthlyIncomeView(@NonNull Context context) {
        super(context);
        initView();
    }

    public InvestmentPlanMonthlyIncomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InvestmentPlanMonthlyIncomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without attaching and then added with addView, so the inflated root becomes
        // this layout's only child.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.weight_investment_plan_monthly_income_view, this, false);
        mTvStartAndEndTime = itemView.findViewById(R.id.mTvStartAndEndTime);
        mRlvLeftList = itemView.findViewById(R.id.mRlvLeftList);
        mRlvRightList = itemView.findViewById(R.id.mRlvRightList);
        mRlvLeftList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRlvLeftList.setItemAnimator(new DefaultItemAnimator());

        // Twelve spans per row, so the twelve month headers fill the first row and each year's
        // twelve cells fill one row after it.
        mRlvRightList.setLayoutManager(new GridLayoutManager(getContext(), 12, RecyclerView.VERTICAL, false));
        mRlvRightList.setItemAnimator(new DefaultItemAnimator());

        addView(itemView);
        initEvent();
    }

    private void drawChartData() {
        List<MultiItemEntity> rightList = new ArrayList<>();
        rightList.add(new TitleBean("1月"));
        rightList.add(new TitleBean("2月"));
        rightList.add(new TitleBean("3月"));
        rightList.add(new TitleBean("4月"));
        rightList.add(new TitleBean("5月"));
        rightList.add(new TitleBean("6月"));
        rightList.add(new TitleBean("7月"));
        rightList.add(new TitleBean("8月"));
        rightList.add(new TitleBean("9月"));
        rightList.add(new TitleBean("10月"));
        rightList.add(new TitleBean("11月"));
        rightList.add(new TitleBean("12月"));

        // Starts with the "year" header, so left row i + 1 lines up with grid row i + 1.
        List<MultiItemEntity> leftList = new ArrayList<>();
        leftList.add(new TitleBean("年份"));
        // With a null or empty list no adapter is set, and both lists keep whatever adapter they
        // already had.
        if (!CollectionUtils.isEmpty(myData.getCombineMonthPerfList())) {
            for (int i = 0; i < myData.getCombineMonthPerfList().size(); i++) {


                JsonObject bean = myData.getCombineMonthPerfList().get(i);
                // Only the first key of each object is used as the year. For example,
                // {"2021":[{"01":1.5},{"02":-0.3},...]} gives year 2021 and its month array.
                Map.Entry<String, JsonElement> yearEntry = bean.entrySet().iterator().next();
                //年份
                String key = yearEntry.getKey();
                // The year is stored as a double in a DataBean whose row is i + 1 (1-based). The
                // left adapter formats it with no decimals.
                leftList.add(new DataBean(i + 1, Double.parseDouble(key)));

                //一月数据
                JsonArray months = bean.getAsJsonArray(key);
                try {
                    rightList.add(new DataBean(i + 1, months.get(0).getAsJsonObject().get("01").getAsDouble()));
                } catch (Exception e) {
                    // Any failure (short array, missing key, JSON null, non-number) stores the
                    // Double.MIN_VALUE sentinel. The row still gets all twelve cells, so the grid
                    // columns stay aligned with the headers.
                    rightList.add(new DataBean(i + 1, Double.MIN_VALUE));
                }

                //二月数据
                try {
                    rightList.add(new DataBean(i + 1, months.get(1).getAsJsonObject().get("02").getAsDouble()));
                } catch (Exception e) {
                    rightList.add(new DataBean(i + 1, Double.MIN_VALUE));
                }

                //三月数据
                try {
                    rightList.add(new DataBean(i + 1, months.get(2).getAsJsonObject().get("03").getAsDouble()));
                } catch (Exception e) {
                    rightList.add(new DataBean(i + 1, Double.MIN_VALUE));
                }

                //四月数据
                try {
                    rightList.add(new DataBean(i + 1, months.get(3).getAsJsonObject().get("04").getAsDouble()));
                } catch (Exception e) {
                    rightList.add(new DataBean(i + 1, Double.MIN_VALUE));
                }

                //五月数据
                try {
                    rightList.add(new DataBean(i + 1, months.get(4).getAsJsonObject().get("05").getAsDouble()));
                } catch (Exception e) {
                    rightList.add(new DataBean(i + 1, Double.MIN_VALUE));
                }

                 //六月数据
                try {
                    rightList.add(new DataBean(i + 1, months.get(5).getAsJsonObject().get("06").getAsDouble()));
                } catch (Exception e) {
                    rightList.add(new DataBean(i + 1, Double.MIN_VALUE));
                }

                //七月数据
                try {
                    rightList.add(new DataBean(i + 1, months.get(6).getAsJsonObject().get("07").getAsDouble()));
                } catch (Exception e) {
                    rightList.add(new DataBean(i + 1, Double.MIN_VALUE));
                }

                //八月数据
                try {
                    rightList.add(new DataBean(i + 1, months.get(7).getAsJsonObject().get("08").getAsDouble()));
                } catch (Exception e) {
                    rightList.add(new DataBean(i + 1, Double.MIN_VALUE));
                }

                //九月数据
                try {
                    rightList.add(new DataBean(i + 1, months.get(8).getAsJsonObject().get("09").getAsDouble()));
                } catch (Exception e) {
                    rightList.add(new DataBean(i + 1, Double.MIN_VALUE));
                }

                //十月数据
                try {
                    rightList.add(new DataBean(i + 1, months.get(9).getAsJsonObject().get("10").getAsDouble()));
                } catch (Exception e) {
                    rightList.add(new DataBean(i + 1, Double.MIN_VALUE));
                }

                //十一月数据
                try {
                    rightList.add(new DataBean(i + 1, months.get(10).getAsJsonObject().get("11").getAsDouble()));
                } catch (Exception e) {
                    rightList.add(new DataBean(i + 1, Double.MIN_VALUE));
                }

                //十二月数据
                try {
                    rightList.add(new DataBean(i + 1, months.get(11).getAsJsonObject().get("12").getAsDouble()));
                } catch (Exception e) {
                    // December follows the same rule. Every year therefore adds exactly twelve
                    // cells, and the grid holds 12 + 12 × years items.
                    rightList.add(new DataBean(i + 1, Double.MIN_VALUE));
                }
            }
            // Fresh adapters replace the old ones each time, so calling setData again redraws the
            // whole table.
            mRlvLeftList.setAdapter(new LeftRecyAdapter(leftList));
            mRlvRightList.setAdapter(new RightRecyAdapter(rightList));
        }
    }

    /**
     * data must be non-null, because drawChartData reads its list without a null check.
     */
    public void setData(GetFundCombineAndFundMonthPerfBean data) {
        this.myData = data;
        drawChartData();
    }

    /**
     * Left column: draws the header text and each year number. A row with no matching item type is
     * left blank.
     */
    private class LeftRecyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public LeftRecyAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(ITEM_TITLE, R.layout.item_portfolio_tools_constituent_fund_title_layout);
            addItemType(ITEM_FUND, R.layout.item_portfolio_tools_constituent_fund_fund_layout);
            addItemType(ITEM_DATA, R.layout.item_portfolio_tools_constituent_fund_data_layout);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
            switch (item.getItemType()) {
                case ITEM_TITLE:
                    helper.setText(R.id.mTvTitleName, ((TitleBean) item).getTitleName());
                    break;
                case ITEM_FUND:
                    break;
                case ITEM_DATA:
                    DataBean bean = (DataBean) item;
                    TextView mTvData = helper.getView(R.id.mTvData);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mTvData.getLayoutParams();
                    // A fixed 50dp width for the year cell.
                    layoutParams.width = SizeUtils.dp2px(50);
                    mTvData.setLayoutParams(layoutParams);
                    helper.setText(R.id.mTvData, NumberUtils.format(bean.getData(), 0));
                    // Odd rows (the first year is row 1) get the rounded-left white background,
                    // which matches the white cells on the same row of the grid.
                    if (bean.getRow() % 2 == 1) {
                        helper.itemView.setBackgroundResource(R.drawable.shape_corner_left_4_ffffff_bg_style);
                    } else {
                        helper.itemView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    break;
            }
        }
    }

    /**
     * Right grid: draws month headers and the monthly returns. Headers and cells are both 70dp
     * wide, so the columns line up.
     */
    private class RightRecyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public RightRecyAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(ITEM_TITLE, R.layout.item_portfolio_tools_constituent_fund_title_layout);
            addItemType(ITEM_FUND, R.layout.item_portfolio_tools_constituent_fund_fund_layout);
            addItemType(ITEM_DATA, R.layout.item_portfolio_tools_constituent_fund_data_layout);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
            switch (item.getItemType()) {
                case ITEM_TITLE:
                    TitleBean bean = (TitleBean) item;
                    TextView mTvTitleName = helper.getView(R.id.mTvTitleName);
                    mTvTitleName.setGravity(Gravity.CENTER);
                    RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams) mTvTitleName.getLayoutParams();
                    layoutParams2.width = SizeUtils.dp2px(70);
                    mTvTitleName.setLayoutParams(layoutParams2);
                    helper.setText(R.id.mTvTitleName, bean.getTitleName());
                    break;
                case ITEM_FUND:
                    break;
                case ITEM_DATA:
                    DataBean bean2 = (DataBean) item;
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
                    layoutParams.width = SizeUtils.dp2px(70);
                    helper.itemView.setLayoutParams(layoutParams);
                    if (bean2.getRow() % 2 == 1) {
                        helper.itemView.setBackgroundColor(Color.WHITE);
                    } else {
                        helper.itemView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    TextView mTvData = helper.getView(R.id.mTvData);
                    // The sentinel is compared exactly; only values stored by the catch blocks (or
                    // a real value equal to Double.MIN_VALUE) show as "-".
                    if (bean2.getData() == Double.MIN_VALUE) {
                        mTvData.setText("-");
                        mTvData.setTextColor(ColorUtils.getColor(R.color.color_333333));
                    } else {
                        // Real values show with two decimals and a percent sign. For example, 1.5
                        // shows as 1.50%.
                        mTvData.setText(NumberUtils.format(bean2.getData(), 2) + "%");
                        // Zero and positive returns use color_F34C40; negative returns use
                        // color_20AC75.
                        if (bean2.getData() >= 0) {
                            mTvData.setTextColor(ColorUtils.getColor(R.color.color_F34C40));
                        } else {
                            mTvData.setTextColor(ColorUtils.getColor(R.color.color_20AC75));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Header cell used for both the "year" title and the twelve month titles.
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

    private class FundBean implements MultiItemEntity {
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

    /**
     * One table cell. row is the 1-based year index used for striping, and data is either a year,
     * a monthly return or the sentinel.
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

    private void initEvent() {
    }

    //每月收益
    public void setHttpRequestData(BaseActivity activity, List<FundListBody> reqList) {
        this.mActivity = activity;
        this.reqList = reqList;
        httpGetFundCombineAndFundMonthPerf();
    }

    private void httpGetFundCombineAndFundMonthPerf() {
        // Tying the request to the activity's lifecycle ends the subscription with the activity,
        // so a late response is not delivered to a destroyed screen.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class)
                .httpGetFundCombineAndFundMonthPerf(reqList), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<GetFundCombineAndFundMonthPerfBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<GetFundCombineAndFundMonthPerfBean> response) {
                        // On success the response data goes through setData, which redraws both
                        // lists.
                        setData(response.getData());
                    }
                });
    }
}
