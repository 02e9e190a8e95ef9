// Stand-in for XPopup (com.lxj.xpopup.core.AttachPopupView), written for this app's calls.
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

/** Popup whose layout is shown below (or above) the Builder's atView, or at the last touch on its watchView. */
public class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) {
        super(context, PopupType.ATTACH);
    }
}
