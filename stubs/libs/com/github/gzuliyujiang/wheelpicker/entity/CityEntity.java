// Stands in for AndroidPicker's CityEntity (com.github.gzuliyujiang.wheelpicker.entity), which no Maven
// registry serves. Written for this app's calls: the name of a picked address part.
package com.github.gzuliyujiang.wheelpicker.entity;

import com.github.gzuliyujiang.wheelview.contract.TextProvider;

import java.util.ArrayList;
import java.util.List;

public class CityEntity implements TextProvider {
    private final String name;

    public CityEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private final List<CountyEntity> countyList = new ArrayList<>();

    public List<CountyEntity> getCountyList() {
        return countyList;
    }

    @Override
    public String provideText() {
        return name;
    }
}
