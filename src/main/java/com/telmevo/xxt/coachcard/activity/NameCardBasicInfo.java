/*
 * Lets a coach fill in and submit a basic profile: name, phone, driving school, sex, ID number and
 * photos, coach number, coach type, region and training address. Startup fires three counted
 * lookups (card info, coach types, schools) plus an uncounted region lookup; because they answer
 * in any order, the type and region lookups each re-match their label against the saved id (tpId,
 * addId) when their data arrives. Picking a head or ID photo runs gallery or camera, then a crop
 * into a fixed file, a background decode and save, and an upload whose returned URL is stored in
 * the slot chosen by clickView. UpLoadData checks the fields in a fixed order, posts them each
 * through Secret.encode, and closes the screen when the response code is 10001.
 */
package com.telmevo.xxt.coachcard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.AddDateilEntity;
import com.solnelor.xxt.news.entity.AddDateilEntity.Address;
import com.solnelor.xxt.news.entity.CardBasisEbtity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.upfileDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Bimp;
import com.telmevo.xxt.util.BimpUtil;
import com.telmevo.xxt.util.FileUtils;
import com.telmevo.xxt.util.IDCardUtil;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.Tools;
import com.telmevo.xxt.view.CircularImage;
import com.telmevo.xxt.view.ListDialog;
import com.telmevo.xxt.view.MyPopwindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the head image row, both ID photo views, the type row, the
 * region field and the submit button; the photo-source popup uses the separate clickListener field
 * instead.
 */
public class NameCardBasicInfo extends BaseActivity1 implements OnClickListener{

