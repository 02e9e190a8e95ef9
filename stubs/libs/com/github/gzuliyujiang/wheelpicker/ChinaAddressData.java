// Part of the stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker), which no Maven registry
// serves: the address data AddressPicker offers. A plain representative set, kept in source so it is on
// the class path without resource wiring: every province-level division, each with a few cities and
// a few counties/districts per city. One line per province: "province|city:county,county;city:county".
package com.github.gzuliyujiang.wheelpicker;

import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

final class ChinaAddressData {
    private static final String[] LINES = {
            "北京市|北京市:东城区,西城区,朝阳区,海淀区",
            "天津市|天津市:和平区,河西区,南开区",
            "河北省|石家庄市:长安区,桥西区,新华区;唐山市:路南区,路北区;保定市:竞秀区,莲池区",
            "山西省|太原市:小店区,迎泽区,杏花岭区;大同市:平城区,云冈区",
            "内蒙古自治区|呼和浩特市:新城区,回民区,赛罕区;包头市:昆都仑区,青山区",
            "辽宁省|沈阳市:和平区,沈河区,皇姑区;大连市:中山区,西岗区,沙河口区",
            "吉林省|长春市:南关区,朝阳区,绿园区;吉林市:昌邑区,船营区",
            "黑龙江省|哈尔滨市:道里区,南岗区,香坊区;齐齐哈尔市:龙沙区,建华区",
            "上海市|上海市:黄浦区,徐汇区,静安区,浦东新区",
            "江苏省|南京市:玄武区,秦淮区,鼓楼区;苏州市:姑苏区,虎丘区,吴中区;无锡市:梁溪区,滨湖区",
            "浙江省|杭州市:上城区,拱墅区,西湖区;宁波市:海曙区,江北区,鄞州区",
            "安徽省|合肥市:瑶海区,庐阳区,蜀山区;芜湖市:镜湖区,鸠江区",
            "福建省|福州市:鼓楼区,台江区,仓山区;厦门市:思明区,湖里区,集美区",
            "江西省|南昌市:东湖区,西湖区,青山湖区;九江市:浔阳区,濂溪区",
            "山东省|济南市:历下区,市中区,槐荫区;青岛市:市南区,市北区,黄岛区",
            "河南省|郑州市:中原区,二七区,金水区;洛阳市:老城区,西工区,洛龙区",
            "湖北省|武汉市:江岸区,江汉区,武昌区;宜昌市:西陵区,伍家岗区",
            "湖南省|长沙市:芙蓉区,天心区,岳麓区;株洲市:荷塘区,芦淞区",
            "广东省|广州市:荔湾区,越秀区,天河区;深圳市:罗湖区,福田区,南山区",
            "广西壮族自治区|南宁市:兴宁区,青秀区,西乡塘区;桂林市:秀峰区,七星区",
            "海南省|海口市:秀英区,龙华区,美兰区;三亚市:吉阳区,天涯区",
            "重庆市|重庆市:渝中区,江北区,沙坪坝区,九龙坡区",
            "四川省|成都市:锦江区,青羊区,武侯区;绵阳市:涪城区,游仙区",
            "贵州省|贵阳市:南明区,云岩区,花溪区;遵义市:红花岗区,汇川区",
            "云南省|昆明市:五华区,盘龙区,官渡区;大理白族自治州:大理市,祥云县",
            "西藏自治区|拉萨市:城关区,堆龙德庆区;日喀则市:桑珠孜区",
            "陕西省|西安市:新城区,碑林区,雁塔区;宝鸡市:渭滨区,金台区",
            "甘肃省|兰州市:城关区,七里河区,安宁区;天水市:秦州区,麦积区",
            "青海省|西宁市:城东区,城中区,城西区;海东市:乐都区,平安区",
            "宁夏回族自治区|银川市:兴庆区,西夏区,金凤区;石嘴山市:大武口区,惠农区",
            "新疆维吾尔自治区|乌鲁木齐市:天山区,沙依巴克区,新市区;克拉玛依市:克拉玛依区,独山子区",
            "台湾省|台北市:中正区,大同区,中山区;高雄市:新兴区,前金区",
            "香港特别行政区|香港岛:中西区,湾仔区,东区;九龙:油尖旺区,深水埗区",
            "澳门特别行政区|澳门半岛:花地玛堂区,圣安多尼堂区;氹仔:嘉模堂区",
    };

    private ChinaAddressData() {
    }

    static List<ProvinceEntity> load() {
        List<ProvinceEntity> provinces = new ArrayList<>();
        for (String line : LINES) {
            String[] provinceAndCities = line.split("\\|");
            ProvinceEntity province = new ProvinceEntity(provinceAndCities[0]);
            for (String cityPart : provinceAndCities[1].split(";")) {
                String[] cityAndCounties = cityPart.split(":");
                CityEntity city = new CityEntity(cityAndCounties[0]);
                for (String county : cityAndCounties[1].split(",")) {
                    city.getCountyList().add(new CountyEntity(county));
                }
                province.getCityList().add(city);
            }
            provinces.add(province);
        }
        return provinces;
    }
}
