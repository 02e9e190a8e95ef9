// Stands in for AndroidAutoSize's me.jessyan.autosize.AutoSizeCompat (not served). No screen adaptation is
// configured anywhere, so the density is left as the system set it.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
    }
}
