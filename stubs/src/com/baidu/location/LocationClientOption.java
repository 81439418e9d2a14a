// Stand-in for the Baidu location SDK's LocationClientOption: accepts the settings; the stand-in
// LocationClient does not need them.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpanMs) {
	}
}
