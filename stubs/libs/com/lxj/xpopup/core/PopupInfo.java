// Stand-in for XPopup (com.lxj.xpopup.core.PopupInfo), written for this app's calls.
package com.lxj.xpopup.core;

import android.graphics.PointF;
import android.view.View;

/** Options an XPopup.Builder hands to the popup it builds. */
public class PopupInfo {
    /** null: the popup type's own default. */
    public Boolean hasShadowBg;
    /** Kept as given; each show gets a fresh Dialog that is dropped on dismiss, so nothing else is left to destroy. */
    public boolean isDestroyOnDismiss;
    public boolean autoOpenSoftInput;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean isCenterHorizontal;
    public boolean isLightNavigationBar;
    /** The view an attached popup shows next to. */
    public View atView;
    /** Where the watched view was last touched, in screen coordinates. */
    public PointF touchPoint;
}
