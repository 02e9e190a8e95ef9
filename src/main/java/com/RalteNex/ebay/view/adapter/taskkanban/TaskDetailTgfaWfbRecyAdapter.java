/*
 * Lists investment plans by name, with a row tap and a delete icon each forwarded to a separate
 * method of a callback the host sets. It also defines the plan bean, a pair of name and code. The
 * published-plan adapter reuses that bean as its row type.
 */
package com.RalteNex.ebay.view.adapter.taskkanban;

import com.RalteNex.ebay.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 添加方案 - 待发布
 */
public class TaskDetailTgfaWfbRecyAdapter extends BaseQuickAdapter<TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean, BaseViewHolder> {

    /**
     * Null until the setter runs, and clicks are dropped while it is null.
     */
    private OnItemBtnClickCallBack mCallBack;

    public TaskDetailTgfaWfbRecyAdapter(List<TaskDetailTgfaBean> tgfaBeans) {
        super(R.layout.item_task_kanban_detali_investment_plan_list_layout, tgfaBeans);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskDetailTgfaBean item) {
        // Only the name is shown. The code is not read by this adapter but reaches the callbacks
        // inside the bean.
        holder.setText(R.id.mTvPlanName, item.getNameInvestment());

        holder.itemView.setOnClickListener(view -> {
            if (mCallBack != null) {
                mCallBack.onItemClick(holder.getBindingAdapterPosition(), item);
            }
        });

        // The delete icon has its own listener, separate from the row's. The position is read when
        // the icon is tapped, so it reflects where the row currently sits.
        holder.getView(R.id.mIvDelete).setOnClickListener(view -> {
            if (mCallBack != null) {
                mCallBack.onDeleteBtnClick(holder.getBindingAdapterPosition(), item);
            }
        });
    }

    public interface OnItemBtnClickCallBack {

        void onItemClick(int position, TaskDetailTgfaBean tgfaBean);

        void onDeleteBtnClick(int position, TaskDetailTgfaBean tgfaBean);
    }

    public void setOnItemBtnClickCallBack(OnItemBtnClickCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * A mutable holder: changing a field alters the shown row only after the adapter binds that
     * row again.
     */
    public static class TaskDetailTgfaBean {
        private String nameInvestment;
        private String codeInvestment;

        public TaskDetailTgfaBean(String nameInvestment, String codeInvestment) {
            this.nameInvestment = nameInvestment;
            this.codeInvestment = codeInvestment;
        }

        public String getNameInvestment() {
            return nameInvestment;
        }

        public void setNameInvestment(String nameInvestment) {
            this.nameInvestment = nameInvestment;
        }

        public String getCodeInvestment() {
            return codeInvestment;
        }

        public void setCodeInvestment(String codeInvestment) {
            this.codeInvestment = codeInvestment;
        }
    }
}
