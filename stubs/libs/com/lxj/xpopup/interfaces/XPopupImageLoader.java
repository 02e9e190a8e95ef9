// Stand-in for XPopup (com.lxj.xpopup.interfaces.XPopupImageLoader), written for this app's calls.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

import androidx.annotation.NonNull;

/** Loads the picture an image-viewer popup shows. */
public interface XPopupImageLoader {
    void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView);
}
