/*
 * Receiver for the home page sections' data, with one method per section. Counted sections pass a
 * total with their list, and the dream section also carries its title and id. Some callers pass a
 * null list with a zero count when a request fails.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.struct.GiftStar;
import com.galmeto.kkcommon.struct.RoomNode;

import java.util.List;

public interface RoomDataListener {
    void onBanners(List<BannerInfo> banners);
    void onDreamRooms(List<RoomNode> rooms, String titleName, int dreamId);
    void onWeekStars(int totalCount, List<GiftStar> starList);
    void onRecommendRooms(int totalCount, List<RoomNode> rooms);
    void onCities(List<RoomNode> rooms);
    void onRelativeRooms(int totalCount, List<RoomNode> rooms);
}
