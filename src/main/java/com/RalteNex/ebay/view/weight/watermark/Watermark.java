/*
 * Shows a rotated, tiled text watermark over an activity. A single shared instance stores the
 * style settings through chained setters. `show` copies those settings into a new
 * `WatermarkDrawable` and sets it as the background of a full-size `FrameLayout`. That layout is
 * added to the activity's content view, so it sits above what was already there. Each `show` call
 * adds one more layer.
 */
package com.RalteNex.ebay.view.weight.watermark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;

public class Watermark {

  private static final String TAG = "Watermark";
  private static Watermark sInstance;
  /**
   * `mTextSize` is in sp and is turned into pixels when drawing. `mAlpha` of -1 marks the alpha as
   * unset.
   */
  private String mText = "";
  private int mTextColor = 0xAEAEAEAE;
  private float mTextSize = 18;
  private float mRotation = -25f;
  private int mAlpha = -1;

  private Watermark() {
  }

  /**
   * The instance is created on the first call and then reused, so settings stay in place between
   * `show` calls.
   */
  public static Watermark getInstance() {
    if (sInstance == null) {
      synchronized (Watermark.class) {
        sInstance = new Watermark();
      }
    }
    return sInstance;
  }

  public Watermark setText(String text) {
    mText = text;
    return sInstance;
  }

  public Watermark setTextColor(int textColor) {
    mTextColor = textColor;
    return sInstance;
  }

  public Watermark setTextSize(float textSize) {
    mTextSize = textSize;
    return sInstance;
  }

  public Watermark setRotation(float rotation) {
    mRotation = rotation;
    return sInstance;
  }

  public Watermark setAlpha(int alpha) {
    mAlpha = alpha;
    return sInstance;
  }

  public void show(final Activity activity) {
    show(activity, mText);
  }

  /**
   * The `text` argument applies only to this drawable. The other settings are copied at call time,
   * so later setter calls do not change watermarks already shown.
   */
  public void show(final Activity activity,
                   final String text) {

    WatermarkDrawable drawable = new WatermarkDrawable(activity);
    drawable.mText = text;
    drawable.mTextColor = mTextColor;
    drawable.mTextSize = mTextSize;
    drawable.mRotation = mRotation;
    drawable.mRotation = mRotation;
    // mAlpha stays -1 unless setAlpha was called, and the paint then keeps the text color's alpha.
    drawable.setAlpha(mAlpha);

    ViewGroup decorView = activity.findViewById(android.R.id.content);
    FrameLayout layout = new FrameLayout(activity);
    layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.MATCH_PARENT));
    layout.setBackground(drawable);
    // The layout is appended as the last child of the content view, so it draws above the existing
    // children.
    decorView.addView(layout);
  }

  private class WatermarkDrawable extends Drawable {

    private final Context mContext;
    /**
     * Rows are spaced by `diagonal / mDensity`, which gives about ten rows.
     */
    private int mDensity = 10;
    private Paint mPaint;
    private String mText;
    private int mTextColor;
    private float mTextSize;
    private float mRotation;
    private int mAlpha;

    private WatermarkDrawable(final Context context) {
      mPaint = new Paint();
      mContext = context;
    }

    @Override
    public void draw(final Canvas canvas) {

      // Right and bottom are used as width and height, which treats the bounds as starting at the
      // origin.
      int width = getBounds().right;
      int height = getBounds().bottom;
      // Example: at 1080x1920 the diagonal is sqrt(4852800), about 2202. Rows are then 220 px
      // apart, from y=220 to 2200.
      int diagonal = (int) Math.sqrt(width * width + height * height);

      Paint paint = mPaint;
      paint.setColor(mTextColor);
      paint.setTextSize(SizeUtils.sp2px(mTextSize));
      paint.setAntiAlias(true);
      if (mAlpha >= 0) {
        paint.setAlpha(mAlpha);
      }
      float textWidth = paint.measureText(mText);
      // Empty text has no width and would never advance along the row
      if (textWidth <= 0) {
        return;
      }

      canvas.drawColor(Color.TRANSPARENT);
      canvas.save();
      // The canvas turns about its top-left corner. Rows run the full diagonal and x starts at
      // -width so the turned grid still covers the corners.
      canvas.rotate(mRotation);
      for (int index1 = 0, positionY = diagonal / mDensity; positionY <= diagonal;
           index1++, positionY += diagonal / mDensity) {

        // Odd rows are shifted by one text width
        float distance = index1 % 2 * textWidth;
        // Each row alternates text and a gap of one text width. With `textWidth` 100 and width
        // 1080, even rows start at -1080 and odd rows at -980, stepping by 200.
        for (float positionX = -width + distance; positionX < width; positionX += textWidth * 2) {
          canvas.drawText(mText, positionX, positionY, paint);
        }
      }
      canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
      mAlpha = alpha;
    }

    /**
     * Color filters are ignored.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
    }

  }

}
