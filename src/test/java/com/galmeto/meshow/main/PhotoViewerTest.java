/*
 * One test that walks three image viewers in a row, each reached from the screen before it. A
 * photo post added to the ApiState before the login is opened from the feed tab in
 * DynamicPhotoViewer. The post's author avatar opens a NameUserCard, whose own avatar opens
 * NewPhotoViewer. The card's chat button opens a private chat, where a picture that galleryPicture
 * writes into the media store is returned as the gallery pick and then opened in
 * BaseIMImagePreviewActivity. The IM login is waited for before any screen is used.
 */
package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmeto.bangim.app.common.LoginBusiness;
import com.galmeto.bangim.app.common.view.BaseIMImagePreviewActivity;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.Swipe;
import com.galmeto.meshow.imageviewer.DynamicPhotoViewer;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.ApiState;
import server.StandInServers;

/**
 * The photo viewers: a photo post of the feed, the avatar on its author's name card, and
 * a picture sent to the author in a private chat.
 */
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
	public void viewersOpen() throws Exception {
		ApiState state = StandInServers.start().state();
		// This entry is the only post the test adds; the feed's photo row and the one-page viewer
		// below come from it.
		state.addPost(10001, "Harbour at dusk", 1, "/photo/harbour.jpg");
		ApiState.User user = state.createUser("Photo Owner", false);
		Activity main = MeRun.startAppAs(user);
		// Waits up to 10000 ms for LoginBusiness to report the IM login, which the private chat at
		// the end runs on.
		assertTrue("no IM login", AppRun.runUntil(() -> LoginBusiness.getInstance().isLoggedIn(), 10000));

		// the feed's photo post
		synchronized (state) {
			AppRun.tap(((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(1));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		ListView feed = main.findViewById(R.id.hot_dyna_listview);
		// Polls for up to 10000 ms until a one_image view exists in the feed and is shown.
		assertTrue("the feed shows no photo", AppRun.runUntil(() -> {
			View photo = feed.findViewById(R.id.one_image);
			return photo != null && photo.isShown();
		}, 10000));
		// Swipe scrolls the feed until the supplier yields the photo view, which is then tapped.
		AppRun.tap(Swipe.to(feed, () -> feed.findViewById(R.id.one_image)));
		Activity photos = AppRun.follow(main, 5000);
		assertTrue(photos instanceof DynamicPhotoViewer);
		AppRun.run(1000);
		// After a second of running, the viewer must still be open and hold exactly one page.
		assertFalse("photo viewer closed", photos.isFinishing());
		assertEquals(1, ((ViewPager) photos.findViewById(com.galmeto.kkplugin.R.id.photoview_scroll)).getAdapter().getCount());
		AppRun.back(photos);

		// the post's author: the avatar on the name card
		AppRun.tap(Swipe.to(feed, () -> feed.findViewById(com.galmeto.bangim.R.id.avatar)));
		Activity card = AppRun.follow(main, 5000);
		assertTrue(card instanceof NameUserCard);
		// Two seconds let the card load before its avatar is tapped.
		AppRun.run(2000);
		AppRun.tap(card.findViewById(com.galmeto.bangim.R.id.avatar));
		Activity viewer = AppRun.follow(card, 5000);
		assertTrue(viewer instanceof NewPhotoViewer);
		AppRun.run(1000);
		assertFalse("viewer closed", viewer.isFinishing());
		ViewPager pager = (ViewPager) viewer.findViewById(com.galmeto.kkplugin.R.id.photoview_scroll);
		assertEquals(1, pager.getAdapter().getCount());
		AppRun.back(viewer);

		// a picture of the gallery sent to the author in a private chat
		ListView cardList = card.findViewById(R.id.body_list);
		AppRun.tap(Swipe.to(cardList, () -> cardList.findViewById(R.id.chat)));
		Activity chat = AppRun.follow(card, 5000);
		// External storage is marked mounted before the picture button is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppRun.tap(chat.findViewById(R.id.ivPicture));
		// the gallery the picture button asks (the screens started before it are on the list too)
		ShadowActivity.IntentForResult pick;
		// Started-for-result intents are taken off the queue in order until the ACTION_PICK one;
		// the screens started earlier come first and are skipped.
		do {
			pick = shadowOf(chat).getNextStartedActivityForResult();
		} while (!Intent.ACTION_PICK.equals(pick.intent.getAction()));
		// The gallery's answer is RESULT_OK, with the media store URI of the new picture as its
		// data.
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(chat)));
		ListView messages = (ListView) chat.findViewById(R.id.listView);
		assertTrue("the picture is not listed", AppRun.runUntil(() -> {
			View picture = messages.findViewById(R.id.ivImage);
			return picture != null && picture.isShown();
		}, 5000));
		// Tapping the listed picture must open the image preview.
		AppRun.tap(Swipe.to(messages, () -> messages.findViewById(R.id.ivImage)));
		assertTrue(AppRun.follow(chat, 5000) instanceof BaseIMImagePreviewActivity);
	}

	/** A picture saved to the device's gallery, written where the media store keeps it. */
	private static Uri galleryPicture(Activity activity) throws Exception {
		// Inserting a row with a display name and MIME type makes the media store assign a file
		// path, read back from the DATA column; an 8 by 8 PNG is then written there and the row's
		// URI returned.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "pier.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri saved = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		File file;
		// The DATA column of the new row is the first and only column asked for, so getString(0)
		// is the file path.
		try (Cursor row = activity.getContentResolver().query(saved, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			row.moveToFirst();
			file = new File(row.getString(0));
		}
		// The parent folders are created first, as the assigned path may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return saved;
	}
}
