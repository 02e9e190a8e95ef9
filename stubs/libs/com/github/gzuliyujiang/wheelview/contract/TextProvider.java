// Stands in for AndroidPicker's wheelview TextProvider (com.github.gzuliyujiang, not served): the text a wheel
// shows for an item.
package com.github.gzuliyujiang.wheelview.contract;

public interface TextProvider {
    String provideText();
}
