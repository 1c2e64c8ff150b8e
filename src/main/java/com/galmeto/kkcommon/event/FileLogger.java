/*
 * Appends text lines to a log file under AppStorage.rootDir, bracketed by start and end marker
 * lines. The constructor opens the stream only when the SD card is mounted at that moment.
 * writeLine reopens the stream lazily if it is missing, and close writes the end marker and drops
 * the stream, so a later writeLine starts a new start-marked section in the same file. writeLine
 * and close are synchronized on the instance.
 */
package com.galmeto.kkcommon.event;

import android.content.Context;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 操作日志
 * 
 */
public class FileLogger {

	private static final String logTag = FileLogger.class.getSimpleName();

	private Context context;

	/**
	 * Fixed at construction; if the card is not mounted then, no file is ever opened.
	 */
	private boolean enabled;

	private String fileName;
	private static final byte[] lineSeparator = "\n".getBytes();

	private FileOutputStream stream;

	public FileLogger(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
		this.enabled = CommonUtils.isSdCardMounted();
		if (enabled) {
			openLogFile();
		}
	}

	private void openLogFile() {
		LogUtils2.verbose(logTag, "init");
		try {
			File rootDir = new File(AppStorage.rootDir);
			// If the directory cannot be made, createNewFile or the stream constructor throws, the
			// catch blocks log it, and stream stays null.
			rootDir.mkdir();
			File msgLog = new File(rootDir, fileName);
			boolean exists = msgLog.exists();
			LogUtils2.verbose(logTag, msgLog.getAbsolutePath() + " exists:" + exists);
			if (!exists) {
				boolean createNewFile = msgLog.createNewFile();
				LogUtils2.verbose(logTag, "createNewFileRes:" + createNewFile);
				LogUtils2.info(logTag, "canWrite:" + msgLog.canWrite());
				LogUtils2.info(logTag, "canExecute:" + msgLog.canExecute());
				LogUtils2.info(logTag, "canRead:" + msgLog.canRead());
			}
			// The second argument opens the file in append mode, so lines from earlier sessions
			// are kept.
			stream = new FileOutputStream(msgLog.getPath(), true);
			stream.write("\n-----------------------------start-----------------------------".getBytes());
			stream.flush();
		} catch (FileNotFoundException e) {
			LogUtils2.error(logTag, e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			LogUtils2.error(logTag, e.getMessage());
			e.printStackTrace();
		}
	}

	public synchronized void writeLine(String str) {
		// After a failed open, each write retries opening, as long as logging was enabled at
		// construction.
		if (enabled && stream == null) {
			openLogFile();
		}
		if (stream != null && str != null) {
			try {
				LogUtils2.verbose(logTag, "write:" + str);
				// The separator goes before the text, so each entry starts on a new line after the
				// marker; getBytes uses the platform default charset.
				stream.write(lineSeparator);
				stream.write(str.getBytes());
				stream.flush();
			} catch (IOException e) {
				LogUtils2.error(logTag, e.getMessage());
				e.printStackTrace();
			}
		} else {
			LogUtils2.error(logTag, "write but stream = " + stream + " , str = " + str);
		}
	}

	public synchronized void close() {
		LogUtils2.verbose(logTag, "destroy");
		if (stream != null) {
			try {
				stream.write("\n-----------------------------end-----------------------------\n".getBytes());
				stream.flush();
				stream.close();
			} catch (IOException e) {
				LogUtils2.error(logTag, e.getMessage());
				e.printStackTrace();
			} finally {
				stream = null;
			}
		} else {
			LogUtils2.error(logTag, "destroy but stream = " + stream);
		}
	}
}
