// Stands in for AndroidPicker's TextProvider (com.github.gzuliyujiang.wheelview.contract), which no Maven
// registry serves. Written for this app's calls: items shown in a picker give their text through it.
package com.github.gzuliyujiang.wheelview.contract;

public interface TextProvider {
    String provideText();
}
