/*
 * Click handler for the family admin entry: it starts the admin screen with the adapter's manager
 * list as the "list" extra, or shows the load-failed toast when that list is still null.
 */
package com.galmeto.meshow.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class FamilyAdminListener implements View.OnClickListener {
	final FamilyInfoAdapter adapter;

	FamilyAdminListener(FamilyInfoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.managers != null) {
			Intent toAdmin = new Intent(adapter.context, FamilyAdmin.class);
			toAdmin.putExtra("list", adapter.managers);
			toAdmin.putExtras(new Bundle());
			adapter.context.startActivity(toAdmin);
			// The page event is recorded only on the branch that actually starts the screen.
			RemarkReporter.insertNormalPage(adapter.context, "123", "12302");
		} else {
			CommonUtils.showShortToastRes(adapter.context, R.string.kk_get_family_my_failed);
		}
	}
}
