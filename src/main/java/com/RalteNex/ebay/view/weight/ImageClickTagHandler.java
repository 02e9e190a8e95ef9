/*
 * Html tag handler that, for img tags, makes the image at the end of the parsed text clickable. A
 * click opens an XPopup full-screen viewer for the image's source URL, tinted with the app's main
 * color and with the save button hidden.
 */
package com.RalteNex.ebay.view.weight;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.RalteNex.ebay.R;
import com.blankj.utilcode.util.ColorUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.Locale;

import org.xml.sax.XMLReader;

public class ImageClickTagHandler implements Html.TagHandler {
    private Activity mContext;

    public ImageClickTagHandler(Activity context) {
        this.mContext = context;
    }

    @Override
    public void handleTag(final boolean opening, final String tag, Editable output, final XMLReader xmlReader) {
        // The tag name is lower-cased with the default locale before comparing, so IMG and img are
        // treated the same.
        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
            // 获取长度
            int len = output.length();
            // 获取图片地址
            ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
            // Reads the ImageSpan covering the last character of the output and takes its source
            // string as the image URL.
            String imageURL = images[0].getSource();
            // 使图片可点击并监听点击事件
            output.setSpan(new ClickableImage(mContext, imageURL), len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Static nested class, so it holds only the context and URL it is given, not the handler.
     */
    private static class ClickableImage extends ClickableSpan {
        private String url;
        private Context mContext;

        public ClickableImage(Context context, String url) {
            this.url = url;
            this.mContext = context;
        }

        @Override
        public void onClick(View view) {
            // 点击读取图片后的处理
            XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color));
            new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                    .asImageViewer(null, url, new SmartGlideImageLoader())
                    .setBgColor(ColorUtils.getColor(R.color.color_73000000))
                    .isShowSaveButton(false)
                    .show();
        }
    }
}
