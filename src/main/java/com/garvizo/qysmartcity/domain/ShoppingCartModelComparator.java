/*
 * Orders cart lines by sh_id, then by sht_createTime when the ids tie.
 */
package com.garvizo.qysmartcity.domain;

import java.util.Comparator;

public class ShoppingCartModelComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        ShoppingCartModel m1 = (ShoppingCartModel) o1;
        ShoppingCartModel m2 = (ShoppingCartModel) o2;
        // Compares the ids as decimal text, not as numbers, so 10 sorts before 9 because '1' is
        // less than '9'.
        int ret = Integer.toString(m1.getSh_id()).compareTo(Integer.toString(m2.getSh_id()));
        if (ret == 0) {
            return m1.getSht_createTime().compareTo(m2.getSht_createTime());
        } else {
            return ret;
        }
    }
}
