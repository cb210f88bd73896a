/*
 * Stand-in for the share SDK of com.tencent.connect.share (QzoneShare), which no package registry
 * serves. It does no real service work: no messenger app is reached, so a share request is handed
 * back unanswered through onCancel() on the calling thread. It touches no view, since callers run
 * it on a plain thread.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class QzoneShare {

	public QzoneShare(Context context, QQToken token) {
	}

	/**
	 * params go unused; the SDK builds the share from them.
	 */
	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		if (listener != null) {
			listener.onCancel();
		}
	}
}
