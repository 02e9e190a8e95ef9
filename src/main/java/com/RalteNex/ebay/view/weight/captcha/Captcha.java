package com.RalteNex.ebay.view.weight.captcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

/**
 * Slide-to-fit check: a picture with a gap and a loose block; the user drags the slider to move
 * the block onto the gap. On release the block either fits (listener's onAccess with the time the
 * drag took) or not (onFailed with the number of misses so far; the slider goes back and the gap
 * moves), and after the allowed number of misses onMaxFailed, which ends the check. The text each
 * listener method returns is shown under the slider.
 */
public class Captcha extends LinearLayout {

    public interface CaptchaListener {
        /** The block fits; time is how long the drag took, in milliseconds. */
        String onAccess(long time);

        /** A miss; failCount counts the misses so far. */
        String onFailed(int failCount);

        /** The allowed number of misses is used up. */
        String onMaxFailed();
    }

    private static final int DEFAULT_MAX_FAILED_COUNT = 3;

    private final PuzzleView mPuzzleView;
    private final SeekBar mSeekBar;
    private final TextView mTvResult;
    private CaptchaListener mListener;
    private int mMaxFailedCount = DEFAULT_MAX_FAILED_COUNT;
    private int mFailedCount;
    private long mStartTime;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Captcha(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);

        mPuzzleView = new PuzzleView(context);
        addView(mPuzzleView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(160)));

        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(1000);
        LayoutParams seekParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        seekParams.topMargin = dp(12);
        addView(mSeekBar, seekParams);

        mTvResult = new TextView(context);
        mTvResult.setGravity(Gravity.CENTER);
        mTvResult.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvResult.setTextColor(Color.parseColor("#666666"));
        mTvResult.setText("拖动滑块完成拼图");
        LayoutParams resultParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        resultParams.topMargin = dp(8);
        addView(mTvResult, resultParams);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPuzzleView.setBlockFraction(progress / (float) seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartTime = SystemClock.uptimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                check();
            }
        });
    }

    public void setCaptchaListener(CaptchaListener listener) {
        mListener = listener;
    }

    public void setMaxFailedCount(int maxFailedCount) {
        mMaxFailedCount = maxFailedCount;
    }

    private void check() {
        if (mPuzzleView.isBlockOnGap()) {
            mSeekBar.setEnabled(false);
            long time = SystemClock.uptimeMillis() - mStartTime;
            showResult(mListener != null ? mListener.onAccess(time) : null);
            return;
        }
        mFailedCount++;
        if (mFailedCount >= mMaxFailedCount) {
            mSeekBar.setEnabled(false);
            showResult(mListener != null ? mListener.onMaxFailed() : null);
        } else {
            showResult(mListener != null ? mListener.onFailed(mFailedCount) : null);
            // Another try: slider back to the start, the gap somewhere else.
            mSeekBar.setProgress(0);
            mPuzzleView.newGap();
        }
    }

    private void showResult(String text) {
        if (text != null) {
            mTvResult.setText(text);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The picture: a gap at a random place on the right part, and the block the slider moves. */
    private static class PuzzleView extends View {
        private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mGapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mBlockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mBlockBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Random mRandom = new Random();
        private final RectF mRect = new RectF();
        /** Gap's left edge as a fraction of the track the block can travel (0..1). */
        private float mGapFraction;
        private float mBlockFraction;

        PuzzleView(Context context) {
            super(context);
            mBgPaint.setColor(Color.parseColor("#DDE7FB"));
            mGapPaint.setColor(Color.parseColor("#99333333"));
            mBlockPaint.setColor(Color.parseColor("#1D67FC"));
            mBlockBorderPaint.setColor(Color.WHITE);
            mBlockBorderPaint.setStyle(Paint.Style.STROKE);
            mBlockBorderPaint.setStrokeWidth(3);
            newGap();
        }

        void newGap() {
            // Away from the start, so the block never fits without being moved.
            mGapFraction = 0.3f + mRandom.nextFloat() * 0.65f;
            invalidate();
        }

        void setBlockFraction(float fraction) {
            mBlockFraction = fraction;
            invalidate();
        }

        /** Fits when the block is within 3% of the travel from the gap. */
        boolean isBlockOnGap() {
            return Math.abs(mBlockFraction - mGapFraction) <= 0.03f;
        }

        private float blockSize() {
            return getHeight() * 0.35f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mBgPaint);
            float size = blockSize();
            float travel = getWidth() - size;
            float top = (getHeight() - size) / 2f;
            float gapLeft = travel * mGapFraction;
            mRect.set(gapLeft, top, gapLeft + size, top + size);
            canvas.drawRect(mRect, mGapPaint);
            float blockLeft = travel * mBlockFraction;
            mRect.set(blockLeft, top, blockLeft + size, top + size);
            canvas.drawRect(mRect, mBlockPaint);
            canvas.drawRect(mRect, mBlockBorderPaint);
        }
    }
}
