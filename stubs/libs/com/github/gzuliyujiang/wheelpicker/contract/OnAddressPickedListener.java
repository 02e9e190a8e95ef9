// Stands in for AndroidPicker's OnAddressPickedListener (com.github.gzuliyujiang.wheelpicker.contract),
// which no Maven registry serves. Written for this app's calls: gets the picked province, city, county
// (city or county is null when the address mode leaves that wheel out).
package com.github.gzuliyujiang.wheelpicker.contract;

import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

public interface OnAddressPickedListener {
    void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county);
}
