/*
 * Shows published investment plans as underlined names, reusing the plan bean from the
 * unpublished-plan adapter. A row tap is forwarded to one callback method, and there is no delete
 * action here.
 */
package com.RalteNex.ebay.view.adapter.taskkanban;

import android.graphics.Paint;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 添加方案 - 已发布
 */
public class TaskDetailTgfaYfbRecyAdapter extends BaseQuickAdapter<TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean, BaseViewHolder> {

    private OnItemBtnClickCallBack mCallBack;

    public TaskDetailTgfaYfbRecyAdapter(List<TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean> tgfaBeans) {
        super(R.layout.item_task_kanban_detali_yifabu_investment_plan_list_layout, tgfaBeans);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean item) {
        TextView mTvPlanName = holder.getView(R.id.mTvPlanName);
        mTvPlanName.setText(item.getNameInvestment());
        // Sets the text paint's flags to the underline flag each time the row is bound.
        mTvPlanName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Position 0 gets the plan icon and every later row a shared dot icon. Setting a drawable
        // in both branches keeps recycled views from showing an icon left over from an earlier
        // position.
        if (holder.getBindingAdapterPosition() == 0) {
            mTvPlanName.setCompoundDrawablesWithIntrinsicBounds(holder.itemView.getContext().getResources().getDrawable(R.drawable.icon_gk_detail_tzfa), null, null, null);
        } else {
            mTvPlanName.setCompoundDrawablesWithIntrinsicBounds(holder.itemView.getContext().getResources().getDrawable(R.drawable.icon_circle_point_f7f8fa_48), null, null, null);
        }

        // The position passed is read at tap time, while the item is the one bound here. Taps are
        // ignored until a callback is set.
        holder.itemView.setOnClickListener(view -> {
            if (mCallBack != null) {
                mCallBack.onPlanClick(holder.getBindingAdapterPosition(), item);
            }
        });
    }

    public interface OnItemBtnClickCallBack {

        void onPlanClick(int position, TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean tgfaBean);
    }

    public void setOnItemBtnClickCallBack(OnItemBtnClickCallBack callBack) {
        mCallBack = callBack;
    }
}
