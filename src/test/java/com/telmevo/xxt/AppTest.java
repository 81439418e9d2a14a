package com.telmevo.xxt;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.telmevo.xxt.util.SystemParamShared;

import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import server.Server;

/** Base of the app's tests: a fresh server state and a fresh app for each test, driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final AppRunner app = new AppRunner();

	@Before
	public void freshServer() throws Exception {
		Server.start();
		Server.reset();
	}

	/** Starts the app from its launcher and lets it run until MainActivity has loaded. */
	protected Activity startApp() {
		return app.launchApp();
	}

	/** What LoginActivity leaves behind after a login: the saved user name and password. */
	protected void savedLogin(String user, String password) {
		SystemParamShared.setString("user_name", user);
		SystemParamShared.setString("passwrod", password);
	}

	/** What GuideActivity leaves behind once the first-run guide was seen: later starts go from the splash to MainActivity. */
	protected void guideSeen() {
		SystemParamShared.setString("guide_activity", "false");
	}

	/** Lets the app run in small steps until the condition holds (or fails the test after maxMillis). */
	protected Activity runUntil(BooleanSupplier done, long maxMillis) {
		return app.runUntil(done, maxMillis);
	}

	/** The visible texts of a view and its children, in screen order. */
	protected static List<String> texts(View view) {
		return AppRunner.texts(view);
	}

	/** Taps the tile of a grid that shows this text, as a finger does. */
	protected static void tapTile(AdapterView<?> grid, String text) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (texts(grid.getChildAt(i)).contains(text)) {
				int position = grid.getFirstVisiblePosition() + i;
				grid.performItemClick(grid.getChildAt(i), position, grid.getItemIdAtPosition(position));
				return;
			}
		}
		Assert.fail("no tile " + text + " in " + texts(grid));
	}
}
