// Stand-in for the iFlytek MSC speech SDK: the recognizer. No speech engine is installed here: set-up reports code 21001 (component not
// installed) and listening does not start (startListening returns that code and calls nothing back).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;

    private final Map<String, String> parameters = new HashMap<>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ERROR_COMPONENT_NOT_INSTALLED));
        }
        return recognizer;
    }

    /** Sets a parameter; a null key "params" clears them all. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Always returns 21001 and never calls the listener here, whereas the MSC SDK returns 0 on a
     * successful start and reports progress and results through the listener.
     */
    public int startListening(RecognizerListener listener) {
        return ERROR_COMPONENT_NOT_INSTALLED;
    }

    public boolean isListening() {
        return false;
    }

    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }
}
