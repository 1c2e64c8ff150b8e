package com.galmeto.game.room.bang;

import android.content.Context;

import com.galmeto.game.room.model.RoomGroup;

/**
 * Total rank page built on DailyRankView, with a limit of 200 entries, that fetches through
 * requestRankListMore. Its own onRankLoaded ignores data. Data arriving through onRankChanged goes
 * to the parent's onRankLoaded display path instead.
 */
public class BangTotalRankPage extends DailyRankView implements RankDataManager.RankListener {


    public BangTotalRankPage(Context context, long id) {
        super(context, id);
        setRankLimit(200);
    }

    @Override
    void requestRank(long roomId, int position, int count) {
        RankDataManager.getInstance().requestRankListMore(roomId, position, count);
    }

    @Override
    public void onRankLoaded(RoomGroup players, int dataItemNum) {

    }

    @Override
    public synchronized void onRankChanged(RoomGroup players, int dataItemNum) {
        super.onRankLoaded(players, dataItemNum);
    }
}
