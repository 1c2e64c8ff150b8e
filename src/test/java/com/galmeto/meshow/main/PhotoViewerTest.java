package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** Job 56: tapping the avatar on one's name card opens the photo viewer on the portrait. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class PhotoViewerTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void avatarOpensViewer() throws Exception {
		ApiState.User user = StandInServers.start().state().createUser("Photo Owner", false);
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		MeRun.meView(main, com.tencent.tmgp.meshow.R.id.me_img_head).performClick();
		Activity card = AppRun.follow(main, 5000);
		assertTrue(card instanceof NameUserCard);
		AppRun.run(2000);
		card.findViewById(com.galmeto.bangim.R.id.avatar).performClick();
		Activity viewer = AppRun.follow(card, 5000);
		assertTrue(viewer instanceof NewPhotoViewer);
		AppRun.run(1000);
		assertFalse("viewer closed", viewer.isFinishing());
		ViewPager pager = (ViewPager) viewer.findViewById(com.galmeto.kkplugin.R.id.photoview_scroll);
		assertEquals(1, pager.getAdapter().getCount());
	}
}
