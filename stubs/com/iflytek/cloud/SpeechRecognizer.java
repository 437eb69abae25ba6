// Stand-in for the iFlytek speech SDK (com.iflytek.cloud) SpeechRecognizer: keeps its parameters; the listening
// itself is done by ui.RecognizerDialog, which reads the words heard from the qy.speech property.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> parameters = new HashMap<String, String>();

    private SpeechRecognizer() {
    }

    /** The listener hears onInit(0) on the main looper. */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(0));
        }
        return new SpeechRecognizer();
    }

    /** ("params", null) clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * An empty body in this stub; in the SDK, cancel() stops the recognition session in progress.
     */
    public void cancel() {
    }

    public boolean destroy() {
        parameters.clear();
        return true;
    }
}
