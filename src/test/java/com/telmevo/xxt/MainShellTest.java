/*
 * Exercises the main activity's shell: the tab buttons that swap the fragment in tab_content, the
 * title-bar buttons, the home link that switches to the driving tab, the back key and the coach
 * start-up shortcut. content reads the fragment currently in the tab container. assertOpens reads
 * launched Intents off the application's queue without opening them, so the main screen stays in
 * front between checks.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.solnelor.xxt.mainfragment.DriversLicenseFragment;
import com.solnelor.xxt.mainfragment.KJZFragment;
import com.telmevo.xxt.activity.MapActivity;
import com.telmevo.xxt.activity.RegisterActivity;
import com.telmevo.xxt.activity.SettingActivity;
import com.telmevo.xxt.news.activitys.MessageCenterActivity;
import com.telmevo.xxt.news.activitys.MyCarInfoActivity;
import com.telmevo.xxt.news.fragment.PersonNewFragment;
import com.telmevo.xxt.news.fragment.TrainCarFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Main shell: the five tabs, the title bar, the tab switch broadcast, double back. */
public class MainShellTest extends AppTest {

	private static Fragment content(Activity main) {
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.tab_content);
	}

	private void tap(Activity main, int id) {
		main.findViewById(id).performClick();
		// Gives the tab switch 500 ms before the fragment is read.
		app.run(500);
	}

	private static void back(Activity main) {
		// Only a key-down is sent; the double-back check below relies on that alone.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tabsSwapTheContentHomeFirstAndDoubleBackExits() {
		Activity main = start(null, null);
		assertTrue(content(main) instanceof DriversLicenseFragment);

		tap(main, R.id.tab_personal);
		assertTrue(content(main) instanceof PersonNewFragment);

		tap(main, R.id.tab_about_us);
		Fragment kjz = content(main);
		assertTrue(kjz instanceof KJZFragment);
		// This tab opens its pager on page 1, with the first sub-button checked.
		assertEquals(1, ((ViewPager) kjz.getView().findViewById(R.id.view_page)).getCurrentItem());
		assertTrue(((RadioButton) kjz.getView().findViewById(R.id.rb_sub_one)).isChecked());

		tap(main, R.id.tab_home);
		assertTrue(content(main) instanceof DriversLicenseFragment);

		// The first back only warns with a toast and leaves the activity running; the second back
		// finishes it.
		back(main);
		assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void titleBarButtonsOpenTheirScreens() {
		Activity main = start(null, null);
		// The register button also marks its Intent with bind set to 1.
		assertEquals("1", assertOpens(main, R.id.mainRegestier, RegisterActivity.class).getStringExtra("bind"));
		assertOpens(main, R.id.ditu_btn, MapActivity.class);
		assertOpens(main, R.id.search_btn, MessageCenterActivity.class);
		assertOpens(main, R.id.setting_btn, SettingActivity.class);
	}

	/** Taps the view and checks the screen the app asks for (taken off the queue, not opened). */
	private static Intent assertOpens(Activity main, int id, Class<?> screen) {
		main.findViewById(id).performClick();
		// Each call takes one Intent off the application's queue, so the intents are checked in
		// tap order.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void homeSchoolListAllSwitchesToTheDrivingTab() {
		Activity main = start(null, null);
		// The school list's all link switches the tab rather than the screen: the driving fragment
		// replaces home, and the driving tab button becomes checked.
		main.findViewById(R.id.school_all).performClick();
		app.run(1000);
		assertTrue(content(main) instanceof TrainCarFragment);
		assertTrue(((RadioButton) main.findViewById(R.id.tab_driving)).isChecked());
	}

	@Test
	public void coachWhoseCarIsTrackedGoesStraightToTheCarPage() {
		// Giving the first car an intervalSeconds of 60 makes the coach's login land on the car
		// page instead of the main screen.
		Server.state().cars.get(0).intervalSeconds = 60;
		assertTrue(start("wangjl", "coach123") instanceof MyCarInfoActivity);
	}
}
