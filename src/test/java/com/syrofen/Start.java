// The start, not a test (surefire leaves it out; the README runs it by name): opens a launcher entry of the
// manifest under Robolectric against the replacement server, follows the screens it starts, then prints
// the screen it reaches with its visible texts and writes a PNG of it to target/start.png.
package com.syrofen;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		TestHost.setUp();
		// The launcher activity is chosen by its simple name from the system property launcher,
		// with Center_WelcomeActivity when the property is unset.
		String name = System.getProperty("launcher", "Center_WelcomeActivity");
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Scans the activities declared for com.syrofen and keeps the last one whose name ends in
		// a dot plus that name. The dot stops a short name from matching the end of a longer one.
		for (android.content.pm.ActivityInfo a : RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.syrofen", android.content.pm.PackageManager.GET_ACTIVITIES).activities)
			if (a.name.endsWith("." + name))
				intent.setClassName("com.syrofen", a.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// Follows at most five screens. Each hop lets requests finish and lets five seconds of
		// looper time pass so delayed starts fire, then opens the next started activity. It stops
		// when nothing was started.
		for (int hop = 0; hop < 5; hop++) {
			TestHost.waitForRequests();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null || next.getComponent() == null)
				break;
			activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		TestHost.waitForRequests();
		View root = activity.getWindow().getDecorView();
		// Both sides are at least 1 because a bitmap cannot have a zero dimension, which a view
		// never laid out would report.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Prints the final activity's simple name, then every visible text of it, one per line.
		System.out.println("== " + activity.getClass().getSimpleName() + " (target/start.png)\n" + TestHost.text(activity));
	}
}
