/*
 * Publishes a video post and checks that the uploaded bytes and the text reach the server. The
 * test answers the picker's result intent itself with a small file from the cache folder, then
 * waits for the new post to be first in ApiState's list. Finally it checks that the followed feed
 * lists the post under its author's name.
 */
package com.galmeto.meshow.dynamic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import java.nio.file.Files;

import server.ApiState;
import server.StandInServers;

/** A video picked in the dis tab's publish dialog is uploaded to Qiniu and published as a post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class PublishVideoTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void videoPostPublished() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("Video Maker", false);
		user.phone = "13800000001";
		Activity main = MeRun.startAppAs(user);
		AppRun.tap(((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(1));
		AppRun.run(2000);
		AppRun.tap(main.findViewById(R.id.send_dynmic));
		AppRun.run(500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		AppRun.tap(dialog.findViewById(R.id.kk_dynamic_video));
		AppRun.run(500);

		// the file picker answers with a video
		File video = new File(main.getCacheDir(), "clip.mp4");
		// The bytes need not form a real movie: the test only checks that the same bytes reach the
		// server.
		byte[] bytes = "not really a movie".getBytes("UTF-8");
		Files.write(video.toPath(), bytes);
		// Choosing video started an activity for a result. That same intent is answered with
		// RESULT_OK and a file Uri, as a picker would answer it.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
		AppRun.run(500);
		((EditText) dialog.findViewById(R.id.kk_dynamic_content)).setText("Sunset at sea");
		AppRun.tap(dialog.findViewById(R.id.right_bt_text));

		// Post 0 must belong to this user within 20000 ms, which covers the upload and the publish
		// call.
		assertTrue("no video post", AppRun.runUntil(() -> !state.posts().isEmpty()
				&& state.posts().get(0).userId == user.id, 20000));
		ApiState.Post post = state.posts().get(0);
		assertArrayEquals("the post does not name the uploaded video", bytes, state.objects.get(post.url));
		assertEquals("the post lost its text", "Sunset at sea", post.content);
		// the followed feed (the dis tab's second page) lists it under its author
		AppRun.tap(main.findViewById(R.id.txt_attention));
		assertTrue("the feed does not show the post", AppRun.runUntil(
				() -> AppRun.shows(main.getWindow().getDecorView(), "Video Maker"), 10000));
	}
}
