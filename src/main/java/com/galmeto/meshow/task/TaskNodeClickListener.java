/*
 * Handles a click on a task row, choosing by the row's seat id. In every case an empty token means
 * the user is not logged in, and the adapter opens settings unless the activity's root state view
 * is already showing. With a token, each id has its own action: the edit-name dialog, a banner
 * request behind the loading dialog, this app's market page, the task window or the password
 * activity. Unknown ids show a waiting toast.
 */
package com.galmeto.meshow.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.SeatInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.room.sns.HttpManager;

class TaskNodeClickListener implements View.OnClickListener {
	final SeatInfo node;
	final int position;
	final TaskActivity.TaskListAdapter holder;

	TaskNodeClickListener(TaskActivity.TaskListAdapter holder, SeatInfo node, int position) {
		this.holder = holder;
		this.node = node;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		LogUtils2.info(TaskActivity.TAG, "node.gettaskid==" + this.node.id + ",position="
				+ this.position);
		switch (this.node.id) {
		// Unlike the other cases, this id does nothing when a token exists; it reacts only to the
		// logged-out state.
		case 10000001: {
			if (TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
				if (!holder.activity.rootStateView.isShowing())
				{
					holder.openSettings();
				}
			}
			break;
		}
		case 10000002: {
			if (!TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
				holder.showEditNameDialog();
				RemarkReporter.insertNormalPage(holder.activity, "104", "10402");
			}else {
				if (!holder.activity.rootStateView.isShowing())
					holder.openSettings();
			}
			break;
		}
		case 10000003: {
			if (!TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
				// The shared loading dialog is reused with a generic loading message, and nothing
				// here closes it after the page is submitted.
				if (holder.activity.loadingDialog == null)
					holder.activity.loadingDialog = new ProgressDialog(holder.activity);
				holder.activity.loadingDialog.setMessage(holder.activity.getString(R.string.kk_loading));
				holder.activity.loadingDialog.show();
				PageResult page = HttpManager.getInstance().createBannerRequest();
				if (null != page)
					holder.activity.dataHelper.submit(page);
			}else {
				if (!holder.activity.rootStateView.isShowing())
					holder.openSettings();
			}
			break;
		}
		case 10000006: {
			if (!TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
				// open this app's page in the market
				try {
					// resumeState becomes 1 before the market activity starts and goes back to 0
					// if starting throws, for example when no app handles the market: URI; the
					// report entry is recorded only when the start succeeds.
					holder.activity.resumeState = 1;
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="
							+ holder.activity.getPackageName()));
					holder.activity.startActivity(intent);
					RemarkReporter.insertNormalPage(holder.activity, "104", "10404");
				} catch (Exception e) {
					holder.activity.resumeState = 0;
					CommonUtils.showShortToastRes(holder.activity.getApplicationContext(),
							R.string.task_shop_none);

				}
			}else {
				if (!holder.activity.rootStateView.isShowing())
					holder.openSettings();
			}
			break;

		}
		case 10000007:
			if (!TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
				// The window opens with 0 here, while the action-button listener opens it with 1
				// for the same id.
				holder.showTaskWindow(0);
			}else {
				if (!holder.activity.rootStateView.isShowing())
					holder.openSettings();
			}
			break;
		case 10000009:
			if (!TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
				// The extras carry an SMS type and, under "backclass", the simple class name of
				// TaskActivity.
				Intent intent = new Intent(holder.activity, ForgotPassWordActivity.class);
				intent.putExtra("phoneSmsType", 10001018);
				intent.putExtra("backclass", TaskActivity.class.getSimpleName());
				holder.activity.startActivity(intent);
			}else {
				if (!holder.activity.rootStateView.isShowing())
					holder.openSettings();
			}
			break;
		default:
			if (!TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
				CommonUtils.showShortToastRes(holder.activity.getApplicationContext(),
						R.string.task_wait);
			}else {
				if (!holder.activity.rootStateView.isShowing())
					holder.openSettings();
			}
			break;
		}
	}
}
