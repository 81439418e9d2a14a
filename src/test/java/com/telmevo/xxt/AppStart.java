package com.telmevo.xxt;

import android.app.Activity;
import android.content.Intent;

import com.telmevo.xxt.activity.GuideActivity;
import com.telmevo.xxt.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (not a test): starts the replacement server, launches the app from its launcher Activity in Robolectric, follows it to the screen it
 * settles on, prints that screen's Activity and texts and saves a picture of it as target/start.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		server.Server.start();
		Intent launcher = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
		launcher.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		AppRunner runner = new AppRunner();
		long millis = Long.getLong("start.millis", 8000);
		Activity shown = runner.start(launcher, millis);
		if (shown instanceof GuideActivity) {
			// first run: the user leaves the guide by its start button
			shown.findViewById(R.id.guide_start).performClick();
			shown = runner.run(millis);
		}
		System.out.println("SCREEN " + shown.getClass().getName());
		for (String text : AppRunner.texts(shown)) {
			System.out.println("  " + text);
		}
		File png = new File("target/start.png");
		AppRunner.savePng(shown, png);
		System.out.println("PNG " + png.getAbsolutePath());
	}
}
