// The host's part for every test, as Android would do it: the replacement for the app's servers
// (not the real service) is running and reset, external storage is mounted, the app's data folder
// exists, and after a request the main looper is idled until the reply has been handled.
package com.syrofen;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowEnvironment;

import replacement.ReplacementServer;

public final class TestHost {
	public static ReplacementServer server;

	private TestHost() {
	}

	/** call from @Before */
	public static void setUp() {
		server = ReplacementServer.start();
		server.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File("/data/data/com.syrofen").mkdirs();
	}

	/** idles the main looper until cond holds (at most 10 s); false if it never did */
	public static boolean idleUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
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
		final long since = System.nanoTime();
		idleUntil(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				long last = Math.max(since, server.lastActivity());
				return !server.busy() && System.nanoTime() - last > 300000000L;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** drags a finger down (pull down) or up (pull up) across the middle of the view */
	public static void pull(View v, boolean down) {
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
		if (!v.isShown())
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0)
				sb.append(t).append('\n');
		}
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
			Thread.currentThread().interrupt();
		}
	}
}
