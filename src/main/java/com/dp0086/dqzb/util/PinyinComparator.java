/*
 * Orders city entries by their initial for list display, with "@" first and "#" last, as the class
 * comment states.
 */
package com.dp0086.dqzb.util;

import com.dp0086.dqzb.head.model.CityModel;

import java.util.Comparator;

/**
 * 城市列表的排序
 * Initial属性值为@的对象排在前面,Initial属性值为#的对象排在后面
 * 否则按照对象的Initial属性值进行升序排序(按字母表顺序)
 */
public class PinyinComparator implements Comparator<CityModel> {

    @Override
    public int compare(CityModel o1, CityModel o2) {
        // Equal initials return 0 first, so two "@" or two "#" entries tie rather than both sides
        // matching the next checks.
        if (o1.getInitial().equals(o2.getInitial())) {
            return 0;
        } else if (o1.getInitial().equals("@") || o2.getInitial().equals("#")) {
            return -1;
        } else if (o1.getInitial().equals("#") || o2.getInitial().equals("@")) {
            return 1;
        } else {
            // Other initials compare as plain String.compareTo, by UTF-16 code units.
            return o1.getInitial().compareTo(o2.getInitial());
        }
    }

}
