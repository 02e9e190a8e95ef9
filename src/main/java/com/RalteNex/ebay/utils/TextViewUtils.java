/*
 * Shows a text either in full or cut to minLines with a colored suffix, such as an expand label,
 * appended. The cut needs the view's measured width, so the work runs in a one-shot global layout
 * listener that removes itself after the first pass.
 */
package com.RalteNex.ebay.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public final class TextViewUtils {
    private TextViewUtils() {
    }

    /**
     * 点击展开或收起
     * 参数isExpand为true,展开;否则收起
     */
    public static void toggleEllipsize(Context context,
                                       TextView textView,
                                       final int minLines,
                                       final String originText,
                                       final String endText,
                                       int endColorID,
                                       final boolean isExpand) {
        // Empty text shows a dash aligned to the end and registers no listener.
        if (TextUtils.isEmpty(originText)) {
            textView.setText("-");
            textView.setGravity(Gravity.END);
            return;
        }
        // Keeps the full text as the view tag so it stays available after truncation.
        textView.setTag(originText);

        //布局改变监听器
        ViewTreeObserver observer = textView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isExpand) {
                    textView.setText(originText);
                } else {
                    //描述过长时,缩略效果
                    int mTvWidth = textView.getWidth();
                    int mPaddingLeft = textView.getPaddingLeft();
                    int mPaddingRight = textView.getPaddingRight();

                    TextPaint paint = textView.getPaint();

                    // The usable line width leaves out horizontal padding. The remaining space is
                    // minLines lines minus room for endText, with each suffix character counted as
                    // one text size wide. For example, width 300, minLines 2, textSize 40 and a
                    // two-character endText give 600 - 80 = 520 px.
                    int width = mTvWidth - mPaddingLeft - mPaddingRight;

                    //显示规定行数时剩余的宽度
                    float remainWidth = width * minLines - textView.getTextSize() * endText.length();
                    //截取字符串 根据宽度去截取
                    CharSequence ellipsized = TextUtils.ellipsize(originText, paint, remainWidth, TextUtils.TruncateAt.END);

                    // A shorter result means ellipsize cut the text. Only then is endText appended
                    // and colored from its start to the end.
                    if (ellipsized.length() < originText.length()) {
                        String newEllipsized = ellipsized + endText;
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(newEllipsized);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(endColorID)),
                                newEllipsized.length() - endText.length(), newEllipsized.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        textView.setText(spannableStringBuilder);
                    } else {
                        textView.setText(originText);
                    }
                }

                // Removing the listener after one pass stops later layouts from applying the text
                // again.
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }
}
