/*
 * Downloads files on a pool of three worker threads, one task per url at a time. addTask records
 * the task in pending, download2 streams into a temporary file and renames it onto the target, and
 * the worker then drops the task, remembers successful urls in done and posts the result unless
 * the task was cancelled.
 */
package com.galmeto.kkcommon.net.download;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载器：任务在后台线程上通过HttpURLConnection下载到本地文件（先写临时文件再改名），
 * 完成后发出消息202（结果码0成功），data为任务本身。
 */
public class ImageDownloader {

	private static final String TAG = "ImageDownloader";

	/** 下载完成的消息类型 */
	public static final int MSG_DOWNLOAD_RESULT = 202;

	private static ImageDownloader instance;

	private ExecutorService executor = Executors.newFixedThreadPool(3);
	/** 正在排队或下载的任务，按url */
	private final Map<String, ImageDownloadTask> pending = new ConcurrentHashMap<String, ImageDownloadTask>();
	/** 已下载完成的url -> 本地文件 */
	private final Map<String, String> done = new ConcurrentHashMap<String, String>();

	public static synchronized ImageDownloader getInstance() {
		if (instance == null) {
			instance = new ImageDownloader();
		}
		return instance;
	}

	public void addTask(final ImageDownloadTask task) {
		if (task == null || task.getUrl() == null)
			return;
		// A second task for a url already queued or running is dropped with no message, even if
		// its filePath differs.
		if (pending.containsKey(task.getUrl())) {
			LogUtils2.info(TAG, "already downloading " + task.getUrl());
			return;
		}
		pending.put(task.getUrl(), task);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int rc = download2(task);
				((ConcurrentHashMap<String, ImageDownloadTask>) pending).remove(task.getUrl(), task);
				if (task.cancelled)
					return;
				if (rc == 0) {
					done.put(task.getUrl(), task.getFilePath());
				}
				// rc is 0 on success, 103 for a non-200 status, 80 when cancelled during reading,
				// and 92 for an exception or a failed rename.
				MessageCenter.getInstance().postMessage(
						new AppMessage(MSG_DOWNLOAD_RESULT, rc, 0, task.getUrl(), task.getFilePath(), task));
			}
		});
	}

	public void enqueue(ImageDownloadTask task) {
		addTask(task);
	}

	public void submit(ImageDownloadTask task) {
		addTask(task);
	}

	public void download(ImageDownloadTask task) {
		addTask(task);
	}

	/**
	 * 停止url的下载
	 * @return true 该url正在下载
	 */
	public boolean download(String url) {
		if (url == null)
			return false;
		// Removing the task first lets a fresh task for the url be added at once; the flag stops
		// the old read loop at its next chunk, and no message is posted.
		ImageDownloadTask task = pending.remove(url);
		if (task != null) {
			task.cancelled = true;
			return true;
		}
		return false;
	}

	public boolean isDownloading(String url) {
		return url != null && pending.containsKey(url);
	}

	/** url是否已下载完成且文件还在 */
	public boolean isCached(String url) {
		if (url == null)
			return false;
		String path = done.get(url);
		return path != null && new File(path).exists();
	}

	public boolean contains(String url) {
		return isCached(url);
	}

	public void release() {
		for (ImageDownloadTask task : pending.values()) {
			task.cancelled = true;
		}
		pending.clear();
		// shutdownNow interrupts running downloads and the pool cannot be reused, so the singleton
		// is cleared and the next getInstance builds a fresh downloader.
		executor.shutdownNow();
		synchronized (ImageDownloader.class) {
			instance = null;
		}
	}

	private int download2(ImageDownloadTask task) {
		File target = new File(task.getFilePath());
		// The thread id in the name keeps two workers that write the same filePath from sharing a
		// temporary file.
		File tmp = new File(task.getFilePath() + "." + Thread.currentThread().getId() + ".tmp");
		HttpURLConnection conn = null;
		try {
			File dir = target.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				LogUtils2.error(TAG, "status " + status + " for " + task.getUrl());
				return 103;
			}
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				long got = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					if (task.cancelled) {
						return 80;
					}
					out.write(buf, 0, n);
					got += n;
					task.onProgress(got, total);
				}
			} finally {
				out.close();
				in.close();
			}
			// File.renameTo onto an existing file is platform dependent, so the old target is
			// removed first.
			if (target.exists()) {
				target.delete();
			}
			return tmp.renameTo(target) ? 0 : 92;
		} catch (Exception e) {
			LogUtils2.error(TAG, "download failed " + task.getUrl() + ": " + e);
			return 92;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			// After a successful rename tmp no longer exists, so this only removes what failed or
			// cancelled downloads left behind.
			if (tmp.exists()) {
				tmp.delete();
			}
		}
	}
}
