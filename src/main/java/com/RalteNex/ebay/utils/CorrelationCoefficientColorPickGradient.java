package com.RalteNex.ebay.utils;

import android.graphics.Color;

/**
 * Maps a value to a color from parallel arrays of colors and positions; both arrays are indexed
 * together.
 */
public class CorrelationCoefficientColorPickGradient {
    public static final int [] PICKCOLORBAR_COLORS = {0xFF1D67FC, 0xFFECF2FC, 0xFFECF2FC};
    /**
     * Positions run downward. The loop in getColor walks them from the top and interpolates between
     * the two neighbouring colors.
     */
    public static final float[] PICKCOLORBAR_POSITIONS ={1, 0, -1};
    private int[] mColorArr = PICKCOLORBAR_COLORS;
    private float[] mColorPosition = PICKCOLORBAR_POSITIONS;

    public CorrelationCoefficientColorPickGradient() {

    }

    /**
     * Replaces only the colors; the positions stay PICKCOLORBAR_POSITIONS.
     */
    public CorrelationCoefficientColorPickGradient(int[] arr) {
        mColorArr = arr;
    }

    /**
     * 根据已知的渐变颜色位置获取当前颜色的RGB值
     *
     * @param position 百分比
     * @return
     */
    public int getColor(float position) {
        if(position>=1){
            return mColorArr[0];
        }

        for (int i = 0; i < mColorPosition.length; i++) {
            if (position >= mColorPosition[i]) {
                if (i == 0) {
                    return mColorArr[0];
                } else {
                    return getColorFrom(mColorArr[i - 1], mColorArr[i], getAreaRadio(position, mColorPosition[i - 1], mColorPosition[i]));
                }
            }
        }

        // Reached only when nothing matched, e.g. NaN, where every comparison is false. -1 as an
        // ARGB int is opaque white.
        return -1;
    }

    /**
     * 根据已知的两个颜色，与百分比，得出该百分比的RGB值
     *
     * @param sC         初始颜色
     * @param eC         最终颜色
     * @param percentage 百分比
     * @return
     */
    public int getColorFrom(int sC, int eC, float percentage) {
        int sR, sB, sG, eR, eB, eG;
        sR = Color.red(sC);
        sB = Color.blue(sC);
        sG = Color.green(sC);
        eR = Color.red(eC);
        eB = Color.blue(eC);
        eG = Color.green(eC);

        // Adding 0.5 before the int cast rounds to nearest. Example: red 29 to 236 at 0.5 gives 29
        // + (207 × 0.5 + 0.5) = 133.
        int r = (int)(sR + ((eR - sR) * percentage + 0.5));
        int g = (int)(sG + ((eG - sG) * percentage + 0.5));
        int b = (int)(sB + ((eB - sB) * percentage + 0.5));

        // Alpha is always forced to opaque; the alpha of both input colors is ignored.
        return Color.argb(0xFF, r, g, b);
    }

    /**
     * 计算某个值在区间内所占的比例
     * @param data
     * @param min
     * @param max
     * @return float
     */
    public float getAreaRadio(float data, float min, float max) {
        // When min equals max this divides by zero and yields Infinity or NaN.
        return (data - min) / (max - min);
    }



}
