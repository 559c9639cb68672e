package com.sytera.speedboat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sytera.speedboat.screens.PreLoader;
import com.sytera.speedboat.screens.TitleScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import adserver.AdServer;

/**
 * The start command (README): runs the app in its host, Robolectric, as the launcher would. It
 * starts the ad server stand-in, opens the splash, lets it hand over to the title screen, and
 * prints each screen it reaches with a screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The JDK's TLS, which reaches the ad server, fails on Conscrypt's EC parameters: BouncyCastle only.
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// Native graphics set up its JNI class cache on the first thread that decodes: do that on
		// the main thread, as a device has, before the app's ad loader decodes in the background.
		BitmapFactory.decodeFile("stubs/adserver/img/square1.png");
		AdServer server = AdServer.start();
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			Activity splash = Robolectric.buildActivity(PreLoader.class, launch).setup().get();
			show(splash);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Intent next = shadowOf(splash).getNextStartedActivity();
			assertEquals(TitleScreen.class.getName(), next.getComponent().getClassName());
			show(Robolectric.buildActivity(TitleScreen.class, next).setup().get());
		} finally {
			server.stop();
		}
	}

	private static void show(Activity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " -> " + file);
	}
}
