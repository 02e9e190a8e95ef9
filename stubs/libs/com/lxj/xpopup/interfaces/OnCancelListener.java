// Stand-in for XPopup (com.lxj.xpopup.interfaces.OnCancelListener), written for this app's calls.
package com.lxj.xpopup.interfaces;

/** The cancel button of a confirm popup was tapped. */
public interface OnCancelListener {
    void onCancel();
}
