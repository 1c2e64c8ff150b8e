/*
 * Room screen built on BaseKKRoom that sets its layout, then loads a fragment factory by
 * reflection before the base onCreate. Its layout ids reach the base class through the getter
 * overrides. Fragment creation is delegated to the factory, which is released after the base
 * onDestroy.
 */
package com.galmeto.kkcommon.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.RoomFragmentFactory;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.room.BaseKKRoom;
import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;

public class KKRoomActivity extends BaseKKRoom {

    RoomFragmentFactory fragmentFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.kk_room_activity);
        LogUtils2.info("hsw", "0104==>KKRoomActivity oncreate()");
        // Assigned before super.onCreate, so the factory is already in place while the base
        // class's creation runs.
        fragmentFactory = installUiVisibilityListener();
        super.onCreate(savedInstanceState);
    }


    public RoomFragmentFactory installUiVisibilityListener() {
        RoomFragmentFactory factory = null;
        // The app-specific fragment factory is loaded by reflection
        try {
            // The class name is chosen by AppSettings.environment, and the first public
            // constructor gets this activity as its only argument. Any failure leaves the factory
            // null.
            factory = (RoomFragmentFactory) Class.forName(AppSettings.environment == 10 ? "com.galmeto.game.FragmentFactory" : "com.galmeto.meshow.FragmentFactory").getConstructors()[0].newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return factory;
    }

    @Override
    protected void onResume() {
        String key = this.getClass().getSimpleName();
        // When the room activity is on top, this class's simple name is removed and then pushed
        // again in the application's page-name list.
        if (KKCommonApplication.getInstance().isRoomActivityOnTop()) {
            KKCommonApplication.getInstance().removePageName(key);
            KKCommonApplication.getInstance().pushPageName(key);
        }
        // elapsedTime comes from BaseKKRoom; only a positive value triggers the page report.
        if (elapsedTime > 0) {
            RemarkReporter.insertNormalPage(this, "2", "99");
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getOrientationMode() {
        return R.id.frag_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getPlaySurfaceId() {
        return R.id.main_surface;
    }

    @Override
    protected int getRootViewId() {
        return R.id.main_view;
    }

    @Override
    public RoomFragment createFragment(int roomSize, int roomIdenty) {

        // newHoriFragment serves createFragment and newVertFragment serves createAltFragment, with
        // size and identity passed through unchanged.
        return fragmentFactory.newHoriFragment(roomSize, roomIdenty);
    }

    @Override
    public RoomFragment createAltFragment(int roomSize, int roomIdenty) {
        return fragmentFactory.newVertFragment(roomSize,roomIdenty);
    }

    @Override
    protected void onDestroy() {
        LogUtils2.info("hsw", "0104==>KKRoomActivity ondestroy()");
        super.onDestroy();
        // The factory is null when reflection failed in installUiVisibilityListener, hence the
        // check.
        if (fragmentFactory != null)
            fragmentFactory.release();
    }
}
