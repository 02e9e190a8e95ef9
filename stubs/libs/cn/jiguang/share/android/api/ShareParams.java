// Stands in for JShare's ShareParams (cn.jiguang.share, not served): what is to be shared.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

public class ShareParams {
    private int mShareType;
    private String mTitle;
    private String mText;
    private String mUrl;
    private String mImagePath;
    private Bitmap mImageData;

    public int getShareType() {
        return mShareType;
    }

    public void setShareType(int shareType) {
        mShareType = shareType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public Bitmap getImageData() {
        return mImageData;
    }

    public void setImageData(Bitmap imageData) {
        mImageData = imageData;
    }
}
