/*
 * An attached popup lists seven task-status options as text views. It highlights each option whose
 * label matches a preset string and reports taps to a callback. The caller should set the preset
 * and the callback before the popup builds its content. onCreate then looks up the views, marks
 * the matching ones selected and installs the click listeners. Each tap passes the tapped view's
 * displayed text as the type and an empty string as the code. The popup itself neither changes the
 * highlight nor dismisses on a tap.
 */
package com.RalteNex.ebay.view.activity.taskkanban.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.lxj.xpopup.core.AttachPopupView;

public class TaskStatusScreenDialog extends AttachPopupView {

    /**
     * Checked on every tap, so a callback set after onCreate still takes effect. While it is null,
     * taps do nothing.
     */
    private OnItemBtnClickCallBack mCallBack;
    /**
     * Matched against each option's displayed text. Null, or a label that matches no option,
     * leaves every option unselected. A label shared by several options would select each of them.
     */
    private String defaultSelected;

    private TextView mTvUnlimited;
    private TextView mTvReleased;
    private TextView mTvPublished;
    private TextView mTvAgreeContact;
    private TextView mTvInProgress;
    private TextView mTvIsCompleted;
    private TextView mTvClosed;

    public TaskStatusScreenDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_task_status_screen_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mTvUnlimited = findViewById(R.id.mTvUnlimited);
        mTvReleased = findViewById(R.id.mTvReleased);
        mTvPublished = findViewById(R.id.mTvPublished);
        mTvAgreeContact = findViewById(R.id.mTvAgreeContact);
        mTvInProgress = findViewById(R.id.mTvInProgress);
        mTvIsCompleted = findViewById(R.id.mTvIsCompleted);
        mTvClosed = findViewById(R.id.mTvClosed);

        // The comparison uses the text from the layout, so the preset must equal an option's label
        // exactly, character for character.
        if (TextUtils.equals(mTvUnlimited.getText().toString(), defaultSelected)) {
            mTvUnlimited.setSelected(true);
        }
        if (TextUtils.equals(mTvReleased.getText().toString(), defaultSelected)) {
            mTvReleased.setSelected(true);
        }
        if (TextUtils.equals(mTvPublished.getText().toString(), defaultSelected)) {
            mTvPublished.setSelected(true);
        }
        if (TextUtils.equals(mTvAgreeContact.getText().toString(), defaultSelected)) {
            mTvAgreeContact.setSelected(true);
        }
        if (TextUtils.equals(mTvInProgress.getText().toString(), defaultSelected)) {
            mTvInProgress.setSelected(true);
        }
        if (TextUtils.equals(mTvIsCompleted.getText().toString(), defaultSelected)) {
            mTvIsCompleted.setSelected(true);
        }
        if (TextUtils.equals(mTvClosed.getText().toString(), defaultSelected)) {
            mTvClosed.setSelected(true);
        }

        // The label is read at tap time, so if a view's text changes later, the new text is what
        // gets reported.
        mTvUnlimited.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onItemBtnClick(mTvUnlimited.getText().toString(), "");
            }
        });
        mTvReleased.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onItemBtnClick(mTvReleased.getText().toString(), "");
            }
        });
        mTvPublished.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onItemBtnClick(mTvPublished.getText().toString(), "");
            }
        });
        mTvAgreeContact.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onItemBtnClick(mTvAgreeContact.getText().toString(), "");
            }
        });
        mTvInProgress.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onItemBtnClick(mTvInProgress.getText().toString(), "");
            }
        });
        mTvIsCompleted.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onItemBtnClick(mTvIsCompleted.getText().toString(), "");
            }
        });
        mTvClosed.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onItemBtnClick(mTvClosed.getText().toString(), "");
            }
        });
    }

    /**
     * Read only in onCreate. A call made after the content is created does not change which option
     * is highlighted.
     */
    public void setDefaultSelected(String defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public void setOnItemBtnClickCallBack(OnItemBtnClickCallBack callBack) {
        mCallBack = callBack;
    }

    public interface OnItemBtnClickCallBack {
        /**
         * From this popup, type carries the option's label and typeCode is always an empty string.
         */
        void onItemBtnClick(String type, String typeCode);
    }

}
