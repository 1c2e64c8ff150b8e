/*
 * Stands in for the system around the app's Activities on Robolectric. launch builds and shows
 * one; follow takes the next intent an Activity started and brings up its target; back finishes
 * one and brings back the one below it. Two static maps carry that state between calls:
 * controllers holds the controller of every Activity treated as running, and below links a
 * followed Activity to the stopped one that started it. Time passes only through run, which every
 * waiting helper loops over, and the tap helpers check by real touch dispatch that a finger could
 * reach a view before they click it.
 */
package com.galmeto.meshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Runs the app's screens on Robolectric as the system would: launches, follows, draws them. */
public final class AppRun {
	/**
	 * Controllers of the Activities held as running: launch adds to it, while follow and back
	 * remove from it and look up the instance to pause, stop, restart or destroy. Being static, it
	 * is shared by every test in the JVM.
	 */
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
	/** The stopped Activity that each followed one was started from, which shows again when that one finishes. */
	private static final Map<Activity, ActivityController<? extends Activity>> below = new HashMap<>();

	private AppRun() {
	}

	/** Creates, starts, resumes and shows the Activity, as a launch does. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup() takes the Activity through create, start, postCreate, resume and visible, so its
		// window is attached and laid out.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		T activity = controller.get();
		controllers.put(activity, controller);
		System.out.println("reached: " + type.getName());
		return activity;
	}

	/**
	 * Starts the app from its launcher as a user does and returns MainActivity once the launch's
	 * login is done: the guest's, or the saved login's (which gives a new token). The first
	 * launch's login screen is skipped, as a guest does.
	 */
	public static Activity startApp() throws Exception {
		// The token from before the launch tells a fresh login from the saved one: a saved login
		// counts as done only once the token has changed.
		String token = AppSettings.getInstance().getToken();
		Activity main = launchApp();
		if (main instanceof com.galmeto.meshow.account.StartUserLogin) {
			tap(main.findViewById(com.tencent.tmgp.meshow.R.id.btn_skip));
			main = follow(main, 5000);
		}
		// Waits up to 30 seconds for a guest id and then for either a guest session or a token
		// that differs from the earlier one; Objects.equals also lets a missing earlier token be
		// compared.
		if (!runUntil(() -> AppSettings.getInstance().getGuestUserId() > 0 && (AppSettings.getInstance().isGuest()
				|| !java.util.Objects.equals(token, AppSettings.getInstance().getToken())), 30000)) {
			throw new AssertionError("no login at start");
		}
		return main;
	}

