// Stand-in for the iFlytek speech SDK (com.iflytek.cloud) RecognizerDialog. There is no microphone: show() takes the
// words heard from the system property qy.speech and reports them on the main looper as one last result, in the
// SDK's JSON form {"sn":1,"ls":true,"ws":[{"cw":[{"w":words}]}]}. With the property unset or blank it reports the
// SDK's "nothing was said" error (10118).
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {

    private final Handler main = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener listener;

    /** The listener hears onInit(0) on the main looper. */
    public RecognizerDialog(Context context, final InitListener initListener) {
        if (initListener != null) {
            main.post(() -> initListener.onInit(0));
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    /**
     * No window appears in this stub, while the SDK's dialog shows its listening screen.
     */
    public void show() {
        final RecognizerDialogListener target = listener;
        if (target == null) {
            return;
        }
        final String heard = System.getProperty("qy.speech");
        main.post(() -> {
            if (heard == null || heard.trim().isEmpty()) {
                target.onError(new SpeechError(10118, "您好像没有说话哦."));
            } else {
                target.onResult(new RecognizerResult(toJson(heard.trim())), true);
            }
        });
    }

    private static String toJson(String heard) {
        try {
            JSONArray ws = new JSONArray()
                    .put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", heard))));
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
