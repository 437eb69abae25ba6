// Stand-in for the iFlytek speech SDK (com.iflytek.cloud) RecognizerDialogListener: the results of a RecognizerDialog.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
