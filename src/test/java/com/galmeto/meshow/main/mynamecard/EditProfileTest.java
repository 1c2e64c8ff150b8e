package com.galmeto.meshow.main.mynamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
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

import server.ApiState;
import server.StandInServers;

/** Job 47: the user opens their card from the me tab, edits it and saves a new nickname and description. */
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
		ApiState.User user = StandInServers.start().state().createUser("Old Name", false);
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		ViewGroup mePage = (ViewGroup) main.findViewById(R.id.name_tv).getParent().getParent();
		AppRun.tap(Swipe.to(mePage, () -> MeRun.meView(main, R.id.me_img_head)));
		Activity card = AppRun.follow(main, 5000);
		assertTrue(card instanceof NameUserCard);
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
		assertTrue("nickname not saved", AppRun.runUntil(() -> "New Name".equals(user.nickname), 10000));
		assertTrue(AppRun.runUntil(() -> "New Name".equals(nick.getText().toString()), 5000));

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
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppRun.tap(edit.findViewById(R.id.avatar));
		AppRun.run(300);
		Dialog picker = ShadowDialog.getLatestDialog();
		TextView camera = picker.findViewById(com.galmeto.kkplugin.R.id.group_take_photo);
		TextView gallery = picker.findViewById(com.galmeto.kkplugin.R.id.group_photos);
		assertEquals(edit.getString(R.string.kk_take_photo_camera), camera.getText().toString());
		assertEquals(1, camera.getLineCount());
		assertEquals(1, gallery.getLineCount());
		AppRun.tap(gallery);
		assertNotNull("no gallery asked", shadowOf(edit).getNextStartedActivityForResult());

		// the title bar's back button, with its word, closes the screen
		ImageView back = edit.findViewById(com.galmeto.bangim.R.id.left_bt);
		assertTrue(AppRun.shows((ViewGroup) back.getParent(), "Back"));
		AppRun.tap(back);
		assertTrue(edit.isFinishing());
	}

	/** Taps the field on the screen and types the text into it. */
	private static void type(EditText field, String text) {
		AppRun.tap(field);
		field.setText(text);
	}
}
