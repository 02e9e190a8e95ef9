// Stands in for AndroidPicker's AddressPicker (com.github.gzuliyujiang.wheelpicker), which no Maven
// registry serves. Written for this app's calls: new AddressPicker(activity), setAddressMode(0 | 1),
// setTitle, setOnAddressPickedListener, show(). Linked province / city / county wheels over the data in
// ChinaAddressData; OK hands the picked entities to the listener.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.Collections;
import java.util.List;

/**
 * Builds its wheels from Android NumberPicker views directly on ModalDialog and takes its data
 * synchronously from ChinaAddressData when constructed, whereas AndroidPicker's AddressPicker
 * extends its LinkagePicker and loads address data through an address loader, by default from a
 * bundled JSON asset.
 */
public class AddressPicker extends ModalDialog {
    /** Province, city and county wheels. */
    public static final int PROVINCE_CITY_COUNTY = 0;
    /** Province and city wheels; the listener gets a null county. */
    public static final int PROVINCE_CITY = 1;

    private final List<ProvinceEntity> provinces = ChinaAddressData.load();
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker countyWheel;
    private int addressMode = PROVINCE_CITY_COUNTY;
    private OnAddressPickedListener listener;

    public AddressPicker(Activity activity) {
        super(activity);
        provinceWheel = addWheel();
        cityWheel = addWheel();
        countyWheel = addWheel();
        fillWheel(provinceWheel, provinces);
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> onProvinceChanged());
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) -> onCityChanged());
        onProvinceChanged();
    }

    public void setAddressMode(int mode) {
        addressMode = mode;
        countyWheel.setVisibility(mode == PROVINCE_CITY ? View.GONE : View.VISIBLE);
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        this.listener = listener;
    }

    private ProvinceEntity province() {
        return provinces.isEmpty() ? null : provinces.get(provinceWheel.getValue());
    }

    private List<CityEntity> cities() {
        ProvinceEntity p = province();
        return p == null ? Collections.<CityEntity>emptyList() : p.getCityList();
    }

    private CityEntity city() {
        List<CityEntity> cities = cities();
        return cities.isEmpty() ? null : cities.get(Math.min(cityWheel.getValue(), cities.size() - 1));
    }

    private List<CountyEntity> counties() {
        CityEntity c = city();
        return c == null ? Collections.<CountyEntity>emptyList() : c.getCountyList();
    }

    private void onProvinceChanged() {
        fillWheel(cityWheel, cities());
        onCityChanged();
    }

    private void onCityChanged() {
        fillWheel(countyWheel, counties());
    }

    @Override
    protected void onOk() {
        ProvinceEntity province = province();
        if (listener == null || province == null) {
            return;
        }
        CityEntity city = city();
        CountyEntity county = null;
        List<CountyEntity> counties = counties();
        if (addressMode != PROVINCE_CITY && !counties.isEmpty()) {
            county = counties.get(Math.min(countyWheel.getValue(), counties.size() - 1));
        }
        listener.onAddressPicked(province, city, county);
    }
}
