/*
 * Filter popup window with a free-text field, start and end date pickers and four status toggles.
 * The constructor runs three steps in order: inflate and set the content view, look up the child
 * views inside it, then attach click handlers, so each step depends on the one before it. Date
 * choices go through a card date picker that writes a formatted day into the tapped label and
 * keeps the raw milliseconds as that label's tag. Status labels only flip their own selected
 * state.
 */
package com.RalteNex.ebay.view.dialog.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.loper7.date_time_picker.dialog.CardDatePickerDialog;

import java.util.Arrays;

class ExposureOptionPopupDialog extends PopupWindow {
    private View mView = null;

    private TextView mTvReset;
    private TextView mTvConfirm;

    private EditText mEtSearchContent;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvStatusAll;
    private TextView mTvVerifyed;
    private TextView mTvInProgress;
    private TextView mTvCompleted;

    public ExposureOptionPopupDialog(Context context) {
        super(context);
        // init must run before initView, because every findViewById call goes through mView, which
        // stays null until the layout is inflated.
        init(context);
        initView(context);
        initEvent(context);
    }

    private void init(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.popup_exposure_drop_down_option_layout, null);
        this.setContentView(mView);
    }

    private void initView(Context context) {
        mEtSearchContent = mView.findViewById(R.id.et_name);
        mTvStartTime = mView.findViewById(R.id.mTvStartTime);
        mTvEndTime = mView.findViewById(R.id.mTvEndTime);
        mTvStatusAll = mView.findViewById(R.id.mTvStatusAll);
        mTvVerifyed = mView.findViewById(R.id.mTvVerifyed);
        mTvInProgress = mView.findViewById(R.id.mTvInProgress);
        mTvCompleted = mView.findViewById(R.id.mTvCompleted);
        mTvReset = mView.findViewById(R.id.mTvReset);
        mTvConfirm = mView.findViewById(R.id.tvConfirm);
    }

    private void initEvent(Context context) {
        mTvStartTime.setOnClickListener(v -> {
            showDateSelectDialog(context, "选择开始时间", mTvStartTime);
        });

        mTvEndTime.setOnClickListener(v -> {
            showDateSelectDialog(context, "选择结束时间", mTvEndTime);
        });

        // Each status label toggles on its own; selecting the all label neither clears nor sets
        // the other three, so any combination of the four can be selected at once.
        mTvStatusAll.setOnClickListener(v -> {
            mTvStatusAll.setSelected(!mTvStatusAll.isSelected());
        });

        mTvVerifyed.setOnClickListener(v -> {
            mTvVerifyed.setSelected(!mTvVerifyed.isSelected());
        });

        mTvInProgress.setOnClickListener(v -> {
            mTvInProgress.setSelected(!mTvInProgress.isSelected());
        });

        mTvCompleted.setOnClickListener(v -> {
            mTvCompleted.setSelected(!mTvCompleted.isSelected());
        });

        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Builds and shows a new picker on each call; the chosen time is written back only to the
     * given textView, so the start and end labels keep separate values.
     */
    private void showDateSelectDialog(Context context, String title, TextView textView) {
        CardDatePickerDialog cardDatePickerDialog = new CardDatePickerDialog.Builder(context)
                .setTitle(title)
                // year, month, day wheels
                .setDisplayType(Arrays.asList(0, 1, 2))
                .setThemeColor(ColorUtils.getColor(R.color.app_main_color))
                .setLabelText("年", "月", "日", "", "", "")
                .setOnCancel("取消", () -> {
                    // The picker's callbacks are Kotlin functions returning Unit, so the Java
                    // lambdas have to return null.
                    return null;
                })
                .setOnChoose("选择", v -> {
                    // The text shows only the day in yyyy-MM-dd form while the tag keeps the full
                    // milliseconds value, so code reading the choice back should use getTag rather
                    // than parse the text.
                    textView.setText(TimeUtils.millis2String(v, TimeUtils.getSafeDateFormat("yyyy-MM-dd")));
                    textView.setTag(v);
                    return null;
                })
                .build();

        cardDatePickerDialog.show();
    }
}
