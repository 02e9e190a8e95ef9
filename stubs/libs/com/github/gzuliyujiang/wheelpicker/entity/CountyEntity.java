// Stands in for AndroidPicker's CountyEntity (com.github.gzuliyujiang.wheelpicker.entity), which no Maven
// registry serves. Written for this app's calls: the name of a picked address part.
package com.github.gzuliyujiang.wheelpicker.entity;

import com.github.gzuliyujiang.wheelview.contract.TextProvider;

public class CountyEntity implements TextProvider {
    private final String name;

    public CountyEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String provideText() {
        return name;
    }
}
