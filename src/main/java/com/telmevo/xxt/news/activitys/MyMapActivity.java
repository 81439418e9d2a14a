/*
 * Shows one car marker at a latitude and longitude passed in the launching intent, centred near
 * the map's closest zoom. onCreate initialises the map SDK, checks the W and J extras, and only
 * then calls init to build the map. The lifecycle overrides forward resume, pause and destroy to
 * the MapView when it exists.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;

public class MyMapActivity extends BaseActivity1{
	
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * w is used as the latitude and j as the longitude when the LatLng is built.
	 */
	private double w,j;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The SDK is initialised before super.onCreate and before the layout that contains the
		// MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.map_activity);
		goBack(this);
		setTitle("车辆位置");
		// 1000 serves as a missing-value marker, since no real latitude or longitude can equal it.
		// A missing extra therefore ends the activity before init runs.
		w = getIntent().getDoubleExtra("W", 1000);
		j = getIntent().getDoubleExtra("J", 1000);
		if ((w == 1000)||(j == 1000)) {
			Toast.makeText(getApplicationContext(), "获取经纬度错误", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		init();
	}
	
	private void init(){
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		LatLng point = new LatLng(w, j);
		//构建Marker图标  
		BitmapDescriptor bitmap = BitmapDescriptorFactory  
		    .fromResource(R.drawable.car_address);  
		//构建MarkerOption，用于在地图上添加Marker  
		OverlayOptions option = new MarkerOptions()  
		    .position(point)  
		    .icon(bitmap);  
		//在地图上添加Marker，并显示  
		mBaiduMap.addOverlay(option); 
		float f = mBaiduMap.getMaxZoomLevel();
		mBaiduMap.getMinZoomLevel();
		// Zooms four levels short of the maximum; with a maximum of 21 the map animates to level
		// 17.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, f - 4);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mMapView stays null when onCreate finished early, so each lifecycle forward checks for
		// null first.
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}
}
