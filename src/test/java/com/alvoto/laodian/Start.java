/*
 * Walks the app from its launcher activity through the guide and the splash to Home, with the
 * location set to a city in the backend's seed data, and saves a PNG of each screen. NATIVE
 * graphics mode makes the Canvas draw real pixels, so the screenshots show the actual screens.
 */
package com.alvoto.laodian;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

/**
 * The start: runs the app under Robolectric from its launcher, through the first-run guide and the splash (located in
 * a city of the backend stand-in's seed) to Home with that city's shops, and writes a PNG of each screen into
 * target/screens/. Run it with `mvn -q test -Dtest=Start`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		locate(22.5486, 114.1200, "深圳市", "深圳市罗湖区东门中路12号");
		// The launcher activity is looked up from the manifest instead of being named, so the test
		// follows whatever the app declares.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity guide = start(launcher, launch);
		screen(guide, "1-guide");

		click(guide, R.id.iv_open);
		Activity splash = startNext();
		// Lets the splash animation run for a while before it is captured.
		advance(300);
		screen(splash, "2-splash");

		// Runs the clock past the splash's delayed hand-over, which starts Home.
		advance(5000);
		Activity home = startNext();
		ListView shops = (ListView) home.findViewById(R.id.laodian_list_view);
		waitFor(() -> shops.getAdapter().getCount() > 1);
		// About a second of repeated looper runs, giving images loaded on worker threads time to
		// post back and draw before the capture.
		for (int i = 0; i < 50; i++) {
			waitFor(() -> true);
			Thread.sleep(20);
		}
		screen(home, "3-home");
	}

	private static void screen(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		// The decor view was laid out when the activity was set up, so its size is the screen
		// size.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		OutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
