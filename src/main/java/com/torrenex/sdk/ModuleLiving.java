/*
 * Runs a face liveness check over a stream of NV21 camera frames. Each frame goes to execute,
 * which uses FaceGrabber to find exactly one face with valid eyes, checks that the face has not
 * jumped, and passes the frame to the current BasePose in livingTypes. When a pose ends,
 * livingIndex moves to the next one. setParam (and setCustomedLivingTypes in customed mode) must
 * run before execute, because livingTypes stays null until then. The outcome is latched in result
 * and reported once through onFinishLiving. A permission check runs in the background through
 * sdk.sendRequest, and its answer arrives in onResponse.
 */
package com.torrenex.sdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.android.volley.Response;
import com.android.volley.extra.RequestBuilder;
import com.android.volley.extra.VolleyResponse;
import com.torrenex.sdk.FVSdk.FVLivingCallback;
import com.torrenex.sdk.FVSdk.FVLivingMode;
import com.torrenex.sdk.FVSdk.FVLivingResult;
import com.torrenex.sdk.FVSdk.FVLivingType;
import com.torrenex.sdk.FVSdk.FVSafeMode;
import com.torrenex.sdk.exception.PoseException;
import com.torrenex.sdk.pose.BasePose;
import com.torrenex.sdk.pose.BlinkPose;
import com.torrenex.sdk.util.LogUtils;
import com.torrenex.sdk.util.Utils;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;
import com.hotvision.utility.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Implements the Volley listener so that checkPermission can pass this object to
 * RequestBuilder.permission, which brings the server answer back to onResponse.
 */
public class ModuleLiving implements Response.Listener<VolleyResponse> {
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_FRONT = 3;
    private static final String TAG = "LivingComp";
    /**
     * The number of optional pose types that can follow the blink; advanced mode uses all of them.
     */
    private static final int MAX_STEP_RANDOM = 3;
    /**
     * execute compares the fault counters with == against this value, so the interruption fires on
     * exactly the third fault frame.
     */
    private static final int MIN_FACE_FAULT = 3;
    private static final int MAX_FRAME_SIZE = 15;
    /**
     * Evaluates to (int)(15 * 0.8f) = 12: if at least 12 of the 15 buffered open-state samples are
     * -1, gamma correction is switched on.
     */
    private static final int GAMMA_TRIGGER = (int) (MAX_FRAME_SIZE * 0.8f);
    private FVSdk sdk;
    private FVLivingCallback callback;
    private FVLivingMode livingMode;
    private FVSafeMode safeMode;
    /**
     * The ordered poses of one session, with livingIndex pointing at the current one; when
     * livingIndex reaches the array length, the session has succeeded.
     */
    private BasePose[] livingTypes;
    private int livingIndex;
    /**
     * A value of 1 means allowed and is the only value checkPermission accepts; onResponse
     * overwrites it with the server's answer.
     */
    private int permission;
    /**
     * While checkPermission is true, a permission request is still needed; isPermissionInChecking
     * stops a second request from being sent while one is in flight.
     */
    private boolean checkPermission;
    private boolean isPermissionInChecking;
    /**
     * Becomes true on the first frame that has a face with valid eyes; after that, frames with no
     * face count as faults, and setLivingTimes is refused.
     */
    private boolean detectStarted;

    /**
     * The last face rectangle accepted by isDetectRectValid; a rejected rectangle never replaces
     * it.
     */
    private Rect lastDetectFaceRC;
    /**
     * faultCount1 counts frames with several faces, and only in high safe mode; faultCount2 counts
     * frames with no face after detection has started; both go back to zero only on a frame with
     * exactly one face.
     */
    private int faultCount1;
    private int faultCount2;
    /**
     * The best IsQualifiedFace score seen so far; it starts at 0, so only a frame scoring above 0
     * is kept in extractData.
     */
    private float qualityScore;
    private boolean gammaRunning;

