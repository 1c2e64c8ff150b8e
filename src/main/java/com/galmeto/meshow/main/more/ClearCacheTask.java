/*
 * Clears the app cache off the UI thread for SettingActivity, reached through the confirm
 * listener's activity field. On the UI thread, a loading dialog is shown before the work.
 * Afterward the dialog is dismissed, success is toasted, and the shown and stored cache sizes are
 * reset to zero.
 */
package com.galmeto.meshow.main.more;

import android.os.AsyncTask;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;

class ClearCacheTask extends AsyncTask<Void, Void, Void> {

	final SettingClearCacheConfirmListener outer;

	ClearCacheTask(SettingClearCacheConfirmListener outer) {
		this.outer = outer;
	}

	@Override
	protected Void doInBackground(Void... params) {
		clearCache(params);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		onCacheCleared(result);
	}

	@Override
	protected void onPreExecute() {
		outer.activity.showLoadingDialog(outer.activity.getString(R.string.more_setting_clear_caching));
		// Any earlier task that is still pending or running is cancelled, and its reference is
		// cleared before this one starts its work.
		if (outer.activity.cacheTask != null
				&& outer.activity.cacheTask.getStatus() != Status.FINISHED) {
			outer.activity.cacheTask.cancel(true);
			outer.activity.cacheTask = null;
		}
	}

	protected Void clearCache(Void... params) {
		CommonUtils.clearCache(outer.activity);
		return null;
	}

	protected void onCacheCleared(Void result) {
		outer.activity.dismissLoadingDialog();
		CommonUtils.showShortToastRes(outer.activity,
				R.string.clear_cache_success);
		// 更新缓存大小
		String cacheSize = CommonUtils.formatFileSize(0.0);
		AppSettings.getInstance().setCacheSize(cacheSize);
		outer.activity.clearCacheProgress.setVisibility(View.GONE);
		outer.activity.clearCacheSizeText.setText(cacheSize);
	}
}
