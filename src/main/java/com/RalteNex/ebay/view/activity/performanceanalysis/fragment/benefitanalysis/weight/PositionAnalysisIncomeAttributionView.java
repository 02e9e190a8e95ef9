/*
 * Shows a fund's income attribution as a top-down tree. setRequestData stores the fragment and
 * fund id and posts httpSyfxGetFundIncomeAttr. On success, that request picks the root row, builds
 * a TreeModel through the recursive addChildTreeNode and hands it to
 * IncomeAttributionTreeViewAdapter inside a GysoTreeView. Each node is a TreeNodeBean holding the
 * title, the formatted annual value, its color and the backing row, which the recursion reads to
 * match children by attribution id. An empty list or a failed request hides the tree container and
 * shows the empty layout with the "暂无数据" message instead.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.http.error.MrytErrorMsg;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.SyfxGetFundIncomeAttrItem;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.gyso.treeview.GysoTreeView;
import com.gyso.treeview.adapter.DrawInfo;
import com.gyso.treeview.adapter.TreeViewAdapter;
import com.gyso.treeview.adapter.TreeViewHolder;
import com.gyso.treeview.layout.BoxDownTreeLayoutManager;
import com.gyso.treeview.layout.TreeLayoutManager;
import com.gyso.treeview.line.AngledLine;
import com.gyso.treeview.line.BaseLine;
import com.gyso.treeview.line.DashLine;
import com.gyso.treeview.model.NodeModel;
import com.gyso.treeview.model.TreeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 持仓分析-收益归因详细 控件
 */
public class PositionAnalysisIncomeAttributionView extends FrameLayout {

    /**
     * Set by setRequestData; its lifecycle binding scopes the request, so it must be set before
     * httpSyfxGetFundIncomeAttr runs.
     */
    private BaseFragment mFragment;
    // 基金id
    private String mSecurityId;

    // 内容容器
    private FrameLayout mFlContentContainer;
    /**
     * Shown instead of mFlContentContainer when the request fails or returns no rows; every
     * response handler toggles the two together.
     */
    private View mEmptyLayout;
    /**
     * Holds "暂无数据" in the empty state and is cleared to an empty string when rows arrive.
     */
    private TextView mTvLoadMsg;

    /**
     * Tree widget from the inflated layout; it receives a fresh adapter and layout manager on each
     * successful load.
     */
    private GysoTreeView mGysoTreeView;
    /**
     * Replaced with a new instance on every successful response rather than updated in place.
     */
    private IncomeAttributionTreeViewAdapter mAdapter;

    public PositionAnalysisIncomeAttributionView(Context context) {
        super(context);
        init();
    }

    public PositionAnalysisIncomeAttributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisIncomeAttributionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors: inflates the layout without attaching it, caches the views
     * the response handler toggles, then adds the inflated root as this layout's child.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_income_attribution_view, this, false);

        mFlContentContainer = view.findViewById(R.id.mFlContentContainer);
        mEmptyLayout = view.findViewById(R.id.mEmptyLayout);
        mTvLoadMsg = view.findViewById(R.id.mTvLoadMsg);

        mGysoTreeView = view.findViewById(R.id.mGysoTreeView);