	/**
	 * Taps the app's launcher icon; returns the screen that the launcher (Loading) opens. The
	 * device is in touch mode, as a finger's tap leaves it: its windows give focus only to views
	 * focusable in touch mode (Robolectric's legacy windows start out of it, as under a keyboard).
	 */
	public static Activity launchApp() throws Exception {
		// Touch mode set on the instrumentation applies to windows opened later, so it is set
		// before the launcher Activity is built.
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), com.galmeto.meshow.main.Loading.class.getName());
		return follow(launch(com.galmeto.meshow.main.Loading.class, launcher), 10000);
	}

	/** Lets the main looper and the app's worker threads run for the given time. */
	public static void run(long millis) throws InterruptedException {
		// Each 100 ms slice moves the main looper's clock on by 100 ms and then sleeps 50 ms of
		// real time so worker threads can post results; run(1000) gives 10 slices, and a length
		// that is not a multiple of 100 rounds up, so run(150) runs two.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/** Runs until the condition holds; false when it still does not after the given time. */
	public static boolean runUntil(java.util.function.BooleanSupplier condition, long timeoutMillis)
			throws InterruptedException {
		// The condition is checked before each slice, so one that already holds returns true
		// without running anything; false comes only once t passes the limit, so a 10000 ms limit
		// allows 101 slices.
		for (long t = 0; !condition.getAsBoolean(); t += 100) {
			if (t > timeoutMillis) {
				return false;
			}
			run(100);
		}
		return true;
	}

	/**
	 * Taps the view as a user's finger does: only a view that is on the screen (it and its parents
	 * visible, laid out with a size, some of it inside its window) and enabled can be tapped, and
	 * only where no other view takes the touch: the middle of its part in the window (or, where
	 * that is covered, another point of that part) must go to it, to a view inside it or to one it
	 * is inside.
	 */
	public static void tap(View view) {
		reachable(view, view);
		// performClick fires the listener directly; the reachable check before it is what requires
		// a finger's path to the view.
		view.performClick();
	}

	/** Presses the view long, as a user's finger does: the view must be on the screen as for a tap. */
	public static void press(View view) {
		reachable(view, view);
		view.performLongClick();
	}

	/** Taps the list's row at the position, as a user does: the row must be on the screen, enabled and not covered. */
	public static void tapItem(AdapterView<?> list, int position) {
		// Child indexes count from the first visible row: position 7 with first visible 5 gives
		// child 2, and a row scrolled away gives null, which reachable rejects as off the screen.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		reachable(row, list);
		if (list.getAdapter() instanceof android.widget.ListAdapter && !((android.widget.ListAdapter) list.getAdapter()).isEnabled(position)) {
			throw new AssertionError("row " + position + " is disabled, a user's tap does nothing: " + list);
		}
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/**
	 * Visibility is checked on view and enabled on enabled, so tapItem can test the row's place
	 * but the list's state; getGlobalVisibleRect gives the part inside the window that the touch
	 * points are taken from.
	 */
	private static void reachable(View view, View enabled) {
		Rect shown = new Rect();
		if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0
				|| !view.getGlobalVisibleRect(shown)) {
			throw new AssertionError("not on the screen, a user can't tap it: " + view);
		}
		if (!enabled.isEnabled()) {
			throw new AssertionError("disabled, a user's tap does nothing: " + enabled);
		}
		// the finger taps the middle of the shown part, or else where another view leaves it free
		View covering = null;
		// Nine points are tried, middle first: x and y each run 1/2, 1/6 and 5/6 of the shown
		// part, so a part 0 to 300 wide and 100 to 200 high is tried at 150,150, then 150,116.7,
		// then 150,183.3. A point counts when the view that takes it is the view, a descendant of
		// it, or an ancestor of it, such as a parent that handles clicks.
		for (float share : new float[] {0.5f, 1 / 6f, 5 / 6f}) {
			for (float up : new float[] {0.5f, 1 / 6f, 5 / 6f}) {
				View touched = touched(view.getRootView(), shown.left + shown.width() * share, shown.top + shown.height() * up);
				if (touched != null && (within(touched, view) || within(view, touched))) {
					return;
				}
				covering = covering == null ? touched : covering;
			}
		}
		throw new AssertionError("covered at " + shown.centerX() + "," + shown.centerY() + " by " + covering
				+ ", a user's tap does not reach it: " + view);
	}

	/** The view that takes a finger's touch at the point of the window (null when none does), as the window hands it down. */
	private static View touched(View root, float x, float y) {
		// A DOWN from the root lets each ViewGroup pick its target as it would for a finger; the
		// chain of ViewGroup's private mFirstTouchTarget and its child field then leads to the
		// innermost view that took the touch.
		long t = SystemClock.uptimeMillis();
		boolean taken = root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		View target = root;
		Object first;
		while (target instanceof ViewGroup && (first = ReflectionHelpers.getField(target, "mFirstTouchTarget")) != null) {
			target = ReflectionHelpers.getField(first, "child");
		}
		// A CANCEL ends the probe's gesture, so it leaves no pressed state and no click behind;
		// when nothing consumed the DOWN, null is returned.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, x, y, 0));
		return taken ? target : null;
	}

	private static boolean within(View view, View outer) {
		// Walks up the parents and stops at the first one that is not a View, such as the window's
		// root; a view counts as within itself.
		for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
			if (v == outer) {
				return true;
			}
		}
		return false;
	}

	/** The user's finger drags the view up by the share of its height (down when the share is below 0). */
	public static void drag(View view, float share) {
		long t = SystemClock.uptimeMillis();
		// The finger starts at mid-width, 90% down for an upward drag and 10% down otherwise: with
		// height 800 and share 0.5 it starts at y 720, moves 40 px up in each of ten moves 50 ms
		// apart, and lifts at y 320, with no reachable check.
		float x = view.getWidth() / 2f;
		float y = view.getHeight() * (share > 0 ? 0.9f : 0.1f);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - i * view.getHeight() * share / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - view.getHeight() * share, 0));
	}

	/** True when the background hides what lies under it. */
	public static boolean opaque(Drawable background) {
		return background != null && background.getOpacity() == PixelFormat.OPAQUE;
	}

	/** The page at the address, as the web server serves it (an error past ten seconds). */
	public static String read(String address) throws IOException {
		// Connect and read each time out after 10 s, and the body is decoded as UTF-8 whatever
		// charset the response names.
		java.net.URLConnection page = new URL(address).openConnection();
		page.setConnectTimeout(10000);
		page.setReadTimeout(10000);
		try (InputStream in = page.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** True when a shown TextView under the view holds the text. */
	public static boolean shows(View view, String text) {
		// isShown also requires every ancestor to be visible; the text only has to appear within
		// the shown text, and children are searched depth first.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Waits until the Activity starts another one, then launches that one with its intent; the
	 * first one is paused, stopped and, when it finished itself, destroyed, as the system does.
	 */
	public static Activity follow(Activity from, long timeoutMillis) throws Exception {
		Intent next;
		long waited = 0;
		// getNextStartedActivity removes the intent it returns, so each started Activity is
		// followed only once; it is polled every 100 ms until the limit.
		while ((next = shadowOf(from).getNextStartedActivity()) == null) {
			if (waited > timeoutMillis) {
				throw new AssertionError("no Activity started from " + from.getClass().getName());
			}
			run(100);
			waited += 100;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		// an Activity the manifest keeps as one instance (singleTask) takes the intent itself when it runs
		int mode = from.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode;
		// A singleTask Activity that starts itself keeps its instance: it is paused, handed the
		// new intent and resumed, and it stays in controllers.
		if (from.getClass() == type && mode == ActivityInfo.LAUNCH_SINGLE_TASK && controllers.containsKey(from)) {
			controllers.get(from).pause().newIntent(next).resume();
			return from;
		}
		// In every other case the starter leaves controllers: it is paused and stopped, and
		// destroyed only when it finished itself.
		ActivityController<? extends Activity> previous = controllers.remove(from);
		if (previous != null) {
			previous.pause().stop();
			if (from.isFinishing()) {
				previous.destroy();
			}
		}
		// A running singleTask instance of the target's class comes back through restart,
		// newIntent and resume instead of a second instance; the starter is then not recorded in
		// below.
		for (Map.Entry<Activity, ActivityController<? extends Activity>> running : controllers.entrySet()) {
			if (running.getKey().getClass() == type && mode == ActivityInfo.LAUNCH_SINGLE_TASK) {
				running.getValue().restart().newIntent(next).resume();
				return running.getKey();
			}
		}
		Activity opened = launch(type, next);
		// Only a starter that did not finish is kept in below, so that back on the new Activity
		// can show it again.
		if (previous != null && !from.isFinishing()) {
			below.put(opened, previous);
		}
		return opened;
	}

	/**
	 * Presses back on the Activity (unless it finished itself); when it finishes, it is paused,
	 * stopped and destroyed, and the Activity it was started from shows again (restarted and
	 * resumed), and when it moves its task to the back, paused and stopped, as the system does.
	 */
	public static void back(Activity activity) throws InterruptedException {
		// An Activity that finished itself gets no further back press; the 500 ms run lets the
		// app's reaction, such as a posted finish, take effect before its state is read.
		if (!activity.isFinishing()) {
			activity.onBackPressed();
		}
		run(500);
		ActivityController<? extends Activity> controller = controllers.get(activity);
		if (controller != null && activity.isFinishing()) {
			controllers.remove(activity);
			controller.pause().stop().destroy();
			ActivityController<? extends Activity> shown = below.remove(activity);
			if (shown != null && !shown.get().isFinishing()) {
				shown.restart().resume();
				controllers.put(shown.get(), shown);
			}
		} else if (controller != null && shadowOf(activity).isTaskMovedToBack()) {
			controller.pause().stop();
		}
	}

	/** Draws the Activity's window into target/screens/NAME.png. */
	public static void shoot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		// A window not yet laid out is measured and laid out at 480 by 800 so that there is
		// something to draw; a window already laid out is drawn at its own size.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getPath());
	}
}
