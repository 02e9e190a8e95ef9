/*
 * Lists uploaded files by name and reports clicks to a callback that the host registers. A tap on
 * the row and a tap on its delete icon go to separate callback methods.
 */
package com.RalteNex.ebay.view.adapter.taskkanban;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.model.bean.UploadFileBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 方案附件 - 待发布
 */
public class TaskDetailFafjWfbRecyAdapter extends BaseQuickAdapter<UploadFileBean, BaseViewHolder> {

    /**
     * Stays null until setOnItemBtnClickCallBack is called, and until then both click listeners do
     * nothing.
     */
    private OnItemBtnClickCallBack mCallBack;

    public TaskDetailFafjWfbRecyAdapter(List<UploadFileBean> files) {
        super(R.layout.item_task_kanban_detali_file_upload_list_layout, files);
    }

    @Override
    protected void convert(BaseViewHolder holder, UploadFileBean item) {
        holder.setText(R.id.mTvFileName, item.getFileName());

        // Listeners are set again on every bind, so a recycled view reports the item it now holds.
        // The position is read at click time, so it follows later moves of the row.
        holder.itemView.setOnClickListener(view -> {
            if (mCallBack != null) {
                mCallBack.onItemClick(holder.getBindingAdapterPosition(), item);
            }
        });

        holder.getView(R.id.mIvDelete).setOnClickListener(view -> {
            if (mCallBack != null) {
                mCallBack.onDeleteBtnClick(holder.getBindingAdapterPosition(), item);
            }
        });
    }

    public interface OnItemBtnClickCallBack {

        void onItemClick(int position, UploadFileBean file);

        void onDeleteBtnClick(int position, UploadFileBean file);
    }

    public void setOnItemBtnClickCallBack(OnItemBtnClickCallBack callBack) {
        mCallBack = callBack;
    }
}
