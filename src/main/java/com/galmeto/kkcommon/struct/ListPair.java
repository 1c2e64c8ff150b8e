/*
 * Holds two banner lists, a primary and a secondary one.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

public class ListPair implements Cloneable {

    public ArrayList<BannerInfo> primaryList;

    public ArrayList<BannerInfo> secondaryList;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public ListPair copy() {
        ListPair pair = null;
        try {
            // Object.clone makes a shallow copy, so the copy shares both list objects with the
            // original.
            pair = (ListPair) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();

        }
        return pair;
    }


}
