package com.torrenex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.android.volley.RequestQueue;
import com.android.volley.extra.VolleyBuilder;
import com.android.volley.extra.VolleyRequest;
import com.hotvision.utility.Size;

import java.util.List;

/**
 * Sdk对象
 */
public class FVSdk {
    /**
     * 默认值
     */
    private static final long DEFAULT_TIMEOUT = 5000;
    private static final long DEFAULT_REST_TIMEOUT = 1000;

    static {
        // The native library must be loaded before any instance exists, because loadAppInfo is a
        // native method called from init.
        System.loadLibrary("torrenex");
    }

    private RequestQueue requestQueue;

    /**
     * Lazily created by getDefault and cleared by destory; the check-then-create has no locking,
     * so concurrent first calls can each build an instance.
     */
    private static FVSdk instance = null;

    /**
     * Nothing in this class ever sets this flag, so init runs its body on every call.
     */
    private boolean isInited;

    private ModuleLiving livingModule;
    private ModuleExtract extractModule;
    private ModuleBackIdentity backIdentityModule;

    public FVSdk() {

    }

    /**
     * Builds the living module immediately and applies high safety mode with the default timeouts,
     * so detectLiving can be called without setLivingParams.
     */
    public FVSdk(FVLivingCallback callback) {
        livingModule = new ModuleLiving(this, callback);
        setLivingParams(FVSafeMode.FVSafeHighMode);
    }

    /**
     * Returns the shared instance made with the no-argument constructor, which has no living
     * module or callback until setLivingParams or setLivingCallback is called.
     */
    public static FVSdk getDefault() {
        if (instance == null) {
            instance = new FVSdk();
        }
        return instance;
    }

    /**
     * Releases every module and the request queue of the shared instance, then drops it so the
     * next getDefault builds a fresh one.
     */
    public static void destory() {
        if (instance != null) {
            instance.release();
        }
        instance = null;
    }

    /**
     * Always returns true; the result of loadAppInfo is discarded, so a rejected appInfo is not
     * reported here.
     */
    public boolean init(Context context, String appInfo) {
        if (!isInited) {
            loadAppInfo(appInfo);
            // A second call builds a new queue and leaves the previous one unstopped.
            requestQueue = VolleyBuilder.newRequestQueue(context, true, true);
        }
        return true;
    }

    /**
     * 设置检测参数
     *
     * @param mode  安全模式
     */
    public void setLivingParams(FVSafeMode mode) {
        // Defaults are a 5000 total timeout, a 1000 rest timeout and advanced mode.
        setLivingParams(mode, DEFAULT_TIMEOUT, DEFAULT_REST_TIMEOUT, FVLivingMode.FVLivingAdvancedMode);
    }

    /**
     * 设置检测参数
     *
     * @param mode          安全模式
     * @param timeout       检测超时时间
     * @param restTimeout   处于静止状态的超时时间
     * @param livingMode    检测模式
     */
    public void setLivingParams(FVSafeMode mode, long timeout, long restTimeout, FVLivingMode livingMode) {
        // Creates the module with a null callback if none exists yet; a later setLivingCallback
        // attaches one without resetting these parameters.
        if (livingModule == null) {
            livingModule = new ModuleLiving(this, null);
        }
        livingModule.setParam(timeout, restTimeout, livingMode, mode);
    }

    /**
     * 设置检测回调接口
     *
     * @param callback  检测回调接口
     */
    public void setLivingCallback(FVLivingCallback callback) {
        if (livingModule == null) {
            livingModule = new ModuleLiving(this, callback);
        } else {
            livingModule.setCallback(callback);
        }
    }

    /**
     * 自定义配置活体检测动作
     *
     * @param types         活体动作
     * @param timeouts      各动作的检测超时时间
     * @param restTimeouts  处于静止状态的超时时间
     */
    public void setLivingTypeCustomize(List<FVLivingType> types, List<Long> timeouts, List<Long> restTimeouts) {
        // types must be non-null; null timeouts or restTimeouts skip their length check and are
        // passed through as null.
        if (livingModule == null) {
            throw new RuntimeException("please call setLivingParams method first");
        }
        if (timeouts != null && timeouts.size() != types.size()) {
            throw new RuntimeException("参数type和timeout的长度不一致");
        }
        if (restTimeouts != null && restTimeouts.size() != types.size()) {
            throw new RuntimeException("参数type和delay的长度不一致");
        }
        livingModule.setCustomedLivingTypes(types, timeouts, restTimeouts);
    }

