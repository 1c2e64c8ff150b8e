/*
 * Runs AnimationManager.scanDirectory on an AsyncTask background thread while the manager's loaded
 * flag is still false. It produces no result and returns null, and the post-execute step only
 * delegates to the base class.
 */
package com.galmeto.kkplugin.room.animation;

import android.os.AsyncTask;

class LoadAnimationsTask extends AsyncTask<Integer, Integer, String[]> {
	final AnimationManager manager;

	LoadAnimationsTask(AnimationManager manager) {
		this.manager = manager;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String[] doInBackground(Integer... v) {
		return loadInBackground(v);
	}

	@Override
	protected void onPostExecute(String[] data) {
		finishLoading(data);
	}

	protected String[] loadInBackground(Integer... v) {
		if (!manager.loaded) {
			manager.scanDirectory();
		}

		return null;
	}

	protected void finishLoading(String[] data) {
		super.onPostExecute(data);
	}
}
