/*
 * Sorts supported-city beans by the pinyin form of each bean's getPinyin() value, which gives an
 * alphabetical order by pronunciation.
 */
package com.torratix.cityselect.pinyin;

import com.torratix.dtcommon.bean.CitiesInfo;

import java.util.Comparator;

/**
 * 实现排序方式
 */
public class PinyinComparator implements Comparator {

    @Override
    public int compare(Object o, Object t1) {
        return comparePinyin((CitiesInfo.ItemBean.SupportCitiesBean) o, (CitiesInfo.ItemBean.SupportCitiesBean) t1);
    }

    public int comparePinyin(CitiesInfo.ItemBean.SupportCitiesBean o1, CitiesInfo.ItemBean.SupportCitiesBean o2) {
        // Both sides go through toPinyin first, so Chinese characters compare as lowercase
        // toneless pinyin rather than by their UTF-16 values.
        String str1 = PinyinUtils.toPinyin(o1.getPinyin());
        String str2 = PinyinUtils.toPinyin(o2.getPinyin());
        return str1.compareTo(str2);
    }
}
