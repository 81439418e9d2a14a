package com.telmevo.xxt;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.telmevo.xxt.news.fragment.DriverHomenFragment;
import com.telmevo.xxt.util.SystemParamShared;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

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

	/** The 便民 grid of the home page (the 科一/科四 pages have a table_grid of their own). */
	protected static AdapterView<?> homeGrid(Activity main) {
		for (Fragment page : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (page instanceof DriverHomenFragment) {
				return (AdapterView<?>) page.getView().findViewById(R.id.table_grid);
			}
		}
		throw new AssertionError("no home page");
	}

	/** Lets the app run until this toast shows. */
	protected Activity waitToast(String text) {
		return runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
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
