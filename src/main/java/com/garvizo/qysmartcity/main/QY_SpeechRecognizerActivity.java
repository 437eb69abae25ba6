/*
 * Voice search screen. Pressing the button clears the previous result and opens a recognition
 * dialog. Each partial result is parsed from JSON into text and stored under its "sn" value. When
 * the last part arrives, the joined text is shown, saved to search history and, two seconds later,
 * used to open the shop list search. initLayout creates and configures the recognizer, and
 * onDestroy clears pending posts before cancelling and destroying it.
 */
package com.garvizo.qysmartcity.main;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.shop.QY_Shop_BusinessList_Activity;
import com.garvizo.qysmartcity.util.LogUtil;
import com.garvizo.qysmartcity.util.TextUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QY_SpeechRecognizerActivity extends BaseActivity implements View.OnClickListener{
	protected static final String TAG=QY_SpeechRecognizerActivity.class.getSimpleName();
	@ViewInject(R.id.tv_speechrecognizer_showTip)
	private TextView showTipText;
	@ViewInject(R.id.tv_speechrecognizer_result)
	private TextView resultText;
	@ViewInject(R.id.tv_speechrecognizer_tip)
	private TextView tipText;
	@ViewInject(R.id.btn_speechrecognizer_recognize)
	private Button recognizeButton;
	

	private SpeechRecognizer recognizer;
	private RecognizerDialog recognizerDialog;
	/**
	 * The LinkedHashMap keeps parts in arrival order, and a repeated sn replaces its earlier text,
	 * so each segment appears once in the joined result.
	 */
	private HashMap<String, String> resultMap = new LinkedHashMap<String, String>();
	/** Opens the shop list 2 s after a result; cleared when the screen is destroyed. */
	private final Handler resultHandler = new Handler();
	
	@Override
	public String initTitle() {
		return "语音搜索";
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_speechrecognizer);
		ViewUtils.inject(this);
		recognizeButton.setOnClickListener(this);
		// The recognizer and the dialog both report initialisation through initListener, so a
		// failure in either shows a toast with the error code.
		recognizer=SpeechRecognizer.createRecognizer(QY_SpeechRecognizerActivity.this, initListener);
		recognizerDialog=new RecognizerDialog(QY_SpeechRecognizerActivity.this, initListener);
		setParameters();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_speechrecognizer_recognize:
			// Cleared before each session so text from an earlier utterance is not joined to the
			// new one.
			resultText.setText(null);
			resultMap.clear();
			
			showTipText.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.GONE);
			resultText.setVisibility(View.GONE);
			
			recognizerDialog.setListener(dialogListener);
			recognizerDialog.show();
			showToast("请开始说话…");
			break;
		}
	}
	
	/**
	 * 初始化监听器。
	 */
	private InitListener initListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			// Any non-zero code is treated as a failed initialisation.
			if (code != 0) {
				Toast.makeText(getApplicationContext(), 
						"初始化失败，错误码：" + code,
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener dialogListener = new RecognizerDialogListener() {
		@Override
		public void onResult(RecognizerResult result, boolean isLast) {
			if (result != null) {
				handleResult(result,isLast);
			} 
		}

		/**
		 * 识别回调错误.
		 */
		@Override
		public void onError(SpeechError error) {
			LogUtil.log(TAG, error.getPlainDescription(true));
			// On error only the prompt is made visible; the other views keep their current state.
			showTipText.setVisibility(View.VISIBLE);
		}
	};
	
	/**
	 * 处理结果的返回
	 */
	private void handleResult(RecognizerResult result,boolean isLast) {
		// The same result string is parsed twice, once for the words and once for the sn key.
		String text = parseResultText(result.getResultString());
		
		String sn = null;
		try {
			JSONObject resultJson = new JSONObject(result.getResultString());
			// sn stays null only if the string is not valid JSON, and the text is then stored
			// under the null key.
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		resultMap.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		// For example, parts with sn 1 "shop" and sn 2 "ping" join to "shopping".
		for (String key : resultMap.keySet()) {
			resultBuffer.append(resultMap.get(key));
		}

		// Only the last part triggers display and navigation; earlier parts just accumulate in
		// resultMap.
		if (isLast && StringUtils.isNotEmpty(resultBuffer.toString())) {
			final String text1=resultBuffer.toString();
			if (StringUtils.isNotEmpty(text1)) {
				resultText.setText("语音识别结果：\" "+text1+"  \" ");
				
				showTipText.setVisibility(View.GONE);
				tipText.setVisibility(View.VISIBLE);
				resultText.setVisibility(View.VISIBLE);
				
				TextUtil.saveSearchHistory(mCache,text1);
				
				// The delay leaves the recognised text on screen for two seconds before the shop
				// list opens with sh_name set to it and method_type 1.
				resultHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						Bundle args=new Bundle();
						args.putString("sh_name", text1);
						args.putInt("method_type", 1);
		            	startActivity(QY_Shop_BusinessList_Activity.class, args);
					}
				}, 2000);
			}
		}
	}
	
	/**
	 * 参数设置
	 */
	private void setParameters() {
		// 清空参数
		recognizer.setParameter("params", null);
		// 设置听写引擎
		recognizer.setParameter("engine_type", "cloud");
		// 设置返回结果格式
		recognizer.setParameter("result_type", "json");
		// 设置语言
		recognizer.setParameter("language", "zh_cn");
		// 设置语言区域
		recognizer.setParameter("accent", "mandarin");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		recognizer.setParameter("vad_bos", "4000");
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		recognizer.setParameter("vad_eos", "1000");
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		recognizer.setParameter("asr_ptt", "0");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		resultHandler.removeCallbacksAndMessages(null);
		// cancel ends any session still running before destroy releases the recognizer.
		recognizer.cancel();
		recognizer.destroy();
	}

	/**
	 * Expects an object whose "ws" array holds, for each word, a "cw" array of candidates, and
	 * takes only the first candidate of each word. For example, ws
	 * [{cw:[{w:"a"},{w:"b"}]},{cw:[{w:"c"}]}] gives "ac". If parsing fails, the text gathered up
	 * to that point is returned, which may be empty.
	 */
	public String parseResultText(String resultString) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(resultString);
			JSONObject joResult = new JSONObject(tokener);

			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}

	@Override
	public void clearData() {
		
	}

	@Override
	public void httpUtilsOnDismiss() {
		
	}

}
