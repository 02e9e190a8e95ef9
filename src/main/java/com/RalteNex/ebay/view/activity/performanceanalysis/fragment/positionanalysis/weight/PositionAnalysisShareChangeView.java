/*
 * Shows how a fund's share count changed over a chosen period as a small tree. The root is the
 * ending share, which splits into the starting share and the net inflow; the net inflow splits
 * again into subscriptions and redemptions. The host calls setRequestData, which simulates a tap
 * on the one-year tab. Each of the four period tabs makes itself the only selected tab and fires a
 * request, and getDuration reads the period string back from that selection. A per-request
 * sequence number lets only the newest response update the views, and empty data or an error swaps
 * in the empty layout.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.http.error.MrytErrorMsg;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.PublicFundShareChangeBean;
import com.blankj.utilcode.util.ColorUtils;
import com.gyso.treeview.GysoTreeView;
import com.gyso.treeview.adapter.DrawInfo;
import com.gyso.treeview.adapter.TreeViewAdapter;
import com.gyso.treeview.adapter.TreeViewHolder;
import com.gyso.treeview.layout.BoxLeftTreeLayoutManager;
import com.gyso.treeview.layout.TreeLayoutManager;
import com.gyso.treeview.line.AngledLine;
import com.gyso.treeview.line.BaseLine;
import com.gyso.treeview.line.DashLine;
import com.gyso.treeview.model.NodeModel;
import com.gyso.treeview.model.TreeModel;

/**
 * <p>
 * Description  持仓分析——份额变化
 * </p>
 */
public class PositionAnalysisShareChangeView extends FrameLayout {
    /**
     * Made visible by a response with a non-empty ending share and hidden on empty data or error,
     * always the opposite of mEmptyLayout.
     */
    private LinearLayout mLlContentContainer;
    private View mEmptyLayout;
    /**
     * mTvNoData is cleared on success and set to the no-data text on empty data or error.
     */
    private TextView mTvTimeInterval, mTvNoData;
    private GysoTreeView mGysoTreeView;
    /**
     * Null until the first successful response, then replaced by a fresh instance on every later
     * one.
     */
    private ShareChangeTreeViewAdapter mAdapter;
    /**
     * Host fragment whose lifecycle binding each request uses; setRequestData must set it before
     * any tab click, because the request dereferences it.
     */
    private BaseFragment mFragment;
    /**
     * The selected state of these tabs is the only record of the chosen period, and getDuration
     * reads it.
     */
    private TextView mTvOneYear, mTvThreeYear, mTvFiveYear, mTvEst;
    private String mSecurityId;
    /**
     * Incremented by every request; callbacks compare their captured copy with it so that only the
     * latest request's result is shown.
     */
    private int mRequestSeq;

    public PositionAnalysisShareChangeView(@NonNull Context context) {
        super(context);

        init();
    }

