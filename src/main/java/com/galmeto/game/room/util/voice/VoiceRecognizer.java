/*
 * Drives the iFlytek SpeechRecognizer through two modes: command recognition against a cloud
 * grammar (asrMode) and free dictation (iatMode). start() creates the recognizer once and begins
 * command listening. RecognizerEventListener then reads and writes the package-private mode,
 * volumeReady, startPending and lastResultCode fields, and switches modes through switchToIat,
 * switchToAsr or startAsr, each of which resets the parameters and listens again. Dictation
 * segments are merged by sn and reported on the last segment or on release(), while two ripple
 * views sized by volume are shown through the dialog controller.
 */
package com.galmeto.game.room.util.voice;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.vr.VRDialogController;
import com.galmeto.game.room.widget.RippleView;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceRecognizer {
    String tag = getClass().getSimpleName();

    //按sn存放分段结果
    private HashMap<String, String> resultMap = new LinkedHashMap<>();
    //识别引擎类型，cloud使用云能力
    String engineType = "cloud";

    private final int iatMode = 0; // 听写模式
    private final int asrMode = 1; // 命令识别模式

    private SpeechRecognizer recognizer;
    private Activity activity;
    RecognizerCallback callback;
    private VRDialogController rippleController;
    private View containerOne;
    private View containerTwo;
    private RippleView rippleOne;
    private RippleView rippleTwo;

    /**
     * 构造
     *
     * @param activity
     * @param callback
     * @param rippleController
     */
    public VoiceRecognizer(Activity activity, RecognizerCallback callback, VRDialogController rippleController) {
        this.activity = activity;
        this.callback = callback;
        this.rippleController = rippleController;

        // 波纹起
        containerOne = View.inflate(activity, R.layout.kk_ripple_layout, null);
        // Two copies of the same layout are inflated, one for each speak dialog, so both ripples
        // can be shown and resized together.
        containerTwo = View.inflate(activity, R.layout.kk_ripple_layout, null);

        rippleOne = containerOne.findViewById(R.id.kk_vr_ripple_v);
        rippleTwo = containerTwo.findViewById(R.id.kk_vr_ripple_v);

        ImageView kkVrRippleCenterOne = containerOne.findViewById(R.id.kk_vr_ripple_center);
        ImageView kkVrRippleCenterTwo = containerTwo.findViewById(R.id.kk_vr_ripple_center);

        // Environment 10 gets a different center icon; every other value uses the default one.
        if (AppSettings.environment == 10) {
            kkVrRippleCenterOne.setImageResource(R.drawable.kk_vr_ic_voice_state_bang);
            kkVrRippleCenterTwo.setImageResource(R.drawable.kk_vr_ic_voice_state_bang);
        } else {
            kkVrRippleCenterOne.setImageResource(R.drawable.kk_vr_ic_voice_state);
            kkVrRippleCenterTwo.setImageResource(R.drawable.kk_vr_ic_voice_state);
        }

    }

    /**
     * 按音量设置波纹宽度
     *
     * @param volume
     */
    final void setVolumeLevel(int volume) {
        // Float division keeps the fraction: volume 15 gives a ring width of 0.5, where integer
        // division would give 0.
        rippleOne.setRingWidthPer(volume / 30f);
        rippleTwo.setRingWidthPer(volume / 30f);
    }

    /**
     * 展示
     */
    private void showRipple() {
        // Existing speak dialogs are dismissed first, so only these two remain; type 106 then
        // marks them as the recognizer's.
        rippleController.dismissSpeakDialogs();
        rippleController.showSpeakDialogsAt(containerOne, containerTwo, 0);
        rippleController.setCurrentDialogType(100 + 6);
    }

    /**
     * 取消展示
     */
    private void hideRipple() {
        final int type = rippleController.getCurrentDialogType();
        // Dialogs of any other type stay open, so hiding closes only what showRipple displayed.
        if (type == 100 + 6) {
            rippleController.dismissSpeakDialogs();
        }
    }

    /**
     * 开始说话时展示波纹
     */
    final void onSpeechStart() {
        showRipple();
    }

    /**
     * 结束时取消波纹
     */
    final void onSpeechStop() {
        hideRipple();
    }

    /**
     * 按sn拼接听写结果
     *
     * @param result
     * @param finish
     * @return 拼接后的文本
     */
    final String appendResult(String result, boolean finish) {
        // Text comes from the first candidate of each word. The sn key is read separately:
        // optString gives "" when the field is absent, and a parse error leaves the key null.
        String text = JsonResultParser.extractText(result);
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(result);
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The map is a LinkedHashMap, so segments keep their arrival order; a repeated sn replaces
        // its text but keeps its first position.
        resultMap.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        // Every stored segment is concatenated: with sn 1 holding "ab" and sn 2 holding "cd", the
        // result is "abcd".
        for (String key : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }

        // The final call returns the full text, then clears the map and the accumulated text for
        // the next dictation.
        if (finish) {
            resultMap.clear();
            accumulatedText = "";
        } else {
            accumulatedText = resultBuffer.toString();
        }

        return resultBuffer.toString();
    }

    /**
     * 切换到Asr模式
     */
    final void switchToAsr() {
        mode = asrMode;
        startAsrListening();
    }

    /**
     * 切换到Iat模式
     */
    final void switchToIat() {
        mode = iatMode;
        startIatListening();
    }

    /**
     * Package-private so the listener can read and change it; it starts in command mode.
     */
    int mode = asrMode;
    boolean volumeReady = true;
    private String accumulatedText = "";//累积结果

    public void start() {
        // The SDK recognizer is created on the first start only and reused afterwards; both
        // listening methods assume it exists.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createRecognizer(activity, initListener);
        }
        startAsrListening();
    }

    //命令识别
    public void startAsr() {
        mode = asrMode;
        start();
    }

    public boolean isListening() {
        if (recognizer != null && recognizer.isListening()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 参数设置
     */
    public void startAsrListening() {
        //清空参数
        recognizer.setParameter("params", null);

        recognizer.setParameter("engine_type", engineType);

        //设置文本编码格式
        recognizer.setParameter("text_encoding", "utf-8");

        // 设置语音超时时间为10000ms，超过10000ms后会自动停止录音
        recognizer.setParameter("speech_timeout", "10000");

        // 设置语音前端点:静音超时时间，语音输入超时自动中断录音
        recognizer.setParameter("vad_bos", "5000");
        // 设置语音后端点:后端点静音检测时间，检测到最后一段静音长度，超过该长度则可判定音频结束
        recognizer.setParameter("vad_eos", "2000");

        recognizer.setParameter("engine_type", engineType);

        recognizer.setParameter("result_type", "json");

        //设置云端识别使用的候选语法ID
        if ("cloud".equalsIgnoreCase(engineType)) {

            // The cloud grammar id comes from the gift manager's extra info, with a fixed literal
            // used when that is empty.
            String extraInfo = GiftManager.getInstance().getExtraInfo();
            if (TextUtils.isEmpty(extraInfo)) {
                extraInfo = "YOUR_CLOUD_GRAMMAR_ID";
            }
            LogUtils2.verbose(tag, "grammarId>>>>>>>" + extraInfo);

            recognizer.setParameter("cloud_grammar", extraInfo);
            // Listening starts only inside the cloud branch; any other engine type leaves the
            // recognizer idle.
            recognizer.startListening(recognizerListener);
        }
    }

    /**
     * 台词识别
     */
    public void startIatListening() {

        //清空参数
        recognizer.setParameter("params", null);

        //引擎设置，不变
        recognizer.setParameter("engine_type", engineType);

        //选择结果是TEXT还是JSON
        recognizer.setParameter("result_type", "json");

        String language = "";
        if ("en_us".equals(language)) {
            // 设置语言
            recognizer.setParameter("language", "en_us");
        } else {
            // 设置语言
            recognizer.setParameter("language", "zh_cn");
            // 设置语言区域
            recognizer.setParameter("accent", "");
        }

        // 设置语音超时时间为60000ms，超过60000ms后会自动停止录音
        recognizer.setParameter("speech_timeout", "60000");

        // 设置语音前端点:静音超时时间，语音输入超时自动中断录音
        recognizer.setParameter("vad_bos", "3000");
        // 设置语音后端点:后端点静音检测时间，检测到最后一段静音长度，超过该长度则可判定音频结束
        recognizer.setParameter("vad_eos", "3000");
        recognizer.setParameter("asr_ptt", "1");

        // Unlike command mode, dictation starts listening with no engine check and no grammar id.
        recognizer.startListening(recognizerListener);
    }

    private InitListener initListener = new InitCallback(this);

    private GrammarListener grammarListener = new GrammarCallback(this);


    public void release() {
        if (recognizer != null) {
            try {
                // Releasing during dictation first reports whatever text has accumulated, together
                // with the code that opened dictation, and then hides the ripple.
                if (mode == iatMode) {
                    callback.onFinalResult(accumulatedText, lastResultCode);
                    onSpeechStop();
                }

                recognizer.cancel();
                recognizer.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private RecognizerDialogListener dialogListener = new DialogResultListener(this);

    private final String grammarType = "abnf";
    private RecognizerListener recognizerListener = new RecognizerEventListener(this);
    /**
     * Starts at 6, the no-match code, and then holds the latest cloud command code.
     */
    int lastResultCode = 6;
    /**
     * True from the first loud frame in command mode until a result or an error arrives.
     */
    boolean startPending = false;
    /**
     * DelayHandler uses the no-argument Handler constructor, so tasks run on the Looper of the
     * thread that constructs this object.
     */
    Handler handler = new DelayHandler(this);
    /**
     * Posted 3000 ms after loud input and removed when a result arrives.
     */
    Runnable timeoutTask = new NoneEventTask(this);

    public String getAccumulatedText() {
        // Returns the merged dictation text so far; it is emptied when the final segment arrives.
        return accumulatedText;
    }

    /**
     * Receives recognizer events: onVolumeStart when command-mode speech first gets loud,
     * onListenStart or onListenStop on the first loud frame after a result, onFinalResult with
     * dictation text and its opening code, onTextCommand with a gift name, and onCommandCode with
     * each cloud code, or with 7 on timeout.
     */
    public interface RecognizerCallback {
        void onVolumeStart();

        void onListenStart();

        void onFinalResult(String s, int lastResultCode);

        void onTextCommand(String s);

        void onCommandCode(int code);

        void onListenStop();
    }


}
