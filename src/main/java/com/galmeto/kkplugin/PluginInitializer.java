/*
 * Starts the plugin in two phases. init first writes screen metrics and the status bar height into
 * PathConstants statics and queues InitTask on the shared thread pool. It then loads the native
 * library on the calling thread. The cleanup methods are package-level so that InitTask can run
 * them in the background. Because the task is asynchronous, the library load and the callbacks may
 * finish in either order.
 */
package com.galmeto.kkplugin;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ThreadPoolManager;
import com.galmeto.kkplugin.util.PluginUtil;

import java.io.File;
import java.util.List;

public class PluginInitializer {
    private static final String TAG = PluginInitializer.class.getSimpleName();

    /**
     * Read by InitTask after cleanup. Nothing in this class assigns it, and while it is null no
     * callback runs.
     */
    static List<OnInitCallback> callbacks;

    public static void init(Context context) {
        LogUtils2.verbose(TAG,"==init==");
        // 参数赋值
        initParameters(context);
        // 加载共享库
        loadSo();
    }

    private static void initParameters(Context context) {
        LogUtils2.verbose(TAG,">>>initParameters<<<<");
        AccountManager.init(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        PathConstants.zoomLevel = density;
        // Width and height are stored as the short and long side. A landscape 1920x1080 screen and
        // a portrait 1080x1920 screen both give width 1080 and height 1920.
        if (dm.widthPixels > dm.heightPixels) {
            PathConstants.widthSetting = dm.heightPixels;
            PathConstants.heightSetting = dm.widthPixels;
        } else {
            PathConstants.widthSetting = dm.widthPixels;
            PathConstants.heightSetting = dm.heightPixels;
        }
        // The status bar height is fetched only while the stored value is 0. A nonzero value from
        // an earlier init is kept.
        if (PathConstants.orientation == 0) {
            if (context != null) {
                PathConstants.orientation = PluginUtil.getStatusBarHeightOrDefault(context);
                LogUtils2.verbose(TAG,"statusBarHeight = " + PathConstants.orientation);
            }
        }

        // init returns before the EmoManager setup, the cleanup and the callbacks have run.
        ThreadPoolManager.getInstance().execute(new InitTask(context));
    }


    private static void loadSo() {
        int sdk = Build.VERSION.SDK_INT;
        LogUtils2.info(TAG,"loadSo , SDK Version: " + sdk);
        // Throws UnsatisfiedLinkError if the pushengine library cannot be found. Nothing here
        // catches it.
        System.loadLibrary("pushengine");
    }


    /**
     * Deletes only the direct children of the motiondetect folder. File.delete fails on a
     * non-empty subdirectory, and then the final folder delete fails too.
     */
    static void clearMotionDetectFiles() {
        File motiondetect = new File(Environment.getExternalStorageDirectory(), "motiondetect");
        if (motiondetect.exists()) {
            File[] files = motiondetect.listFiles();
            // listFiles returns null when the path is not a readable directory. In that case only
            // the folder itself is deleted.
            if (files == null || files.length == 0) {
                motiondetect.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
            motiondetect.delete();
        }
    }

    /**
     * Removes the log and cache folders under ROOT_DIR and the update.apk file. All deletion
     * results are ignored.
     */
    static void clearCache() {
        PluginUtil.deleteRecursively(new File(PathConstants.ROOT_DIR + "log" + File.separator));

        PluginUtil.deleteRecursively(new File(PathConstants.ROOT_DIR + "cache" + File.separator));

        new File(PathConstants.ROOT_DIR + "update.apk").delete();
    }

    public interface OnInitCallback {
        void onInit();
    }
}
