// Stand-in for XPopup (com.lxj.xpopup.core), written for this app's calls: the kinds of popup this stand-in places.
package com.lxj.xpopup.core;

/** How a popup's content is placed on the screen. */
public final class PopupType {
    /** In the middle, at most 80% of the screen wide, screen darkened. */
    public static final int CENTER = 0;
    /** Along the bottom edge, full width, screen darkened. */
    public static final int BOTTOM = 1;
    /** Next to the anchor view (or the last touch on the watched view), screen not darkened. */
    public static final int ATTACH = 2;
    /** As ATTACH, in a bubble. */
    public static final int BUBBLE = 3;
    /** Full width just below the anchor view; only the screen below the anchor is darkened. */
    public static final int PART_SHADOW = 4;
    /** The whole screen. */
    public static final int FULL = 5;

    private PopupType() {
    }
}
