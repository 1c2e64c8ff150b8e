/*
 * Orders rooms by playState for list sorting: any positive state goes before 0, state 1 before
 * states above 1, and 2 before 3 or more; every other pair compares equal. E.g. states [0, 3, 1,
 * 2] sort to [1, 2, 3, 0].
 */
package com.galmeto.meshow.main.liveroom;

import com.galmeto.kkcommon.struct.RoomNode;

import java.util.Comparator;

public class RoomRankComparator implements Comparator {

    @Override
    public int compare(Object obj, Object obj1) {
        int ret = 0;
        RoomNode lft = (RoomNode) obj;
        RoomNode rht = (RoomNode) obj1;

        if (lft.playState > 0 && rht.playState == 0)
            ret = -1;
        else if (lft.playState == 0 && rht.playState > 0)
            ret = 1;
        else if (lft.playState > 1 && rht.playState == 1)
            ret = 1;
        else if (lft.playState == 1 && rht.playState > 1)
            ret = -1;
        else if (lft.playState >= 3 && rht.playState == 2)
            ret = 1;
        else if (lft.playState == 2 && rht.playState >= 3)
            ret = -1;

        return ret;
    }
}
