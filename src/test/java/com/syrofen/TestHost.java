// The host's part for every test, as Android would do it: the replacement for the app's servers
// (not the real service) is running and reset, external storage is mounted, the app's data folder
// exists, and after a request the main looper is idled until the reply has been handled. Also the steps
// every section's tests take: open screens, follow what they start, type, click, answer dialogs, log in.
package com.syrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.syrofen.mango.android.activity.Mango_LoginActivity;

import replacement.ReplacementServer;

public final class TestHost {
	/**
	 * Shared by all helpers below; setUp assigns it before any of them use it.
	 */
	public static ReplacementServer server;

	private TestHost() {
	}

	/** call from @Before */
	public static void setUp() {
		// Every setUp calls start and then reset, so each test begins from the reset state,
		// whatever earlier tests did.
		server = ReplacementServer.start();
		server.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The result of mkdirs is ignored, so a folder that already exists is fine.
		new File("/data/data/com.syrofen").mkdirs();
	}

	/** idles the main looper until cond holds (at most 10 s); false if it never did */
	public static boolean idleUntil(BooleanSupplier cond) {
		// The deadline uses wall-clock time because replies come from server threads outside the
		// looper's own clock.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling comes first, so callbacks posted by network threads run before the condition
			// is read. The condition is checked once more after the deadline passes, before giving
			// up.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			sleep(20);
		}
	}

	/**
	 * idles the main looper until the server has been quiet for 300 ms (no connection open, none
	 * started), so the replies have reached the app; then lets 100 ms of looper time pass (Volley's
	 * ImageLoader hands its images over after a 100 ms delay)
	 */
	public static void waitForRequests() {
		// Quiet time counts from the later of this call and the server's last activity, so a
		// request started just after the call is still waited for. If the last activity was 1 s
		// ago, the wait still lasts 300 ms from now.
		final long since = System.nanoTime();
		// 300000000 ns is 300 ms. idleUntil's false result is ignored, so after 10 s the method
		// returns anyway.
		idleUntil(() -> !server.busy() && System.nanoTime() - Math.max(since, server.lastActivity()) > 300000000L);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** opens the screen and waits for its requests */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup drives the activity through create, start and resume before the wait.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		waitForRequests();
		return a;
	}

	/** the activity the screen started last, checked to be of this class */
	public static Intent started(Activity from, Class<?> cls) {
		// getNextStartedActivity removes the intent it returns, so a second call gives the one
		// started before it, or null.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName() + ", expected " + cls.getSimpleName(), next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** opens the activity the screen started last, which must be of this class */
	public static <T extends Activity> T follow(Activity from, Class<T> cls) {
		return open(cls, started(from, cls));
	}

	/** the last request whose "METHOD host/path?query" contains part, "" when none */
	public static String lastRequest(String part) {
		List<String> r = server.requests();
		// Scans from newest to oldest, so the most recent match wins.
		for (int i = r.size() - 1; i >= 0; i--)
			if (r.get(i).contains(part))
				return r.get(i);
		return "";
	}

	/** types into the fields: id, text, id, text... */
	public static void type(Activity a, Object... idsAndTexts) {
		// Arguments come in id and text pairs. An odd count throws on the missing text, and an id
		// that is not an EditText fails the cast.
		for (int i = 0; i < idsAndTexts.length; i += 2)
			((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
	}

	/** clicks and waits for the requests the click sends */
	public static void click(Activity a, int id) {
		// performClick runs the listener directly, with no touch events.
		a.findViewById(id).performClick();
		waitForRequests();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** taps a button of the dialog shown last (the dialog hands the tap on through the main looper) */
	public static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Only idles the looper once, so a request sent by the answer is not waited for here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** logs in on the app's log-in screen opened by the intent; that screen finishes answering 500 */
	public static Mango_LoginActivity login(Intent intent, String account, String password) {
		Mango_LoginActivity login = open(Mango_LoginActivity.class, intent);
		type(login, R.id.edit_username, account, R.id.edit_password, password);
		click(login, R.id.btn_login);
		// The two asserts check that the screen closed itself with result 500 once the click's
		// requests were answered.
		assertTrue(login.isFinishing());
		assertEquals(500, shadowOf(login).getResultCode());
		return login;
	}

	/** drags a finger down (pull down) or up (pull up) across the middle of the view */
	public static void pull(View v, boolean down) {
		// For a view 400 px high, mid is 200. Pulling down goes from y 50 to y 350 in five moves
		// of 60 px, 10 ms apart, then lifts at 60 ms.
		int x = v.getWidth() / 2, mid = v.getHeight() / 2, from = down ? mid - 150 : mid + 150;
		int to = down ? mid + 150 : mid - 150;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 5; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** the texts of the visible TextViews (buttons too) of the activity, one a line */
	public static String text(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// isShown is false when the view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!v.isShown())
			return;
		// Buttons extend TextView, so their labels are included, while empty texts add no line.
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0)
				sb.append(t).append('\n');
		}
		// Children are visited in index order, depth first, which sets the order of the lines.
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				collect(g.getChildAt(i), sb);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag rather than dropping it, and the sleep just ends early.
			Thread.currentThread().interrupt();
		}
	}
}
