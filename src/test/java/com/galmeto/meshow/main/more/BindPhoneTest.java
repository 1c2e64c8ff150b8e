/*
 * Logs in by phone, then uses the account-binding screen to check its layout, unbind the phone and
 * bind a different one. The flow is ordered. Unbinding the only login first forces a password
 * through SetPassword. With a password set, unbinding goes through an SMS code that is read back
 * from the server state. A number that another account holds is refused before a new number is
 * bound with its code. The user record fetched right after login is polled throughout, since the
 * server changes that object's fields. readable(), unbindTapped() and withText() are the shared
 * steps for checking a row's layout, opening the unbind menu and finding a button by its text.
 */
package com.galmeto.meshow.main.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.ApiState;
import server.StandInServers;

/** After a phone login, unbind the phone (a password of his own first) from the account-binding screen, and bind another (not one another account has). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindPhoneTest {
	/**
	 * The three numbers must differ: LOGIN_PHONE is unbound, OTHERS_PHONE is given to another
	 * account, and PHONE must be free to bind.
	 */
	private static final String LOGIN_PHONE = "13800000027";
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
		// he logged in with his phone: the API made his password up, he has none of his own
		Activity main = MeRun.logInByPhone(state, LOGIN_PHONE);
		// The user is looked up by the phone credential the login created; his fields are read
		// later to see what the server changed.
		ApiState.User user = state.byCredential("phone:" + LOGIN_PHONE);
		// Child 3 of the tab layout is the tab whose page holds the settings icon me_set_iv; three
		// seconds let that page appear.
		AppRun.tap(((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(3));
		AppRun.run(3000);
		AppRun.tap(main.findViewById(R.id.me_set_iv));
		Activity settings = AppRun.follow(main, 5000);
		AppRun.tap(settings.findViewById(R.id.count_bind));
		Activity bind = AppRun.follow(settings, 5000);
		assertTrue(bind instanceof BindActivity);
		AppRun.run(300);
		// each row shows its word and, beside it, its state, both whole; a tap on WeChat, not on this device, says so
		int[][] words = {{R.id.qq_bind_view, R.string.more_count_bind_qq_account, R.id.qq_name}, {R.id.wx_bind_view, R.string.more_count_bind_wx_account, R.id.wx_name},
				{R.id.weibo_bind_view, R.string.more_count_bind_weibo_account, R.id.weibo_name}, {R.id.phone_identify_view, R.string.kk_phone_identify, R.id.phone_identify_name}};
		// Each entry of words holds a row's view id, the string the row must show and the id of
		// its state text; readable() checks the row's first child, its word, against that state.
		for (int[] row : words) {
			assertTrue(bind.getString(row[1]), AppRun.shows(bind.findViewById(row[0]), bind.getString(row[1])));
			readable((TextView) ((ViewGroup) bind.findViewById(row[0])).getChildAt(0), bind.findViewById(row[2]));
		}
		// The phone row is checked on its own: its word is the first child of phone_name's parent,
		// and the number must fit on one line.
		assertTrue(AppRun.shows((View) bind.findViewById(R.id.phone_name).getParent(), bind.getString(R.string.more_count_bind_phone_account)));
		readable((TextView) ((ViewGroup) bind.findViewById(R.id.phone_name).getParent()).getChildAt(0), bind.findViewById(R.id.phone_name));
		assertEquals("the number breaks", 1, ((TextView) bind.findViewById(R.id.phone_name)).getLineCount());
		AppRun.tap(bind.findViewById(R.id.wx_bind_view));
		AppRun.run(500);
		View wechat = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(AppRun.shows(wechat, bind.getString(com.galmeto.kkplugin.R.string.wechat_not_install)));
		AppRun.tap(withText(wechat, bind.getString(com.galmeto.kkplugin.R.string.wechat_donfirm)));

		// the phone is his only login: unbinding it asks him to set a password first
		unbindTapped(bind);
		// While the phone is his only login, the unbind opens a warning dialog instead of the
		// verify screen; its set-password button leads to SetPassword.
		Dialog warn = ShadowDialog.getLatestDialog();
		assertTrue(AppRun.shows(warn.getWindow().getDecorView(), bind.getString(com.galmeto.bangim.R.string.not_unbind_phone_warn_password)));
		AppRun.tap(withText(warn.getWindow().getDecorView(), bind.getString(com.galmeto.kkplugin.R.string.kk_main_set_pwd_dialog_title)));
		Activity set = AppRun.follow(bind, 5000);
		assertTrue("reached " + set.getClass().getName(), set instanceof SetPassword);
		((EditText) set.findViewById(R.id.edit_input_pwd)).setText("Own12345x");
		AppRun.tap(set.findViewById(R.id.commit_button));
		// The screen finishing marks a successful save, after which the server holds the typed
		// password.
		assertTrue(AppRun.runUntil(set::isFinishing, 10000));
		assertEquals("Own12345x", user.password);
		AppRun.back(set);

		// with a password of his own, he unbinds the phone with a code sent to it
		unbindTapped(bind);
		Activity unbind = AppRun.follow(bind, 5000);
		assertTrue("reached " + unbind.getClass().getName(), unbind instanceof PhoneUnregisterVerify);
		AppRun.tap(unbind.findViewById(R.id.get_code_button));
		// One second lets the code request reach the server before smsCode reads the code it
		// recorded for that number.
		AppRun.run(1000);
		((EditText) unbind.findViewById(R.id.edt_input)).setText(state.smsCode(LOGIN_PHONE));
		AppRun.tap(unbind.findViewById(R.id.nextButton));
		// The unbind is checked in three places: the user's phone field empties, the phone
		// credential is gone and the app's saved number is cleared.
		assertTrue("phone not unbound", AppRun.runUntil(() -> user.phone.isEmpty(), 10000));
		assertNull(state.byCredential("phone:" + LOGIN_PHONE));
		assertTrue(AppRun.runUntil(unbind::isFinishing, 5000));
		assertTrue(TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber()));

		// and binds another phone, not one that another account has (no code is sent for it)
		AppRun.back(unbind);
		AppRun.tap(settings.findViewById(R.id.count_bind));
		Activity unbound = AppRun.follow(settings, 5000);
		// the phone row says none, whole beside its word
		assertTrue(AppRun.runUntil(() -> AppRun.shows(unbound.findViewById(R.id.phone_name), unbound.getString(com.galmeto.bangim.R.string.more_count_bind_account_none)), 5000));
		readable((TextView) ((ViewGroup) unbound.findViewById(R.id.phone_name).getParent()).getChildAt(0), unbound.findViewById(R.id.phone_name));
		AppRun.tap(unbound.findViewById(R.id.phone_name));
		Activity phone = AppRun.follow(unbound, 5000);
		assertTrue(phone instanceof ForgotPassWordActivity);
		// The other account and its credential are created only after the phone screen is open and
		// before the number is submitted, so the server finds the number taken.
		ApiState.User owner = state.createUser("owner", false);
		owner.phone = OTHERS_PHONE;
		state.bindCredential("phone:" + OTHERS_PHONE, owner);
		((EditText) phone.findViewById(R.id.edt_input)).setText(OTHERS_PHONE);
		AppRun.tap(phone.findViewById(R.id.nextButton));
		AppRun.run(2000);
		// A taken number is refused with a toast; no screen follows and the server records no code
		// for it.
		assertEquals(phone.getString(R.string.send_message_error_registered), ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(phone).getNextStartedActivity());
		assertNull(state.smsCode(OTHERS_PHONE));
		((EditText) phone.findViewById(R.id.edt_input)).setText(PHONE);
		AppRun.tap(phone.findViewById(R.id.nextButton));
		Activity verify = AppRun.follow(phone, 10000);
		assertTrue(verify instanceof VerifyCodeActivity);
		((EditText) verify.findViewById(R.id.edt_input)).setText(state.smsCode(PHONE));
		AppRun.tap(verify.findViewById(R.id.nextButton));

		// The binding keeps the same account: the credential points to user, and the app stores
		// the new number with his unchanged id.
		assertTrue("phone not bound", AppRun.runUntil(() -> PHONE.equals(user.phone), 10000));
		assertEquals(user, state.byCredential("phone:" + PHONE));
		assertTrue(AppRun.runUntil(verify::isFinishing, 5000));
		assertEquals(PHONE, AppSettings.getInstance().getPhoneNumber());
		assertEquals(user.id, AppSettings.getInstance().getUserId());
	}

	/** Taps the binding screen's phone row and, in its menu, unbind. */
	private static void unbindTapped(Activity bind) throws InterruptedException {
		// The row opens a popup menu; the application's latest popup is taken and its rootfirst
		// item tapped, with half a second for each step to settle.
		AppRun.tap(bind.findViewById(R.id.phone_name));
		AppRun.run(500);
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppRun.tap(popup.getContentView().findViewById(com.galmeto.kkplugin.R.id.rootfirst));
		AppRun.run(500);
	}

	/** The row's word and its state side by side, neither cut off. */
	private static void readable(TextView word, TextView state) {
		// The word's right edge must not pass the state's left edge, so the two sit side by side
		// with the word first.
		assertTrue(word.getText() + " is under " + state.getText(), word.getRight() <= state.getLeft());
		for (TextView text : new TextView[] {word, state}) {
			// A text is whole when its laid-out height fits the view's height less its top and
			// bottom padding; a 40-pixel layout in a 48-pixel view with 4 pixels of padding on
			// each side just fits.
			assertTrue(text.getText() + " is cut off", text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
		}
	}

	private static View withText(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches any text that contains the string, ignoring case, so a
		// longer label also counts; the first match is returned.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertTrue("no view shows " + text, !found.isEmpty());
		return found.get(0);
	}
}
