package com.telmevo.xxt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmevo.xxt.activity.GuideActivity;
import com.telmevo.xxt.activity.SplashActivity;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way its host does: starts an Activity, follows every Activity that is started, hands results
 * back to the Activity that asked for them, and lets the main looper run while the server answers.
 */
public class AppRunner {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Intent> requests = new ArrayList<Intent>();

	/**
	 * Starts the app from its launcher as a user does (leaving a first-run guide by its start button) and lets it
	 * run until MainActivity has loaded; with a saved login the app logs that user in again itself.
	 */
	public Activity launchApp() {
		start(launcher(), 200);
		runUntil(() -> !(current() instanceof SplashActivity), 15000);
		if (current() instanceof GuideActivity) {
			current().findViewById(R.id.guide_start).performClick();
			runUntil(() -> !(current() instanceof GuideActivity), 5000);
		}
		return run(2500);
	}

	/** The Intent the phone's launcher starts the app with. */
	public static Intent launcher() {
		return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
				.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/** Lets the app run in small steps until the condition holds (or fails after maxMillis). */
	public Activity runUntil(BooleanSupplier done, long maxMillis) {
		long end = System.currentTimeMillis() + maxMillis;
		while (!done.getAsBoolean()) {
			Assert.assertTrue("the app did not get there within " + maxMillis + " ms", System.currentTimeMillis() < end);
			run(100);
		}
		return current();
	}

	/** Starts the Activity of this Intent and follows the app from there for the given time. */
	public Activity start(Intent intent, long millis) {
		launch(intent);
		return run(millis);
	}

	/** Lets the app run for this long (app time and real time), following started and finished Activities. */
	public Activity run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			follow();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
		follow();
		return current();
	}

	/** The Activity on top, or null. */
	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The system makes the current Activity anew from its saved state, as on a rotation. */
	public Activity recreate() {
		stack.get(stack.size() - 1).recreate();
		return run(1500);
	}

	private void follow() {
		boolean changed = true;
		while (changed) {
			changed = false;
			// Robolectric hands the started Intents back newest first: launch them in the order they were started
			List<Intent> started = new ArrayList<Intent>();
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				started.add(0, next);
			}
			for (Intent next : started) {
				if (next.getComponent() != null) {
					launch(next);
					changed = true;
				}
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity activity = stack.get(i).get();
				if (activity.isFinishing()) {
					ShadowActivity shadow = shadowOf(activity);
					stack.remove(i).pause().stop().destroy();
					Intent request = requests.remove(i);
					if (i > 0) {
						try {
							shadowOf(stack.get(i - 1).get()).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
						} catch (RuntimeException notStartedForResult) {
							// started with startActivity: nothing to hand back
						}
						if (i == stack.size()) {
							stack.get(i - 1).resume();
						}
					}
					changed = true;
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			stack.add(controller);
			requests.add(intent);
			controller.setup();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The texts the user sees on this Activity, in screen order. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The visible texts of a view and its children, in screen order (a dialog: its window's decor view). */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
				out.add(((TextView) view).getText().toString().trim());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					out.addAll(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return out;
	}

	/** Draws the Activity's window into a PNG file. */
	public static void savePng(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
