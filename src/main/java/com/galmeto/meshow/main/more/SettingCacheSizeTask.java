/*
 * Background task that computes the cache-size text off the main thread, then shows it on the
 * settings screen and saves it to AppSettings. Any exception yields null, which leaves the
 * progress view and label unchanged. activity.cacheTask is cleared when the task finishes, whether
 * or not it succeeded.
 */
package com.galmeto.meshow.main.more;

import android.os.AsyncTask;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;

class SettingCacheSizeTask extends AsyncTask<Void, Void, String>
{
    final SettingActivity activity;

    SettingCacheSizeTask(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        return computeCacheSize(params);
    }

    @Override
    protected void onPostExecute(String result)
    {
        showCacheSize(result);
    }

    protected String computeCacheSize(Void... params)
    {
        String cacheSize = null;
        // Exceptions are caught so a failure turns into a null result instead of crashing the
        // background thread.
        try
        {
            cacheSize = CommonUtils.getCacheSizeText(activity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return cacheSize;
    }

    protected void showCacheSize(String size)
    {
        // A null size means the computation failed, so the spinner and old label stay as they
        // were.
        if (size != null)
        {
            activity.clearCacheProgress.setVisibility(View.GONE);
            activity.clearCacheSizeText.setText(size);
            // 保存设置项
            AppSettings.getInstance().setCacheSize(size);
        }
        // This runs on both paths, so a new task can be started after either success or failure.
        activity.cacheTask = null;
    }
}
