/*
 * Static helpers for a plugin's Android screens: debouncing taps, showing toasts and custom alert
 * dialogs, hiding the keyboard, resolving picked-image Uris to file paths, formatting times,
 * durations and transfer speeds, downloading a URL to a file with numeric result codes, and
 * probing status and navigation bars, network, camera and flash. canTrigger keeps its last
 * accepted time in a static field shared by all callers. The level and enabled accessors near the
 * end hold no state of their own. On each call they ask isCurrentModeA which mode is active, then
 * read or write the matching mode A or mode B value on the account manager singleton.
 */
package com.galmeto.kkplugin.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.Context;
import com.galmeto.kkcommon.UserSettings;
import android.content.DialogInterface;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.PathConstants;
import com.galmeto.kkplugin.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class PluginUtil {
	/**
	 * Time in milliseconds of the last accepted trigger; it starts at 0, so the first call to
	 * canTrigger passes.
	 */
	private static long lastTriggerTime;
	
	static Long defaultLong = 0l;
	
	private static byte[] charTable = "01239a48bcd567ef".getBytes();

	public static int MODE_ZERO = 0;
	public static int MODE_ONE = 1;
	public static int MODE_TWO = 2;
	public static int MODE_THREE = 3;
	public static int MODE_FOUR = 4;
	public static int MODE_FIVE = 5;	

	public static boolean canTrigger() {
		// Rejected calls leave the stored time unchanged, so the window is measured from the last
		// accepted call. For example, after a call accepted at 5000 ms, a call at 5800 is refused
		// and a call at 6001 is accepted.
		if (System.currentTimeMillis() - lastTriggerTime > 1000) {
			lastTriggerTime = System.currentTimeMillis();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Show toast
	 */
	public static void showShortToast(Context context, String text) {
		// The application context is used so the toast does not keep a reference to a passed
		// Activity.
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, int resId) {
		Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Hide keyboard effect on widget which has focus
	 */
	public static boolean hideKeyboard(Context ctx, EditText et) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Returns false without touching the keyboard when no input method is active or et is
		// null; otherwise it returns whatever hideSoftInputFromWindow reports.
		if (imm.isActive() && null != et) {
			return imm.hideSoftInputFromWindow(et.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}

	/**
	 * toggle keyboard
	 */
	public static void toggleKeyboard(Context ctx) {
		((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}


	/**
	 * 相册/裁剪返回的 Uri 对应的文件路径；file:// 直接取路径，content:// 查 MediaStore，查不到为 null
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		// A null Uri gives null, and a file-scheme Uri returns its path directly without any
		// query.
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// Only the DATA column is requested, so column 0 holds the path. An exception is
			// printed and the method falls through to null, while finally closes the cursor on
			// every exit, including the early return.
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 用户在设置里关掉礼物动画时不播放礼物特效
	 */
	public static boolean canShowGiftEffect() {
		return UserSettings.getInstance().isRoomAnimGift();
	}

	/**
	 * schedule a input method hide target
	 */
	public static void scheduleInputHide(final Context ctx, final int delay){
		// A new Timer is created on each call, so every scheduled hide runs on its own timer
		// thread after delay milliseconds.
		new Timer().schedule(new KeyboardToggleTask(ctx), delay);
	}

	/**
	 * Looks up the city name for the given id in the bundled city list.
	 */
	public static String getCityName(Context context, int key) {
		String name = null;
		// Keys of 0 or below skip the asset read entirely and return null.
		if(key > 0){
			LogUtils2.debug("Util","=================1");
			StringBuilder sb = new StringBuilder();
			try {
				InputStream inputStream = context.getResources().getAssets()
					.open("kktv/city.dat");
				// The whole asset is read in one call sized by available() and then decoded as
				// GBK; any read or decoding exception returns null.
				byte[] instd = new byte[inputStream.available()];
				inputStream.read(instd);
				inputStream.close();
				sb.append(new String(instd, "gbk"));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			try {
				// Linear scan in which the first object whose id equals key wins, so later
				// duplicates are ignored. No match leaves name null, and a malformed entry throws
				// JSONException, which returns null.
				JSONArray jsonArray = new JSONArray(sb.toString());
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					if (obj.getInt("id") == key) {
						name = obj.getString("name");
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			LogUtils2.debug("Util","=================2");
		}
		return name;
	}

	/**
	 * one-button dialog with a message from a string resource
	 */
	public static Dialog showConfirmDialogRes(Context c, int msgResId) {
		// Resolves the message resource first, then delegates to the five-argument showDialog with
		// no title and a non-cancelable dialog.
		return showDialog(c, null, c.getString(msgResId), new DialogExitListener(c), false);
	}

	/**
	 * dialog
	 */
	public static Dialog showDialog(Context c, CharSequence msg) {
		// String.valueOf turns a null msg into the literal text "null" rather than an empty
		// message.
		return showDialog(c, null, String.valueOf(msg), new DialogExitListenerCopy(c), false);
	}

	/**
	 * showDialog
	 */
	public static Dialog showDialog(Context c, CharSequence msg, DialogInterface.OnClickListener okListener, boolean cancelable) {
		return showDialog(c, null, String.valueOf(msg), okListener, cancelable);
	}

	/**
	 * 展示信息对话框
	 */
	public static Dialog showDialog(Context c, CharSequence title, CharSequence msg,
									DialogInterface.OnClickListener okListener,
									boolean cancelable) {

		// One-button form: the single button uses the negative slot, is labelled from kk_s_i_know
		// and colored orange, and okListener runs when it is pressed. The dialog is shown before
		// it is returned, so callers get a live dialog they can dismiss.
		com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder builder = new com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder(c);
		builder.setTitle(title).setMessage(msg);
		builder.setNegativeButtonColor(R.color.kk_game_orange);
		builder.setNegativeButtonRes(R.string.kk_s_i_know, okListener);
		builder.setCancelable(cancelable);
		Dialog msgDialog = builder.create();
		msgDialog.show();

		return msgDialog;
	}

	/**
	 * 展示双按钮对话框
	 */
	public static Dialog showDialog(Context c, CharSequence title, CharSequence msg,CharSequence hintOk,
									DialogInterface.OnClickListener okListener,
									CharSequence hintCancel,
									DialogInterface.OnClickListener cancelListener,
									boolean cancelable) {

		com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder builder = new com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder(c);
		builder.setTitle(title).setMessage(msg);
		// Each button is added only when its label is non-null, so passing both labels as null
		// adds neither.
		if(hintOk != null) {
			builder.setPositiveButton(String.valueOf(hintOk), okListener);
		}
		if(hintCancel != null) {
			builder.setNegativeButton(String.valueOf(hintCancel), cancelListener);
		}
		// When exactly one button is present it is colored orange; when both are present, neither
		// color is changed here.
		if(hintOk == null && hintCancel != null){
			builder.setNegativeButtonColor(R.color.kk_game_orange);
		}
		if(hintCancel == null && hintOk != null){
			builder.setPositiveButtonColor(R.color.kk_game_orange);
		}

		builder.setCancelable(cancelable);
		Dialog msgDialog = builder.create();
		msgDialog.show();

		return msgDialog;
	}


	public static String formatRelativeTime(Context c, long time) {
		String ret = null;
		long current = System.currentTimeMillis();
		// Returns null for a zero time or a time later than now, because the difference must be
		// non-negative.
		if (time != 0 && current - time >= 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(current));
			int currentYear = calendar.get(Calendar.YEAR);
			int currentMonth = calendar.get(Calendar.MONTH) + 1;
			int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
			calendar.setTime(new Date(time));
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			long t = current - time;
			// Whole hours and leftover minutes of the elapsed time. For example, 3 h 20 min gives
			// hours 3 and minutes 20, so the text becomes 3 plus the hour suffix.
			int hours = (int) (t / (60 * 60 * 1000));
			int minutes = (int) (t % (60 * 60 * 1000) / (60 * 1000));

			StringBuilder description = new StringBuilder();
			if (currentYear == year) {
				// Yesterday is recognised only within the same month. The last day of the previous
				// month seen on the 1st falls through to the month-day format.
				if(currentMonth == month && (currentDay - 1) == day) {
					description.append(c.getString(R.string.kk_dynamic_yesterday));
				} else {
					// Because time is never in the future here, currentDay <= day means the same
					// day. That day shows hours, then minutes, then the now text when under one
					// minute has passed.
					if (currentMonth == month && currentDay <= day) {
						if (hours > 0) {
							description.append(hours + c.getString(R.string.kk_dynamic_hour));
						} else if (minutes > 0) {
							description.append(minutes + c.getString(R.string.kk_dynamic_minute));
						} else {
							description.append(c.getString(R.string.kk_dynamic_now));
						}
					} else {
						String formatStr = "MM" + c.getString(R.string.kk_channels_time_y)
								+ "dd" + c.getString(R.string.kk_channels_time_r);
						// Locale.US keeps the digits ASCII; the localized suffix strings are
						// placed into the pattern between the month and day fields.
						SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.US);
						description.append(sdf.format(new Date(time)));
					}
				}
				
			} else {
				// Timestamps from an earlier year show only the year with its suffix.
				String formatStr = "yyyy" + c.getString(R.string.kk_channels_time_n);
				SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.US);
				description.append(sdf.format(new Date(time)));
			}
			
			ret = description.toString();
		}

		return ret;
	}

	public static String readApkSource(Context context) {
		LogUtils2.verbose("Util","parseApkSource");
		String result;
		try {
			InputStream inputStream = context.getResources().getAssets().open(
				"kktv/apksource.dat");
			byte[] instd = new byte[inputStream.available()];
			inputStream.read(instd);
			inputStream.close();
			// Decoded with the platform default charset. Any exception returns "Exception:" plus
			// its message instead of throwing, so callers always receive a string.
			result = new String(instd);
			if (result == null) {
				result = "iniStr";
			}
			LogUtils2.info("Util","apkSource ->" + result);
		} catch (Exception e) {
			e.printStackTrace();
			result = "Exception:"+ e.getMessage();
			LogUtils2.error("Util","eee-"+e.getMessage());
		}
		return result;
	}

	/**
	 * 下载文件
	 * @return 0 on success or if the file already exists; 93 for a malformed url;
	 * 91 on connection timeout; 3 if a file was not found; -1 on other errors.
	 * A partially downloaded file is deleted on failure.
	 */
	public synchronized static int downloadFile(String urlString, String filename){
		// Synchronized on the class, so only one download runs at a time. An existing file returns
		// 0 at once without any network access.
		int result = 0;
		File file = new File(filename);
		if (!file.exists()) {
			URL url = null;
			URLConnection con = null;
			InputStream is = null;
			long bytetotal = 0;
			int bytesum = 0;
			int byteread = 0;
			FileOutputStream fs = null;
			try {
				url = new URL(urlString);
				
				con = url.openConnection();
				// 20 s to connect and 60 s between reads; either timeout raises
				// SocketTimeoutException and yields 91.
				con.setConnectTimeout(20000);
				con.setReadTimeout(60000);				
				con.connect();
				
				is = con.getInputStream(); 	        
				file.getParentFile().mkdirs();		
				fs = new FileOutputStream(filename);		
				// The length is used only for the progress log, and 0 reports 0%. For example,
				// 2048 of 8192 bytes logs 25%.
				bytetotal = con.getContentLength();
				LogUtils2.verbose("Util","filesize-->"+bytetotal);
				byte[] buffer = new byte[1024*4];
				while ((byteread = is.read(buffer)) > 0) { 
					// Storage is re-checked before each chunk of up to 4 KB is written. Losing the
					// mount stops the loop with -1, and the deletion step below then removes the
					// partial file.
					if (!PluginUtil.isExternalStorageMounted()) {
						LogUtils2.error("Util",">>no_sdcard");
						result = -1;
						break;
					}

					bytesum += byteread; 
					fs.write(buffer, 0, byteread);
					
					int percent = bytetotal == 0 ? 0 : (int) (bytesum * 100 / bytetotal);
					LogUtils2.info("Util","downloading..."+percent+"%");
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				result = 93;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				result = 91;
			} catch (FileNotFoundException e) {
 				e.printStackTrace();
				result = 3;
			} catch (Exception e) {
				e.printStackTrace();
				result = -1;
			} finally {
				//关闭流资源
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fs != null) {
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			LogUtils2.verbose("Util","===>download complete");
			//如果下载正常返回0,否则返回相应错误代码
			if (result != 0 && file != null && file.exists()) {
				LogUtils2.verbose("Util", ">>>>delete file when download failed-" + file.delete());
			}
		}
		return result;
	}

	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is 0 when the window is not yet laid out or covers
		// the status bar. In that case the internal dimen id is read by reflection and resolved,
		// and any failure leaves 0.
		int statusBarHeight = frame.top;
		if(statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = activity.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				LogUtils2.error("Util","get status bar height fail");
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	@SuppressLint("NewApi")
	public static String getFilePathFromUri(Context context, Uri selectedImage) {
		String picturePath = null;
		// For document Uris the id has the form "type:id", and the part after the first colon is
		// used as the MediaStore image _ID. For example, "image:42" queries _ID = 42, while an id
		// without a colon returns null.
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, selectedImage)) {

			String wholeID = DocumentsContract.getDocumentId(selectedImage);

			String[] idParts = wholeID.split(":");
			if (idParts.length < 2) {
				return picturePath;
			}
			String id = idParts[1];

			String[] column = {MediaStore.Images.Media.DATA};

			String sel = MediaStore.Images.Media._ID + "=?";

			Cursor cursor = context.getContentResolver().                  
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                    		column, sel, new String[]{id}, null); 

			if (cursor != null && cursor.getCount() > 0) {
				int columnIndex = cursor.getColumnIndex(column[0]);
				if (cursor.moveToFirst()) {
					// picturePath stays null when the query matches no row.
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}

		} else {		
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			// The context is cast to Activity here, so callers reaching this branch must pass an
			// Activity. A missing DATA column gives null, and a null cursor falls back to the
			// Uri's own path.
			Cursor cursor = ((Activity) context).getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex < 0) {
					cursor.close();
				} else {
					cursor.moveToFirst();
					picturePath = cursor.getString(columnIndex);
					cursor.close();
				}
			} else {
				picturePath = selectedImage.getPath();
			}
		}
		return picturePath;
	}

	// 得到网络连接类型，wifi、2g、3g
	public static int getNetworkType(Context context) {

		// Returns 0 for no connection or a null context, 1 for connected Wi-Fi and 2 for connected
		// mobile data. Wi-Fi wins because mobile is checked only while the result is still 0.
		int mNetWorkType = 0;
		if (context == null)
			return mNetWorkType;
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifiNetInfo != null) {
			LogUtils2.debug("Util","wifiNetInfo.............. state=" + wifiNetInfo.getState());
			if (wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
				mNetWorkType = 1;
			}
		}
		if (mobNetInfo != null && mNetWorkType == 0) {
			LogUtils2.debug("Util","mobNetInfo.............. state=" + mobNetInfo.getState());
			if (mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
				mNetWorkType = 2;
			}
		}
		return mNetWorkType;
	}

	public static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	public static boolean hasFlashFeature(Context context) {
		FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
		boolean hasFlash = false;
		for (FeatureInfo feature : features) {
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(feature.name)) {
				hasFlash = true;
				break;
			}
		}

		return hasFlash;
	}

	@SuppressLint("NewApi")
	public static int getCameraCount(Context context) {
		int count = 0;
		// On API 8 and below the count is not available, so any camera feature reports 1 and none
		// reports 0.
		if (Build.VERSION.SDK_INT <= 8) {
			FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
			for (FeatureInfo feature : features) {
				if (PackageManager.FEATURE_CAMERA_ANY.equals(feature.name)) {
					return 1;
				}
			}

		} else {
			count = Camera.getNumberOfCameras();
		}

		return count;
	}

	/**
	 * This method converts dp unit to equivalent pixels, depending on device
	 * density.
	 *
	 * @param dp
	 *            A value in dp (density independent pixels) unit. Which we need to
	 *            convert into pixels
	 * @param context
	 *            Context to get resources and device specific display metrics
	 * @return An int value to represent px equivalent to dp depending on device
	 *         density
	 */
	public static int dpToPx(Context context, float dp) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 1.5 is 15.5,
		// giving 15, and 3 dp is 4.5 + 0.5, giving 5.
		return (int)(dp * metrics.density + 0.5f);
	}

	public static boolean hasSmartBar() {
		try {
			// Invoke Build.hasSmartBar()
			final Method method = Class.forName("android.os.Build").getMethod(
					"hasSmartBar");
			// Looks for a hasSmartBar method on Build at runtime; some device builds expose one.
			// When it is absent, only the device code "mx2" reports true.
			return ((Boolean) method.invoke(null)).booleanValue();
		} catch (Exception e) {
			// Method not found
		}
		// Fall back to known device names
		if (Build.DEVICE.equals("mx2")) {
			return true;
		} else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
			return false;
		}
		return false;
	}

	public static String formatDuration(long duration) {
		String str = "0";
		// The duration is in seconds, and zero or negative gives "0". For example, 3725 becomes
		// "01:02:05" and 125 becomes "02:05".
		if (duration > 0) {
			long hour = duration / 3600;
			long minute = (duration % 3600) / 60;
			long second = (duration % 3600) % 60;
			if (hour > 0) {
				str = String.format("%02d:%02d:%02d", hour, minute, second);
			} else {
				str = String.format("%02d:%02d", minute, second);
			}
		}

		return str;
	}
	
	public static int getStatusBarHeightOrDefault(Context c) {
		// The fallback is 25 scaled by zoomLevel and rounded up: a zoom of 1.5 gives 37.5, which
		// becomes 38. It is used when the context is null or the system size is not positive.
		int defaultHeight = (int)Math.ceil(25 * PathConstants.zoomLevel);
		int statusHeight;
		if (c != null) {
			Resources resources = c.getResources();
			int resourceId = resources.getIdentifier("status_bar_height",
					"dimen", "android");
			statusHeight = resources.getDimensionPixelSize(resourceId);
			LogUtils2.verbose("dbw", "Status height:" + defaultHeight);
			statusHeight = statusHeight > 0 ? statusHeight : defaultHeight;
		} else {
			statusHeight = defaultHeight;
		}
		return statusHeight;
	}
	
	public static int getNavigationBarHeight(Context c) {
		int n = 0;
		try {
			// Reads the internal navigation_bar_height dimen id by reflection; any failure is
			// printed and 0 is returned.
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object obj = dimenClass.newInstance();
			Field field = dimenClass.getField("navigation_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			n = c.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return n;
	}
	
	/**
	 * Serialize Object to String
	 */
	public static String serialize(Serializable obj) {
		String str = "";
		if (obj != null)
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(obj);
				// The serialized bytes map one-to-one onto chars through ISO-8859-1 and are then
				// URL-encoded, so the binary form fits in a text store. A null object or a failure
				// returns "".
				str = URLEncoder.encode(baos.toString("ISO-8859-1"), "UTF-8");
				baos.close();
				oos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return str;
	}

	/**
	 * Deserialize String to Object
	 */
	public static Object deserialize(String str) {
		Object obj = new Object();
		if (!TextUtils.isEmpty(str))
			try {
				// Reverses serialize exactly: URL-decode, then re-encode with ISO-8859-1 to
				// recover the original bytes. An empty string or a failure returns a fresh plain
				// Object rather than null, so callers should check the result with instanceof.
				String redStr = URLDecoder.decode(str, "UTF-8");
				ByteArrayInputStream bais = new ByteArrayInputStream(
						redStr.getBytes("ISO-8859-1"));
				ObjectInputStream oos = new ObjectInputStream(bais);
				obj = oos.readObject();
				bais.close();
				oos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return obj;
	}

	//Whether the process is in the front.
	public static boolean isAppForeground(final Context context) {
		boolean isAppForeground = false;
		if (null == context) {
			return isAppForeground;
		}

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is inspected: the app counts as foreground when that task's base
		// activity belongs to this package.
		List<RunningTaskInfo> runningTaskInfo = am.getRunningTasks(3);
		RunningTaskInfo task = runningTaskInfo.get(0);
		if (task != null && task.baseActivity.getPackageName().equals(context.getPackageName())) {
			isAppForeground = true;
			LogUtils2.info("Util","界面正在运行KKlive");
		} else {
			isAppForeground = false;
			LogUtils2.info("Util","界面没有运行KKlive");
		}
		return isAppForeground;
	}

	public static void deleteRecursively(File file) {
		// Children are deleted before their directory, because a directory must be empty to
		// delete. Delete results are ignored, and a path that does not exist is left untouched.
		if (file.isFile())
			file.delete();
		else if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (null == files || files.length == 0) {
				file.delete();
			} else {
				for (File f: files) {
					deleteRecursively(f);
				}
				file.delete();
			}
		}
	}

	public static String maskString(String s) {
		// Keeps the first and last two characters, so "abcdefg" becomes "ab...fg". Null and
		// strings of four characters or fewer are returned unchanged.
		if (s != null && s.length() > 4) {
			return s.substring(0,2) + "..." + s.subSequence(s.length()-2,s.length());
		} else {
			return s;
		}
	}

	public static String getDeviceTag(Context context) {
		// Produces "versionCode:versionName:suffix", with the suffix supplied by the account
		// manager.
		return CommonUtils.getVersionCode(context) + ":" + CommonUtils.getVersionName(context) + ":" + AccountManager.getInstance().getTagSuffix();
	}

	public static String formatSpeed(long B) {
		DecimalFormat format;
		String content = "";
		// Units step by powers of 1024. The "#" pattern rounds half-even, so 1536 B becomes
		// "2K/S", while 5767168 B with ".#" becomes "5.5M/S".
		if (B < 1024) {
			format = new DecimalFormat("#");
			content = format.format(B) + "B/S";
		} else if (B < 1024 * 1024) {
			format = new DecimalFormat("#");
			content = format.format(B/1024.0) + "K/S";
		} else if (B < (long) 1024 * 1024 * 1024) {
			format = new DecimalFormat(".#");
			content = format.format(B/(1024.0*1024.0)) + "M/S";
		} else {
			format = new DecimalFormat(".#");
			content = format.format(B/(1024.0*1024.0*1024.0)) + "G/S";
		}
		return content;
	}

	public static float measureTextWidth(TextView tv, String msg) {
		Paint paint = tv.getPaint();
		// Width in pixels, using the TextView's current paint, text size and typeface.
		return paint.measureText(msg);
	}

	public static int getPrimaryLevel() {
		// Returns the mode A or mode B primary level, whichever isCurrentModeA selects at call
		// time.
		return isCurrentModeA() ? AccountManager.getInstance().getModeAPrimaryLevel() : AccountManager.getInstance().getModeBPrimaryLevel();
	}

	public static void setPrimaryLevel(int value) {
		// Values outside 0 to 100 are ignored silently, leaving the stored level unchanged.
		if (value >= 0 && value <= 100) {
			if (isCurrentModeA()) {
				AccountManager.getInstance().setModeAPrimaryLevel(value);
			} else {
				AccountManager.getInstance().setModeBPrimaryLevel(value);
			}
		}
	}

	public static int getSecondaryLevel() {
		return isCurrentModeA() ? AccountManager.getInstance().getModeASecondaryLevel() : AccountManager.getInstance().getModeBSecondaryLevel();
	}

	public static void setSecondaryLevel(int value) {
		// Same 0 to 100 guard as setPrimaryLevel, applied to the secondary level of the current
		// mode.
		if (value >= 0 && value <= 100) {
			if (isCurrentModeA()) {
				AccountManager.getInstance().setModeASecondaryLevel(value);
			} else {
				AccountManager.getInstance().setModeBSecondaryLevel(value);
			}
		}
	}

	public static boolean isPrimaryEnabled() {
		return isCurrentModeA() ? AccountManager.getInstance().isModeAPrimaryEnabled() : AccountManager.getInstance().isModeBPrimaryEnabled();
	}

	public static void setPrimaryEnabled(boolean isEnabled) {
		if (isCurrentModeA()) {
			AccountManager.getInstance().setModeAPrimaryEnabled(isEnabled);
		} else {
			AccountManager.getInstance().setModeBPrimaryEnabled(isEnabled);
		}
	}

	public static boolean isCurrentModeA() {
		// When useFirstModeFlag is set, mode A means the first flag is non-zero; otherwise the
		// second flag decides.
		return AccountManager.getInstance().useFirstModeFlag() ? (AccountManager.getInstance().getFirstModeFlag() != 0) : (AccountManager.getInstance().getSecondModeFlag() != 0);
	}

	public static long scaleByFactor(long n) {
		// Takes 40% and truncates toward zero: 10 gives 4 and 7 gives 2 (from 2.8).
		return (int)(0.4F * n);
	}

}
