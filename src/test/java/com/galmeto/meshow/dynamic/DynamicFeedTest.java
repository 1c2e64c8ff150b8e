/*
 * Checks the second tab's feed: that it shows the API's posts, that its foot row is short, that a
 * hot short comment opens its posts, and that a post's detail takes an agreement and a new
 * comment. The test edits ApiState objects before launch and then reads the same objects to see
 * the app's calls arrive. The static find helper searches the view tree by type and text, and it
 * is used on rows that Swipe.to brings into view.
 */
package com.galmeto.meshow.dynamic;

import static com.galmeto.meshow.AppRun.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.Swipe;
import com.galmeto.meshow.main.MeRun;
import com.galmeto.meshow.widget.DynamicContentView;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.ApiState;
import server.StandInServers;

/** The "dis" tab shows the feed that the API holds; a hot short comment lists its posts; a post opens its detail, where a user comments and agrees with a comment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class DynamicFeedTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	/** The view under the view that shows the text and is of the type, or null. */
	static <T extends View> T find(View view, Class<T> type, String text) {
		// The view itself is tested before its children, and the first match in child order wins.
		// The instanceof check in the loop ends the recursion at leaf views, which return null.
		if (type.isInstance(view) && shows(view, text)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void disTabShowsTheFeedAndAPostsDetail() throws Exception {
		ApiState state = StandInServers.start().state();
		// The comment is attached to the last post in the state's list. It takes an id from newId
		// and is authored by user 10002, so the like checked later must come from the signed-in
		// user.
		ApiState.Post post = state.posts().get(state.posts().size() - 1);
		ApiState.Comment earlier = new ApiState.Comment();
		earlier.id = state.newId();
		earlier.userId = 10002;
		earlier.content = "Count me in";
		post.comments.add(earlier);
		ApiState.User user = state.createUser("Feed Reader", false);
		user.phone = "13800000003";
		// MeRun signs the app in as this user, so the agreement and the comment below are sent
		// under its id.
		Activity main = MeRun.startAppAs(user);
		ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.tablayout);
		// as over a network, the feed's answer comes after the tab's first frame is drawn
		synchronized (state) {
			AppRun.tap(tabBar.getChildAt(1));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		ListView list = (ListView) main.findViewById(R.id.hot_dyna_listview);
		assertTrue("the feed does not show the post", AppRun.runUntil(() -> shows(list, "Live tonight"), 10000));
		// the feed's foot (dragged to) is a row of one line, not the views of other rows
		View foot = (View) Swipe.to(list, () -> list.findViewById(R.id.loading_more_info)).getParent();
		// The foot row must be shorter than an eighth of the window. For example, with an 800 px
		// root view, 99 px passes and 100 px fails.
		assertTrue("the foot row is " + foot.getHeight() + " px high", foot.getHeight() < list.getRootView().getHeight() / 8);

		// a hot short comment lists the posts that carry it
		AppRun.tap(Swipe.to(list, () -> find(list, TextView.class, "Count me in")));
		// The short comment screen is started by main, so follow looks at what main started.
		Activity shortComment = AppRun.follow(main, 5000);
		assertTrue("reached " + shortComment.getClass().getName(), shortComment instanceof ShortCommentActivity);
		assertTrue("the short comment's post is not listed", AppRun.runUntil(
				() -> shows(shortComment.getWindow().getDecorView(), "Live tonight"), 10000));
		AppRun.back(shortComment);

		// the post's detail: the post and its comments with their agreements
		AppRun.tap(find(list, DynamicContentView.class, "Live tonight"));
		Activity detail = AppRun.follow(main, 5000);
		assertTrue("reached " + detail.getClass().getName(), detail instanceof DynamicDetail);
		// The detail's list id comes from the com.galmeto.kkplugin resources, not from the app's
		// R.
		View comments = detail.findViewById(com.galmeto.kkplugin.R.id.list_view);
		assertTrue("the detail does not show the post", AppRun.runUntil(() -> shows(comments, "Live tonight"), 10000));
		// The row shows the comment, two spaces, and its agreement count. The count must read 0
		// here and 1 after the tap below.
		assertTrue("the detail does not show the comment", AppRun.runUntil(() -> shows(comments, "Count me in  0"), 10000));

		// an agreement with the comment, and a comment typed under the post
		AppRun.tap(Swipe.to((ListView) comments, () -> find(comments, TextView.class, "Count me in")));
		// The like is checked first on the server's Comment object and then in the row's displayed
		// count.
		assertTrue("the agreement did not reach the comment", AppRun.runUntil(() -> earlier.likes.contains(user.id), 10000));
		assertTrue("the comment does not count the agreement", AppRun.runUntil(() -> shows(comments, "Count me in  1"), 10000));
		EditText comment = detail.findViewById(R.id.comment_edit);
		// The box is tapped and given 200 ms of looper time before add_comment, in the order a
		// user would type.
		AppRun.tap(comment);
		comment.setText("See you there");
		AppRun.run(200);
		AppRun.tap(detail.findViewById(R.id.add_comment));
		// A comment with this user's id and the typed text must appear on the server's post.
		assertTrue("the comment did not reach the post", AppRun.runUntil(() -> post.comments.stream().anyMatch(
				c -> c.userId == user.id && "See you there".equals(c.content)), 10000));
		assertTrue("the detail does not show the new comment", AppRun.runUntil(() -> shows(comments, "See you there"), 10000));
	}
}
