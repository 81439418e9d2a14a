/*
 * Simulates losing and regaining the network by swapping the active NetworkInfo on the shadow
 * ConnectivityManager and broadcasting CONNECTIVITY_ACTION. It then checks that the main screen's
 * net bar shows and hides to match, and that tapping the bar asks for wireless settings.
 */
package com.telmevo.xxt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Network status: losing the network shows the bar, its return hides it, the bar opens wireless settings. */
public class NetworkTest extends AppTest {

	@Test
	public void lostNetworkShowsTheBarWhichOpensWirelessSettings() {
		Activity main = start(null, null);
		View bar = main.findViewById(R.id.net);
		assertEquals(View.GONE, bar.getVisibility());

		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The online info is kept so it can be put back at the end.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// Changing the shadow alone notifies no one; the broadcast makes the app check again, and
		// app.run gives its receiver time to react.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.run(300);
		assertEquals(View.VISIBLE, bar.getVisibility());

		bar.performClick();
		// Robolectric only queues the settings Intent, so it is checked by its action rather than
		// opened.
		assertEquals("android.settings.WIRELESS_SETTINGS",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.run(300);
		assertEquals(View.GONE, bar.getVisibility());
	}
}