        addView(view);
    }

    /**
     * Entry point for callers; post defers the request to the view's message queue, and if the
     * view is not yet attached it runs once attached, so each call issues a new request with the
     * latest fragment and id.
     */
    public void setRequestData(BaseFragment mFragment, String mSecurityId) {
        this.mFragment = mFragment;
        this.mSecurityId = mSecurityId;

        post(this::httpSyfxGetFundIncomeAttr);
    }

    /**
     * Lays nodes out downward with 20 passed for both spacing arguments and draws connectors with
     * getLine; a new manager is built for each load.
     */
    private TreeLayoutManager getTreeLayoutManager() {
        return new BoxDownTreeLayoutManager(getContext(),
                20,
                20,
                getLine());
    }

    /**
     * Connectors are angled lines of the given color with width 1.
     */
    private BaseLine getLine() {
        return new AngledLine(ColorUtils.string2Int("#E8EFFE"), 1);
    }

    // 收益归因详细
    private void httpSyfxGetFundIncomeAttr() {
        // The stream is bound to the fragment's lifecycle, so it is cut off when the fragment
        // reaches the matching lifecycle event.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpSyfxGetFundIncomeAttr(mSecurityId), mFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<List<SyfxGetFundIncomeAttrItem>>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<List<SyfxGetFundIncomeAttrItem>> result) {
                        // A null list and an empty list both take the empty branch.
                        if (!CollectionUtils.isEmpty(result.getData())) {
                            mFlContentContainer.setVisibility(VISIBLE);
                            mEmptyLayout.setVisibility(GONE);

                            mTvLoadMsg.setText("");

                            // 生成tree树状态
                            TreeNodeBean rootItemBean = new TreeNodeBean();
                            // The root is the first row whose parent id and parent name are both
                            // empty; the loop stops there, so a later parentless row is not taken
                            // as root.
                            for (SyfxGetFundIncomeAttrItem item : result.getData()) {
                                if (TextUtils.isEmpty(item.getParentAttributionId()) && TextUtils.isEmpty(item.getParentAttributionName())) {
                                    rootItemBean.setTitle(item.getAttributionName());
                                    // Values are shown with two decimals and a percent sign, e.g.
                                    // an annual value of -1.5 becomes "-1.50%".
                                    rootItemBean.setContent(NumberUtils.format(item.getAnnualValue(), 2) + "%");
                                    // Negative values take color_20AC75, while zero and positive
                                    // values take color_F34C40; child nodes use the same rule.
                                    rootItemBean.setContentColor(ColorUtils.getColor(item.getAnnualValue() < 0 ? R.color.color_20AC75 : R.color.color_F34C40));
                                    rootItemBean.setItem(item);
                                    break;
                                }
                            }

                            // The root bean's item must have been set by the loop above, because
                            // addChildTreeNode reads its attribution id to find the children.
                            NodeModel<TreeNodeBean> rootNode = new NodeModel<>(rootItemBean);
                            TreeModel<TreeNodeBean> treeModel = new TreeModel<>(rootNode);
                            // Fills the whole tree before the model is given to the adapter.
                            addChildTreeNode(treeModel, rootNode, result.getData());

                            // The adapter and layout manager are set on the view before the model
                            // is passed to the adapter.
                            mAdapter = new IncomeAttributionTreeViewAdapter();
                            mGysoTreeView.setAdapter(mAdapter);
                            mGysoTreeView.setTreeLayoutManager(getTreeLayoutManager());
                            mAdapter.setTreeModel(treeModel);

                            // Centering is posted to a later turn of the tree view's message
                            // queue, after the adapter, layout manager and model above have been
                            // set.
                            mGysoTreeView.post(() -> {
                                mGysoTreeView.getEditor().focusMidLocation();
                            });
                        } else {
                            // The same message is also shown on error.
                            mTvLoadMsg.setText("暂无数据");

                            mFlContentContainer.setVisibility(GONE);
                            mEmptyLayout.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    protected void _onError(MrytErrorMsg mrytErrorMsg) {
                        // Errors fall back to the same message and empty state as an empty
                        // response.
                        mTvLoadMsg.setText("暂无数据");

                        mFlContentContainer.setVisibility(GONE);
                        mEmptyLayout.setVisibility(VISIBLE);
                    }
                });
    }

    // 递归添加子节点
    private void addChildTreeNode(TreeModel<TreeNodeBean> treeModel, NodeModel<TreeNodeBean> nodeModel, List<SyfxGetFundIncomeAttrItem> items) {
        // The null guard ends the recursion: a node with no children leads to one call with null,
        // which returns here.
        if (nodeModel == null) {
            return;
        }

        // Every row is scanned for each node, so a tree of 30 rows costs about 30 × 30 = 900
        // comparisons.
        List<NodeModel<TreeNodeBean>> itemNodeList = new ArrayList<>();
        for (SyfxGetFundIncomeAttrItem item : items) {
            // A row becomes a child when its parentAttributionId equals this node's attributionId
            // under TextUtils.equals, which also treats two nulls as equal.
            if (TextUtils.equals(item.getParentAttributionId(), nodeModel.getValue().getItem().getAttributionId())) {
                TreeNodeBean itemBean = new TreeNodeBean();
                itemBean.setTitle(item.getAttributionName());
                itemBean.setContent(NumberUtils.format(item.getAnnualValue(), 2) + "%");
                itemBean.setContentColor(ColorUtils.getColor(item.getAnnualValue() < 0 ? R.color.color_20AC75 : R.color.color_F34C40));
                itemBean.setItem(item);

                itemNodeList.add(new NodeModel<>(itemBean));
            }
        }

        // Children are attached in response order, and the call is made even when the array is
        // empty.
        treeModel.addNode(nodeModel, itemNodeList.toArray(new NodeModel[0]));

        // The traversal is depth-first: each child's whole subtree is added before the next
        // sibling is visited.
        if (!CollectionUtils.isEmpty(itemNodeList)) {
            for (NodeModel<TreeNodeBean> item : itemNodeList) {
                addChildTreeNode(treeModel, item, items);
            }
        } else {
            addChildTreeNode(treeModel, null, items);
        }
    }

    // 收益归因详细 treeView
    private static class IncomeAttributionTreeViewAdapter extends TreeViewAdapter<TreeNodeBean> {
        // 修饰-连线样式
        private DashLine dashLine = new DashLine(Color.parseColor("#F06292"), 6);
        // 点击监听器
        private OnItemClickListener listener;

        // 设置-事件监听器
        public void setOnItemListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        // 当 TreeView 绑定节点数据时调用
        public TreeViewHolder<TreeNodeBean> onCreateViewHolder(ViewGroup parent, NodeModel<TreeNodeBean> node) {
            // 创建视图
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_position_analysis_share_change_note_layout, parent, false);
            // Each holder pairs the inflated node view with its NodeModel, so onBindViewHolder can
            // read the node back.
            return new TreeViewHolder<>(view, node);
        }

        /**
         * No formatting happens here; the strings and the color int were computed when the node
         * was built.
         */
        public void onBindViewHolder(TreeViewHolder<TreeNodeBean> holder) {
            // 获取当前节点
            final View view = holder.getView();
            final NodeModel<TreeNodeBean> currentNode = holder.getNode();

            // 赋值
            final TextView tvNoteTitle = view.findViewById(R.id.mTvNoteTitle);
            final TextView tvNoteContent = view.findViewById(R.id.mTvNoteContent);

            TreeNodeBean treeNodeBean = currentNode.getValue();
            tvNoteTitle.setText(treeNodeBean.getTitle());
            tvNoteContent.setText(treeNodeBean.getContent());
            tvNoteContent.setTextColor(treeNodeBean.getContentColor());

            // 设置-点击事件
            view.setOnClickListener(v -> {
                // Clicks are ignored until setOnItemListener has supplied a listener, which then
                // receives the clicked view and its node.
                if (listener != null) {
                    listener.onItemClick(v, currentNode);
                }
            });
        }

        /**
         * No line object is supplied for any node here.
         */
        public BaseLine onDrawLine(DrawInfo drawInfo) {
            return null;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, NodeModel<TreeNodeBean> node);
        }
    }

    /**
     * Per-node value: title and content are ready-to-show strings, contentColor is a resolved
     * color int, and item keeps the response row for parent-child matching.
     */
    private static class TreeNodeBean {
        // 后台返回接口
        private SyfxGetFundIncomeAttrItem item;

        private String title;
        private String content;
        private int contentColor;

        public TreeNodeBean() {
        }

        public TreeNodeBean(String title, String content, int contentColor) {
            this.title = title;
            this.content = content;
            this.contentColor = contentColor;
        }

        public SyfxGetFundIncomeAttrItem getItem() {
            return item;
        }

        public void setItem(SyfxGetFundIncomeAttrItem item) {
            this.item = item;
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
            // Debug text; the backing item is left out.
            return "TreeNodeBean{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", contentColor=" + contentColor +
                    '}';
        }
    }
}
