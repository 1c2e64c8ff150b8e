/*
 * Takes a user with a blue avatar through the profile editor. The test checks the avatar on the me
 * tab, opens the name card, then the edit screen. There it saves a new nickname and a description,
 * each through an input dialog. It checks the avatar picker's two lines and that the gallery is
 * requested. It closes the screen with the back button. Last, it takes two camera photos from the
 * card and checks that they go to different files. bluePicture makes the avatar bytes and
 * showsBlue recognises them on screen.
 */
package com.galmeto.meshow.main.mynamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.Swipe;
import com.galmeto.meshow.main.MeRun;
import com.galmeto.meshow.main.NameUserCard;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;

import server.ApiState;
import server.StandInServers;

/** The user opens their card from the me tab, edits it and saves a new nickname and description. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void newNicknameIsSaved() throws Exception {
		// a user with an avatar (a blue picture): the me tab shows it
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("Old Name", false);
		// The portrait path is the key under which the server state serves the picture's bytes.
		user.portrait = "/upload/avatar" + user.id + ".png";
		state.objects.put(user.portrait, bluePicture());
		// External storage is marked mounted before launch, so the app finds it available from the
		// start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		ViewGroup mePage = (ViewGroup) main.findViewById(R.id.name_tv).getParent().getParent();
		ImageView head = (ImageView) MeRun.meView(main, R.id.me_img_head);
		// The avatar loads after the tab shows, so it is polled for up to 5000 ms.
		assertTrue("no avatar on the me tab", AppRun.runUntil(() -> showsBlue(head), 5000));
		AppRun.tap(Swipe.to(mePage, () -> MeRun.meView(main, R.id.me_img_head)));
		Activity card = AppRun.follow(main, 5000);
		assertTrue(card instanceof NameUserCard);
		// The 2000 ms run lets the card finish loading before its list is scrolled to the edit
		// view.
		AppRun.run(2000);
		ViewGroup cardList = card.findViewById(R.id.body_list);
		AppRun.tap(Swipe.to(cardList, () -> cardList.findViewById(R.id.edit_tv)));
		Activity edit = AppRun.follow(card, 5000);
		TextView nick = (TextView) edit.findViewById(R.id.nick_name);
		assertEquals("Old Name", nick.getText().toString());

		AppRun.tap(nick);
		Dialog dialog = ShadowDialog.getLatestDialog();
		AppRun.run(300);
		type((EditText) dialog.findViewById(R.id.edt_input), "New Name");
		AppRun.run(200);
		AppRun.tap(dialog.findViewById(com.galmeto.bangim.R.id.positive_button));
		// The server-side user must take the new name first; the screen's text is then polled
		// separately.
		assertTrue("nickname not saved", AppRun.runUntil(() -> "New Name".equals(user.nickname), 10000));
		assertTrue(AppRun.runUntil(() -> "New Name".equals(nick.getText().toString()), 5000));
		// the me tab below has the new name and still the avatar
		assertEquals("New Name", ((TextView) MeRun.meView(main, R.id.name_tv)).getText().toString());
		// The avatar must survive the name change on the me tab.
		assertTrue("the avatar is gone", showsBlue(head));

		// the description, saved and shown
		TextView description = (TextView) edit.findViewById(R.id.des);
		AppRun.tap(description);
		Dialog desDialog = ShadowDialog.getLatestDialog();
		AppRun.run(300);
		type((EditText) desDialog.findViewById(R.id.edt_input), "I sing at night");
		AppRun.run(200);
		AppRun.tap(desDialog.findViewById(com.galmeto.bangim.R.id.positive_button));
		assertTrue("description not saved", AppRun.runUntil(() -> "I sing at night".equals(user.signature), 10000));
		assertTrue(AppRun.runUntil(() -> "I sing at night".equals(description.getText().toString()), 5000));

		// the avatar's picker offers the camera and the gallery, each on one line; the gallery is asked
		AppRun.tap(edit.findViewById(R.id.avatar));
		AppRun.run(300);
		Dialog picker = ShadowDialog.getLatestDialog();
		TextView camera = picker.findViewById(com.galmeto.kkplugin.R.id.group_take_photo);
		TextView gallery = picker.findViewById(com.galmeto.kkplugin.R.id.group_photos);
		assertEquals(edit.getString(R.string.kk_take_photo_camera), camera.getText().toString());
		// Both picker lines must fit on one line each, so neither label wraps.
		assertEquals(1, camera.getLineCount());
		assertEquals(1, gallery.getLineCount());
		AppRun.tap(gallery);
		// getNextStartedActivityForResult removes the request it returns, so the card's camera
		// requests below start from an empty queue for this activity.
		assertNotNull("no gallery asked", shadowOf(edit).getNextStartedActivityForResult());

		// the title bar's back button, with its word, closes the screen
		ImageView back = edit.findViewById(com.galmeto.bangim.R.id.left_bt);
		assertTrue(AppRun.shows((ViewGroup) back.getParent(), "Back"));
		AppRun.tap(back);
		// Finishing shows the back tap closed the edit screen; the card beneath is used next.
		assertTrue(edit.isFinishing());

		// two camera photos added on the card on one day go to two files, so the second keeps the first
		Uri first = cardCameraFile(card, cardList);
		// The 2000 ms gap separates the two camera taps in time, and the two output files must
		// still differ.
		AppRun.run(2000);
		Uri second = cardCameraFile(card, cardList);
		assertNotEquals("the second photo overwrites the first", first, second);
	}

	/** Taps the card's add-photo slot and the picker's camera line; the file the camera is asked to write. */
	private static Uri cardCameraFile(Activity card, ViewGroup cardList) throws Exception {
		// The first child of the photo list holds the photo slots; its last child is the add slot.
		ViewGroup photos = (ViewGroup) ((ViewGroup) card.findViewById(R.id.photo_list)).getChildAt(0);
		AppRun.tap(Swipe.to(cardList, () -> photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.photo_img)));
		AppRun.run(300);
		AppRun.tap(ShadowDialog.getLatestDialog().findViewById(com.galmeto.kkplugin.R.id.group_take_photo));
		// The camera's output file comes from the EXTRA_OUTPUT extra of the intent started for a
		// result.
		return shadowOf(card).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	/** A blue picture (PNG), as the user uploaded it for his avatar. */
	private static byte[] bluePicture() {
		// A 64 by 64 bitmap filled with pure blue; PNG is lossless, so the quality 100 is ignored
		// and the blue survives the round trip.
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Whether the image shows the blue picture. */
	private static boolean showsBlue(ImageView image) {
		if (!(image.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Only the centre pixel is checked, 32 by 32 for the 64 by 64 picture, which stays blue
		// when the image is scaled.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == Color.BLUE;
	}

	/** Taps the field on the screen and types the text into it. */
	private static void type(EditText field, String text) {
		AppRun.tap(field);
		// The field is tapped first, as a user would focus it, then filled with setText rather
		// than key events.
		field.setText(text);
	}
}