    /**
     * A copy of the frame used for the final bitmap: either the best-quality frame or the backup
     * taken when the first pose becomes ready.
     */
    private byte[] extractData;
    /**
     * Stays null while the session runs; once it is set, execute ignores every further frame until
     * initData clears it.
     */
    private FVLivingResult result;
    private ImageBuffer imageBuffer;
    private FaceGrabber grabber;
    /**
     * A sliding window of up to MAX_FRAME_SIZE eye open-state samples, used to decide whether
     * gamma correction is needed.
     */
    private Vector<Integer> blinkFrameData;

    ModuleLiving(FVSdk sdk, FVLivingCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
        this.blinkFrameData = new Vector<Integer>(MAX_FRAME_SIZE);
        this.imageBuffer = new ImageBuffer();
        this.grabber = new FaceGrabber();
        this.grabber.Create(0, "");
        this.grabber.SetGrabberParam(8, 2, 2);
    }

    /**
     * In customed mode this only stores the two modes; the poses are built later by
     * setCustomedLivingTypes, which does nothing unless livingMode is already customed, so this
     * call must come first.
     */
    void setParam(long livingTimeout, long poseTimeout, FVLivingMode livingMode, FVSafeMode safeMode) {
        this.livingMode = livingMode;
        this.safeMode = safeMode;
        if (livingMode == FVLivingMode.FVLivingCustomedMode) return;
        List<FVLivingType> types = randomLivingTypes(livingMode);
        livingTypes = BasePose.makeList(types, safeMode, livingTimeout, poseTimeout);
        initData();
    }

    void setCustomedLivingTypes(List<FVLivingType> types, List<Long> livingTimeouts, List<Long> poseTimeouts) {
        if (livingMode != FVLivingMode.FVLivingCustomedMode) return;
        livingTypes = BasePose.makeList(types, safeMode, livingTimeouts, poseTimeouts);
        initData();
    }

    /**
     * Only the first pose whose type matches is updated; later poses of the same type keep their
     * times, and an unmatched type changes nothing.
     */
    void setLivingTimes(FVLivingType type, long livingTimeout, long poseTimeout) {
        if (detectStarted) {
            throw new RuntimeException("the living detection is started, setLivingTime method can't do it");
        }
        if (livingTypes == null) {
            throw new RuntimeException("the living types has not initialized");
        }
        for (BasePose pose : livingTypes) {
            if (pose.getType() != type) continue;
            pose.setTime(livingTimeout, poseTimeout);
            break;
        }
    }

    void setCallback(FVLivingCallback callback) {
        this.callback = callback;
    }

    /**
     * In the random modes, the old first pose is handed to makeList alongside a freshly shuffled
     * list; in customed mode the same poses are kept and only their state is reset.
     */
    void reset() {
        //保持上次的活体时间
        if (livingMode != FVLivingMode.FVLivingCustomedMode) {
            BasePose pose = null;
            if (livingTypes != null) {
                pose = livingTypes[0];
            }
            List<FVLivingType> types = randomLivingTypes(livingMode);
            livingTypes = BasePose.makeList(types, safeMode, pose);
        }
        initData();
    }

    /**
     * Blink always comes first, followed by `step` distinct types shuffled from smile, face-left
     * and face-right. For example, standard mode (step 2) might yield [Blink, FaceToRight, Smile].
     * A mode not matched here keeps step 3 and gets all three.
     */
    private static List<FVLivingType> randomLivingTypes(FVLivingMode livingMode) {
        int step = 3;
        if (livingMode == FVLivingMode.FVLivingFastMode) {
            step = 0;
        } else if (livingMode == FVLivingMode.FVLivingBaseMode) {
            step = 1;
        } else if (livingMode == FVLivingMode.FVLivingStandardMode) {
            step = 2;
        } else if (livingMode == FVLivingMode.FVLivingAdvancedMode) {
            step = MAX_STEP_RANDOM;
        }
        ArrayList<FVLivingType> types = new ArrayList<FVLivingType>(step + 1);
        types.add(FVLivingType.FVLivingBlink);
        if (step > 0) {
            List<FVLivingType> list = new ArrayList<FVLivingType>(MAX_STEP_RANDOM);
            list.add(FVLivingType.FVLivingSmile);
            list.add(FVLivingType.FVLivingFaceToLeft);
            list.add(FVLivingType.FVLivingFaceToRight);
            Collections.shuffle(list);
            // The pool holds three types, so any step of 3 or more takes the whole shuffled pool.
            if (list.size() > step) {
                types.addAll(list.subList(0, step));
            } else {
                types.addAll(list);
            }
        }
        return types;
    }

