// Shared steps of the Mango tests on top of TestHost's: read and confirm dialogs, strings, the last
// request that is not for an image.
package com.syrofen.mango;

import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.syrofen.TestHost;

final class MangoScreens {
	private MangoScreens() {
	}

	/** the message of the showing alert dialog, null if none */
	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog that was shown and then dismissed also gives null.
		return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}

	static void confirm() {
		// An alert dialog must have been shown; the positive button may send requests, which are
		// waited for.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestHost.waitForRequests();
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** the last request to the server that is not for an image */
	static String lastRequest() {
		List<String> r = TestHost.server.requests();
		// Walks back from the newest request, so image downloads sent after a screen's data
		// request do not hide it.
		for (int i = r.size() - 1; i >= 0; i--)
			if (!r.get(i).contains(".jpg"))
				return r.get(i);
		// With no such request the result is empty, so the endsWith checks fail instead of
		// throwing.
		return "";
	}
}