	private EditText name,phone,idCardNumber,coachNumber,add,addDetail;
	private AutoCompleteTextView schooll;
	private CircularImage headImg;
	private RadioButton man,wuman;
	private ImageView positiveImag,oppositeImag,ImagName,ImagId,ImagIdPhoto;
	private LinearLayout typeLL;
	private TextView type;
	private Button submitBT;
	private LinearLayout imagLL;
	private MyPopwindow popwindow;
	/**
	 * Each stays null until setView loads it from the server record or an upload succeeds;
	 * UpLoadData refuses to submit while any of them is empty.
	 */
	private String headUri,cardZUri,cardFUri;//图片上传后返回的地址
	/**
	 * types and typesid are parallel lists filled together by requstTeachType, so index i of one
	 * matches index i of the other; typeSelect relies on this to turn a dialog position into an
	 * id.
	 */
	private List<String> types = new ArrayList<String>();
	private List<String> typesid = new ArrayList<String>();
	/**
	 * Set from the server record in setView, or from the type dialog and the region popup; the
	 * type and region lookups compare these strings with their loaded ids to fill the visible
	 * labels.
	 */
	private String tpId,addId;//选择的准教类型id，和地区id
	/**
	 * 0 selects the head image, 1 the ID front, 2 the ID back; it must be set before the photo
	 * popup opens, because crop and UploadImg read it only when their results come back.
	 */
	private int clickView = 0;//点击的view,标识哪一个
	private AsyncHttpClient httpClient;
	private String uid;
	private View progress;
    private String scid;
    private PopupWindow pop;
    /**
     * School entries from requestSchoolDate, each a map with DeId and DeName keys; PopAdapter
     * copies it for display, while UpLoadData searches this list to resolve a school name to its
     * id.
     */
    private List<Map<String,String>> list = new ArrayList<Map<String,String>>();
    private PopAdapter popAdapter;
	/**
	 * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart.
	 */
	private static final int CONTACT_PHOTO_REQUEST_CAMERA = 1; // 拍照
	private static final int CONTACT_PHOTO_REQUEST_GALLERY = 2; // 相册
	private static final int CONTACT_PHOTO_REQUEST_CUT = 3; // 结果
    private int width;
    /**
     * Regions loaded by requestAdd and shown through popwAdapter; setView looks up the saved
     * region id here, which matches nothing if the regions have not arrived yet.
     */
    private List<AddDateilEntity.Address> scAdds = new ArrayList<AddDateilEntity.Address>();
    private PopwAdapter popwAdapter;
	private static final String CONTACT_PHOTO_FILE_NAME = "temp_photo.jpg";
	private File tempFile;
	/**
	 * Decoded crop result, assigned on the worker thread in onActivityResult, then checked by the
	 * main-thread handler and shown by UploadImg in the chosen view after a successful upload.
	 */
	private Bitmap mbitmap;
	/** 保存在sd卡根目录的裁剪结果图像 */
	private static final String IMAGE_FILE_LOCATION =  Environment.getExternalStorageDirectory()+ "/temp.jpg";//temp.jpg为缓存文件，多次存储写入同一个文件
	/**
	 * Passed to the crop activity as its output, so every crop overwrites the same file.
	 */
	private Uri imageUri;
	private Dialog imgDialog;
	/**
	 * Counts answers, success or failure, from the three startup requests (card info, school list,
	 * coach types); desmissProgress hides the progress view only when this reaches exactly 3.
	 * requestAdd does not add to it.
	 */
	private int requestTimes = 0;
	/**
	 * IsState from the server record, 0 until setView runs; 0 makes setView prefill from local
	 * data and lets UpLoadData resolve the school id by name, while 1 also locks the name and ID
	 * fields.
	 */
	private int stata = 0;
	/**
	 * Order matters: httpClient, width and imgDialog must exist before initView, which sizes the
	 * ID images from width and starts the school and region requests; the card info request goes
	 * last. The VM policy's penaltyDeath kills the process when a leaked SQLite object is
	 * detected, while thread-policy violations are only logged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.name_card_basic_info_activity);
		setTitle("基本信息");
		httpClient = new AsyncHttpClient();
		goBack(this);
		imageUri = Uri.fromFile(new File(IMAGE_FILE_LOCATION));
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder() 
		.detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder() 
		.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build()); 
		uid = SystemParamShared.getString("uid");
		System.out.println("eeeeeeeeeeeeeeeeeeeee"+uid);
		imgDialog = ScreenUtils.showProgressDialog(this, "正在上传图片···");
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		initView();
		requstTeachType();
		requsetCardInfo();
	}
	/**
	 * initPop builds the region popup and starts requestAdd before the region field gets its click
	 * listener, so the popup exists before any tap can show it. The region field is made
	 * non-focusable so a tap opens the popup instead of the keyboard.
	 */
	private void initView() {
		progress = findViewById(R.id.progrees_ui);
		name= (EditText) findViewById(R.id.name_card_name);
		phone= (EditText) findViewById(R.id.name_card_call);
		idCardNumber= (EditText) findViewById(R.id.name_card_id_card_number);
		coachNumber= (EditText) findViewById(R.id.name_card_coach_number);
		add= (EditText) findViewById(R.id.name_card_address);
		addDetail= (EditText) findViewById(R.id.name_card_coach_address_detail);
		schooll= (AutoCompleteTextView) findViewById(R.id.name_card_school);
		headImg= (CircularImage) findViewById(R.id.name_card_head_img);
		man= (RadioButton) findViewById(R.id.name_card_radio_man);
		wuman= (RadioButton) findViewById(R.id.name_card_radio_wuman);
		positiveImag= (ImageView) findViewById(R.id.name_card_radio_img_zheng);
		oppositeImag= (ImageView) findViewById(R.id.name_card_radio_img_fan);
		typeLL= (LinearLayout) findViewById(R.id.name_card_coach_type_ll);
		type= (TextView) findViewById(R.id.name_card_coach_type);
		submitBT= (Button) findViewById(R.id.name_card_submit_button);
		imagLL= (LinearLayout) findViewById(R.id.name_card_head_img_ll);
		ImagName = (ImageView) findViewById(R.id.name_card_img);
		ImagId = (ImageView) findViewById(R.id.name_card_id_card_img);
		ImagIdPhoto = (ImageView) findViewById(R.id.name_card_photo_img);
		initPop();
		add.setFocusable(false);
		add.setOnClickListener(this);
		SetImagCut();
		typeLL.setOnClickListener(this);
		submitBT.setOnClickListener(this);
		imagLL.setOnClickListener(this);
		positiveImag.setOnClickListener(this);
		oppositeImag.setOnClickListener(this);
		popwindow = new MyPopwindow(this, clickListener, new String[]{"相册","拍照"});
		requestSchoolDate();
		// The item comes from popAdapter's current, possibly filtered rows, so position arg2
		// indexes that filtered list rather than the full school list.
		schooll.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				HashMap<String ,String> map = (HashMap<String ,String>) popAdapter.getItem(arg2);
				scid = map.get("DeId");
				String scName = map.get("DeName");
				schooll.setText(scName);
			}
		});
	}
	/**
	 * Fetches the saved basic record for the uid. The response goes through Secret.decrypt; only
	 * when code is 10001 is body parsed by Gson and handed to setView. A parse error shows a
	 * load-failure toast, and both outcomes count toward requestTimes.
	 */
	public void requsetCardInfo(){
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		params.put("uid", Secret.encode(SystemParamShared.getString("uid")));
		httpClient.post("http://api.coachcard.example:8082/ProtectApi.ashx?FunName=CoachInfo.GetBasis", params, new AsyncHttpResponseHandler(){
			public void onSuccess(String arg0) {
				requestTimes+=1;
				desmissProgress();
				try {
					JSONObject object = new JSONObject(Secret.decrypt(arg0));
					if (object.optInt("code") == 10001) {
						String data = object.optString("body");
						
						Gson gson = new Gson();
						CardBasisEbtity entity = gson.fromJson(data, CardBasisEbtity.class);
						CardBasisEbtity.BasicItem temp = entity.getModel();
						setView(temp);
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(arg0);
			};
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				requestTimes+=1;
				desmissProgress();
				super.onFailure(arg0, arg1);
			}
		});
	}
	/**
	 * Fills the form from the server record. When IsState is nonzero every field is loaded, but
	 * the type and region labels are matched here only if those lists have already arrived;
	 * otherwise requstTeachType and requestAdd set them later from tpId and addId. When IsState is
	 * 0, name, phone and ID number come from local user data and the school name from the first
	 * stored MasterInfoDto, leaving scid null for UpLoadData to resolve.
	 */
	public void setView(CardBasisEbtity.BasicItem basicItem){
		BitmapUtils loader = ScreenUtils.getBitmapUtilConment(this,R.drawable.coach_head_man);
		BitmapUtils cardloader = ScreenUtils.getBitmapUtilConment(this,R.drawable.logo_fail);
		stata = basicItem.getIsState();
		if (stata != 0) {
			  name.setText(basicItem.getCoachName());
		       phone.setText(basicItem.getPhoneNum());
		       schooll.setText(basicItem.getDsName());
		       scid = basicItem.getDsId()+"";
		       headUri = basicItem.getHeadPortrait();
		       loader.display(headImg,headUri);
		       cardZUri = basicItem.getIdCardPhotoZ();
		       cardFUri = basicItem.getIdCardPhotoF();
		       idCardNumber.setText(basicItem.getIdCard());
		       coachNumber.setText(basicItem.getCoachNum());
		       String tpidt = ""+basicItem.getCoachStId();
		       tpId = tpidt;
		       for (int i = 0; i < typesid.size(); i++) {
				if (tpidt.equals(typesid.get(i))) {
					type.setText(types.get(i));
					break;
				}
			}
		       int addressId = basicItem.getRegion();
		       addId = addressId+"";
		       for (int i = 0; i < scAdds.size(); i++) {
				if (scAdds.get(i).getId() == addressId) {
					add.setText(scAdds.get(i).getName());
					break;
				}
			}
		       addDetail.setText(basicItem.getTrainAddress());
		       // Sex 1 checks the man button and any other value checks the other one, matching
		       // the "1"/"2" mapping used on submit.
		       if (basicItem.getSex() == 1) {
				man.setChecked(true);
			}else {
				wuman.setChecked(true);
			}
		       // With state 1 the name and ID number become read-only and the check marks turn
		       // yellow. The ID photo views stay tappable only while either photo URL is missing;
		       // once both exist they show the stored images and lose their listeners, so the
		       // photos cannot be replaced.
		       if(basicItem.getIsState() == 1){
					name.setClickable(false);
					name.setFocusable(false);
					idCardNumber.setClickable(false);
					idCardNumber.setFocusable(false);
					//设置图片变化
					if (TextUtils.isEmpty(cardZUri) || TextUtils.isEmpty(cardFUri)) {
						positiveImag.setOnClickListener(this);
						oppositeImag.setOnClickListener(this);
						ImagIdPhoto.setImageResource(R.drawable.hook_gray);
					}else {
						cardloader.display(positiveImag,cardZUri);
						cardloader.display(oppositeImag,cardFUri);
						positiveImag.setOnClickListener(null);
						oppositeImag.setOnClickListener(null);
						ImagIdPhoto.setImageResource(R.drawable.hook_yellow);
					}
					ImagName.setImageResource(R.drawable.hook_yellow);
					ImagId.setImageResource(R.drawable.hook_yellow);
			}
		}else {
			name.setText(ScreenUtils.GetUserName(1));
			phone.setText(ScreenUtils.GetUserName(2));
			idCardNumber.setText(SystemParamShared.getString("userid"));
			try {
				List<MasterInfoDto> coach = dbUtils.findAll(MasterInfoDto.class);
				String scname = coach.get(0).getDrivingSchool();
				schooll.setText(scname);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Makes both ID photo views squares a quarter of the screen width, e.g. a 1080 px screen gives
	 * 270 by 270.
	 */
	public void SetImagCut(){
		LayoutParams paramsP = positiveImag.getLayoutParams();
		paramsP.width = width/4;
		paramsP.height = width/4;
		positiveImag.setLayoutParams(paramsP);
		LayoutParams paramsO = oppositeImag.getLayoutParams();
		paramsO.width = width/4;
		paramsO.height = width/4;
		oppositeImag.setLayoutParams(paramsO);
	}
	/**
	 * The three image targets each set clickView before opening the same gallery/camera popup at
	 * the bottom of the screen.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.name_card_head_img_ll:
			clickView = 0;
			popwindow.showAtLocation(LayoutInflater.from(getApplicationContext()).inflate(R.layout.name_card_basic_info_activity, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL , 0, 0);
			break;
		case R.id.name_card_radio_img_zheng:
			clickView = 1;
			popwindow.showAtLocation(LayoutInflater.from(getApplicationContext()).inflate(R.layout.name_card_basic_info_activity, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL , 0, 0);
			break;
		case R.id.name_card_radio_img_fan:
			clickView = 2;
			popwindow.showAtLocation(LayoutInflater.from(getApplicationContext()).inflate(R.layout.name_card_basic_info_activity, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL , 0, 0);
			break;
		case R.id.name_card_coach_type_ll:
			typeSelect();
			break;
		case R.id.name_card_address:
			pop.showAsDropDown(add);
			break;
		case  R.id.name_card_submit_button:
			UpLoadData();
			break;
		default:
			break;
		}
	}
	/**
	 * Loads the school list without parameters. On code 10001 each body entry becomes a
	 * DeId/DeName map appended to list, and a new PopAdapter is installed with threshold 1, so
	 * suggestions start after one typed character. Parse errors are dropped silently, leaving the
	 * box without suggestions.
	 */
	public void requestSchoolDate(){
		httpClient.post("http://api.coachcard.example:8082/ProtectApi.ashx?FunName=GetSchoolInformation.GetSchoolzimu", new AsyncHttpResponseHandler(){
			public void onSuccess(String arg0) {
				requestTimes+=1;
				desmissProgress();
				try {
				    String result = Secret.decrypt(arg0);
				    System.out.println("qqqqqqqqqqqqqqqqqqq"+result);
					JSONObject object = new JSONObject(result);
					if (object.optInt("code") ==10001) {
						JSONArray array = object.getJSONArray("body");
						for (int i= 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							Map<String ,String > map = new HashMap<String, String>();
							map.put("DeId",jsonObject.optString("DeId"));
							map.put("DeName",jsonObject.optString("DeName"));
							list.add(map);
						}
						 popAdapter = new PopAdapter(list);
						 schooll.setAdapter(popAdapter);
						 schooll.setThreshold(1);
					}
				} catch (Exception e) {
				}
				super.onSuccess(arg0);
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				requestTimes+=1;
				desmissProgress();
				super.onFailure(arg0, arg1);
			}
		});
	}

	/**
	 * Loads coach types into the parallel lists, then re-selects the label for tpId in case
	 * setView already ran; indexOf returns -1 while tpId is null or unknown, so nothing is shown
	 * then. super.onSuccess is reached only for code 10001.
	 */
	public void requstTeachType(){
		RequestParams params = new RequestParams();
		params.put("AssName", "TK");
		httpClient.post("http://api.coachcard.example:8082/ProtectApi.ashx?FunName=CoachInfo.ClassTypeList", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String arg0) {
				requestTimes+=1;
				desmissProgress();
				try {
					String info = Secret.decrypt(arg0);
					JSONObject object = new JSONObject(info);
					if (object.optInt("code") ==10001) {
						JSONArray array  = object.getJSONArray("body");
						for (int i = 0; i < array.length(); i++) {
							types.add(array.getJSONObject(i).optString("ClasstTypeName"));
							typesid.add(array.getJSONObject(i).optString("ClasstTypeId"));
						}
						int index = typesid.indexOf(tpId);
						if (index >= 0) {
							type.setText(types.get(index));
						}
						super.onSuccess(arg0);
					}else {
						Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				requestTimes+=1;
				desmissProgress();
				super.onFailure(arg0, arg1);
			}
		});
	}
	/**
	 * Opens a list dialog over types; the dialog answers through this Handler with a map whose
	 * name key holds the label and whose int key holds the chosen position, which indexes typesid
	 * to get tpId.
	 */
	private void typeSelect() {
		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				String info = (String) map.get("name");
				int position = (Integer) map.get("int");
				type.setText(info);
				tpId = typesid.get(position);
		};
		};
		ListDialog dialog = new ListDialog(this, types, R.style.MyDialog, "选择类型", handler);
		dialog.show();
	}
	/**
	 * Handles the two popup choices. The camera intent asks for output into temp_photo.jpg at the
	 * storage root only when a card exists; onActivityResult reads that same path back.
	 */
	OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.save_to_phone:// 相册
				popwindow.dismiss();
				Intent intent = new Intent(
						Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent,
						CONTACT_PHOTO_REQUEST_GALLERY);
				break;
		case R.id.sao_erweima://拍照
			popwindow.dismiss();
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (Tools.ExistSDCard()) {
				cameraIntent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(
								Environment.getExternalStorageDirectory(),
								CONTACT_PHOTO_FILE_NAME)));
			}
			startActivityForResult(cameraIntent,
					CONTACT_PHOTO_REQUEST_CAMERA);
			break;
		default:
			break;
		}
		}
	};

	/**
	 * resultCode 0 is RESULT_CANCELED, so cancelled picks, shots and crops are ignored entirely.
	 * Gallery and camera results both go to crop, which returns under the CUT code; only then is
	 * the crop file decoded and saved on a worker thread, with the File posted to the handler on
	 * the main thread for upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != 0){
			if (requestCode == CONTACT_PHOTO_REQUEST_GALLERY) {
				if (data != null) {
					Uri uri = data.getData();
					crop(uri);
				}
			} else if (requestCode == CONTACT_PHOTO_REQUEST_CAMERA) {
				if (Tools.ExistSDCard()) {
					tempFile = new File(Environment.getExternalStorageDirectory(),
							CONTACT_PHOTO_FILE_NAME);
					crop(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(this,"未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == CONTACT_PHOTO_REQUEST_CUT) {
				imgDialog.show();
				// Decoding and saving run off the main thread; mbitmap is assigned before
				// sendMessage, so the handler's null check sees the result of this decode.
				new Thread(new Runnable() {
					@SuppressWarnings("static-access")
					@Override
					public void run() {
						mbitmap = Bimp.decodBit(IMAGE_FILE_LOCATION);
						File saveMyBitmap = BimpUtil.saveMyBitmap(mbitmap);
						File f = new File(saveMyBitmap.getAbsolutePath());
						Message message = new Message();
						message.obj = f;
						handler.sendMessage(message);
					}
				}).start();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Validates in a fixed order and shows a toast only for the first failing rule: name, phone
	 * present, phone pattern, school id, coach type, region, detail address, ID front, ID back, ID
	 * number, head image, then ID number format. Coach number is optional. Only when all pass are
	 * the fields sent.
	 */
	public void UpLoadData(){
		String mName = name.getText().toString();
		String mcall=phone.getText().toString();
		schooll.getText().toString();
		String idCard = idCardNumber.getText().toString();
		String mCoachNum = coachNumber.getText().toString();
		type.getText().toString();
		add.getText().toString();
		String mAddDetai = addDetail.getText().toString();
		// A prefilled form (state 0) shows a school name without an id, so the id is looked up by
		// exact DeName match in the loaded school list; if the list has not arrived or no name
		// matches, scid stays null and the school check below fails.
		if (stata == 0 && scid == null) {
			try {
				List<MasterInfoDto> coach = dbUtils.findAll(MasterInfoDto.class);
			    String  scname = coach.get(0).getDrivingSchool();
			    for (int i = 0; i < list.size(); i++) {
			    	if (list.get(i).get("DeName").equals(scname)) {
						scid = list.get(i).get("DeId");
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String sex;
		if (man.isChecked()) {
			sex = "1";
		}else {
			sex = "2";
		}
		if (TextUtils.isEmpty(mName)) {
			Toast.makeText(getApplicationContext(), "姓名不能为空", Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(mcall)) {
			Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
		}else {
		   // Eleven digits: 13, 14, 17 or 18 followed by any digit, or 15 followed by any digit
		   // except 4, then eight more digits; for example 15512345678 passes and 15412345678
		   // fails.
		   String telRegex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}"; 
		   boolean flag = Pattern.compile(telRegex).matcher(mcall).matches();
		   if (!flag) {
			   Toast.makeText(getApplicationContext(), "手机号码不合法", Toast.LENGTH_SHORT).show();
		}else {
				System.out.println("dddddddddddddddddddddddda"+scid);
				// On a missing school id the box is cleared, so the user has to pick from the
				// suggestions, which is what sets scid.
				if (TextUtils.isEmpty(scid)) {
					Toast.makeText(getApplicationContext(), "驾校不能为空，请重新选择", Toast.LENGTH_SHORT).show();
					schooll.setText("");
				}else {
						if (TextUtils.isEmpty(mCoachNum)) {
							mCoachNum = "";
					}
					if (TextUtils.isEmpty(tpId)) {
						Toast.makeText(getApplicationContext(), "准教类型不能为空", Toast.LENGTH_SHORT).show();
					}else if(TextUtils.isEmpty(addId)){
						Toast.makeText(getApplicationContext(), "地区不能为空", Toast.LENGTH_SHORT).show();
					}else if(TextUtils.isEmpty(mAddDetai)){
						Toast.makeText(getApplicationContext(), "详细地址不能为空", Toast.LENGTH_SHORT).show();
					}else if(TextUtils.isEmpty(cardZUri)){
						Toast.makeText(getApplicationContext(), "请上传身份证正面照", Toast.LENGTH_SHORT).show();
					}else if(TextUtils.isEmpty(cardFUri)){
						Toast.makeText(getApplicationContext(), "请上传身份证反面照", Toast.LENGTH_SHORT).show();
					}else if(TextUtils.isEmpty(idCard)){
						Toast.makeText(getApplicationContext(), "身份证号码不能为空", Toast.LENGTH_SHORT).show();
					}else if(TextUtils.isEmpty(headUri)){
						Toast.makeText(getApplicationContext(), "请上传头像", Toast.LENGTH_SHORT).show();
					}else if(!IDCardUtil.isIDCard(idCard)){
						Toast.makeText(getApplicationContext(), "您输入的身份证不合法，请重新输入", Toast.LENGTH_SHORT).show();
					}else {
						final  Dialog upinfoDialog =  ScreenUtils.showProgressDialog(this ,"信息上传中···" );
						upinfoDialog.show();

						RequestParams params = new RequestParams();
						params.put("AssName", Secret.encode("TK"));
						params.put("UserId", Secret.encode(uid));
						params.put("CoachName", Secret.encode(mName));
						params.put("PhoneNum", Secret.encode(mcall));
						params.put("DsId", Secret.encode(scid));
						params.put("Sex", Secret.encode(sex));
						params.put("IdCard", Secret.encode(idCard));
						params.put("HeadPortrait", Secret.encode(headUri));
						params.put("IdCardPhotoZ", Secret.encode(cardZUri));
						params.put("IdCardPhotoF", Secret.encode(cardFUri));
						params.put("CoachNum", Secret.encode(mCoachNum));
						params.put("CoachStId", Secret.encode(tpId));
						params.put("Region", Secret.encode(addId));
						params.put("TrainAddress", Secret.encode(mAddDetai));
						// On code 10001 the body's msg is toasted and the activity finishes; any
						// other code leaves the screen open with no message. The progress dialog
						// is dismissed on both success and failure.
						httpClient.post("http://api.coachcard.example:8082/ProtectApi.ashx?FunName=CoachInfo.AddBasis",params, new AsyncHttpResponseHandler(){
							@Override
							public void onSuccess(String arg0) {
								if (upinfoDialog.isShowing()) {
									upinfoDialog.dismiss();
								}
								try {
									String info = Secret.decrypt(arg0);
									System.out.println("wwwwwwwwwwwww"+info);
									JSONObject object = new JSONObject(info);
									if (object.optInt("code") ==10001) {
										JSONObject object1 = object.optJSONObject("body");
										String msg = object1.optString("msg");
										Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
										NameCardBasicInfo.this.finish();
								}} catch (Exception e) {
									e.printStackTrace();
								}
								super.onSuccess(arg0);
							}
							@Override
							public void onFailure(Throwable arg0, String arg1) {
								if (upinfoDialog.isShowing()) {
									upinfoDialog.dismiss();
								}
								Toast.makeText(getApplicationContext(), "网络超时，信息上传失败", Toast.LENGTH_LONG).show();
								super.onFailure(arg0, arg1);
							}
						});
					}		
			}
		}
	}
		
	}
	/**
	 * Main-thread end of the crop pipeline. A null mbitmap means decoding failed, so the dialog
	 * closes with a toast; otherwise the saved file is uploaded and the dialog stays open until
	 * UploadImg's callback closes it.
	 */
	Handler handler = new Handler(){
		public void handleMessage(final Message msg) {
			try {
			File f = (File) msg.obj;
			if (mbitmap == null) {
				if(imgDialog.isShowing()){
					imgDialog.dismiss();
				}
				Toast.makeText(NameCardBasicInfo.this, "获取图片失败", Toast.LENGTH_SHORT).show();
			}else {
				UploadImg(f);
			}
		} catch (Exception e) {
			if(imgDialog.isShowing()){
				imgDialog.dismiss();
				Toast.makeText(NameCardBasicInfo.this, "上传失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	};
	/**
	 * Posts the file as multipart under img. The response is parsed into upfileDto entries whose
	 * URLs are joined with commas, e.g. two entries a and b give a,b; an empty or null list yields
	 * an empty string, which UpLoadData later rejects as a missing photo. clickView picks which
	 * URL field and view receive the result, and temporary images are deleted on both success and
	 * failure.
	 */
	public void UploadImg(File f) throws FileNotFoundException{
		RequestParams params = new RequestParams();
		params.put("uid", SystemParamShared.getString("uid"));
		params.put("fileUrl", "mingpian");
		params.put("img", f);
		httpClient.post("http://www.coachcard.example/appAjax/ajax_appFile.ashx?mainType=2", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, String arg1) {
				System.out.println("kkkkkkkkkkkkkkkkkkkkk"+arg1);
				deletImg();
				if(imgDialog.isShowing()){
					imgDialog.dismiss();
				}
				
				ScreenUtils.ShowToast(NameCardBasicInfo.this, "上传成功");
				List<upfileDto> getupfile = JsonHelper.getupfile(arg1);
				System.out.println();
				StringBuffer sb = new StringBuffer("");
				if (getupfile != null && getupfile.size()>0 && !getupfile.equals("null")) {
					for (int i = 0; i < getupfile.size(); i++) {
						upfileDto upfileDto = getupfile.get(i);
						if (i ==getupfile.size()-1) {
							sb.append(upfileDto.getUrl());
						}else {
							sb.append(upfileDto.getUrl()+",");
						}
					}
				}
				switch (clickView) {
				case 0:
					headUri = sb.toString();
					headImg.setImageBitmap(mbitmap);
					break;
				case 1:
					cardZUri = sb.toString();
					positiveImag.setImageBitmap(mbitmap);
					break;
				case 2:
					cardFUri = sb.toString();
					oppositeImag.setImageBitmap(mbitmap);
					break;

				default:
					break;
				}
				super.onSuccess(arg0, arg1);
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				Toast.makeText(getApplicationContext(), "上传失败，请检查网络", Toast.LENGTH_SHORT).show();
				if(imgDialog.isShowing()){
					imgDialog.dismiss();
				}
				deletImg();
				super.onFailure(arg0, arg1);
			}
		});
	}
	/**
	 * Suggestion adapter for the school box. It keeps its own copy of the list, and each filter
	 * run replaces that copy with the list of matches.
	 */
	class PopAdapter extends BaseAdapter implements Filterable{
		private List<Map<String,String>> data;
		private ArrayFilter mFilter;
		private ArrayList<Map<String, String>> searchName;
		public PopAdapter(List<Map<String,String>> data) {
			super();
			this.data = new ArrayList<Map<String,String>>(data);
		}	
		/**
		 * Clearing the old list before the swap does not lose schools, because ArrayFilter
		 * snapshots the full list into searchName on its first run, before any Updata call.
		 */
		public void Updata(List<Map<String,String>> listDate){
			data.clear();
			data = listDate;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return data.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View v, ViewGroup arg2) {
			ViewHolder holder;
			if (v == null) {
				holder = new ViewHolder();
				v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.text, null);
				holder.textView = (TextView) v.findViewById(R.id.pop_item);
			    v.setTag(holder);
			}else {
				holder = (ViewHolder) v.getTag();
			}
			holder.textView.setGravity(Gravity.LEFT);
			holder.textView.setTextColor(getResources().getColor(R.color.hint));
			int px = ScreenUtils.dip2px(getApplicationContext(), 5f);
			holder.textView.setPadding(px, px, 0, px);
			holder.textView.setSingleLine(true);
			holder.textView.setTextSize(13f);
			holder.textView.setText(data.get(arg0).get("DeName"));
			return v;
		}
		class ViewHolder{
			TextView textView;
		}
		  /**
		   * A new filter is made per call, but the snapshot in searchName belongs to the adapter,
		   * so every filter searches the full school list.
		   */
		  @Override
	        public Filter getFilter() {
	            mFilter = new ArrayFilter();
	            return mFilter;
	        }
		  @SuppressWarnings("unchecked")
		private class ArrayFilter extends Filter {
	            @Override
	            protected FilterResults performFiltering(CharSequence prefix) {
	                FilterResults results = new FilterResults();
	                if (searchName == null) {
						searchName = new ArrayList<Map<String,String>>(data);
					}
	                if (prefix == null || prefix.length() == 0) {
	                	ArrayList<Map<String,String>> mlist = new ArrayList<Map<String,String>>();
						results.values = mlist;
	                    results.count = mlist.size();
	                } else {
	                    String prefixString = prefix.toString();          
	                    ArrayList<Map<String,String>> unfilteredValues = searchName;
	                    int count = searchName.size();
	                    ArrayList<Map<String, String>> newValues = new ArrayList<Map<String, String>>(count);

	                    for (int i = 0; i < count; i++) {
	                    	Map<String, String> pc =  unfilteredValues.get(i);
	                        if (pc != null) {
	                        	if (pc.get("DeName") != null) {
									if (pc.get("DeName").contains(prefixString)) {
										newValues.add(pc);
									}

	                        }}
	                    }

	                    results.values = newValues;
	                    results.count = newValues.size();
	                }
	                return results;
	            }
	            @SuppressWarnings("unchecked")
				@Override
	            protected void publishResults(CharSequence constraint, FilterResults results) {
	            	ArrayList<Map<String,String>> mList = (ArrayList<Map<String, String>>) results.values;
	            	if (results.count > 0) {
	            		Updata(mList);
					}else {
		                    //无匹配结果，通知数据无效
						notifyDataSetInvalidated();
					}
	            }
	        }
	}
	 /**
	  * Loads the regions under parent id 312, appends them to scAdds, then fills the region field
	  * from addId in case setView has already set it. This request is not counted in requestTimes.
	  * popwAdapter must already exist, which initPop ensures by calling this last.
	  */
	 public void requestAdd() {
	    	RequestParams params = new RequestParams();
	    	params.put("AssName", "TK");
	    	params.put("parentid", Secret.encode("312"));
	    	httpClient.post("http://api.coachcard.example:8082/ProtectApi.ashx?FunName=GetArea.GetList", params, new AsyncHttpResponseHandler(){
	    		public void onSuccess(String arg0) {
	    			String data = Secret.decrypt(arg0);
		    		System.out.println("aaaaaaaaaaaaaaaaaaaaa"+data);
		    		try {
		    			JSONObject object = new JSONObject(data);
		    			if (object.optInt("code") ==10001) {
		    				Gson gson = new Gson();
			    			AddDateilEntity entity = gson.fromJson(data, AddDateilEntity.class);
			    			List<AddDateilEntity.Address> temp =entity.getBody();
			    			for (int i = 0; i < temp.size(); i++) {
								scAdds.add(temp.get(i));
							}
			    			for (int i = 0; i < scAdds.size(); i++) {
								if ((scAdds.get(i).getId()+"").equals(addId)) {
									add.setText(scAdds.get(i).getName());
									break;
								}
							}
			    			System.out.println("aaaaaaaaaaaaaaaaaaaaa"+scAdds.size());
			    			popwAdapter.notifyDataSetChanged();
		    		}}catch (Exception e) {
		    			Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
		    		}
		    		super.onSuccess(arg0);
	    		};
	    	});
	    }
	    /**
	     * Builds the region dropdown. Its width is three quarters of the screen width minus 32dp,
	     * using integer division: a 1080 px screen where 32dp is 96 px gives (984/4)*3 = 738. A
	     * background drawable is set so outside touches can dismiss it, and choosing a row sets
	     * both the field text and addId.
	     */
	    private void initPop() {
	        pop = new PopupWindow(this);
	        int wid = (width - ScreenUtils.dip2px(getApplicationContext(), 32))/4 *3;
	        pop.setWidth(wid);
	        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	        pop.setFocusable(true);
	        pop.setOutsideTouchable(true);
	        pop.setBackgroundDrawable(new BitmapDrawable());
	        ListView view = new ListView(this);
	        view.setCacheColorHint(0);
	        view.setBackgroundResource(R.drawable.shap_withe_bg_about_line);
	        int px = ScreenUtils.dip2px(getApplicationContext(), 2f);
	        view.setPadding(px, px, px, px);
	        pop.setContentView(view);
	        popwAdapter = new PopwAdapter();
			view.setAdapter(popwAdapter);
			view.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					pop.dismiss();
					Address item = (Address) popwAdapter.getItem(arg2);
					add.setText(item.getName());
				   addId = item.getId()+""; 
				}
			});
	        requestAdd();
	    }
	   /**
	    * Reads scAdds directly, so requestAdd only needs to notify it after appending.
	    */
	   class PopwAdapter extends BaseAdapter{

			@Override
			public int getCount() {
				return scAdds.size();
			}

			@Override
			public Object getItem(int arg0) {
				return scAdds.get(arg0);
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			@Override
			public View getView(int arg0, View v, ViewGroup arg2) {
				ViewHolder holder;
				if (v == null) {
					v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.text, null);
					holder = new ViewHolder();
					holder.textView = (TextView) v.findViewById(R.id.pop_item);
					v.setTag(holder);
				}else {
					holder = (ViewHolder) v.getTag();
				}
				holder.textView.setGravity(Gravity.LEFT);
				holder.textView.setTextColor(getResources().getColor(R.color.text_bt_color));
				int px = ScreenUtils.dip2px(getApplicationContext(), 5f);
				holder.textView.setPadding(px, px, 0, px);
				holder.textView.setSingleLine(true);
				holder.textView.setTextSize(13f);
				holder.textView.setText(scAdds.get(arg0).getName());
				return v;
			}
			class ViewHolder{
				TextView textView;
			}
	   }
	   	/**
	   	 * Called after each counted response, so whichever of the three requests answers last
	   	 * hides the progress view, in any order.
	   	 */
	   	public void desmissProgress(){
			if (requestTimes ==3) {
				progress.setVisibility(View.GONE);
			}
		}
		/**
		 * Computes a square output size only for the head image: the shorter side of a thumbnail
		 * (1024 passed), capped by screen width and by 720, then raised to at least 250. An 800 by
		 * 600 thumbnail on a 1080 px screen gives 600; 200 by 300 gives 250; if reading the
		 * thumbnail throws, 150 is used. ID photos get no fixed ratio or size, and output goes to
		 * imageUri rather than returned data.
		 */
		private void crop(Uri uri) {
			// 裁剪图片意图
			int dp = 150;
			try {
				Bitmap bit = BimpUtil.getThumbnail(this, uri, 1024);
				int wd = bit.getWidth();
				int ht = bit.getHeight();
				if (wd > ht) {
					dp = ht;
				}else {
					dp = wd;
				}
				int width = ScreenUtils.getScreenWidth(getApplicationContext());
				if (dp > width) {
		    		dp = width;
				}
				if (dp > 720) {
					dp = 720;
				}
				if (dp < 250) {
					dp = 250;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			if (clickView ==0) {
				// aspectX aspectY 是宽高的比例
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// outputX outputY 是裁剪图片宽高
				intent.putExtra("outputX", dp);
				intent.putExtra("outputY", dp);
			}
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection
			intent.putExtra("return-data", false);
			intent.putExtra("output", imageUri);
			startActivityForResult(intent, CONTACT_PHOTO_REQUEST_CUT);
		}
	/**
	 * Run after each upload attempt; removes the album folder named by BimpUtil under Pictures,
	 * the crop output file, and a temp_photo.jpg under Pictures.
	 */
	public void deletImg() {
		FileUtils.deleteFile(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES)+"/"+BimpUtil.getAlbumName()));

		FileUtils.deleteFile(new File(IMAGE_FILE_LOCATION));
		FileUtils.deleteFile(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES)+"/"+"temp_photo.jpg"));
	}
}
