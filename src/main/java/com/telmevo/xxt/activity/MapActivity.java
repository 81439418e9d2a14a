/*
 * Shows a map centred on the device's location, with one marker per school fetched from a server
 * and an info window with name, phone and distance when a marker is tapped. onCreate shows a
 * progress dialog and starts the HTTP request, then sets up the map, the marker click listener and
 * a location client. onSuccess parses the response into lodSchoolInfo and posts message 1 to
 * handler, which draws the markers through initOverlay; onFail posts message 2, which shows a
 * toast. The location listener keeps the latest fix in xx for distance display and recentres the
 * map on the first fix only. listMark and lodSchoolInfo share indices, and the click handler
 * relies on that to find a marker's school.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.LodSchoolDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity1 implements HttpResponseCallBack {
	/**
	 * Receives every fix from mLocClient, which polls once per second; it updates the blue
	 * location dot and, once, the camera.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// xx is updated before the map-view check, so the distance shown in an info window
			// uses the newest non-null fix.
			if (location != null)
				xx = new LatLng(location.getLatitude(), location.getLongitude());
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// The accuracy radius comes from the fix, but the heading is a fixed 100 degrees
			// rather than a measured direction.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// isFirstLoc lets the camera pan to the user only on the first fix; later fixes move
			// the dot without undoing the user's own panning.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	BitmapDescriptor mCurrentMarker;// 定位图标
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	Button requestLocButton;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BaiduMap mBaiduMap;
	/**
	 * Holds markers in the same order as lodSchoolInfo, so index i of one matches index i of the
	 * other; initOverlay fills it.
	 */
	private List<Marker> listMark = new ArrayList<Marker>();
	private MapView mMapView;
	Marker mMarker;
	private InfoWindow mInfoWindow;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	boolean isFirstLoc = true;
	private Dialog progressdialog;
	private String Url;
	private List<LodSchoolDto> lodSchoolInfo;
	/**
	 * Last received position, null until the first fix arrives.
	 */
	private LatLng xx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialised before setChildContentView inflates the layout that
		// holds the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setChildContentView(R.layout.activity_map);
		setTitle("地图");

		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		// The response is acted on only through handler, which runs on the main thread, so
		// initOverlay runs after onCreate has returned and mBaiduMap is set.
		request();

		XXTApplication.addActivity(this);
		goBack(this);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap = mMapView.getMap();
		// Zoom 14 is set once; the first-fix update only pans, so it keeps this zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				final TextView tv = new TextView(getApplicationContext());
				tv.setPadding(5, 2, 5, 2);
				tv.setTextColor(getResources().getColor(R.color.white_color));
				tv.setBackgroundResource(R.drawable.btn_green);
				LatLng ll1 = new LatLng(marker.getPosition().latitude, marker
						.getPosition().longitude);
				// Metres to kilometres, rounded half-up to two places: 1234.567 m becomes 1.234567
				// km, shown as 1.23. Before the first location fix it reads 定位中.
				String f1 = "定位中";
				if (xx != null) {
					double distance = DistanceUtil.getDistance(xx, ll1) / 1000;
					BigDecimal b = new BigDecimal(distance);
					f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
							.doubleValue() + "公里";
				}
				// Matches the tapped marker by identity against listMark; lodSchoolInfo is
				// non-null here because markers exist only after initOverlay has run over it.
				for (int i = 0; i < listMark.size(); i++) {
					if (marker == listMark.get(i)) {
						// A null or empty SeekTel falls back to a fixed phone number in the text.
						if (lodSchoolInfo.get(i).getSeekTel() == null
								|| lodSchoolInfo.get(i).getSeekTel()
										.equals("")) {
							tv.setText("名称:"
									+ lodSchoolInfo.get(i).getSchoolName()
									+ "\n电话:" + "4001234567" + "  >\n距离:"
									+ f1);
						} else {
							tv.setText("名称:"
									+ lodSchoolInfo.get(i).getSchoolName()
									+ "\n电话:"
									+ lodSchoolInfo.get(i).getSeekTel()
									+ "  >\n距离:" + f1);
						}
						final String name = lodSchoolInfo.get(i).getSchoolName();
						final String id=lodSchoolInfo.get(i).getSchoolId();
						
						// Tapping the window closes it and packs the school id, page address and
						// name, joined by "&", into a Bundle under "schoolID".
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mBaiduMap.hideInfoWindow();
								String url="http://www.school-portal.example/group/app/index.html?sid="+id ;
								Bundle bundle = new Bundle();
								bundle.putString("schoolID", id+"&"+url+"&"+name);
							}
						});
						LatLng ll = marker.getPosition();
						// The negative y offset of 47 lifts the window above the marker's anchor
						// so it does not cover the pin.
						mInfoWindow = new InfoWindow(tv, ll, -47);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				}
				// Returning true consumes the click, even when no marker in listMark matched.
				return true;
			}
		});
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A span of 1000 ms is at least one second, so the client reports fixes periodically
		// rather than once.
		option.setScanSpan(1000);// 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void request() {
		progressdialog.show();
		HttpRequestClient requestClient = new HttpRequestClient(this);
		// Url is also the request mark; onSuccess compares against it to recognise this response.
		Url = "http://api.school-portal.example:8082/DataApi.ashx?FunName=Haohuixueche.GetDschoolPoint";
		requestClient.request2Apache(Url, false);
	}

	@Override
	protected void onDestroy() {
		// Dropping queued messages keeps initOverlay and the toast from running on a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
		if (progressdialog.isShowing()) {
			progressdialog.dismiss();
		}
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// A null mMapView tells the location listener and handler that the map is gone.
		mMapView = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println(mMapView + "----mMapView");
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		// The parsed list is stored before message 1 is posted, so initOverlay always sees it
		// filled.
		if (mark.equals(Url)) {
			lodSchoolInfo = JsonHelper.getLodSchoolInfo(responseCause);
			Message obtain = Message.obtain();
			obtain.what = 1;
			handler.sendMessage(obtain);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		handler.sendEmptyMessage(2);
	}

	/**
	 * Message 1 means lodSchoolInfo has been filled and markers can be drawn. Message 2 means the
	 * request failed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// After onDestroy the map view is null, and drawing markers is skipped.
				if (mMapView == null) {
					break;
				}
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				initOverlay();
				break;
			case 2:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				if (mMapView != null) {
					Toast.makeText(MapActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Adds one marker per school at latitude mapY and longitude mapX, with zIndex i so later
	 * entries draw above earlier ones; it appends to listMark, so it must run once per list to
	 * keep indices matched with lodSchoolInfo.
	 */
	public void initOverlay() {

		// One bitmap descriptor is shared by every marker.
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.drawable.pin_purple);
		for (int i = 0; i < lodSchoolInfo.size(); i++) {
			LatLng llA = new LatLng(lodSchoolInfo.get(i).getMapY(),
					lodSchoolInfo.get(i).getMapX());
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bd)
					.zIndex(i);
			Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
			listMark.add(mMarkerA);
		}
		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
			public void onMarkerDrag(Marker marker) {

			}

			// On drag end, toasts the marker's new latitude and longitude.
			public void onMarkerDragEnd(Marker marker) {
				Toast.makeText(
						MapActivity.this,
						"拖拽结束，新位置：" + marker.getPosition().latitude + ", "
								+ marker.getPosition().longitude,
						Toast.LENGTH_LONG).show();
			}

			public void onMarkerDragStart(Marker marker) {

			}
		});
	}

}
