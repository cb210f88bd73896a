/*
 * Stand-in for the speech SDK of com.iflytek.cloud.speech (SpeechRecognizer), which no package
 * registry serves. It does no real service work and recognizes nothing: there is no speech engine,
 * so startListening reports an error "no engine" to the listener, later on the main thread, and
 * never a result.
 */
package com.iflytek.cloud.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {

	/** Code of the error reported because no speech engine is present. */
	private static final int ERROR_NO_ENGINE = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context) {
		return new SpeechRecognizer();
	}

	/**
	 * Parameters are accepted and have no effect.
	 */
	public boolean setParameter(String key, String value) {
		return true;
	}

	public void startListening(final RecognizerListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Only this error ever arrives: no onBeginOfSpeech, onVolumeChanged or
				// onEndOfSpeech comes first, as a real listening session would send.
				listener.onError(new SpeechError(ERROR_NO_ENGINE, "没有语音识别引擎"));
			}
		});
	}

	/**
	 * Drops a report of this recognizer that has not been delivered yet.
	 */
	public void cancel() {
		handler.removeCallbacksAndMessages(null);
	}
}
