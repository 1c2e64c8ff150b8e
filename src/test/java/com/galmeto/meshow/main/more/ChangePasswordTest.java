package com.galmeto.meshow.main.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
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

import server.ApiState;
import server.StandInServers;

/** Jobs 6 and 47: change the password from the settings of the me tab; the old one must be right. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class ChangePasswordTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void theOldPasswordIsAskedAndChecked() throws Exception {
		ApiState.User user = StandInServers.start().state().createUser("changer", false);
		user.password = "Before123x";
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		main.findViewById(R.id.me_set_iv).performClick();
		Activity settings = AppRun.follow(main, 5000);
		settings.findViewById(R.id.reset_pwd).performClick();
		Activity reset = AppRun.follow(settings, 5000);
		assertTrue(reset instanceof ResetPassword);
		View old = reset.findViewById(R.id.reset_password_old);
		assertEquals(View.VISIBLE, old.getVisibility());

		EditText oldEdit = (EditText) old.findViewById(R.id.edt_input);
		EditText newEdit = (EditText) reset.findViewById(R.id.reset_password_new).findViewById(R.id.edt_input);
		oldEdit.setText("Wrong123x");
		newEdit.setText("After456y");
		reset.findViewById(R.id.right_bt_text).performClick();
		AppRun.run(2000);
		assertFalse(reset.isFinishing());
		assertEquals("Before123x", user.password);

		oldEdit.setText("Before123x");
		reset.findViewById(R.id.right_bt_text).performClick();
		assertTrue(AppRun.runUntil(reset::isFinishing, 10000));
		assertEquals("After456y", user.password);
	}
}
