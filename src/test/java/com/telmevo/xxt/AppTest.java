package com.telmevo.xxt;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.telmevo.xxt.activity.SettingActivity;
import com.telmevo.xxt.news.activitys.MyCarInfoActivity;
import com.telmevo.xxt.news.fragment.DriverHomenFragment;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CustomListView;
import com.telmevo.xxt.view.KCalendar;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import server.Server;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh server state and a fresh app for each test, driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final AppRunner app = new AppRunner();

	@Before
	public void freshServer() throws Exception {
		Server.start();
		Server.reset();
	}

	/**
	 * MySelfMessage, MyPersonInfoActivity and NameCardBasicInfo set StrictMode's SQLite leak check to end the process,
	 * and the policy outlives the test in this JVM: a cursor that a library leaves to the garbage collector would end
	 * a later test's run. Each test leaves the policy as it found it.
	 */
	@After
	public void laxStrictMode() {
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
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

	/** Starts the app as this saved user (null: a guest) after the guide was seen. */
	protected Activity start(String user, String password) {
		guideSeen();
		if (user != null) {
			savedLogin(user, password);
		}
		return startApp();
	}

	/** Starts the app as this user (null: a guest) and opens the Me tab. */
	protected Activity meTab(String user, String password) {
		Activity main = start(user, password);
		main.findViewById(R.id.tab_personal).performClick();
		app.run(1000);
		return main;
	}

	/** Starts the app as this user (null: a guest) and opens the settings from the title bar. */
	protected Activity settings(String user, String password) {
		Activity main = start(user, password);
		main.findViewById(R.id.setting_btn).performClick();
		Activity settings = app.run(800);
		Assert.assertTrue(settings instanceof SettingActivity);
		return settings;
	}

	/** The 便民 grid of the home page (the 科一/科四 pages have a table_grid of their own). */
	protected static AdapterView<?> homeGrid(Activity main) {
		return (AdapterView<?>) fragment(main, DriverHomenFragment.class).getView().findViewById(R.id.table_grid);
	}

	/** The shown fragment of this type on the screen, nested ones included. */
	protected static <T extends Fragment> T fragment(Activity screen, Class<T> type) {
		T found = fragment(((FragmentActivity) screen).getSupportFragmentManager(), type);
		if (found == null) {
			throw new AssertionError("no " + type.getSimpleName());
		}
		return found;
	}

	private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
		for (Fragment f : fm.getFragments() == null ? List.<Fragment>of() : fm.getFragments()) {
			if (type.isInstance(f) && f.getView() != null) {
				return type.cast(f);
			}
			T inner = f == null || f.getHost() == null ? null : fragment(f.getChildFragmentManager(), type);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** The first view of this type in a view and its children, or null. */
	protected static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Scrolled to its end, a tap on the "load more" footer of a CustomListView. */
	protected void loadMore(CustomListView list) {
		list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
		app.run(200);
		View text = list.findViewById(R.id.pull_to_refresh_loadmore_text);
		while (text.getParent() != list) {
			text = (View) text.getParent();
		}
		text.performClick();
	}

	/** The text a TextView (or EditText) shows. */
	protected static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The car screen polls on a Timer that it never stops: a test stops it once it is done with the screen. */
	protected static void stopPolling(Activity car) throws Exception {
		java.lang.reflect.Field timer = MyCarInfoActivity.class.getDeclaredField("timer");
		timer.setAccessible(true);
		((java.util.Timer) timer.get(car)).cancel();
	}

	/** Lets the app run until this toast shows. */
	protected Activity waitToast(String text) {
		return waitToast(text, 5000);
	}

	/** Lets the app run until this toast shows (or fails the test after maxMillis). */
	protected Activity waitToast(String text, long maxMillis) {
		return runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), maxMillis);
	}

	/** Lets the app run until the screen shows this text. */
	protected Activity see(Activity screen, String text) {
		try {
			return runUntil(() -> AppRunner.texts(screen).contains(text), 8000);
		} catch (AssertionError e) {
			throw new AssertionError(text + " not shown in " + AppRunner.texts(screen));
		}
	}

	/** The visible texts of the dialog shown last. */
	protected static List<String> dialogTexts() {
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** Lets the app run until a dialog showing this text is shown; returns the dialog. */
	protected Dialog waitDialog(String text) {
		runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& dialogTexts().contains(text), 5000);
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the row of a list at this adapter position, as a finger does. */
	protected static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
	}

	/** Taps the entry of a list (a pop-up's or a dialog's, laid out or not) whose item is this text. */
	protected static void pick(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + text);
	}

	/** The cell of a day (yyyy-MM-dd) on the page a KCalendar shows (the calendar keeps the date of each cell). */
	protected static ViewGroup calendarCell(KCalendar calendar, String day) {
		try {
			Field dates = KCalendar.class.getDeclaredField("dates");
			dates.setAccessible(true);
			String[][] cells = (String[][]) dates.get(calendar);
			ViewGroup page = (ViewGroup) ((ViewGroup) calendar.getCurrentView()).getChildAt(1);
			for (int r = 0; r < cells.length; r++) {
				for (int c = 0; c < cells[r].length; c++) {
					if (day.equals(cells[r][c])) {
						return (ViewGroup) ((ViewGroup) page.getChildAt(r)).getChildAt(c);
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no day " + day);
	}

	/** Delivers a push as the JPush service broadcasts it to the app's receiver. */
	protected void push(String action, String extra, String alert) {
		Intent intent = new Intent(action).addCategory("com.telmevo.xxt")
				.putExtra(JPushInterface.EXTRA_EXTRA, extra)
				.putExtra(JPushInterface.EXTRA_ALERT, alert)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		app.run(500);
	}

	/** The pop-up window opened last. */
	protected static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Types this text into an input field of the screen. */
	protected static void fill(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The row of a list that shows this text. */
	protected static View row(View list, String text) {
		AdapterView<?> rows = (AdapterView<?>) list;
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (texts(rows.getChildAt(i)).contains(text)) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	/** The visible texts of the current screen. */
	protected List<String> shown() {
		return AppRunner.texts(app.current());
	}

	/** Fails unless the current screen shows all these texts. */
	protected void assertShows(String... texts) {
		Assert.assertTrue(shown().toString(), shown().containsAll(Arrays.asList(texts)));
	}

	/** Writes a small real JPEG picture to this file. */
	protected static File jpeg(File file) throws java.io.IOException {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** The phone's picture library (MediaStore): one album 相机 holding the pictures added by a test. */
	public static class Gallery extends ContentProvider {
		static final List<File> PICTURES = new ArrayList<>();

		/** Puts a real PNG on the phone's storage and into the library. */
		static File add(String name) throws java.io.IOException {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			dir.mkdirs();
			File file = new File(dir, name);
			ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", file);
			PICTURES.add(file);
			Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
			return file;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = PICTURES.size() - 1; i >= 0; i--) {
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					String column = projection[c];
					row[c] = column.equals(MediaStore.Images.Media._ID) ? String.valueOf(i + 1)
							: column.equals(MediaStore.Images.Media.DATA) ? PICTURES.get(i).getAbsolutePath()
							: column.equals(MediaStore.Images.Media.BUCKET_ID) ? "1" : "相机";
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
