// Stand-in for XPopup (com.lxj.xpopup.core.BottomPopupView), written for this app's calls.
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

/** Popup whose layout is shown along the bottom edge, over a darkened screen. */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(@NonNull Context context) {
        super(context, PopupType.BOTTOM);
    }
}
