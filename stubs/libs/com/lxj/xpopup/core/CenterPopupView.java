// Stand-in for XPopup (com.lxj.xpopup.core.CenterPopupView), written for this app's calls.
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

/** Popup whose layout is shown in the middle of the screen, over a darkened screen. */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context, PopupType.CENTER);
    }
}
