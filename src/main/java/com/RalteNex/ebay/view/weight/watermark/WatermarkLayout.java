/*
 * Draws a rotated, tiled watermark on top of a `RelativeLayout`'s children. The watermark has up
 * to two text layers and a bitmap layer. `init` reads size, color, text, image, rotation, alpha
 * and density from XML attributes. `onMeasure` decodes the bitmap, and `dispatchDraw` draws the
 * children first and then calls `drawWaterMark`, so the watermark covers them. The setters change
 * a field and call `invalidate` to redraw.
 */
package com.RalteNex.ebay.view.weight.watermark;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.RalteNex.ebay.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;

public class WatermarkLayout extends RelativeLayout {

  private static final String TAG = "WatermarkLayout";
  private Paint mPaint;
  private String mText = "";
  private String mText2 = "";
  private int img_id = 0;
  private int mTextColor = 0xFFE2E2E4;
  /**
   * This value is in sp. It is converted to pixels on every draw.
   */
  private float mTextSize = 6.5f;
  private float mRotation = -25f;
  /**
   * This is a 0–255 alpha. It is applied after the color, so it replaces the color's own alpha.
   */
  private int mAlpha = 90;
  private int mDensity = 6;
  private int imgWidth = 0;
  private Bitmap logoBitmap;
  private Context context;

  public WatermarkLayout(Context context) {
    this(context, null);
  }

  public WatermarkLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WatermarkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init(context, attrs, defStyleAttr);
  }

  private void init(Context context, AttributeSet attrs, int defStyleAttr) {

    mPaint = new Paint();

    TypedArray typedArray = context.obtainStyledAttributes(attrs,
        R.styleable.WatermarkView, defStyleAttr, 0);
    // The dimension comes back as whole pixels and is divided by `scaledDensity` to get sp again.
    // That is needed because `drawWaterMark` converts sp to pixels once more. The rounding to
    // whole pixels can shift the value slightly.
    mTextSize = typedArray.getDimensionPixelSize(6,
        SizeUtils.sp2px(mTextSize)) / context.getResources().getDisplayMetrics().scaledDensity;
    mTextColor = typedArray.getColor(5,
        mTextColor);
    // This is null when the attribute is absent. The draw code handles null through
    // `TextUtils.isEmpty`.
    mText = typedArray.getString(4);
    img_id = typedArray.getResourceId(2, R.mipmap.icon_water);
    mRotation = typedArray.getFloat(3, mRotation);
    mAlpha = typedArray.getInt(0, mAlpha);
    mDensity = typedArray.getInt(1, mDensity);
    typedArray.recycle();

    // Clears the flag that lets a `ViewGroup` skip its own drawing.
    setWillNotDraw(false);
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    LogUtils.i("MeasuredHeight==%s======getMeasuredWidth==%s",getMeasuredHeight(),getMeasuredWidth());
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = false;
    // The bitmap is decoded again on every measure pass. `imgWidth` sets the horizontal step of
    // the logo layer.
    logoBitmap = BitmapFactory.decodeResource(getResources(), img_id);
    if (logoBitmap == null) {
      Log.e("通过options获取到的bitmap为空", "===");
    }
    imgWidth = logoBitmap == null ? 0 : logoBitmap.getWidth();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    LogUtils.i("height==dispatchDraw");
    drawWaterMark(canvas);
  }

  private void drawWaterMark(final Canvas canvas) {
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    int diagonal = (int) Math.sqrt(width * width + height * height);
    Paint paint = mPaint;
    paint.setColor(mTextColor);
    paint.setTextSize(SizeUtils.sp2px(mTextSize));
    paint.setAntiAlias(true);
    paint.setAlpha(mAlpha);

    // A width of 1 for empty text keeps the value positive. The loop for that text is skipped
    // anyway.
    float textWidth = TextUtils.isEmpty(mText) ? 1 : paint.measureText(mText);
    float textWidth2 = TextUtils.isEmpty(mText2) ? 1 : paint.measureText(mText2);

    canvas.save();
    //绕画布原点旋转，单位为度，顺时针为正
    canvas.rotate(mRotation);

    //行号在各层水印之间连续累加
    int index1 = 0;

    if (!TextUtils.isEmpty(mText)) {
      // Example: a 1080x1920 view with `mDensity` 6 has a diagonal of 2202 and a step of 367,
      // which gives 6 rows. `index1` therefore ends at 6, and the next layer starts with even
      // parity again.
      for (int positionY = diagonal / mDensity; positionY <= diagonal;
           index1++, positionY += diagonal / mDensity) {

        float distance = index1 % 2 * textWidth;
        // Odd rows start one text width to the right and step by two widths, so the text is
        // staggered between rows.
        for (float positionX = -width + distance; positionX < width; positionX += textWidth * 2) {
          //第一行水印
          if (!TextUtils.isEmpty(mText)) {
            canvas.drawText(mText, positionX, positionY, paint);
          }
        }
      }
    }

    if (!TextUtils.isEmpty(mText2)) {
      for (int positionY = diagonal / mDensity; positionY <= diagonal;
           index1++, positionY += diagonal / mDensity) {

        float distance = index1 % 2 * textWidth2;
        for (float positionX = -width + distance; positionX < width; positionX += textWidth2 * 2) {
          //第二行水印
          if (!TextUtils.isEmpty(mText2)) {
            // The second text is drawn 280 px above each row's baseline, in the rotated frame.
            canvas.drawText(mText2, positionX, positionY - 280, paint);
          }
        }
      }
    }

    if (logoBitmap != null) {
      for (int positionY = diagonal / mDensity; positionY <= diagonal;
           index1++, positionY += diagonal / mDensity) {

        float distance = index1 % 2 * imgWidth;
        for (float positionX = -width + distance; positionX < width; positionX += imgWidth * 2) {
          // Each logo's top edge sits 190 px below the row's baseline. It uses the same paint, so
          // the watermark alpha applies to it.
          canvas.drawBitmap(logoBitmap, positionX, positionY + 190, paint);
        }
      }
    }

    //恢复画布
    canvas.restore();
  }

  public Paint getmPaint() {
    return mPaint;
  }

  /**
   * Color, size, anti-aliasing and alpha are set again on whatever paint is stored here at every
   * draw.
   */
  public void setmPaint(Paint mPaint) {
    this.mPaint = mPaint;
  }


  public String getmText() {
    return mText;
  }

  public void setmText(String mText) {
    this.mText = mText;
    invalidate();
  }

  public void setmText2(String mText2) {
    this.mText2 = mText2;
    invalidate();
  }

  public int getmTextColor() {
    return mTextColor;
  }

  public void setmTextColor(int mTextColor) {
    this.mTextColor = mTextColor;
    invalidate();
  }

  public float getmTextSize() {
    return mTextSize;
  }

  /**
   * This value is in sp, like the XML attribute after conversion in `init`.
   */
  public void setmTextSize(float mTextSize) {
    this.mTextSize = mTextSize;
    invalidate();
  }

  public float getmRotation() {
    return mRotation;
  }

  public void setmRotation(float mRotation) {
    this.mRotation = mRotation;
    invalidate();
  }

  public int getmAlpha() {
    return mAlpha;
  }

  public void setmAlpha(int mAlpha) {
    this.mAlpha = mAlpha;
    invalidate();
  }

  public int getmDensity() {
    return mDensity;
  }

  public void setmDensity(int mDensity) {
    this.mDensity = mDensity;
    invalidate();
  }
}
