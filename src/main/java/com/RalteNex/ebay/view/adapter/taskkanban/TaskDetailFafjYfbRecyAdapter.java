/*
 * Lists files with underlined names and reports a row tap to a registered callback. Unlike the
 * list of files waiting to be published, this one has no delete action.
 */
package com.RalteNex.ebay.view.adapter.taskkanban;

import android.graphics.Paint;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.model.bean.UploadFileBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 方案附件 - 已发布
 */
public class TaskDetailFafjYfbRecyAdapter extends BaseQuickAdapter<UploadFileBean, BaseViewHolder> {

    private OnItemBtnClickCallBack mCallBack;

    public TaskDetailFafjYfbRecyAdapter(List<UploadFileBean> files) {
        super(R.layout.item_task_kanban_yifabu_detali_file_upload_list_layout, files);
    }

    @Override
    protected void convert(BaseViewHolder holder, UploadFileBean item) {
        TextView mTvFileName = holder.getView(R.id.mTvFileName);
        mTvFileName.setText(item.getFileName());
        // Sets the text paint's flags to the underline flag each time the row is bound.
        mTvFileName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The first row gets its own leading icon and every other row a shared dot icon. Both
        // branches set a drawable, so a recycled view never keeps the icon from its previous
        // position.
        if (holder.getBindingAdapterPosition() == 0) {
            mTvFileName.setCompoundDrawablesWithIntrinsicBounds(holder.itemView.getContext().getResources().getDrawable(R.drawable.icon_gk_detail_wjfj), null, null, null);
        } else {
            mTvFileName.setCompoundDrawablesWithIntrinsicBounds(holder.itemView.getContext().getResources().getDrawable(R.drawable.icon_circle_point_f7f8fa_48), null, null, null);
        }

        // The tap reports the position at click time and the item bound here. Nothing happens
        // while no callback is set.
        holder.itemView.setOnClickListener(view -> {
            if (mCallBack != null) {
                mCallBack.onFileClick(holder.getBindingAdapterPosition(), item);
            }
        });
    }

    public interface OnItemBtnClickCallBack {

        void onFileClick(int position, UploadFileBean file);
    }

    public void setOnItemBtnClickCallBack(OnItemBtnClickCallBack callBack) {
        mCallBack = callBack;
    }
}
