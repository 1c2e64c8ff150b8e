/*
 * Mutable selection holder: seat items, an int-to-int count map, a selected index and name groups,
 * plus a money amount and a VIP id.
 */
package com.galmeto.kkcommon.struct;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class SelectionState {
    public List<SeatInfo> items = new ArrayList<>();
    public SparseIntArray counts = new SparseIntArray();
    public int selectedIndex;
    public List<NamePair> groups = new ArrayList<>();
    /** The coins of the task reward (getMoney) and the VIP id (getVip) of the same answer. */
    public long money;
    public int vipId;

    public void replaceItems(List<SeatInfo> list) {
        items.clear();
        // Refills the same list object, so any existing reference to items stays valid. A null
        // argument makes addAll throw.
        items.addAll(list);
    }

    public void replaceCounts(SparseIntArray n) {
        // Unlike the lists, counts is replaced by a clone of n, so later changes to n do not reach
        // this state.
        counts.clear();
        counts = n.clone();
    }
    public void replaceGroups(List<NamePair> name){
        groups.clear();
        groups.addAll(name);
    }
    public void clearAll(){
        groups.clear();
        items.clear();
        counts.clear();
    }

}
