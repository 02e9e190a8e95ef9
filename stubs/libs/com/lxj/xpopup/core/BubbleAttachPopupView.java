// Stand-in for XPopup (com.lxj.xpopup.core.BubbleAttachPopupView), written for this app's calls.
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

/** Popup whose layout is shown in a bubble next to the Builder's atView. */
public class BubbleAttachPopupView extends BasePopupView {
    public BubbleAttachPopupView(@NonNull Context context) {
        super(context, PopupType.BUBBLE);
    }
}
