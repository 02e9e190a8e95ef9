// Stands in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode.core), which no Maven registry serves. A
// plain stand-in (no camera, no decoder): written for this app's calls setDelegate, startSpotAndShowRect,
// stopCamera, onDestroy, decodeQRCode(bitmap) and the Delegate callbacks. startSpotAndShowRect shows the scan frame
// and finds nothing; decodeQRCode answers, on the main thread, that no code was found
// (onScanQRCodeSuccess(null), the library's answer for a picture without a code).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean showRect;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Shows the scan frame. There is no camera here, so the scan finds nothing. */
    public void startSpotAndShowRect() {
        showRect = true;
        invalidate();
    }

    /** Stops the (absent) camera and hides the scan frame; startSpotAndShowRect shows it again. */
    public void stopCamera() {
        showRect = false;
        invalidate();
    }

    public void onDestroy() {
        showRect = false;
        delegate = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** No decoder here: the delegate hears that the picture holds no code. */
    public void decodeQRCode(Bitmap bitmap) {
        mainHandler.post(() -> {
            if (delegate != null) {
                delegate.onScanQRCodeSuccess(null);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRect) {
            float side = Math.min(getWidth(), getHeight()) * 0.65f;
            float left = (getWidth() - side) / 2f;
            float top = (getHeight() - side) / 2f;
            canvas.drawRect(left, top, left + side, top + side, framePaint);
        }
    }

    public interface Delegate {
        /** result is null when no code was found. */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
