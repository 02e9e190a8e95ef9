/*
 * Extends the SDK WebView so horizontal drags stay in the page while mostly vertical drags may go
 * to a scrolling parent. On touch-down it blocks parent interception and records the start point.
 * On each move it keeps blocking only while horizontal travel exceeds vertical. Every event still
 * reaches the WebView's own onTouchEvent.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

public class PolydactylyWebView extends WebView {

    private float starty;
    private float startx;
    private float offsetx;
    private float offsety;

    public PolydactylyWebView(Context context) {
        super(context);
    }

    public PolydactylyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolydactylyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**
         * 请求父控件不要拦截事件
         */
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Blocking at touch-down keeps the parent from taking the gesture before any
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                startx = event.getX();
                starty = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the touch-down point, so moving from (100,100) to
                // (130,110) keeps the parent out, while (105,140) lets it intercept.
                offsetx = Math.abs(event.getX() - startx);
                offsety = Math.abs(event.getY() - starty);
                if (offsetx > offsety) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // Once the parent intercepts, it takes over the gesture and this view gets no
                    // more moves from it.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
