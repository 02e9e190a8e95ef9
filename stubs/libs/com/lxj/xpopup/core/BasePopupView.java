// Stand-in for XPopup (com.lxj.xpopup.core.BasePopupView), written for this app's calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A popup shown in its own full-screen, see-through Dialog window. The subclass's layout
 * ({@link #getImplLayoutId()}) is inflated into a content frame (this view's only child) the first
 * time the popup is shown, and then {@link #onCreate()} runs once; later shows reuse the same
 * content. Each show calls {@link #beforeShow()}, then {@link #doAfterShow()} once the window is up;
 * {@link #doAfterDismiss()} follows every dismiss. The content is placed by the popup's
 * {@link PopupType}. Tapping outside the content or pressing back dismisses, unless the Builder
 * turned that off.
 */
public class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;

    private final int type;
    private final ContentFrame contentFrame;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private boolean created;
    private boolean downInside;

    public BasePopupView(@NonNull Context context) {
        this(context, PopupType.CENTER);
    }

    protected BasePopupView(@NonNull Context context, int type) {
        super(context);
        this.type = type;
        contentFrame = new ContentFrame(context);
        FrameLayout.LayoutParams lp;
        switch (type) {
            case PopupType.BOTTOM:
                lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                break;
            case PopupType.PART_SHADOW:
                lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case PopupType.FULL:
                lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case PopupType.ATTACH:
            case PopupType.BUBBLE:
                lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            default:
                lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                break;
        }
        addView(contentFrame, lp);
    }

    /** Layout inflated into the popup; 0 when the popup builds its content in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, when the content has been inflated (first show). */
    protected void onCreate() {
    }

    /** Runs before every show. */
    protected void beforeShow() {
    }

    /** Runs after every show, once the popup window is up. */
    protected void doAfterShow() {
    }

    /** Runs after every dismiss. */
    protected void doAfterDismiss() {
    }

    /** Largest height of the content in pixels; 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    private int px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private boolean shadowShown() {
        if (popupInfo != null && popupInfo.hasShadowBg != null) return popupInfo.hasShadowBg;
        return type == PopupType.CENTER || type == PopupType.BOTTOM || type == PopupType.PART_SHADOW;
    }

    public BasePopupView show() {
        if (dialog != null && dialog.isShowing()) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        if (!created) {
            int layoutId = getImplLayoutId();
            if (layoutId != 0) LayoutInflater.from(getContext()).inflate(layoutId, contentFrame, true);
            created = true;
            onCreate();
            applyDefaultBackground();
        }
        beforeShow();

        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
        final Dialog d = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        d.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        d.setCancelable(popupInfo.dismissOnBackPressed);
        d.setCanceledOnTouchOutside(false);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if (dialog == d) dialog = null;
                doAfterDismiss();
            }
        });
        Window window = d.getWindow();
        if (window != null && popupInfo.isLightNavigationBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        dialog = d;
        // The popup appears at once, with no opening animation and no fade-in of the shadow,
        // unlike XPopup, which animates both; dismiss() likewise closes the window at once.
        d.show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != d || !d.isShowing()) return;
                if (popupInfo.autoOpenSoftInput) openSoftInput();
                doAfterShow();
            }
        });
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** A layout without a background of its own gets a white card, so it stays readable over the screen. */
    private void applyDefaultBackground() {
        if (type == PopupType.FULL || contentFrame.getBackground() != null || contentFrame.getChildCount() != 1
                || contentFrame.getChildAt(0).getBackground() != null) {
            return;
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float r = px(type == PopupType.BUBBLE ? 6 : 10);
        if (type == PopupType.BOTTOM) {
            bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        } else if (type == PopupType.PART_SHADOW) {
            bg.setCornerRadius(0);
        } else {
            bg.setCornerRadius(r);
        }
        contentFrame.setBackground(bg);
    }

    private void openSoftInput() {
        EditText editText = findFirstEditText(contentFrame);
        if (editText == null) return;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private static EditText findFirstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findFirstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The anchor view's bounds (or the touch point) relative to this popup; null without either. */
    private Rect anchorRect() {
        if (popupInfo == null) return null;
        int[] me = new int[2];
        getLocationOnScreen(me);
        if (popupInfo.atView != null) {
            View anchor = popupInfo.atView;
            int[] at = new int[2];
            anchor.getLocationOnScreen(at);
            int left = at[0] - me[0];
            int top = at[1] - me[1];
            return new Rect(left, top, left + anchor.getWidth(), top + anchor.getHeight());
        }
        if (popupInfo.touchPoint != null) {
            int x = (int) popupInfo.touchPoint.x - me[0];
            int y = (int) popupInfo.touchPoint.y - me[1];
            return new Rect(x, y, x, y);
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (type != PopupType.ATTACH && type != PopupType.BUBBLE && type != PopupType.PART_SHADOW) return;
        // With neither atView nor a touch point, the content keeps FrameLayout's position, whereas
        // XPopup's attach popup throws IllegalArgumentException before showing.
        Rect anchor = anchorRect();
        if (anchor == null) return; // no anchor: stays at the top left (attach) or top (part shadow)
        int width = getWidth();
        int height = getHeight();
        if (type == PopupType.PART_SHADOW) {
            int y = Math.max(0, anchor.bottom);
            contentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - y), MeasureSpec.AT_MOST));
            contentFrame.layout(0, y, width, y + contentFrame.getMeasuredHeight());
            return;
        }
        int w = contentFrame.getMeasuredWidth();
        int h = contentFrame.getMeasuredHeight();
        // A bubble is placed like an attach popup, only 4dp further out, and no arrow pointing at
        // the anchor is drawn, unlike XPopup's bubble layout, which draws one.
        int gap = type == PopupType.BUBBLE ? px(4) : 0;
        int x = popupInfo.isCenterHorizontal ? anchor.centerX() - w / 2 : anchor.left;
        x = Math.max(0, Math.min(x, width - w));
        int y = anchor.bottom + gap;
        if (y + h > height && anchor.top - gap - h >= 0) y = anchor.top - gap - h;
        contentFrame.layout(x, y, x + w, y + h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shadowShown()) {
            if (type == PopupType.PART_SHADOW) {
                canvas.save();
                canvas.clipRect(0, contentFrame.getTop(), getWidth(), getHeight());
                canvas.drawColor(SHADOW_COLOR);
                canvas.restore();
            } else {
                canvas.drawColor(SHADOW_COLOR);
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean inside = event.getX() >= contentFrame.getLeft() && event.getX() < contentFrame.getRight()
                && event.getY() >= contentFrame.getTop() && event.getY() < contentFrame.getBottom();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downInside = inside;
                break;
            case MotionEvent.ACTION_UP:
                if (!downInside && !inside && popupInfo != null && popupInfo.dismissOnTouchOutside) dismiss();
                break;
            default:
                break;
        }
        return true;
    }

    /** Content holder that keeps within the popup's width and height limits. */
    private final class ContentFrame extends FrameLayout {
        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (type == PopupType.CENTER) {
                // at most 80% of the popup's width; a layout asking for match_parent gets all of that
                int size = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.8f);
                boolean fill = getChildCount() == 1
                        && getChildAt(0).getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, fill ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            int maxHeight = getMaxHeight();
            if (maxHeight > 0) {
                int mode = MeasureSpec.getMode(heightMeasureSpec);
                int size = mode == MeasureSpec.UNSPECIFIED ? maxHeight
                        : Math.min(MeasureSpec.getSize(heightMeasureSpec), maxHeight);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(size,
                        mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
