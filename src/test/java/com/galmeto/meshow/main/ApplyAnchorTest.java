package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkplugin.apply.ApplyLiveActivity;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.Swipe;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.ApiState;
import server.StandInServers;

/** A user with a bound phone applies to become an anchor from the me tab (photo in hand, real name, id card). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class ApplyAnchorTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void meTabApplyFilesAnApplication() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("viewer", false);
		user.phone = "13800000000";
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);

		ViewGroup mePage = (ViewGroup) main.findViewById(R.id.name_tv).getParent().getParent();
		// Swipe.to scrolls the me page until the apply status view can be reached, and then it is
		// tapped. A note dialog must appear before the form opens.
		AppRun.tap(Swipe.to(mePage, () -> MeRun.meView(main, R.id.me_apply_status_layout).findViewById(R.id.me_apply_status)));
		AppRun.run(200);
		Dialog note = ShadowDialog.getLatestDialog();
		assertTrue("no apply note", note != null && note.isShowing());
		click(note, ResourceUtils.getString2(com.galmeto.kkplugin.R.string.main_apply_live_apply_positive));
		Activity form = AppRun.follow(main, 5000);
		assertTrue("reached " + form.getClass().getName(), form instanceof ApplyLiveActivity);
		// Nothing is filed yet, so a later non-null application can only come from this form's
		// submit.
		assertNull(state.application(user.id));

		// the photo in hand: picked from the gallery, cropped, uploaded
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppRun.tap(form.findViewById(com.galmeto.kkplugin.R.id.layout_poster));
		AppRun.run(500);
		// A null dialog makes click search every dialog that has been shown for the gallery item.
		click(null, form.getString(com.galmeto.kkplugin.R.string.kk_selsect_photo_grallery));
		ShadowActivity device = shadowOf(form);
		// The file the gallery result points to is written first, as a small 8 by 8 JPEG, so the
		// form reads a real image.
		File photo = new File(AppStorage.pictureDir, "tempPoster.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// first on a device that has no crop app: the form stays open, and the user picks again
		shadowOf(form.getApplication()).checkActivities(true);
		try {
			// The gallery result goes to the first intent the form started for a result. The
			// form's following attempt to start the crop step then meets the check above.
			device.receiveResult(device.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(photo)));
		} finally {
			shadowOf(form.getApplication()).checkActivities(false);
		}
		// The form must survive the failed crop start and still accept a second pick.
		assertFalse("the form closed", form.isFinishing());
		AppRun.tap(form.findViewById(com.galmeto.kkplugin.R.id.layout_poster));
		AppRun.run(500);
		click(ShadowDialog.getLatestDialog(), form.getString(com.galmeto.kkplugin.R.string.kk_selsect_photo_grallery));
		// Second round: the gallery result comes first, then the crop result with no data, and
		// together they must let the form go on to the upload.
		device.receiveResult(device.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		device.receiveResult(device.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		AppRun.tap(form.findViewById(com.galmeto.kkplugin.R.id.real_name));
		((EditText) form.findViewById(com.galmeto.kkplugin.R.id.real_name)).setText("LiLei");
		AppRun.tap(form.findViewById(com.galmeto.kkplugin.R.id.txt_card));
		((EditText) form.findViewById(com.galmeto.kkplugin.R.id.txt_card)).setText("11010519491231002X");
		View submit = form.findViewById(com.galmeto.kkplugin.R.id.btn_apply);
		// The submit button's enabled state is taken as the sign that the upload finished.
		assertTrue("the photo was not uploaded", AppRun.runUntil(submit::isEnabled, 10000));
		AppRun.tap(submit);

		assertTrue("no application filed", AppRun.runUntil(() -> state.application(user.id) != null, 10000));
		assertEquals("LiLei", state.application(user.id).realName);
		assertEquals("11010519491231002X", state.application(user.id).identityNumber);
		// A newly filed application is stored with status 0.
		assertEquals(0, state.application(user.id).status);
		// After the submit, the form must finish.
		assertTrue("the form stays open", AppRun.runUntil(form::isFinishing, 5000));
	}

	/** Clicks the item that shows the text in the dialog, or in any dialog shown when null. */
	private static void click(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<>();
		for (Dialog d : dialog != null ? java.util.Collections.singletonList(dialog) : ShadowDialog.getShownDialogs()) {
			d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		}
		assertFalse("no item " + text, found.isEmpty());
		AppRun.tap(found.get(0));
	}
}
