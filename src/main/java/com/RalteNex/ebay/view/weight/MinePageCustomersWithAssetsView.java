/*
 * Shows how many customers hold assets, a bar split into colored segments sized by each customer's
 * percentage, and a three-column grid listing each customer. Callers hand data to setDataList,
 * which stores it and posts drawUi to the view's message queue. drawUi rebuilds the bar and gives
 * the same list to the grid adapter. Bar segment i and grid row i both use entry i % 20 of the
 * shared chart color pool, so a segment and its row match by index. Tapping the "look more" label
 * opens FundAccountBookActivity.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.model.bean.CustomerCount;
import com.RalteNex.ebay.view.activity.fundaccountbook.FundAccountBookActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MinePageCustomersWithAssetsView extends FrameLayout {

    private TextView mTvHoldAssetsCount;
    private TextView mTvLookMore;
    private LinearLayout mLlCustomerWeightContainer;
    private RecyclerView mRlvCustomerList;

    /**
     * Set only by setDataList and read by drawUi when the posted call runs; both the bar and the
     * adapter draw from this one list.
     */
    private List<CustomerCount> mDataList;
    private int mPositionCustomerCount;
    private CustomerListRecyAdapter mAdapter;

    public MinePageCustomersWithAssetsView(Context context) {
        super(context);
        init();
    }

    public MinePageCustomersWithAssetsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MinePageCustomersWithAssetsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as parent lets the root's layout attributes resolve against a FrameLayout,
        // while false defers attaching until the explicit addView below.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.weight_mine_page_customers_with_assets_view, this, false);

        mTvHoldAssetsCount = rootView.findViewById(R.id.mTvHoldAssetsCount);
        mTvLookMore = rootView.findViewById(R.id.mTvLookMore);
        mLlCustomerWeightContainer = rootView.findViewById(R.id.mLlCustomerWeightContainer);
        mRlvCustomerList = rootView.findViewById(R.id.mRlvCustomerList);

        addView(rootView);

        // These run after every findViewById above, because each dereferences those fields;
        // initView gives the list its layout manager before initData sets the adapter.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mRlvCustomerList.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mRlvCustomerList.setItemAnimator(new DefaultItemAnimator());
    }

    private void initData() {
        mAdapter = new CustomerListRecyAdapter(new ArrayList<>());
        mRlvCustomerList.setAdapter(mAdapter);
    }

    private void initEvent() {
        mTvLookMore.setOnClickListener(v -> ActivityUtils.startActivity(FundAccountBookActivity.class));
    }

    private void drawUi() {
        mTvHoldAssetsCount.setText("持有资产客户（" + mPositionCustomerCount + "）");
        // Clears segments from the previous draw so that repeated setDataList calls replace the
        // bar instead of appending to it.
        mLlCustomerWeightContainer.removeAllViews();
        if (!CollectionUtils.isEmpty(mDataList)) {
            for (int i = 0; i < mDataList.size(); i++) {
                CustomerCount item = mDataList.get(i);
                CardView circlePoint = new CardView(getContext());
                circlePoint.setCardElevation(0F);
                circlePoint.setMaxCardElevation(0F);
                circlePoint.setRadius(SizeUtils.dp2px(4F));
                // The same i % 20 index is used for the grid's row color, so segment and row share
                // a color.
                circlePoint.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)));

                // Width 0 with a weight lets the container split its width by weight; height -1 is
                // MATCH_PARENT. With percents 0.5 and 0.25 the weights are 50 and 25, so the first
                // segment is twice as wide as the second.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
                layoutParams.weight = (float) (item.getPercent() * 100);
                layoutParams.setMarginStart(SizeUtils.dp2px(2F));
                layoutParams.setMarginEnd(SizeUtils.dp2px(2F));

                circlePoint.setLayoutParams(layoutParams);
                mLlCustomerWeightContainer.addView(circlePoint);
            }
        }

        // Runs even when the list is null or empty, which leaves the grid showing that list while
        // the bar stays empty.
        mAdapter.setNewData(mDataList);
    }

    public void setDataList(int positionCustomerCount, List<CustomerCount> customerCountList) {
        mDataList = customerCountList;
        mPositionCustomerCount = positionCustomerCount;

        // Each posted drawUi reads the fields when it runs, so two quick calls both draw the data
        // of the later call.
        post(this::drawUi);
    }

    private static class CustomerListRecyAdapter extends BaseQuickAdapter<CustomerCount, BaseViewHolder> {

        public CustomerListRecyAdapter(List<CustomerCount> data) {
            super(R.layout.item_mine_page_customers_with_assets_customer_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CustomerCount item) {
            CardView mCvCirclePoint = helper.getView(R.id.mCvCirclePoint);
            // The binding position is the row's index in the list, the same i that colored its bar
            // segment.
            int color = ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20));
            mCvCirclePoint.setCardBackgroundColor(color);
            // The percent is a fraction scaled to a percentage with two decimals, so 0.1234 shows
            // as 12.34% after the name and two spaces.
            helper.setText(R.id.mTvCustomerName, item.getCustomerName() + "  " + NumberUtils.format(item.getPercent() * 100, 2) + "%");
            helper.setText(R.id.mTvProductCount, String.valueOf(item.getProductPosition()));
        }
    }
}
