/*
 * Defines fixed paths under an app folder on external storage, plus a few mutable static settings
 * and session values. The static block creates most of these folders the first time the class
 * loads. It also drops a .nomedia file into the cache folder.
 */
package com.galmeto.kkplugin;

import android.os.Environment;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.File;
import java.io.IOException;

public class PathConstants {

	/**
	 * Read once at class load; each path ends in a separator, so children are joined by plain
	 * concatenation.
	 */
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory().toString()  + "/meShow/";
	public static final String STUDIO_DIR = ROOT_DIR + "studio/";
	public static final String LOG_DIR = STUDIO_DIR + "log" + File.separator + "studio" + File.separator;
	public static final String CACHE_DIR = STUDIO_DIR + "cache/";
	public static final String AVATAR_DIR = STUDIO_DIR + "cache/avatar/";
	public static final String PLUGIN_DIR = STUDIO_DIR + "cache/plugins/";
	public static final String FILE_DIR = STUDIO_DIR + "cache/file/";
	public static final String PICTURE_DIR = STUDIO_DIR + "cache/picture/";
    public static final String SOUND_DIR = STUDIO_DIR + "cache/sound/";
	public static final String VIDEO_DIR = STUDIO_DIR + "cache/video/";
	public static final String AUDIO_DIR = STUDIO_DIR + "cache/audio/";
    public static final String GIFT_DIR = STUDIO_DIR + "cache/gift/";
    public static final String THUMBNAIL_DIR = STUDIO_DIR + "cache/.thumbnails/";
	public static final String POSTER_DIR = STUDIO_DIR + "cache/poster/";
	
	public static final String MYPHOTO_DIR = STUDIO_DIR + "myphoto/";

    public static final String TEMP_APK = CACHE_DIR + "temp.apk";
	public static final String SHARE_STUDIO_PIC = PICTURE_DIR + "new_share_studio_pic.jpg";
	public static final String SHARE_STUDIO_PIC_2 = PICTURE_DIR + "new_share_studio_pic_2.jpg";
    /**
     * An alias of the second share image path, not a separate file.
     */
    public static final String SHARE_STUDIO_PIC_DEFAULT = SHARE_STUDIO_PIC_2;
	public static final String SHARE_MUSPEAK_PIC = PICTURE_DIR + "new_share_muspeak_pic.jpg";
	public static final String POSTER_FROM_ALBUM = POSTER_DIR + "new_poster_image_from_album.jpg";
	
	/**
	 * These statics are not final, so any code can change them and every reader sees the change.
	 */
	public static float zoomLevel = 0.0f;
	public static int defaultRetryLimit = 6;
	public static String SERVER_URL = "http://fms.stream-host.example/123?get_url=3";
	
	public static RoomNode accountInfo;
	public static long lastSyncTime;
	public static String lastUrl;
	
	public static int orientation;
	public static int widthSetting;
	public static int heightSetting;
	
	// 创建目录
	static {
		// mkdirs returns false when the folder exists or cannot be made, and the results are
		// ignored, so class loading goes on without storage. SOUND_DIR, AUDIO_DIR and MYPHOTO_DIR
		// are not in this list.
		new File(ROOT_DIR).mkdirs();
		new File(STUDIO_DIR).mkdirs();
		new File(LOG_DIR).mkdirs();
		new File(CACHE_DIR).mkdirs();
		new File(AVATAR_DIR).mkdirs();
		new File(PLUGIN_DIR).mkdirs();
		new File(FILE_DIR).mkdirs();
		new File(PICTURE_DIR).mkdirs();
		new File(VIDEO_DIR).mkdirs();
        new File(GIFT_DIR).mkdirs();
        new File(THUMBNAIL_DIR).mkdirs();
		new File(POSTER_DIR).mkdirs();
		
		// 不让系统扫描cache目录下的文件
		try {
			// createNewFile returns false when the file already exists and throws IOException when
			// the cache folder could not be created.
			new File(CACHE_DIR + ".nomedia").createNewFile();
		} catch (IOException e) {
			LogUtils2.error("TAG", "create dir failed , no sdcard?");
			e.printStackTrace();
		}
	}
}
