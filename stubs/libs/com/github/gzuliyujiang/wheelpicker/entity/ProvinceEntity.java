// Stands in for AndroidPicker's ProvinceEntity (com.github.gzuliyujiang.wheelpicker.entity), which no Maven
// registry serves. Written for this app's calls: the name of a picked address part.
package com.github.gzuliyujiang.wheelpicker.entity;

import com.github.gzuliyujiang.wheelview.contract.TextProvider;

import java.util.ArrayList;
import java.util.List;

public class ProvinceEntity implements TextProvider {
    private final String name;

    public ProvinceEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private final List<CityEntity> cityList = new ArrayList<>();

    public List<CityEntity> getCityList() {
        return cityList;
    }

    @Override
    public String provideText() {
        return name;
    }
}
