/*
 * Provides a dictation screen that turns speech into editable text and returns it to the caller.
 * initView creates a recognizer and starts a speech-service login whose callback sets isLogin, and
 * the record button only works after that login succeeds. Pressing record shows an animated
 * dialog, cancels any earlier session and starts listening; recognizerListener appends each parsed
 * result to the EditText and closes the dialog on the last result, an error or the end of speech.
 * The finish button returns non-empty text with result code 524 under the key "str", and the
 * screen starts from the caller's "txt" extra.
 */
package com.syrofen.android.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.speech.RecognizerListener;
import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechRecognizer;
import com.iflytek.cloud.speech.SpeechUser;
import com.syrofen.R;
import com.syrofen.android.common.JsonParser;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.CustomDialog;

/**
 * Center_SpeechPublishActivity.java
 * 语音识别Activity
 * 
 */
public class Center_SpeechPublishActivity extends Center_SyrofenBaseActivity {

	

	/**
	 * Written only by the login callback below: true after a login with no error, false after a
	 * failed one, so recording stays blocked until the first callback arrives.
	 */
	private boolean isLogin = false;
	private Button btn_back;
	private Button btn_finish;
	private TextView btn_clear;
	private LinearLayout btn_recode;
	private EditText mResultText;
	/**
	 * One reusable Toast for showTip, so a new tip replaces the text on screen instead of queuing
	 * behind the last one.
	 */
	private Toast mToast;
	private SpeechRecognizer recognizer;
	private CustomDialog dialog;
	private SpeechListener listener = new SpeechListener() {
		
		@Override
		public void onData(byte[] data) {
			
		}

		@Override
		public void onCompleted(SpeechError error) {
			if (null != error) {
				// 出现错误

				Log.e("TAG",error.getErrorDescription());
				isLogin = false;
				Toast.makeText(Center_SpeechPublishActivity.this, "当前网络不佳,请稍后使用语音或手动输入", Toast.LENGTH_SHORT).show();
			} else {
				isLogin = true;
			}
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_speech_publish);
		initView();
		initClickListener();
		initData();

	}

	private void initView() {

		btn_back = (Button) findViewById(R.id.btn_back);

		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_clear = (TextView)findViewById(R.id.btn_clear);
		btn_recode = (LinearLayout) findViewById(R.id.btn_recode);
		mResultText = (EditText)findViewById(R.id.edit);
		

		mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		// The recognizer is set up before the login call, and the login result comes back later
		// through listener, so the record button may be pressed before isLogin turns true.
		recognizer = SpeechRecognizer.createRecognizer(this);
		recognizer.setParameter("domain", "iat");
		recognizer.setParameter("language", "zh_cn");
		SpeechUser.getUser().login(this, null, null, "appid=YOUR_APP_ID", listener);
		
		
	
	}

	

	private void initClickListener() {
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The speech user is destroyed before finishing on the on-screen back button;
				// onKeyDown does the same for the hardware back key.
				SpeechUser.getUser().destroy();
				finish();
			}
		});
		btn_finish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.hideSoftKeyboard(Center_SpeechPublishActivity.this, btn_finish);
				String str = mResultText.getText().toString();
				if(TextUtils.isEmpty(str)){
					Toast.makeText(Center_SpeechPublishActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
					return;
				}
				// The caller reads the text under "str" with result code 524; an empty field stops
				// here with a toast and the screen stays open.
				setResult(524, new Intent().putExtra("str", str));
				finish();
			}
		});

		btn_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				mResultText.setText("");
				
				
			}
		});
		btn_recode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order matters: the dialog is shown first, so shutDialog has something to close,
				// then any running session is cancelled before a new one starts with
				// recognizerListener.
				if (isLogin) {
					speechInput();
					stopRecognize();
					recognizer.startListening(recognizerListener);
				} else {
					Toast.makeText(Center_SpeechPublishActivity.this, "当前网络不佳,请稍后使用语音或手动输入", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
	}

	private void initData() {
		String str = getIntent().getStringExtra("txt");
		if(!TextUtils.isEmpty(str))
			mResultText.setText(str);
	}

	/**
	 * Results may come in several parts; each one is parsed from its JSON by JsonParser and
	 * appended, with the cursor moved to the end, so text already there, including the initial
	 * "txt", is kept.
	 */
	RecognizerListener recognizerListener = new RecognizerListener() {
		@Override
		public void onVolumeChanged(int volume) {
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = JsonParser.parseIatResult(results.getResultString());
			mResultText.append(text);
			mResultText.setSelection(mResultText.length());
			if (isLast) {
				shutDialog();
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, String msg) {
		}

		@Override
		public void onError(SpeechError err) {
			showTip(err.getPlainDescription(true));
			shutDialog();
		}

		@Override
		public void onEndOfSpeech() {
			showTip("结束说话");
			shutDialog();
		}

		@Override
		public void onBeginOfSpeech() {
			showTip("开始说话");
		}
	};

	private void showTip(final String str) {
		if (!TextUtils.isEmpty(str)) {
			mToast.setText(str);
			mToast.show();
		}
	}

	@Override
	protected void onPause() {
		// Cancelling the toast and the recognition here stops listening and tip display when the
		// screen leaves the foreground.
		mToast.cancel();
		stopRecognize();
		super.onPause();
	}

	protected void stopRecognize() {
		if (null != recognizer) {
			recognizer.cancel();
		}
	}

	private void speechInput() {
		View view = LayoutInflater.from(this).inflate(R.layout.center_speech_publish_dialog, null);
		// Each record press makes a new dialog and stores it in the field, so shutDialog closes
		// the newest one; the image drawable must be an AnimationDrawable or the cast throws
		// ClassCastException.
		dialog = new CustomDialog(Center_SpeechPublishActivity.this, view, R.style.Style_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		ImageView imageView=(ImageView)view.findViewById(R.id.anim);
		final AnimationDrawable ani = (AnimationDrawable) imageView.getDrawable();
		ani.start();
		view.findViewById(R.id.sayoff).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stopRecognize();
				ani.stop();
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.saycancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stopRecognize();
				ani.stop();
				dialog.dismiss();
			}
		});
	}

	private void shutDialog() {
		// Recognizer callbacks can arrive before any dialog exists or after a button already
		// closed it, so both null and showing are checked.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key releases the speech user; the call to super then keeps the default
		// back handling, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 销毁语音资源
			SpeechUser.getUser().destroy();
		}
		return super.onKeyDown(keyCode, event);
	}
}