    /**
     * 设置指定活体动作时间
     *
     * @param type          活体动作
     * @param timeout       检测超时时间
     * @param restTimeout   处于静止状态的超时时间
     */
    public void setLivingTimes(FVLivingType type, long timeout, long restTimeout) {
        if (livingModule == null) {
            throw new RuntimeException("please call setLivingParams method first");
        }
        livingModule.setLivingTimes(type, timeout, restTimeout);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stops the queue first so no queued request runs against modules being released; every
        // field is then nulled, so later detectLiving calls throw until setLivingParams or
        // setLivingCallback rebuilds the living module.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (livingModule != null) {
            livingModule.release();
        }
        if (extractModule != null) {
            extractModule.release();
        }
        if (backIdentityModule != null) {
            backIdentityModule.release();
        }
        requestQueue = null;
        livingModule = null;
        extractModule = null;
        backIdentityModule = null;
    }

    /**
     * 开始检测活体
     *
     * @param data 图像数据
     */
    public void detectLiving(byte[] data, Size size, int imageRotate, boolean reset) {
        if (livingModule == null) {
            throw new RuntimeException("please call setLivingParams method first");
        }
        // reset clears the living module's progress before this frame is processed.
        if (reset) {
            livingModule.reset();
        }
        livingModule.execute(data, size, imageRotate);
    }

    /**
     * 抠图, 会花一定的时间执行次函数
     *
     * @param data          NV21图像数据
     * @param size          图像size
     * @param imageRotate   data的旋转角度, 不需要旋转则为0
     * @param quality       转换成jpeg的质量
     * @return 抠出来的人脸
     */
    public Bitmap extractPortrait(byte[] data, Size size, int imageRotate, int quality) {
        // The extract module is created on first use and kept until release.
        if (extractModule == null) {
            extractModule = new ModuleExtract();
        }
        return extractModule.execute(data, size, imageRotate, quality);
    }

    /**
     * 对图像进行抠图, 原理同<p>extractPortrait(byte[], Size, int, int)</p>
     *
     * @return 抠出来的人脸, 失败时为null
     */
    public static Bitmap extractPortrait(Bitmap bitmap) {
        // Static variant that builds and frees its own grabber per call, so it does not depend on
        // any instance state.
        return ModuleExtract.extractPortrait(bitmap);
    }

    /**
     * 检测身份证反面
     *
     * @param data 图像数据
     * @param size 图像size
     * @return true表示是身份证反面, false表示不是
     */
    public boolean isBackCitizenIdentity(byte[] data, Size size) {
        if (backIdentityModule == null) {
            backIdentityModule = new ModuleBackIdentity();
        }
        return backIdentityModule.execute(data, size);
    }

    /**
     * 判定给定的图像是不是身份证反面
     *
     * @param bitmap 要检测的图像
     * @return true标识是身份证反面
     */
    public static boolean isBackCitizenIdentity(Bitmap bitmap) {
        return ModuleBackIdentity.isBack(bitmap);
    }

    /**
     * 外部send接口, 使用内部请求队列
     */
    public void sendRequest(VolleyRequest request) {
        // Requests are silently dropped when init has not run or after release.
        if (requestQueue != null) {
            requestQueue.add(request);
        }
    }

    private native boolean loadAppInfo(String appInfo);

    /**
     * 活体检测步骤
     */
    public enum FVLivingType {
        /**
         * Order of these constants may matter to native code that receives ordinals; append rather
         * than reorder.
         */
        FVLivingBlink,     // 眨眼
        FVLivingSmile,         // 微笑
        FVLivingFaceToLeft,     // 左转头
        FVLivingFaceToRight,    // 右转头
        FVLivingRollToLeft,    // 左摇头
        FVLivingRollToRight,    // 右摇头
        FVLivingShake,      // 摇头
    }

    /**
     * 检测模式
     */
    public enum FVLivingMode {
        FVLivingFastMode,        // 快速模式
        FVLivingBaseMode,        // 基础模式
        FVLivingStandardMode,    // 标准模式
        FVLivingAdvancedMode,    // 高级模式
        FVLivingCustomedMode,    // 自定义模式
    }

    /**
     * 检测结果
     */
    public enum FVLivingResult {
        FVLivingSucceed,        // 成功
        FVLivingFailure,        // 失败
        FVLivingException,      // 检测异常
        FVLivingNoPermission,   // 没有权限
    }

    /**
     * 安全模式
     */
    public enum FVSafeMode {
        FVSafeHighMode,     // 严格模式
        FVSafeMediumMode,   // 普通模式
        FVSafeLowMode,      // 宽松模式
    }

    /**
     * 活体检测回调函数, 本接口的实现者在处理回调时尽量不要阻塞函数
     */
    public interface FVLivingCallback {
        /**
         * 开始检测, 此时为准备环节. 动作检测由其他回调接口完成. isLastS表示是否只剩下最后一个活体动作
         *
         * @param type       开始的活体动作
         * @param isLastS 是不是最后一个动作
         */
        public void onBeginLiving(FVSdk fvSdk, FVLivingType type, boolean isLastS);

        /**
         * 人脸位置
         *
         * @param faceRect  识别到的人脸位置,准备环节
         * @param point1    左眼位置
         * @param point2    右眼位置
         */
        public void onFaceLocation(FVSdk fvSdk, Rect faceRect, Point point1, Point point2);

        /**
         * 某一项活体检测已经结束
         *
         * @param type      结束标识
         * @param nextType  下一个标识
         * @param isSucceed 此标识是否检测成功
         * @param captured  一帧截图
         */
        public void onEndLiving(FVSdk fvSdk, FVLivingType type, FVLivingType nextType, boolean isSucceed, Bitmap captured);

        /**
         * 活体检测已经结束
         *
         * @param result    检测结果
         * @param captured  一帧截图
         */
        public void onFinishLiving(FVSdk fvSdk, FVLivingResult result, Bitmap captured);

    }
}
