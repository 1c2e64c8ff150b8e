/*
 * Signs in a user with a phone and waits until GroupChatManager reports an XMPP login. From the
 * news tab's groups button it goes through the empty groups list to the group search page. There
 * it finds another user's group by its typed id and checks that group's card. It then creates a
 * group through the form and checks the server state, the new card and the groups list that is
 * still open. From the card it opens the chat, sends a message and waits for that message's status
 * to change, and it finally checks that two camera captures ask for different output Uris.
 */
package com.galmeto.meshow.news.chat;

import static com.galmeto.meshow.AppRun.shows;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MeRun;
import com.galmeto.meshow.main.liveroom.contacts.GroupCard;
import com.galmeto.meshow.main.liveroom.contacts.GroupCreate;
import com.galmeto.meshow.main.liveroom.contacts.MyGroups;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** The news tab's group search finds a group by its id; a group made there shows on its card and in my groups, and a message sent in its chat goes through the XMPP server and comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class GroupChatTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void groupMadeFromTheNewsTabChatsThroughTheServer() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("fan43", false);
		user.phone = "13800000043";
		Activity main = MeRun.startAppAs(user);
		// Nothing continues until the manager reports a login, polled for up to 20 s.
		assertTrue("no XMPP login", AppRun.runUntil(() -> GroupChatManager.getInstance().isLogined(), 20000));

		// the news tab's groups button, the empty list's create button, the search page's create entry
		AppRun.tap(((ViewGroup) main.findViewById(com.tencent.tmgp.meshow.R.id.tablayout)).getChildAt(2));
		// Gives the news tab a second to build its page before its title button is tapped.
		AppRun.run(1000);
		AppRun.tap(main.findViewById(com.tencent.tmgp.meshow.R.id.right_bt));
		Activity groups = AppRun.follow(main, 5000);
		assertTrue("reached " + groups.getClass().getName(), groups instanceof MyGroups);
		View create = groups.findViewById(com.tencent.tmgp.meshow.R.id.create_group_btn);
		// The user owns no groups yet, so the list's create button must appear.
		assertTrue("no create button", AppRun.runUntil(create::isShown, 10000));
		AppRun.tap(create);
		Activity search = AppRun.follow(groups, 5000);
		AppRun.run(1000);

		// the search page finds another user's group by the id the user types, and opens its card
		ApiState.Group owls = state.createGroup(state.createUser("host43", false).id, "Owls Club", "Late talk", "");
		((EditText) search.findViewById(com.tencent.tmgp.meshow.R.id.search_edit)).setText(String.valueOf(owls.id));
		AppRun.tap(search.findViewById(com.tencent.tmgp.meshow.R.id.search_btn));
		// Two activity starts follow the search, and the card is the second.
		Activity found = AppRun.follow(AppRun.follow(search, 10000), 5000);
		assertTrue("reached " + found.getClass().getName(), found instanceof GroupCard);
		assertTrue("the card does not name the found group", AppRun.runUntil(() -> shows(found.getWindow().getDecorView(), "Owls Club"), 10000));
		// Returns to the search page, whose create entry is used next.
		AppRun.back(found);

		AppRun.tap(search.findViewById(com.tencent.tmgp.meshow.R.id.create));
		Activity form = AppRun.follow(search, 5000);
		assertTrue("reached " + form.getClass().getName(), form instanceof GroupCreate);
		((EditText) form.findViewById(com.tencent.tmgp.meshow.R.id.group_name_edit)).setText("Fans 43");
		((EditText) form.findViewById(com.tencent.tmgp.meshow.R.id.group_des_edit)).setText("Night owls");
		AppRun.tap(form.findViewById(com.tencent.tmgp.meshow.R.id.create_group_bt));

		// the new group's card, and the list of my groups without its empty text
		Activity card = AppRun.follow(form, 10000);
		assertTrue("reached " + card.getClass().getName(), card instanceof GroupCard);
		// Checked directly on the server state: a group owned by the user with the typed name and
		// description must exist.
		assertTrue("the group is not on the server", state.groups.values().stream()
				.anyMatch(g -> g.ownerId == user.id && "Fans 43".equals(g.name) && "Night owls".equals(g.desc)));
		assertTrue("the card does not name the group", AppRun.runUntil(() -> shows(card.getWindow().getDecorView(), "Fans 43"), 10000));
		// The groups screen opened earlier is still alive, so it must refresh on its own: the new
		// group is listed and its empty text is hidden.
		assertTrue("my groups do not list it", AppRun.runUntil(() -> shows(groups.findViewById(com.galmeto.kkplugin.R.id.list), "Fans 43")
				&& !groups.findViewById(com.tencent.tmgp.meshow.R.id.create_group_text).isShown(), 10000));

		// the card's chat: a message goes through the XMPP server and comes back
		AppRun.tap(card.findViewById(com.tencent.tmgp.meshow.R.id.operation));
		Activity chat = AppRun.follow(card, 5000);
		assertTrue("reached " + chat.getClass().getName(), chat instanceof MulChat);
		AppRun.run(2000);
		EditText input = (EditText) chat.findViewById(com.tencent.tmgp.meshow.R.id.chat_edit);
		input.setText("hello fans");
		AppRun.tap(chat.findViewById(com.tencent.tmgp.meshow.R.id.send_btn));
		ListView list = (ListView) chat.findViewById(com.galmeto.kkplugin.R.id.list);
		assertTrue("the message is not in the chat", AppRun.runUntil(() -> shows(list, "hello fans"), 10000));
		// the server's echo marks it sent (6): the sending mark goes away
		ChatMessage sent = ((ChatMessageAdapter) list.getAdapter()).messages.get(0);
		assertTrue("the server did not relay the message back", AppRun.runUntil(() -> sent.getStatus() == 6, 10000));

		// two camera photos taken in the chat on one day go to two files, so the second keeps the first
		AppRun.tap(chat.findViewById(com.tencent.tmgp.meshow.R.id.plug_btn));
		AppRun.run(500);
		AppRun.tap(chat.findViewById(com.tencent.tmgp.meshow.R.id.take_photo_view));
		// The take-photo tap starts the camera for a result, and the Uri the camera is told to
		// write to is read from MediaStore.EXTRA_OUTPUT.
		Uri first = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Waits two seconds, still within the same day, so the two file names must differ by more
		// than the date.
		AppRun.run(2000);
		AppRun.tap(chat.findViewById(com.tencent.tmgp.meshow.R.id.take_photo_view));
		Uri second = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertNotEquals("the second photo overwrites the first", first, second);
	}
}
