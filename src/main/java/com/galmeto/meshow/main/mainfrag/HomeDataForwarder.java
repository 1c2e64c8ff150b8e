/*
 * Implements HomeDataView for HomeFragment by forwarding each data event to the fragment's holder,
 * which is cast to HomeListFragment, so the holder must be that type or the cast throws. Events
 * are dropped while no holder is bound yet. HomeFragment installs this forwarder on its presenter,
 * and HomeDataManager and its request callbacks call it as results arrive. The recommend-rooms and
 * all-loaded events also call start on the fragment's refreshTimer.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.struct.GiftStar;
import com.galmeto.kkcommon.struct.RoomNode;

import java.util.List;

class HomeDataForwarder implements HomeDataView {
    final HomeFragment owner;

    HomeDataForwarder(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRelativeRooms(int count, List<RoomNode> rooms) {
        if (owner.holder != null) {
            ((HomeListFragment) owner.holder).onRelativeRooms(count, rooms);
        }
    }

    @Override
    public void onDreamRooms(List<RoomNode> rooms, String titleName, int dreamId) {
        if (owner.holder != null) {
            ((HomeListFragment) owner.holder).onDreamRooms(rooms, titleName, dreamId);
        }
    }

    @Override
    public void onRecommendRooms(int count, List<RoomNode> rooms) {
        if (owner.holder != null) {
            ((HomeListFragment) owner.holder).onRecommendRooms(count, rooms);
        }
        // The timer start runs whether or not a holder exists.
        if (owner.refreshTimer != null) {
            owner.refreshTimer.start();
        }
    }

    @Override
    public void onBanners(List<BannerInfo> banners) {
        if (owner.holder != null) {
            ((HomeListFragment) owner.holder).onBanners(banners);
        }
    }

    @Override
    public void onWeekStars(int count, List<GiftStar> stars) {
        if (owner.holder != null) {
            ((HomeListFragment) owner.holder).onWeekStars(count, stars);
        }
    }

    @Override
    public void onCities(List<RoomNode> cities) {
        if (owner.holder != null) {
            ((HomeListFragment) owner.holder).onCities(cities);
        }
    }

    @Override
    public void onAllLoaded() {
        if (owner.holder != null) {
            ((HomeListFragment) owner.holder).onAllLoaded();
        }
        // Same timer start as for recommend rooms, done once every expected step has been counted.
        if (owner.refreshTimer != null) {
            owner.refreshTimer.start();
        }
    }

    @Override
    public void onNeedLogin() {
        if (owner.holder != null) {
            ((HomeListFragment) owner.holder).onNeedLogin();
        }
    }

    @Override
    public void onNewMessage() {
        if (owner.holder != null) {
            ((HomeListFragment) owner.holder).onNewMessage();
        }
    }
}
