/*
 * Stand-in for the speech SDK of com.iflytek.cloud.speech (SpeechUser), which no package registry
 * serves. There is no vendor sign-in service here, so login always refuses: it reports an error,
 * later on the main thread as the real one does, and the app then offers typing only.
 */
package com.iflytek.cloud.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechUser {

	private static final SpeechUser USER = new SpeechUser();

	private Handler handler;

	private SpeechUser() {
	}

	public static SpeechUser getUser() {
		return USER;
	}

	/**
	 * user, pwd and params are ignored here; the SDK signs in with them.
	 */
	public boolean login(Context context, String user, String pwd, String params, final SpeechListener listener) {
		handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onCompleted(new SpeechError(20001, "no speech service here"));
				}
			}
		});
		return true;
	}

	/**
	 * Drops a login report that has not been delivered yet.
	 */
	public boolean destroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		return true;
	}
}
