/*
 * Holds process-wide static state: screen metrics, fixed strings and numbers, and the app's
 * storage paths. The cache, log and photo paths all derive from rootDir, which stays null until
 * initStorage(uid) points it at a per-user folder on external storage, rebuilds every derived path
 * and creates the main directories. Callers must run initStorage before using any path.
 */
package com.galmeto.kkcommon;

import android.os.Environment;

import com.galmeto.kkcommon.util.LogUtils2;

import java.io.File;
import java.io.IOException;

public class AppStorage 
{
    public static int screenWidth;
    public static int screenHeight;
    /** The shorter side of the screen, set by AppInitializer. */
    public static int baseWidth;

	public static int widthOffset;
    public static int heightOffset;

    public static int deviceType;
    public static long startTime;
    public static String rootDir = null;
    public static String gameChatroom = "game.chatroom";
    public static String appId = "055512340000"; 
    // 客服热线 (the number FeedBack dials too)
    public static String servicePhone = "4000000000";
    public static float scaleFactor = 0;
    /** The screen density (set with scaleFactor). */
    public static float density = 0;
    public static int retryCount = 0;
    
    public static final int[] levels = new int[]{1, 2, 5};
    public static int maxCacheCount = 9;
    
    /**
     * Evaluated at class load while rootDir is still null, so Java string concatenation yields
     * "nulllog/"; initStorage replaces this and the two fields below.
     */
    public static String logDir = rootDir + "log/";
	public static String releaseLogDir = logDir + "release/";
	public static String debugLogDir = logDir + "debug/";

	public static String liveUrlFormat = "http://fms.example/live/%s?get_url=3";
	
    /**
     * Returns the screen width, including the width offset when the sum is a multiple of ten.
     */
	public static int getAdjustedWidth() {
    	if (screenWidth == 1920) {
    		return screenWidth;
    	}
    	
    	// Example: screenWidth 1270 with widthOffset 10 gives 1280, a multiple of ten, so 1280 is
    	// returned; with widthOffset 5 the sum 1275 fails and 1270 comes back.
    	if (widthOffset > 0 && (screenWidth + widthOffset)% 10 == 0) {
    		return screenWidth + widthOffset;
    	} else {
    		return screenWidth;
    	}
    }
	
    private static String noMediaName = ".nomedia";
    public static String cacheDir = rootDir + "cache/";
    public static String avatarDir = rootDir + "cache/avatar/";
    public static String pluginDir = rootDir + "cache/plugins/";
    public static String pictureDir = rootDir + "cache/picture/";
    public static String soundDir = rootDir + "cache/sound/";
    public static String videoDir = rootDir + "cache/video/";
	public static String audioDir = rootDir + "cache/audio/";
	public static String giftDir = rootDir + "cache/gift/";
	public static String thumbnailDir = rootDir + "cache/.thumbnails/";
	public static String emoDir = rootDir + "cache/emo/";
	public static String roomEmoDir = rootDir + "cache/room/emo/";
    public static String photoDir = rootDir + "myphoto/";
    public static String appFolderName = "KKTV/";
    public static String tempApkPath = cacheDir + "temp.apk";
    public static String sharePicPath = pictureDir + "new_share_pic.jpg";
    /**
     * Copies the current string reference, so it does not follow later changes to sharePicPath;
     * that is why initStorage reassigns it right after sharePicPath.
     */
    public static String defaultSharePath = sharePicPath;
    public static String shareMusPeakPicPath = pictureDir + "new_share_muspeak_pic.jpg";

    public static void initStorage(int uid) {
        // Example: uid 42 gives the external storage path followed by "/meShow/42/", so each user
        // id gets its own tree.
        rootDir = Environment.getExternalStorageDirectory().toString() + "/meShow/" + uid + "/";

		logDir = rootDir + "log/";
		releaseLogDir = logDir + "release/";
		debugLogDir = logDir + "debug/";

		cacheDir = rootDir + "cache/";
		avatarDir = rootDir + "cache/avatar/";
		pluginDir = rootDir + "cache/plugins/";
		pictureDir = rootDir + "cache/picture/";
		soundDir = rootDir + "cache/sound/";
		videoDir = rootDir + "cache/video/";
		audioDir = rootDir + "cache/audio/";
		giftDir = rootDir + "cache/gift/";
		thumbnailDir = rootDir + "cache/.thumbnails/";
		photoDir = rootDir + "myphoto/";
		tempApkPath = cacheDir + "temp.apk";
		sharePicPath = pictureDir + "new_share_pic.jpg";
		defaultSharePath = sharePicPath;
		shareMusPeakPicPath = pictureDir + "new_share_muspeak_pic.jpg";
		emoDir = rootDir + "cache/emo/";
        roomEmoDir = rootDir + "cache/room/emo/";

		// Only these nine directories are created; the sound, video, audio, emo, room emo and
		// photo folders are not made here. mkdirs also creates missing parents, such as logDir for
		// the two log folders.
		new File(rootDir).mkdirs();
		new File(debugLogDir).mkdirs();
		new File(releaseLogDir).mkdirs();
		new File(cacheDir).mkdirs();
        new File(avatarDir).mkdirs();
        new File(pluginDir).mkdirs();
        new File(pictureDir).mkdirs();
        new File(giftDir).mkdirs();
        new File(thumbnailDir).mkdirs();

        try {
			// A .nomedia file makes the Android media scanner skip the cache tree; createNewFile
			// throws IOException when the cache folder could not be made, and that is only logged.
			new File(cacheDir + noMediaName).createNewFile();
		} catch (IOException e) {
            LogUtils2.error("TAG", "create dir failed , no sdcard?");
			e.printStackTrace();
		}

    }
}
