// Stand-in for the Baidu map SDK's BaiduMap (a renderer): nothing is drawn; it takes the overlays and settings the app
// sends and shows none of them.
package com.baidu.mapapi.map;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	public Marker addOverlay(OverlayOptions options) {
		return new Marker((MarkerOptions) options);
	}

	// Nothing is drawn, so no marker can be tapped.
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	// Markers cannot be dragged here, so the listener is never called.
	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	public void showInfoWindow(InfoWindow window) {
	}

	public void hideInfoWindow() {
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setMapType(int type) {
	}

	public float getMaxZoomLevel() {
		return 21f;
	}

	public float getMinZoomLevel() {
		return 3f;
	}
}
