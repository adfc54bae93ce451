/*
 * Orders contacts by sort letters, treating a null letter as "#" and placing every "#" entry after
 * all others. Equal letters compare as 0. Other letters compare by String.compareTo, so "A" comes
 * before "B".
 */
package com.rallevel.yzg.utils;

import com.rallevel.yzg.bean.ContactBean;

import java.util.Comparator;

/**
 * 联系人按首字母排序，"#"（非字母开头）排在最后
 */
public class PinyinComparator implements Comparator<ContactBean> {

    @Override
    public int compare(ContactBean o1, ContactBean o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (l1.equals(l2)) {
            return 0;
        }
        if ("#".equals(l1)) {
            return 1;
        }
        if ("#".equals(l2)) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
