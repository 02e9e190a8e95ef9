/*
 * A framed panel that requests a public fund's style-preference data and shows it as a two-column
 * grid of title and content cards, or an empty layout when nothing usable comes back. Construction
 * inflates the layout and sets up the grid with an empty adapter, and nothing loads until
 * setRequestData is called. That method stores the fragment, security id and share type, then
 * posts the request. The response handler reads the stored share type to choose which four fields
 * become rows. The request is bound to the fragment's lifecycle through bindToLifecycle.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.http.error.MrytErrorMsg;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.PublicFundStylisticPreferenceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PositionAnalysisStylePreferenceView extends FrameLayout {

    /**
     * 股票
     */
    public static final String SHARE_TYPE_STOCK_E = "E";
    /**
     * 债券
     */
    public static final String SHARE_TYPE_BOND_B = "B";

    /**
     * After a response or an error, exactly one of these two views is visible. Before any request,
     * both keep the visibility given in the layout.
     */
    private View mEmptyLayout;
    private RecyclerView mRlvList;

    /**
     * Set only by setRequestData. The posted request dereferences it, so it must be set before
     * that request runs.
     */
    private BaseFragment mFragment;
    private String mSecurityId;
    /**
     * Compared with SHARE_TYPE_STOCK_E. Any other value, including null or SHARE_TYPE_BOND_B,
     * selects the bond field set.
     */
    private String mShareType;
    private StylePreferenceRecyAdapter mAdapter;

    public PositionAnalysisStylePreferenceView(@NonNull Context context) {
        super(context);
        init();
    }

    public PositionAnalysisStylePreferenceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisStylePreferenceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating against this view without attaching lets the root's layout params apply. The
        // explicit addView then adds the view exactly once.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_style_preference_view, this, false);
        mEmptyLayout = view.findViewById(R.id.mEmptyLayout);
        mRlvList = view.findViewById(R.id.mRlvList);
        addView(view);
        initView();
    }

    private void initView() {
        // Two columns, so the four rows built per response form a 2x2 grid.
        mRlvList.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        mRlvList.setItemAnimator(new DefaultItemAnimator());
        // Starts with an empty list, so the grid shows nothing until a successful response
        // replaces it.
        mAdapter = new StylePreferenceRecyAdapter(new ArrayList<>());
        mRlvList.setAdapter(mAdapter);
    }

    /**
     * 设置请求信息
     */
    public void setRequestData(BaseFragment fragment, String secutiryId, String shareType) {
        mFragment = fragment;
        mSecurityId = secutiryId;
        mShareType = shareType;
        // post defers the request to a later pass of the UI thread's queue. Calling this twice
        // issues two requests, and whichever responds last sets the rows and visibility.
        post(this::httpGetPublicFundStylisticPreference);
    }

    private void httpGetPublicFundStylisticPreference() {
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetPublicFundStylisticPreference(mSecurityId, mShareType), mFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<PublicFundStylisticPreferenceBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<PublicFundStylisticPreferenceBean> mrytBaseResponse) {
                        // Only null data shows the empty layout. Non-null data always yields four
                        // rows, even when the individual fields are null.
                        if (mrytBaseResponse.getData() != null) {
                            mRlvList.setVisibility(VISIBLE);
                            mEmptyLayout.setVisibility(GONE);

                            List<StylePreferenceItem> list = new ArrayList<>();
                            // For example, shareType "E" builds rows from the industry and style
                            // top-3 getters. "B" builds them from the sector and style good/pref
                            // getters.
                            if (TextUtils.equals(mShareType, SHARE_TYPE_STOCK_E)) {
                                list.add(new StylePreferenceItem("行业偏好前三", mrytBaseResponse.getData().getIndustryTop3Pref()));
                                list.add(new StylePreferenceItem("行业擅长前三", mrytBaseResponse.getData().getIndustryTop3Good()));
                                list.add(new StylePreferenceItem("风格偏好前三", mrytBaseResponse.getData().getStyleTop3Pref()));
                                list.add(new StylePreferenceItem("风格擅长前三", mrytBaseResponse.getData().getStyleTop3Good()));
                            }else {
                                list.add(new StylePreferenceItem("擅长券种", mrytBaseResponse.getData().getSectorGood()));
                                list.add(new StylePreferenceItem("擅长能力", mrytBaseResponse.getData().getStyleGood()));
                                list.add(new StylePreferenceItem("偏好券种", mrytBaseResponse.getData().getSectorPref()));
                                list.add(new StylePreferenceItem("偏好能力", mrytBaseResponse.getData().getStylePref()));
                            }
                            // setNewData replaces the previous list rather than appending, so
                            // repeated requests do not stack rows.
                            mAdapter.setNewData(list);
                        } else {
                            mRlvList.setVisibility(GONE);
                            mEmptyLayout.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    protected void _onError(MrytErrorMsg mrytErrorMsg) {
                        // A failed request looks the same to the user as a response with null
                        // data.
                        mRlvList.setVisibility(GONE);
                        mEmptyLayout.setVisibility(VISIBLE);
                    }
                });
    }

    /**
     * Binds each row's title and content into the item layout's two text views.
     */
    private static class StylePreferenceRecyAdapter extends BaseQuickAdapter<StylePreferenceItem, BaseViewHolder> {

        public StylePreferenceRecyAdapter(@Nullable List<StylePreferenceItem> data) {
            super(R.layout.item_position_analysis_style_preference_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StylePreferenceItem item) {
            helper.setText(R.id.mTvItemTitle, item.getTitle());
            helper.setText(R.id.mTvContent, item.getContent());
        }
    }

    /**
     * Holder for one grid card: a fixed label paired with the text taken from the response.
     */
    private static class StylePreferenceItem {
        private String title;
        private String content;

        public StylePreferenceItem(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
