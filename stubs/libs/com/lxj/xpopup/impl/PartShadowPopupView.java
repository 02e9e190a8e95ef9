// Stand-in for XPopup (com.lxj.xpopup.impl.PartShadowPopupView), written for this app's calls.
package com.lxj.xpopup.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupType;

/** Popup whose layout is shown full width just below the Builder's atView, darkening only the screen below it. */
public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(@NonNull Context context) {
        super(context, PopupType.PART_SHADOW);
    }
}
