/*
 * Publishes a photo post from the gallery and checks that the server holds the image's exact bytes
 * and the post's text. The picture is made by inserting a media store row, reading back its DATA
 * path, and writing a PNG at that path. The test then goes through the publish dialog and waits
 * for the post to appear first in ApiState's list. showsFrame then searches the followed feed for
 * a shown image frame.
 */
package com.galmeto.meshow.dynamic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MeRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import server.ApiState;
import server.StandInServers;

/** A picture of the gallery, picked in the dis tab's publish dialog, is uploaded to Upyun and published as a photo post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class PublishPhotoTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void photoPostPublished() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("Photo Maker", false);
		user.phone = "13800000002";
		Activity main = MeRun.startAppAs(user);
		// a picture saved to the device's gallery, written where the media store keeps it
		ContentValues values = new ContentValues();
		// Inserting into the media store only creates a row. Its DATA column gives the file path
		// where the image bytes must be written.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "harbour.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri saved = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		File file;
		try (Cursor row = main.getContentResolver().query(saved, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			row.moveToFirst();
			file = new File(row.getString(0));
		}
		// The parent folder may not exist yet, so it is created before the file is written.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An 8x8 ARGB_8888 bitmap compressed to PNG. These bytes are what the server must
			// later hold under the post's url.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		AppRun.tap(((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(1));
		// The tab gets 2000 ms to load before the publish button is tapped, and each dialog step
		// then gets 500 ms.
		AppRun.run(2000);
		AppRun.tap(main.findViewById(R.id.send_dynmic));
		AppRun.run(500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		AppRun.tap(dialog.findViewById(R.id.kk_dynamic_photo_album));
		AppRun.run(500);
		EditText content = dialog.findViewById(R.id.kk_dynamic_content);
		// a first text, all of it selected and deleted, leaves the editor empty
		content.setText("A first thought");
		AppRun.run(200);
		content.getText().delete(0, content.length());
		AppRun.run(200);
		assertFalse("the deleted text came back: " + content.getText(), content.getText().toString().contains("first"));
		content.setText("The harbour at noon");
		AppRun.tap(dialog.findViewById(R.id.right_bt_text));

		// Post 0 in the state's list must belong to this user. The 20000 ms allow for the upload
		// and the publish call.
		assertTrue("no photo post", AppRun.runUntil(() -> !state.posts().isEmpty()
				&& state.posts().get(0).userId == user.id, 20000));
		ApiState.Post post = state.posts().get(0);
		// The object stored under post.url must equal the file's bytes exactly.
		assertArrayEquals("the post does not name the uploaded picture", Files.readAllBytes(file.toPath()), state.objects.get(post.url));
		assertEquals("the post lost its text", "The harbour at noon", post.content);
		// the followed feed shows it with its picture
		AppRun.tap(main.findViewById(R.id.txt_attention));
		// Both the post's text and a shown image frame must be on screen at the same time.
		assertTrue("the feed shows no picture of the post", AppRun.runUntil(() -> AppRun.shows(
				main.getWindow().getDecorView(), "The harbour at noon") && showsFrame(main.getWindow().getDecorView()), 10000));
	}

	/** True when a post's image frame under the view is shown. */
	private static boolean showsFrame(View view) {
		// A depth-first search by id. A frame that exists but is hidden does not count, because
		// isShown also checks the view's ancestors.
		if (view.getId() == R.id.image_frame_view && view.isShown()) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (showsFrame(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}
}
