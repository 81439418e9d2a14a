// Stand-in for the Baidu location SDK's BDLocationListener: receives position fixes from a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
