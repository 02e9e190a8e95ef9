// Stand-in for XPopup (com.lxj.xpopup.interfaces.OnInputConfirmListener), written for this app's calls.
package com.lxj.xpopup.interfaces;

/** The confirm button of an input popup was tapped; text is what was typed. */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
