// Stand-in for the Baidu map SDK's BaiduMap (a renderer): nothing is drawn; it keeps the markers the app adds and
// the info window it shows, and a tap on a marker (performMarkerClick, as a finger on the drawn pin) reaches the
// app's marker listener.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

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

	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMarkerClickListener markerClickListener;
	private InfoWindow infoWindow;

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker((MarkerOptions) options);
		markers.add(marker);
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	// The markers on the map, in the order they were added.
	public List<Marker> getMarkers() {
		return markers;
	}

	// A tap on a drawn marker.
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	// The info window shown, or null.
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	// Markers cannot be dragged here, so the listener is never called.
	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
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
