package com.galmeto.meshow.main.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.account.PhoneUnregisterVerify;
import com.galmeto.meshow.main.MeRun;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.retrievepw.VerifyCodeActivity;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ApiState;
import server.StandInServers;

/** Job 7: bind a phone to the account from the account-binding screen (not one another account has), and unbind it again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class BindPhoneTest {
	private static final String PHONE = "13800000007";
	private static final String OTHERS_PHONE = "13800000017";

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void smsCodeBindsThePhoneToTheUserAndUnbindsIt() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("binder", false);
		Activity main = MeRun.startAppAs(user);

		MeRun.openMeTab(main);
		main.findViewById(R.id.me_set_iv).performClick();
		Activity settings = AppRun.follow(main, 5000);
		settings.findViewById(R.id.count_bind).performClick();
		Activity bind = AppRun.follow(settings, 5000);
		assertTrue(bind instanceof BindActivity);
		bind.findViewById(R.id.phone_name).performClick();
		Activity phone = AppRun.follow(bind, 5000);
		assertTrue(phone instanceof ForgotPassWordActivity);
		// a phone another account has is not bound: no code is sent for it
		ApiState.User owner = state.createUser("owner", false);
		owner.phone = OTHERS_PHONE;
		state.bindCredential("phone:" + OTHERS_PHONE, owner);
		((EditText) phone.findViewById(R.id.edt_input)).setText(OTHERS_PHONE);
		phone.findViewById(R.id.nextButton).performClick();
		AppRun.run(2000);
		assertEquals(phone.getString(R.string.send_message_error_registered), ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(phone).getNextStartedActivity());
		assertNull(state.smsCode(OTHERS_PHONE));
		((EditText) phone.findViewById(R.id.edt_input)).setText(PHONE);
		phone.findViewById(R.id.nextButton).performClick();
		Activity verify = AppRun.follow(phone, 10000);
		assertTrue(verify instanceof VerifyCodeActivity);
		((EditText) verify.findViewById(R.id.edt_input)).setText(state.smsCode(PHONE));
		verify.findViewById(R.id.nextButton).performClick();

		assertTrue("phone not bound", AppRun.runUntil(() -> PHONE.equals(user.phone), 10000));
		assertEquals(user, state.byCredential("phone:" + PHONE));
		assertTrue(AppRun.runUntil(verify::isFinishing, 5000));
		assertEquals(PHONE, AppSettings.getInstance().getPhoneNumber());
		assertEquals(user.id, AppSettings.getInstance().getUserId());

		// back on the binding screen, the user (who has his own password) unbinds the phone again
		settings.findViewById(R.id.count_bind).performClick();
		Activity bound = AppRun.follow(settings, 5000);
		bound.findViewById(R.id.phone_name).performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(com.galmeto.kkplugin.R.id.rootfirst).performClick();
		Activity unbind = AppRun.follow(bound, 5000);
		assertTrue("reached " + unbind.getClass().getName(), unbind instanceof PhoneUnregisterVerify);
		unbind.findViewById(R.id.get_code_button).performClick();
		AppRun.run(1000);
		((EditText) unbind.findViewById(R.id.edt_input)).setText(state.smsCode(PHONE));
		unbind.findViewById(R.id.nextButton).performClick();
		assertTrue("phone not unbound", AppRun.runUntil(() -> user.phone.isEmpty(), 10000));
		assertNull(state.byCredential("phone:" + PHONE));
		assertTrue(AppRun.runUntil(unbind::isFinishing, 5000));
		assertTrue(TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber()));
	}
}