    /**
     * Resetting permission and checkPermission means the next ready pose sends a new permission
     * request; isPermissionInChecking is left as it is.
     */
    private void initData() {
        permission = 1;
        checkPermission = true;
        livingIndex = 0;
        for (BasePose pose : livingTypes) {
            pose.reset();
        }
        detectStarted = false;
        lastDetectFaceRC = null;
        extractData = null;
        result = null;
        faultCount1 = 0;
        faultCount2 = 0;
        qualityScore = 0;
        gammaRunning = false;
        blinkFrameData.clear();
    }

    /**
     * With grabber set to null, any later execute call returns at once.
     */
    void release() {
        sdk = null;
        callback = null;
        livingTypes = null;
        lastDetectFaceRC = null;
        extractData = null;

        if (imageBuffer != null)
            imageBuffer.Release();
        if (grabber != null)
            grabber.Release();
        imageBuffer = null;
        grabber = null;
    }

    /**
     * The per-frame entry point. data is an NV21 frame of `size`, and rotation is in degrees, used
     * for the roll direction and for rotating the output bitmaps. Any failure inside the try block
     * sets result, and the code after finally reports the outcome at most once.
     */
    void execute(byte[] data, Size size, int rotation) {
        // A finished or released session ignores frames.
        if (result != null || grabber == null) return;
        BasePose pose = livingTypes[livingIndex];
        if (pose.isEnd()) return;
        FaceGrabber grabber = this.grabber;
        try {
            // The String form of detectInterrupt sets Failure, notifies the callback and throws;
            // the generic catch below then swallows the exception without changing result, and the
            // code after finally reports the finish.
            if (pose.isTimeout()) {
                detectInterrupt("Interrupted for timeout");
            }
            imageBuffer.AttachByteArray(data, ImageBuffer.HVII_NV21, size.width, size.height, size.width);//size refer to yuv frame
            // Two feature slots are allocated, but only features[0] is read afterwards.
            FaceEyesFeature[] features = new FaceEyesFeature[2];
            for (int i = 0; i < features.length; i++) {
                features[i] = new FaceEyesFeature();
            }
            int ret = grabber.FaceDetection(imageBuffer, features, 1);
            //ret表示检测到多少脸；高安全级别连续3次检测到多脸，终止活体；开始检测后连续3次检测不到脸，终止活体
            if (ret > 1) {
                LogUtils.debug(TAG, "found more face:%d", ret);
                if (safeMode == FVSafeMode.FVSafeHighMode) {
                    faultCount1++;
                    if (faultCount1 == MIN_FACE_FAULT) {
                        detectInterrupt("Interrupted for more face");
                    }
                }
                return;
            } else if (ret < 1) {
                LogUtils.debug(TAG, "not found face");
                if (detectStarted) {
                    faultCount2++;
                    if (faultCount2 == MIN_FACE_FAULT) {
                        detectInterrupt("Interrupted for not found face");
                    }
                }
                return;
            }
            faultCount1 = 0;
            faultCount2 = 0;
            FaceEyesFeature feature = features[0];
            // A face with an empty rectangle is skipped without counting as a fault.
            if (feature.facert.isEmpty()) {
                return;
            }
            boolean foundEye = grabber.EyeDetection(imageBuffer, feature);
            if (!foundEye) {
                LogUtils.debug(TAG, "EyeDetection false");
            } else if (feature.lefteye.x <= 0 || feature.lefteye.y <= 0
                    || feature.righteye.x <= 0 || feature.righteye.y <= 0) {
                LogUtils.debug(TAG, "eye point:L(%d,%d)-R(%d,%d)", feature.lefteye.x, feature.lefteye.y, feature.righteye.x, feature.righteye.y);
                foundEye = false;
            }
            if (!foundEye) return;
            detectStarted = true;
            if (pose.isEnd()) return;
            // A rejected rectangle throws through detectInterrupt, so onFaceLocation is not called
            // for that frame.
            if (!isDetectRectValid(feature)) {
                detectInterrupt("Interrupted for Rect invalid");
            }
            if (callback != null) {
                callback.onFaceLocation(sdk, feature.facert, feature.lefteye, feature.righteye);
            }
            FVLivingType livingType = pose.getType();
            // Quality scoring may already have filled extractData during blink or smile, in which
            // case the backup copy taken at the ready step is skipped.
            if (livingType == FVLivingType.FVLivingBlink || livingType == FVLivingType.FVLivingSmile) {
                evaluateQualityScore(grabber, imageBuffer, feature, rotation, data, pose);
            }
            // Each pose goes through three phases. When it is ready, it is delayed and announced
            // with onBeginLiving(..., true). Frames are then dropped while it is delayed. Finally
            // it is started, announced with false, and from then on every frame goes to
            // doLivingDetection.
            if (pose.isReady()) {
                pose.delay();
                if (livingIndex == 0 && extractData == null) {
                    LogUtils.debug(TAG, "extract backup data");
                    extractData = Utils.copyOf(data);
                }
                // If permission is not 1, this sets result to NoPermission and throws; the generic
                // catch keeps that result.
                checkPermission();
                LogUtils.debug(TAG, "======onBeginLiving:%s======", livingType.name());
                LogUtils.debug(TAG, "safeMode=%s,index=%d", safeMode.name(), livingIndex);
                if (callback != null) {
                    callback.onBeginLiving(sdk, livingType, true);
                }
                return;
            }
            if (pose.isDelay()) return;
            if (!pose.isStart()) {
                LogUtils.debug(TAG, "onStart pose:%s======", livingType.name());
                pose.start();
                if (callback != null) {
                    callback.onBeginLiving(sdk, livingType, false);
                }
            }
            doLivingDetection(grabber, imageBuffer, feature, rotation, pose);
        } catch (PoseException e) {
            detectInterrupt(e);
        } catch (Exception e) {
            if (result == null) result = FVLivingResult.FVLivingException;
            LogUtils.debug(TAG, e);
        } finally {
            imageBuffer.DetachByteArray(data);
        }

        // On success, the living request is sent without a listener, and the bitmap is built from
        // extractData when it exists, otherwise from the current frame.
        if (result == FVLivingResult.FVLivingSucceed) {
            sdk.sendRequest(RequestBuilder.living(null));

            if (callback != null) {
                Bitmap bitmap = null;
                if (extractData != null) {
                    data = extractData;
                }
                ImageBuffer cache = new ImageBuffer();
                //param1 yuv数据，param2 格式，param3 宽，param4 高，默认不旋转
                cache.AttachByteArray(data, ImageBuffer.HVII_NV21, size.width, size.height, size.width);
                bitmap = cache.ToBitmap();
                cache.DetachByteArray(data);
                cache.Release();
                // Only a positive rotation is applied; zero or a negative value leaves the bitmap
                // unrotated.
                if (rotation > 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotation);
                    Bitmap dst = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap.recycle();
                    bitmap = dst;
                }
                extractData = null;
                callback.onFinishLiving(sdk, result, bitmap);
            }
        } else if (result != null) {
            extractData = null;
            if (callback != null) {
                callback.onFinishLiving(sdk, result, null);
            }
        }
    }

    /**
     * Accepts the face if its overlap with the last accepted rectangle covers at least 60% of that
     * rectangle's width and height; the first face is always accepted. For example, last
     * (0,0,100,100) and new (50,0,150,100) overlap 50x100, giving w=0.5, which is rejected.
     */
    private boolean isDetectRectValid(FaceEyesFeature feature) {
        boolean valid = true;
        if ((lastDetectFaceRC != null)) {
            Rect rect = new Rect(lastDetectFaceRC);
            if (!rect.intersect(feature.facert)) {
                LogUtils.info("rect", "no intersect");
                valid = false;
            } else {
                float w = (float) rect.width() / lastDetectFaceRC.width();
                float h = (float) rect.height() / lastDetectFaceRC.height();
                if (w < 0.6f || h < 0.6f) {
                    if (LogUtils.Loggable) {
                        LogUtils.debug("rect", "%s & %s ===> %s;w=%d,h=%d",
                                lastDetectFaceRC.toShortString(), feature.facert.toShortString(), rect.toShortString(),
                                (int) (w * 100), (int) (h * 100));
                    }
                    valid = false;
                }
            }
        }
        if (valid) {
            lastDetectFaceRC = feature.facert;
        }
        return valid;
    }

    /**
     * Maps faceroll codes to multiples of 30 degrees as listed; any code not listed returns -1.
     */
    public static int getRollDegree(FaceEyesFeature feature) {
        int degree;
        switch (feature.faceroll) {
            case 1:
                degree = 0;
                break;
            case 5:
                degree = 30;
                break;
            case 6:
                degree = 60;
                break;
            case 2:
                degree = 90;
                break;
            case 7:
                degree = 120;
                break;
            case 8:
                degree = 150;
                break;
            case 4:
                degree = 180;
                break;
            case 9:
                degree = 210;
                break;
            case 10:
                degree = 240;
                break;
            case 3:
                degree = 270;
                break;
            case 11:
                degree = 300;
                break;
            case 12:
                degree = 330;
                break;
            default:
                degree = -1;
        }
        return degree;
    }

    /**
     * The skew is subtracted first, and only results between -90 and 90 count. For example, with
     * skew 90 and code 6 (60), the result is -30, which is LEFT. With skew 0 and code 12 (330),
     * the result is out of range, which is NONE. Outside low mode, a tilt below 30 degrees gives
     * NONE; exactly 0 gives FRONT.
     */
    public static int getRollDirection(FaceEyesFeature feature, int skewDegree, FVSafeMode safeMode) {
        int degree = getRollDegree(feature);
        if (degree == -1) return DIRECTION_NONE;

        int direction = DIRECTION_NONE;
        degree -= skewDegree;
        if (degree < 0 && degree > -90) {
            //向左摇
            if (safeMode != FVSafeMode.FVSafeLowMode && -degree < 30) {
                direction = DIRECTION_NONE;
            } else {
                direction = DIRECTION_LEFT;
            }
        } else if (degree > 0 && degree < 90) {
            //向右摇
            if (safeMode == FVSafeMode.FVSafeLowMode) {
                direction = DIRECTION_RIGHT;
            } else if (degree >= 30) {
                direction = DIRECTION_RIGHT;
            }
        } else if (degree == 0) {
            direction = DIRECTION_FRONT;
        }
        return direction;
    }

    /**
     * Codes 3 and 4 always mean left, and 6 and 7 always mean right. Codes 2 and 5 count as left
     * or right only in low safe mode. Code 1 means front, and every other code gives NONE.
     */
    public static int getYawDirection(FaceEyesFeature feature, FVSafeMode safeMode) {
        int direction = DIRECTION_NONE;
        switch (feature.faceyaw) {
            case 1:
                direction = DIRECTION_FRONT;
                break;
            case 2:
                if (safeMode != FVSafeMode.FVSafeLowMode) {
                    direction = DIRECTION_NONE;
                } else {//安全等级低
                    direction = DIRECTION_LEFT;
                }
                break;
            case 3:
            case 4:
                direction = DIRECTION_LEFT;
                break;
            case 5:
                if (safeMode != FVSafeMode.FVSafeLowMode) {
                    direction = DIRECTION_NONE;
                } else {//安全等级低
                    direction = DIRECTION_RIGHT;
                }
                break;
            case 6:
            case 7:
                direction = DIRECTION_RIGHT;
                break;
            default:
                break;
        }
        return direction;
    }

    /**
     * A failed response leaves checkPermission true, so the next ready pose asks again. A success
     * without a permission field falls back to 1, which means allowed.
     */
    @Override
    public void onResponse(VolleyResponse response) {
        isPermissionInChecking = false;
        if (response.isSuccess()) {
            checkPermission = false;
            permission = response.getBusinessData().optInt("permission", 1);
        }
    }

    /**
     * Skips frames that score poorly or show closed eyes or a turned or tilted face, then weights
     * frontal and blur scores. For example, front 0.2 and blur 7500 give 0.8*0.35 + 0.5*0.65 =
     * 0.605.
     */
    @Deprecated
    private void evaluateImageScore(FaceGrabber grabber, ImageBuffer imageBuffer, FaceEyesFeature feature, int rotation, byte[] data, BasePose pose) {
        float frontScore;
        frontScore = grabber.GetFrontalScore(imageBuffer, feature);
        float blueScore = grabber.GetBlurScore(imageBuffer, feature);
        if (frontScore < 0 || blueScore < 1) {
            LogUtils.debug(TAG, "frontScore=%f,blueScore=%f,index=%d", frontScore, blueScore, livingIndex);
            return;
        }
        int state = -1;
        FVLivingType livingType = pose.getType();
        if (livingType == FVLivingType.FVLivingBlink) {
            pose.preExecute(grabber, imageBuffer, feature);
            state = ((BlinkPose) pose).getPreData();
        } else {
            state = grabber.BlinkDetection(imageBuffer, feature);
        }
        if (state == 0) {//眼睛闭上，无清晰度效果
            LogUtils.debug(TAG, "blinked,index=%d", livingIndex);
            return;
        }
        if (livingType == FVLivingType.FVLivingFaceToLeft
                || livingType == FVLivingType.FVLivingFaceToRight
                || livingType == FVLivingType.FVLivingRollToLeft
                || livingType == FVLivingType.FVLivingRollToRight
                || livingType == FVLivingType.FVLivingShake) {
            pose.preExecute(grabber, imageBuffer, feature);
        } else {
            if (!grabber.PoseEstimation(imageBuffer, feature)) {
                return;
            }
        }
        int direction = getYawDirection(feature, FVSafeMode.FVSafeHighMode);
        if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) return;
        direction = getRollDirection(feature, rotation, FVSafeMode.FVSafeHighMode);
        if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) return;

        //正面分与清晰度加权得分
        float score = (1 - frontScore) * 0.35f + (blueScore / 15000) * 0.65f;
        LogUtils.info(TAG, "frontScore=%f,blueScore=%f,score=%f,index=%d", frontScore, blueScore, score, livingIndex);
        if (score > qualityScore) {
            qualityScore = score;
            extractData = Utils.copyOf(data);
            LogUtils.info(TAG, "extract data:score=%f,index=%d", qualityScore, livingIndex);
        }
    }

    /**
     * For blink, the open state comes from the pose's own preExecute, so this frame also feeds the
     * blink pose; other types use BlinkDetection. Gamma is applied only around that check, and
     * only while gammaRunning is true.
     */
    private void evaluateQualityScore(FaceGrabber grabber, ImageBuffer imageBuffer, FaceEyesFeature feature, int rotation, byte[] data, BasePose pose) {
        float frontScore;
        int blurLevel;
        frontScore = grabber.GetFrontalScore(imageBuffer, feature);
        blurLevel = grabber.GetBlurScore(imageBuffer, feature);
        int openState = 0;

        if (gammaRunning) {
            imageBuffer.ApplyGamma();
        }
        FVLivingType livingType = pose.getType();
        if (livingType == FVLivingType.FVLivingBlink) {
            pose.preExecute(grabber, imageBuffer, feature);
            openState = ((BlinkPose) pose).getPreData();
        } else {
            openState = grabber.BlinkDetection(imageBuffer, feature);
        }

        // The window starts only on a -1 sample, and its first three entries must all be -1,
        // otherwise it is cleared. After that, every sample is appended. At 15 samples, 12 or more
        // -1 values turn gamma on; otherwise the oldest sample is dropped. gammaRunning stays on
        // until initData.
        if (gammaRunning) {
            imageBuffer.CancelGamma();
        } else {
            //采集MAX_FRAME_SIZE帧数据
            if (livingType == FVLivingType.FVLivingBlink || livingType == FVLivingType.FVLivingSmile) {
                if (!blinkFrameData.isEmpty()) {
                    if (blinkFrameData.size() < 3) {
                        if (openState == -1)
                            blinkFrameData.add(openState);
                        else
                            blinkFrameData.clear();
                    } else {
                        blinkFrameData.add(openState);

                        if (blinkFrameData.size() == MAX_FRAME_SIZE) {
                            //检测是否需要矫正
                            int counter = 0;
                            for (Integer integer : blinkFrameData) {
                                if (integer == -1) counter++;
                            }
                            LogUtils.info(TAG, "gamma test count=%d", counter);
                            if (counter >= GAMMA_TRIGGER) {
                                gammaRunning = true;
                                blinkFrameData.clear();
                            } else
                                blinkFrameData.removeElementAt(0);
                        }
                    }
                } else if (openState == -1)
                    blinkFrameData.add(openState);
            }
        }

        // IsQualifiedFace combines the frontal score, blur level and open state, and the frame is
        // copied only when the result beats the best score so far.
        float score = grabber.IsQualifiedFace(frontScore, blurLevel, openState);

        if (score > qualityScore) {
            qualityScore = score;
            extractData = Utils.copyOf(data);
            LogUtils.info(TAG, "extract data:score=%f,index=%d,state=%d", qualityScore, livingIndex, pose.getState());
        }

    }

    /**
     * Gamma is applied here only for smile, because blink already receives gamma through
     * evaluateQualityScore. When a pose ends, the next type is null after the last pose, and
     * reaching the end of livingTypes sets Succeed for execute to report.
     */
    private void doLivingDetection(FaceGrabber grabber, ImageBuffer imageBuffer, FaceEyesFeature feature, int rotation, BasePose pose) {
        FVLivingType livingType = pose.getType();
        boolean gammaModified = false;
        if (gammaRunning) {
            switch (livingType) {
                case FVLivingSmile:
                    gammaModified = true;
                    imageBuffer.ApplyGamma();
                    break;
            }
        }
        boolean endLiving = pose.execute(grabber, imageBuffer, feature, rotation);
        if (gammaModified) {
            imageBuffer.CancelGamma();
        }

        if (endLiving) {
            pose.end();
            livingIndex++;
            if (callback != null) {
                LogUtils.debug(TAG, "------onEndLiving------");
                // The bitmap is taken while the frame is still attached, because execute detaches
                // it only in its finally block.
                Bitmap bitmap = imageBuffer.ToBitmap();
                if (rotation > 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotation);
                    Bitmap dst = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap.recycle();
                    bitmap = dst;
                }
                FVLivingType nextType = livingIndex < livingTypes.length ? livingTypes[livingIndex].getType() : null;
                callback.onEndLiving(sdk, pose.getType(), nextType, true, bitmap);
            }
            if (livingIndex == livingTypes.length) {
                result = FVLivingResult.FVLivingSucceed;
            }
        }
    }

    /**
     * Reports the current pose as failed, with no next type and no bitmap; result becomes Failure,
     * which stops all later frames.
     */
    private void detectInterrupt(RuntimeException exception) {
        LogUtils.debug(TAG, exception.getMessage());
        result = FVLivingResult.FVLivingFailure;
        if (callback != null) {
            FVLivingType type = livingTypes[livingIndex].getType();
            callback.onEndLiving(sdk, type, null, false, null);
        }
    }

    /**
     * Throws after reporting, so the rest of the frame's processing is abandoned at the point of
     * the interruption.
     */
    private void detectInterrupt(String message) {
        RuntimeException exception = new RuntimeException(message);
        detectInterrupt(exception);
        throw exception;
    }

    /**
     * The request is asynchronous, so the current pose carries on with permission 1; a denial
     * takes effect at the next ready pose, where the throw ends the session.
     */
    private void checkPermission() {
        if (permission != 1) {
            result = FVLivingResult.FVLivingNoPermission;
            throw new RuntimeException("you have no permission to call living detect");
        }
        if (isPermissionInChecking || !checkPermission) return;
        LogUtils.debug(TAG, "checkPermission");
        isPermissionInChecking = true;
        sdk.sendRequest(RequestBuilder.permission(this));
    }
}
