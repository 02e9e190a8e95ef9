// Stands in for jaygoo RangeSeekBar's SeekBar (com.jaygoo.widget), which no Maven registry serves.
// Written for this app's calls: one thumb of a RangeSeekBar, getProgress() being its value in the range.
package com.jaygoo.widget;

public class SeekBar {
    float progress;

    public float getProgress() {
        return progress;
    }
}
