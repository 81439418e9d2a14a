package com.telmevo.xxt;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (not a test): starts the replacement server, launches the app from its launcher Activity in
 * Robolectric, follows it to the screen it settles on, prints that screen's Activity and texts and saves a
 * picture of it as target/start.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		server.Server.start();
		Activity shown = new AppRunner().launchApp();
		System.out.println("SCREEN " + shown.getClass().getName());
		for (String text : AppRunner.texts(shown)) {
			System.out.println("  " + text);
		}
		File png = new File("target/start.png");
		AppRunner.savePng(shown, png);
		System.out.println("PNG " + png.getAbsolutePath());
	}
}
