// Stand-in for XPopup (com.lxj.xpopup.interfaces.OnConfirmListener), written for this app's calls.
package com.lxj.xpopup.interfaces;

/** The confirm button of a confirm popup was tapped. */
public interface OnConfirmListener {
    void onConfirm();
}
