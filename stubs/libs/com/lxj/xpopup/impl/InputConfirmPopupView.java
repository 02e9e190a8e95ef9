// Stand-in for XPopup (com.lxj.xpopup.impl.InputConfirmPopupView), written for this app's calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/** Confirm popup with a text box under the message; confirm hands the typed text to its listener. */
public class InputConfirmPopupView extends ConfirmPopupView {
    private CharSequence hint;
    private OnInputConfirmListener inputConfirmListener;
    private EditText editText;

    public InputConfirmPopupView(@NonNull Context context) {
        // Always built in code, while XPopup's version takes a layout id.
        super(context, 0);
    }

    public InputConfirmPopupView setHint(CharSequence hint) {
        this.hint = hint;
        return this;
    }

    public InputConfirmPopupView setInputListener(OnInputConfirmListener inputConfirmListener,
                                                  OnCancelListener cancelListener) {
        this.inputConfirmListener = inputConfirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setSingleLine(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = px(8);
        // after title and message, before the buttons
        body.addView(editText, body.getChildCount() - 1, lp);
    }

    @Override
    void onConfirmClick() {
        if (inputConfirmListener != null) inputConfirmListener.onConfirm(editText.getText().toString());
        // Always dismisses, while XPopup does so only with autoDismiss on.
        dismiss();
    }
}
