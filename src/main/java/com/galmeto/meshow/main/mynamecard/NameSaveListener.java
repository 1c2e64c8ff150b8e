/*
 * Click handler that puts the EditText's current text into a UserProfile built by MyNameCardEdit,
 * as its mobile value. It then sends that profile with HttpManager's createRoomRequest and records
 * the action through RemarkReporter.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;
import android.widget.EditText;

import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.sns.HttpManager;

class NameSaveListener implements View.OnClickListener {

	final MyNameCardEdit editActivity;
	final EditText et;

	NameSaveListener(MyNameCardEdit editActivity, EditText et) {
		this.editActivity = editActivity;
		this.et = et;
	}

	@Override
	public void onClick(View v) {
		String s = et.getText().toString();
		UserProfile up = editActivity.buildCardInfo();
		up.setMobile(s);
		HttpManager.getInstance().createRoomRequest(up);
		RemarkReporter.insertNormalPage(editActivity, "116", "11605");
	}

}
