package com.galmeto.meshow.news.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.sns.HttpManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** Job 43: a message sent in a group's chat goes through the XMPP server and comes back into the chat. */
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

	/** True when a TextView under the view shows the text. */
	static boolean shows(View view, String text) {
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

	@Test
	public void groupMessageGoesThroughTheServerAndBack() throws Exception {
		AppRun.startApp();
		// signed up with a name and password, as UserRegister does
		HttpManager.getInstance().createLoginRequest("fan43", "secret43", 0);
		assertTrue("no XMPP login", AppRun.runUntil(() -> !AppSettings.getInstance().isGuest()
				&& GroupChatManager.getInstance().isLogined(), 20000));
		ApiState state = StandInServers.start().state();
		ApiState.Group group = state.createGroup(AppSettings.getInstance().getUserId(), "Fans 43", "", "");

		// the chat as a group's card opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MulChat.class);
		intent.putExtra("id", group.id);
		intent.putExtra("name", group.name);
		Activity chat = AppRun.launch(MulChat.class, intent);
		AppRun.run(2000);
		EditText input = (EditText) chat.findViewById(com.tencent.tmgp.meshow.R.id.chat_edit);
		input.setText("hello fans");
		chat.findViewById(com.tencent.tmgp.meshow.R.id.send_btn).performClick();
		ListView list = (ListView) chat.findViewById(com.galmeto.kkplugin.R.id.list);
		assertTrue("the message is not in the chat", AppRun.runUntil(() -> shows(list, "hello fans"), 10000));
		// the server's echo marks it sent (6): the sending mark goes away
		ChatMessage sent = ((ChatMessageAdapter) list.getAdapter()).messages.get(0);
		assertTrue("the server did not relay the message back", AppRun.runUntil(() -> sent.getStatus() == 6, 10000));
	}
}
