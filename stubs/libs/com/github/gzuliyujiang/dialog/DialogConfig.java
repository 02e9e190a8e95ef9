// Stands in for AndroidPicker's DialogConfig (com.github.gzuliyujiang.dialog), which no Maven registry
// serves. Written for this app's calls: DialogConfig.setDialogStyle(int), read by the pickers built after it.
package com.github.gzuliyujiang.dialog;

public final class DialogConfig {
    private static int dialogStyle = 0;

    private DialogConfig() {
    }

    /** 1: the pickers open as a full-width sheet at the bottom; any other value: a centred card. */
    public static void setDialogStyle(int style) {
        dialogStyle = style;
    }

    public static int getDialogStyle() {
        return dialogStyle;
    }
}
