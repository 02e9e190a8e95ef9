// Stands in for jaygoo RangeSeekBar's OnRangeChangedListener (com.jaygoo.widget), which no Maven registry
// serves. Written for this app's calls: range changes and the start/end of dragging a thumb.
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
