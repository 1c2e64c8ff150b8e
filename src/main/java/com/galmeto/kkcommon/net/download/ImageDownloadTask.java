/*
 * Describes one download and, optionally, the widget that shows its progress. ImageDownloader runs
 * it on a worker thread, calls onProgress after each chunk and sets cancelled to stop it.
 */
package com.galmeto.kkcommon.net.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * 下载任务：把url下载到filePath，可绑定进度条/进度对话框；由ImageDownloader执行，完成后发消息202。
 */
public class ImageDownloadTask {

	private final String url;
	private final String filePath;
	private Context context;
	private ProgressBar progressBar;
	private ProgressDialog progressDialog;
	/**
	 * Package-private and volatile: written by ImageDownloader on cancel and read by the download
	 * loop on another thread.
	 */
	volatile boolean cancelled;

	public ImageDownloadTask(String url, String filePath) {
		this.url = url;
		this.filePath = filePath;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	public Context getContext() {
		return context;
	}

	public void setProgressBar(ProgressBar progressBar, Context context) {
		this.progressBar = progressBar;
		this.context = context;
	}

	public void bindProgress(ProgressDialog progressDialog, Context context) {
		this.progressDialog = progressDialog;
		this.context = context;
	}

	void onProgress(final long done, final long total) {
		// Skips when nothing is bound or the length is unknown, since getContentLength gives -1
		// then.
		if ((progressBar == null && progressDialog == null) || total <= 0)
			return;
		// done is a long, so multiplying by 100 cannot overflow; 4096 of 16384 bytes gives 25.
		final int percent = (int) (done * 100 / total);
		// Widgets must be touched on the main thread, so the update is posted there.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (progressBar != null) {
					progressBar.setMax(100);
					progressBar.setProgress(percent);
				}
				if (progressDialog != null) {
					progressDialog.setMax(100);
					progressDialog.setProgress(percent);
				}
			}
		});
	}
}
