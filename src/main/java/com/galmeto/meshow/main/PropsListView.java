/*
 * Callbacks the props list screen implements for PropsListPresenter. Every method is called either
 * by one of the callback classes or by the presenter's onResult once a request returns.
 * onRequestDone is the shared failure signal from GetCarCallback, GetPriceCallback,
 * GetPropsCallback and GetStatusCallback.
 */
package com.galmeto.meshow.main;

import java.util.ArrayList;

import com.galmeto.kkcommon.base.Model;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.meshow.room.sns.httpparser.LuckIdParser;
import com.galmeto.meshow.room.sns.httpparser.MedalParser;
import com.galmeto.meshow.room.sns.httpparser.ShowEndTimeParser;
import com.galmeto.meshow.room.sns.httpparser.TicketCountParser;
import com.galmeto.meshow.room.struct.LuckIdInfo;

public interface PropsListView extends Model {

    void onInvisibleToggle();

    void onXiubiResult(int propId, int type, int count, ShowEndTimeParser parser);

    void onCarResult(long id);

    void onUserInfoLoaded(PhotoAlbum data);

    void onPropsResult(LuckIdParser parser);

    void onMedalsLoaded(MedalParser parser, long userId);

    void onSpecialPropsLoaded(TicketCountParser parser);

    void onLuckIdSet(LuckIdInfo info);

    void onPropsLoaded(ArrayList<LuckIdInfo> data);

    void onRequestDone();

    void onLuckIdCancel(LuckIdInfo info);
}
