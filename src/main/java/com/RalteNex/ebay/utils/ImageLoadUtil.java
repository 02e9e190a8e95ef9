/*
 * Builds file, logo and image addresses and loads images into views with Glide, showing an error
 * drawable when loading fails. It also has a helper that puts a small icon in front of a text. The
 * display methods call the matching address builder first, so callers pass a file name or path,
 * not a full address.
 */
package com.RalteNex.ebay.utils;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.view.weight.dialog.imageSpan.CenterAlignImageSpan;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;

public class ImageLoadUtil {
    private ImageLoadUtil() {
    }

    /**
     * 为带参数的文件地址追加下载参数
     *
     * @param fileUrl
     * @return
     */
    public static String handleFileUrl(String fileUrl) {
        LogUtils.iTag("img_url", fileUrl);
        // The added parameters start with &, so only addresses that already have a query string
        // get them; all others come back without the token.
        if (!TextUtils.isEmpty(fileUrl) && fileUrl.contains("?")) {

            fileUrl += "&token=YOUR_DOWNLOAD_TOKEN&download=download";
            return fileUrl;
        }


        // The concatenation turns a null fileUrl into the string null.
        return "" + fileUrl;
    }

    /**
     * 拼接上传证件文件的下载地址
     *
     * @param fileName
     * @return
     */
    public static String handleUploadIdCardFileUrl(String fileName) {
        return "https://files.doc-service.example/custom/template/downloadFile?FileName=" + fileName;
    }

    /**
     * 拼接 Logo图
     *
     * @param fileName
     * @return
     */
    public static String appendLogoUrl(String fileName) {
        // The name is passed without an extension and .jpg is always added, so abc becomes
        // .../companylogos/abc.jpg.
        return "https://static.report-center.example/research_report_logo/companylogos/" + fileName + ".jpg";
    }


    public static void displayLogoImg(ImageView imageView, String imgUrl) {
        imgUrl = appendLogoUrl(imgUrl);
        LogUtils.iTag("img_url", imgUrl);
        Glide.with(imageView)
                .load(imgUrl)
                .error(R.drawable.icon_default_head_img)
                .into(imageView);
    }


    public static String appendUrl(String url) {
        // The prefix has no trailing slash, so url must start with one, for example /a.png.
        return "https://bigdata-s3.wmcloud.com" + url;
    }

    public static void displayImg(ImageView imageView, String url) {
        url = appendUrl(url);
        Glide.with(imageView)
                .load(url)
                .error(R.drawable.icon_default_head_img)
                .into(imageView);

    }

    public static void displayImg(ImageView imageView, String url, int emptyPic) {
        url = appendUrl(url);

        Glide.with(imageView)
                .load(url)
                .error(emptyPic)
                .into(imageView);

    }

    /**
     * 文字左边携带一个图标
     *
     * @param text
     * @param imageId -1，不展示图片
     */
    public static void displayTextAndImage(TextView textView, String text, int imageId) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        StringBuilder sb = new StringBuilder(text);
        // A value of -1 skips the icon and shows the text unchanged.
        if (imageId == -1) {
            textView.setText(sb);
        } else {
            // Adds two leading spaces: the icon span replaces the first one and the second keeps a
            // gap before the text.
            sb.insert(0, " ");
            sb.insert(1, " ");
            final SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(sb.toString());
            final Drawable drawable = textView.getContext().getResources().getDrawable(imageId);
            // The icon is drawn at 12 by 10 dp, whatever its own size.
            drawable.setBounds(0, 0, SizeUtils.dp2px(12), SizeUtils.dp2px(10));
            ssb.setSpan(new CenterAlignImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb);
        }
    }
}
