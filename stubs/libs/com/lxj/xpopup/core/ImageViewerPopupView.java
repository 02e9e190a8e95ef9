// Stand-in for XPopup (com.lxj.xpopup.core.ImageViewerPopupView), written for this app's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

/** Full-screen viewer of one picture on a coloured background; a tap closes it. */
public class ImageViewerPopupView extends BasePopupView {
    private Object url;
    private XPopupImageLoader imageLoader;
    private int bgColor = 0xFF000000;

    public ImageViewerPopupView(@NonNull Context context) {
        super(context, PopupType.FULL);
    }

    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        // srcView would only drive an opening transition, which this stand-in does not play
        this.url = url;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageViewerPopupView setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /** This stand-in offers no save button; the app only ever turns it off. */
    public ImageViewerPopupView isShowSaveButton(boolean isShowSaveButton) {
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        FrameLayout frame = (FrameLayout) getChildAt(0);
        frame.setBackgroundColor(bgColor);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (imageLoader != null && url != null) imageLoader.loadImage(0, url, imageView);
    }
}
