// Shared steps of the Mango tests: open screens, follow what they start, type, click and wait for the
// replacement server, read dialogs, log in through the login screen.
package com.syrofen.mango;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.syrofen.R;
import com.syrofen.TestHost;
import com.syrofen.mango.android.activity.Mango_LoginActivity;

final class MangoScreens {
	private MangoScreens() {
	}

	/** opens the screen and waits for its requests */
	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		TestHost.waitForRequests();
		return a;
	}

	/** opens the activity the screen started last, which must be of this class */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		return open(cls, started(from, cls));
	}

	static Intent started(Activity from, Class<?> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** types into the fields: id, text, id, text... */
	static void type(Activity a, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2)
			((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
	}

	/** clicks and waits for the requests the click sends */
	static void send(Activity a, int id) {
		a.findViewById(id).performClick();
		TestHost.waitForRequests();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** the message of the showing alert dialog, null if none */
	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestHost.waitForRequests();
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** the last request to the server that is not for an image */
	static String lastRequest() {
		List<String> r = TestHost.server.requests();
		for (int i = r.size() - 1; i >= 0; i--)
			if (!r.get(i).contains(".jpg"))
				return r.get(i);
		return "";
	}

	/** logs in through the login screen */
	static void login(String account, String password) {
		Mango_LoginActivity login = open(Mango_LoginActivity.class, new Intent());
		type(login, R.id.edit_username, account, R.id.edit_password, password);
		send(login, R.id.btn_login);
		assertTrue(login.isFinishing());
	}
}
