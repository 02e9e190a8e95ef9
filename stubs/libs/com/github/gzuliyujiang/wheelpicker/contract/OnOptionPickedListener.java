// Stands in for AndroidPicker's OnOptionPickedListener (com.github.gzuliyujiang.wheelpicker.contract),
// which no Maven registry serves. Written for this app's calls: gets the picked position and item.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnOptionPickedListener {
    void onOptionPicked(int position, Object item);
}
