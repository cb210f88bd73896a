/*
 * Stand-in for the speech SDK of com.iflytek.cloud.speech (SpeechUser), which no package registry
 * serves. It does no real service work: there is no account service, so login checks nothing and
 * only reports completion without error, later on the main thread as the real one does.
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

	public boolean login(Context context, String user, String pwd, String params, final SpeechListener listener) {
		handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onCompleted(null);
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