    public PositionAnalysisShareChangeView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public PositionAnalysisShareChangeView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Inflates the layout without attaching it, looks up the children in the detached tree, then
     * adds it as a child; initEvent must come after the lookups because it dereferences the tab
     * fields.
     */
    private void init() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_share_change_view, this, false);
        mLlContentContainer = view.findViewById(R.id.mLlContentContainer);
        mEmptyLayout = view.findViewById(R.id.mEmptyLayout);
        mTvTimeInterval = view.findViewById(R.id.mTvTimeInterval);
        mTvNoData = view.findViewById(R.id.mTvNoData);
        mGysoTreeView = view.findViewById(R.id.mGysoTreeView);
        mTvOneYear = view.findViewById(R.id.mTvOneYear);
        mTvThreeYear = view.findViewById(R.id.mTvThreeYear);
        mTvFiveYear = view.findViewById(R.id.mTvFiveYear);
        mTvEst = view.findViewById(R.id.mTvEst);
        addView(view);
        initEvent();
    }

    private void initEvent() {
        // Each tab listener clears the other three, so at most one tab is selected at a time; the
        // request is sent after the selection changes, so it reads the new period.
        mTvOneYear.setOnClickListener(view -> {
            mTvOneYear.setSelected(true);
            mTvThreeYear.setSelected(false);
            mTvFiveYear.setSelected(false);
            mTvEst.setSelected(false);

            httpGetPublicFundShareChange();
        });
        mTvThreeYear.setOnClickListener(view -> {
            mTvOneYear.setSelected(false);
            mTvThreeYear.setSelected(true);
            mTvFiveYear.setSelected(false);
            mTvEst.setSelected(false);

            httpGetPublicFundShareChange();
        });
        mTvFiveYear.setOnClickListener(view -> {
            mTvOneYear.setSelected(false);
            mTvThreeYear.setSelected(false);
            mTvFiveYear.setSelected(true);
            mTvEst.setSelected(false);

            httpGetPublicFundShareChange();
        });
        mTvEst.setOnClickListener(view -> {
            mTvOneYear.setSelected(false);
            mTvThreeYear.setSelected(false);
            mTvFiveYear.setSelected(false);
            mTvEst.setSelected(true);

            httpGetPublicFundShareChange();
        });
    }

    /**
     * Stores the fragment and security id, then queues a simulated tap on the one-year tab on the
     * UI thread, which selects that tab and issues the first request.
     */
    public void setRequestData(BaseFragment fragment, String securityId) {
        mFragment = fragment;
        mSecurityId = securityId;

        post(() -> mTvOneYear.performClick());
    }

    /**
     * Maps the selected tab to the period code sent with the request, checking one, three and five
     * years and then EST in that order; returns null only when no tab is selected.
     */
    @Nullable
    private String getDuration() {
        if (mTvOneYear.isSelected()) {
            return "1Y";
        } else if (mTvThreeYear.isSelected()) {
            return "3Y";
        } else if (mTvFiveYear.isSelected()) {
            return "5Y";
        } else if (mTvEst.isSelected()) {
            return "EST";
        } else {
            return null;
        }
    }


    @NonNull
    private TreeLayoutManager getTreeLayoutManager() {
        // 返回ITreeLayoutManager 的实例
        // init the padding between nodes, screen edge and line styles
        // Box-left layout with 20 and 20 as its spacing arguments and the angled line from
        // getLine; a new instance is built on every call.
        return new BoxLeftTreeLayoutManager(getContext(), 20, 20, getLine());
    }

    /**
     * 初始化线条
     */
    @Nullable
    private BaseLine getLine() {
        // 返回BaseLine的实例
        return new AngledLine(ColorUtils.string2Int("#E8EFFE"), 1);
    }

    /**
     * Binds each TreeNodeBean node to a card that shows its title and content, with the content
     * coloured per node; card clicks go to an optional listener.
     */
    private static class ShareChangeTreeViewAdapter extends TreeViewAdapter<TreeNodeBean> {

        private OnItemClickListener listener;

        private DashLine dashLine = new DashLine(Color.parseColor("#F06292"), 6);

        public void setOnItemListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Every node gets the same card layout, whatever its value.
         */
        @Override
        public TreeViewHolder<TreeNodeBean> onCreateViewHolder(ViewGroup parent, NodeModel<TreeNodeBean> node) {
            // 您可以依据NodeModel 的自定义字段, 自定义layout
            final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_position_analysis_share_change_note_layout, parent, false);
            return new TreeViewHolder<>(inflate, node);
        }

        /**
         * Looks up both text views on each bind and sets a new click listener, so the card always
         * reports the node of this holder.
         */
        @Override
        public void onBindViewHolder(TreeViewHolder<TreeNodeBean> holder) {
            // set view value with node
            final View view = holder.getView();
            final NodeModel<TreeNodeBean> node = holder.getNode();
            final TextView title = view.findViewById(R.id.mTvNoteTitle);
            final TextView content = view.findViewById(R.id.mTvNoteContent);
            final TreeNodeBean mValue = node.value;
            title.setText(mValue.getTitle());
            content.setText(mValue.getContent());
            content.setTextColor(mValue.getContentColor());
            // The listener field is read at click time, so a listener set after binding still
            // applies; with none set, a click does nothing.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, node);
                }
            });
        }

        /**
         * Returns null for every edge, so this adapter supplies no per-edge line.
         */
        @Nullable
        @Override
        public BaseLine onDrawLine(DrawInfo drawInfo) {
            return null;
        }

        public interface OnItemClickListener {
            void onItemClick(View v, NodeModel<TreeNodeBean> node);
        }

    }

    /**
     * Value carried by each tree node: a label, a display string and the colour for that string.
     */
    private static class TreeNodeBean {
        private String title;

        private String content;

        /**
         * Packed colour int, as produced by ColorUtils.string2Int for each node.
         */
        private int contentColor;

        public TreeNodeBean() {
        }

        public TreeNodeBean(String title, String content, int contentColor) {
            this.title = title;
            this.content = content;
            this.contentColor = contentColor;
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

        public int getContentColor() {
            return contentColor;
        }

        public void setContentColor(int contentColor) {
            this.contentColor = contentColor;
        }

        @Override
        public String toString() {
            return "TreeNodeBean{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", contentColor=" + contentColor +
                    '}';
        }
    }

    /**
     * Captures the incremented sequence number before subscribing, then sends the security id and
     * the selected period. Example: tapping 1Y (seq 1) and then 3Y (seq 2) before the first reply
     * arrives means the 1Y reply finds 1 != 2 and is ignored, so a late reply cannot overwrite the
     * 3Y tree.
     */
    private void httpGetPublicFundShareChange() {
        final int seq = ++mRequestSeq;
        RxObservable.getObservable(
                RxObservable.createService(HttpApi.class).httpGetPublicFundShareChange(mSecurityId, getDuration())
                , mFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<PublicFundShareChangeBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<PublicFundShareChangeBean> response) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // An empty ending share counts as missing data because the root node shows
                        // it; the other fields are concatenated as they are, so a null one
                        // displays as the text "null" followed by the unit.
                        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getEndShare())) {
                            mLlContentContainer.setVisibility(VISIBLE);
                            mEmptyLayout.setVisibility(GONE);
                            mTvNoData.setText("");
                            // Each value gets the 万 (ten-thousand) unit suffix; the root node,
                            // labelled ending share, uses the same colour as the starting share
                            // node.
                            NodeModel<TreeNodeBean> note = new NodeModel<>(new TreeNodeBean("期末份额", response.getData().getEndShare() + "万", ColorUtils.string2Int("#F8B320")));
                            TreeModel treeModel = new TreeModel<>(note);
                            NodeModel<TreeNodeBean> note_1 = new NodeModel<>(new TreeNodeBean("期初份额", response.getData().getStartShare() + "万", ColorUtils.string2Int("#F8B320")));
                            NodeModel<TreeNodeBean> note_1_1 = new NodeModel<>(new TreeNodeBean("净流入", response.getData().getNetInflow() + "万", ColorUtils.string2Int("#F34C40")));
                            NodeModel<TreeNodeBean> note_1_2_1 = new NodeModel<>(new TreeNodeBean("期间申购", response.getData().getTotalApplyShare() + "万", ColorUtils.string2Int("#F34C40")));
                            NodeModel<TreeNodeBean> note_1_2_2 = new NodeModel<>(new TreeNodeBean("期间赎回", response.getData().getTotalRedeemShare() + "万", ColorUtils.string2Int("#1D67FC")));

                            // addNode takes the parent first: the ending share gets two children,
                            // starting share and net inflow, and net inflow then gets
                            // subscriptions and redemptions.
                            treeModel.addNode(note, note_1, note_1_1);
                            treeModel.addNode(note_1_1, note_1_2_1, note_1_2_2);

                            // A new adapter and layout manager are built for each response, and
                            // the model is set only after both are attached to the tree view.
                            mAdapter = new ShareChangeTreeViewAdapter();
                            mGysoTreeView.setAdapter(mAdapter);
                            mGysoTreeView.setTreeLayoutManager(getTreeLayoutManager());
                            mAdapter.setTreeModel(treeModel);
                            // Posted, so centring runs on a later pass of the UI message queue,
                            // after the adapter, layout manager and model calls above have
                            // returned.
                            mGysoTreeView.post(() -> mGysoTreeView.getEditor().focusMidLocation());
                        } else {
                            mTvNoData.setText("暂无数据");
                            mLlContentContainer.setVisibility(GONE);
                            mEmptyLayout.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    protected void _onError(MrytErrorMsg msg) {
                        // The base error handling runs even for a stale request; only the view
                        // updates below are skipped.
                        super._onError(msg);
                        if (seq != mRequestSeq) {
                            return;
                        }
                        mTvNoData.setText("暂无数据");
                        mLlContentContainer.setVisibility(GONE);
                        mEmptyLayout.setVisibility(VISIBLE);
                    }
                });
    }
}
