/*
 * Shows and edits the user's profile: an avatar, a nickname and a list of rows (phone, name, email
 * and, for login types 0 and 2, sex) built from local database rows or shared preferences. Tapping
 * the avatar opens a popup for camera or gallery. The chosen image goes through the system crop
 * activity into a fixed file, is decoded into mbitmap and uploaded on a background task. On
 * success the saved login info is refreshed and the temporary image files are deleted. Tapping the
 * nickname opens a dialog whose text is sent to a server and displayed when the reply carries a
 * message.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.BimpUtil;
import com.telmevo.xxt.util.FileUtils;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.Tools;
import com.telmevo.xxt.util.UpLoadUtil;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CircularImage;
import com.telmevo.xxt.view.FangListView;
import com.telmevo.xxt.view.MyPopwindow;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息界面
 */
public class MyPersonInfoActivity extends BaseActivity1 implements
        OnClickListener {

    private CircularImage headImg;
    private TextView nikName;
    private FangListView listView;
    private LinearLayout headLL, nikNameLL;
    /**
     * Rows for the list, each a map with keys "title" and "content". ListAdapter reads this list
     * directly, so notifyDataSetChanged must follow any change.
     */
    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
    private MyPopwindow popwindow;
    private ListAdapter adapter;
    /**
     * Login type read from shared preferences in onCreate. setview uses it to pick a branch: 0, 2,
     * or anything else.
     */
    private Integer lgtp;
    private XUtilsImageLoader loader;
    private AsyncHttpClient httpClient;

    // 相机参数
    private static final int CONTACT_PHOTO_REQUEST_CAMERA = 1;
    /**
     * The three request codes link each startActivityForResult call to its branch in
     * onActivityResult; they must stay distinct.
     */
    private static final int CONTACT_PHOTO_REQUEST_GALLERY = 2;// 相册获图片参数
    private static final int CONTACT_PHOTO_REQUEST_CUT = 3;// 裁剪参数

    /**
     * Points at IMAGE_FILE_LOCATION. The crop activity writes its output there, and the CUT branch
     * of onActivityResult decodes that same path.
     */
    private Uri imageUri;
    /**
     * The camera writes to this file under external storage, and the CAMERA branch of
     * onActivityResult reopens it by the same name.
     */
    private static final String CONTACT_PHOTO_FILE_NAME = "temp_photo.jpg"; // 图片名称
    private File tempFile;
    /**
     * Holds the cropped avatar between onActivityResult and FileUploadTask, which saves it to disk
     * and shows it after a successful upload.
     */
    private Bitmap mbitmap;
    private static final String IMAGE_FILE_LOCATION = Environment
            .getExternalStorageDirectory()
            + "/temp.jpg";//temp file

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContentView(R.layout.my_person_activity);
        setTitle("个人信息");
        loader = new XUtilsImageLoader(this);
        // Must be set before initView, because setview unboxes it to choose which rows to build.
        lgtp = SystemParamShared.getInt("Type");
        httpClient = new AsyncHttpClient();
        goBack(this);
        imageUri = Uri.fromFile(new File(IMAGE_FILE_LOCATION));
        // The thread policy only logs disk and network access on the main thread. The VM policy
        // below kills the process when a leaked SQLite object is detected.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

        StrictMode.setVmPolicy(builder.detectLeakedSqlLiteObjects()
                .penaltyLog().penaltyDeath().build());

        initView();

    }


    /**
     * 初始化控件
     */
    private void initView() {
        // The popup's clicks go to clickListener rather than to this activity's onClick, which
        // handles only the avatar and nickname rows.
        popwindow = new MyPopwindow(this, clickListener, new String[]{"相册", "拍照"});
        headLL = (LinearLayout) findViewById(R.id.my_per_head_img_ll);
        headImg = (CircularImage) findViewById(R.id.my_per_head_img);
        nikNameLL = (LinearLayout) findViewById(R.id.my_per_niknamell);
        nikName = (TextView) findViewById(R.id.my_per_nikname);
        listView = (FangListView) findViewById(R.id.my_per_list);
        headLL.setOnClickListener(this);
        nikNameLL.setOnClickListener(this);

        // The adapter is attached before setview fills data, so each branch there calls
        // notifyDataSetChanged to redraw.
        adapter = new ListAdapter();
        listView.setAdapter(adapter);

        // 加载头像
        loader.display(headImg, SystemParamShared.getString("userimg"));

        // 加载列表
        setview();

    }

    /**
     * 设置数据
     */
    private void setview() {
        // 0 取 MasterInfoDto，2 取 StudentInfoDto，其余取本地保存的信息
        if (lgtp == 0) {
            // setview runs once from initView, so data starts empty in every branch. Only this
            // branch clears it explicitly.
            data.clear();
            try {
                List<MasterInfoDto> infoDto = dbUtils
                        .findAll(MasterInfoDto.class);

                // Only the first stored MasterInfoDto row is used. With no rows the list stays
                // empty, and notifyDataSetChanged still runs.
                if (!ObjectTools.isEmpty(infoDto)) {
                    String tel = infoDto.get(0).getPhone();
                    String name = SystemParamShared.getString("name");
                    String email = SystemParamShared.getString("Email");
                    String sex = infoDto.get(0).getSex();
                    String sex1;
                    // Only the string "2" maps to 女. Any other value, including null, shows 男: for
                    // example, sex "1" gives 男.
                    if ("2".equals(sex)) {
                        sex1 = "女";
                    } else {
                        sex1 = "男";
                    }
                    // content and title are parallel arrays. Index i of one labels index i of the
                    // other, so both must keep the same length and order.
                    String[] content = new String[]{tel, name, email, sex1};
                    String[] title = new String[]{"手机号", "用户名", "邮箱", "性别"};
                    for (int i = 0; i < title.length; i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("title", title[i]);
                        map.put("content", content[i]);
                        data.add(map);
                    }
                }

            } catch (DbException e) {
                e.printStackTrace();
            }

            adapter.notifyDataSetChanged();
        } else if (lgtp != 2) {
            // Login types other than 0 and 2 read every value from shared preferences and show no
            // sex row. A missing value later displays as 未设置.
            String[] content = new String[]{
                    SystemParamShared.getString("Phone"),
                    SystemParamShared.getString("name"),
                    SystemParamShared.getString("Email")};
            String[] title = new String[]{"手机号", "用户名", "邮箱"};

            for (int i = 0; i < title.length; i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("title", title[i]);
                map.put("content", content[i]);
                data.add(map);
            }
            adapter.notifyDataSetChanged();
        } else {
            try {
                List<StudentInfoDto> student = dbUtils
                        .findAll(StudentInfoDto.class);
                // Same pattern as type 0, but taken from the first StudentInfoDto row, with the
                // phone and sex fields read from the student record.
                if (!ObjectTools.isEmpty(student)) {
                    String tel = student.get(0).getStudentPhone();
                    String name = SystemParamShared.getString("name");
                    String email = SystemParamShared.getString("Email");
                    String sex;
                    if ("2".equals(student.get(0).getStudentSex())) {
                        sex = "女";
                    } else {
                        sex = "男";
                    }
                    String[] content = new String[]{tel, name, email, sex};
                    String[] title = new String[]{"手机号", "用户名", "邮箱", "性别"};

                    for (int i = 0; i < title.length; i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("title", title[i]);
                        map.put("content", content[i]);
                        data.add(map);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_per_head_img_ll:/** 头像 */
                // Shows the photo-source popup anchored at the bottom center of the screen.
                popwindow.showAtLocation(LayoutInflater.from(
                        getApplicationContext()).inflate(
                        R.layout.my_person_activity, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        0);
                break;
            case R.id.my_per_niknamell:/** 昵称 */
                changeNmae();
                break;

            default:
                break;
        }

    }

    /**
     * 修改昵称
     */
    public void changeNmae() {
        // Builds a custom nickname dialog. Both button listeners capture dialog and editText, so
        // they are declared final.
        final Dialog dialog = new Dialog(MyPersonInfoActivity.this,
                R.style.MyDialog);
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.chang_name_dialog, null);
        dialog.setContentView(view);
        final EditText editText = (EditText) view.findViewById(R.id.change_edit);
        TextView title = (TextView) view.findViewById(R.id.change_title);
        // The title is sized to two thirds of the screen width: on a 1080-pixel screen it gets 720
        // pixels.
        title.setWidth(ScreenUtils.getScreenWidth(getApplicationContext()) * 2 / 3);
        Button dismissBtn = (Button) view.findViewById(R.id.change_diss);
        Button sureBtn = (Button) view.findViewById(R.id.change_sure);
        dismissBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so empty input shows a toast and the user
                // must tap the row again.
                dialog.dismiss();
                String namestr = editText.getText().toString();
                if (!TextUtils.isEmpty(namestr)) {
                    requestName(namestr);
                } else {
                    Toast.makeText(getApplicationContext(), "请输入您要修改的昵称",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();

    }

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sao_erweima:
                    popwindow.dismiss();
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is told to write to temp_photo.jpg only when a card is present.
                    // The CAMERA branch of onActivityResult makes the same check before reading
                    // the file.
                    if (Tools.ExistSDCard()) {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(),
                                        CONTACT_PHOTO_FILE_NAME)));
                    }
                    startActivityForResult(cameraIntent,
                            CONTACT_PHOTO_REQUEST_CAMERA);
                    break;
                case R.id.save_to_phone:
                    popwindow.dismiss();
                    // Picks an image from the gallery; its content URI comes back in the result
                    // intent's data.
                    Intent intent1 = new Intent(Intent.ACTION_PICK);
                    intent1.setType("image/*");// 相片类型
                    startActivityForResult(intent1, CONTACT_PHOTO_REQUEST_GALLERY);
                default:
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns before super.onActivityResult, leaving every state unchanged.
        if (resultCode == RESULT_CANCELED)
            return;
        if (requestCode == CONTACT_PHOTO_REQUEST_GALLERY) {//图库
            if (data != null) {

                Uri uri = data.getData();
                crop(uri);
            }

        } else if (requestCode == CONTACT_PHOTO_REQUEST_CAMERA) {//拍摄
            // Rebuilds the same file the camera was told to write and hands its file URI to crop.
            if (Tools.ExistSDCard()) {

                tempFile = new File(Environment.getExternalStorageDirectory(),
                        CONTACT_PHOTO_FILE_NAME);
                crop(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (requestCode == CONTACT_PHOTO_REQUEST_CUT) {//截图
            try {
                // The crop intent asked for return-data false, so the result is read from
                // IMAGE_FILE_LOCATION rather than from the intent. A null decode means nothing was
                // written there.
                mbitmap = BitmapFactory.decodeFile(IMAGE_FILE_LOCATION);

                if (mbitmap == null) {
                    Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    //上传图像
                    upload();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Computes a square output size from the source image, then starts the system crop activity.
     * Its result returns with CONTACT_PHOTO_REQUEST_CUT.
     */
    private void crop(Uri uri) {

        // This default of 150 survives only if loading the bitmap below throws, because the catch
        // skips every adjustment.
        int cropSize = 150;

        try {

            Bitmap bit = MediaStore.Images.Media.getBitmap(
                    getContentResolver(), uri);
            int wd = bit.getWidth();
            int ht = bit.getHeight();
            // Starts from the shorter side, caps it at the screen width, then at 720, and finally
            // raises it to at least 250. A 3000x4000 photo on a 1080-wide screen gives 3000, then
            // 1080, then 720. A 200x100 image gives 100, then 250.
            if (wd > ht) {

                cropSize = ht;
            } else {
                cropSize = wd;
            }
            int width = ScreenUtils
                    .getScreenWidth(getApplicationContext());
            if (cropSize > width) {
                cropSize = width;
            }
            if (cropSize > 720) {
                cropSize = 720;
            }
            if (cropSize < 250) {
                cropSize = 250;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");

        // An aspect ratio of 1 by 1 plus equal outputX and outputY yields a square crop of
        // cropSize pixels.
        intent.putExtra("aspectX", 1);

        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", cropSize);// 输出图片大小
        intent.putExtra("outputY", cropSize);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // 输出剪切的图片
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, CONTACT_PHOTO_REQUEST_CUT);

    }

    /**
     * 上传图像
     */
    private void upload() {
        // Runs the upload on a background thread. mbitmap must already be decoded, which
        // onActivityResult ensures before calling.
        FileUploadTask task = new FileUploadTask();
        task.execute("0");
    }

    /**
     * 重新登录以更新用户信息
     */
    private void requestImage() {
        // Repeats the login with the stored name and password so the server returns fresh user
        // data, including the new avatar.
        StringBuffer params = new StringBuffer();
        params.append("&username=");
        params.append(encodeParam(SystemParamShared.getString("name")));
        params.append("&password=");
        params.append(encodeParam(SystemParamShared.getString("passwrod")));
        String imagePro = "http://www.school-app.example/ajax/AjaxHandler.ashx?id=1" + params.toString();
        httpClient.get(imagePro, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // 重新更新用户信息
                JsonHelper.SaveLoginInfo(content);
                // JsonHelper.SaveLoginInfo stores the returned login JSON before the base handler
                // runs.
                super.onSuccess(content);
            }
        });
    }

    /**
     * URL-encodes a query value as UTF-8. String.valueOf turns null into the text "null" before
     * encoding. If the encoding throws, the raw text is returned.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * 修改用户昵称
     */
    private void requestName(String name) {
        StringBuffer params = new StringBuffer();
        params.append("&uid=");
        // The uid is appended without encoding, while the nickname below is encoded as UTF-8 and
        // falls back to raw text if encoding throws.
        params.append(SystemParamShared.getString("uid"));
        params.append("&nickName=");
        try {
            params.append(URLEncoder.encode(name, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            params.append(name);
        }
        String namePro = "http://api.school-app.example:8082/DataApi.ashx?FunName=LoginInfo.UpNickName&AssName=TK"
                + params.toString();
        httpClient.get(namePro, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // A non-empty message from the reply counts as success and becomes the displayed
                // nickname. An empty one shows the failure toast.
                String nameMsg = JsonHelper.getHWXCApplyMsg(content);
                if (!TextUtils.isEmpty(nameMsg)) {
                    nikName.setText(nameMsg);
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(content);
            }
        });
    }

    /**
     * Saves mbitmap to a file, uploads it for the current uid, and returns the upload result as a
     * string. onPostExecute treats only "200" as success.
     */
    private class FileUploadTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            // BimpUtil.saveMyBitmap writes the bitmap to disk, and its path is what gets uploaded.
            File saveMyBitmap = BimpUtil.saveMyBitmap(mbitmap);

            File file = new File(saveMyBitmap.getAbsolutePath());

            String url = "http://www.school-app.example/appAjax/ajax_appFile.ashx?mainType=1&uid="
                    + SystemParamShared.getString("uid");

            // Runs off the main thread; the integer result is converted to a string for
            // onPostExecute.
            int uploadResult = UpLoadUtil.UpLoadUtill(file, url);

            return uploadResult + "";
        }

        protected void onPostExecute(String result) {
            // On success this refreshes login info, shows the new avatar, and then deletes the
            // album folder, the crop output and the camera temp file.
            if (result.equals("200")) {
                // 更新用户信息
                requestImage();

                // The header shows the local bitmap at once rather than waiting for the refreshed
                // image URL.
                headImg.setImageBitmap(mbitmap);
                Toast.makeText(MyPersonInfoActivity.this, "修改成功！",
                        Toast.LENGTH_LONG).show();
                // 清理多余的图片，便于节省空间
                FileUtils.deleteFile(new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        + "/" + BimpUtil.getAlbumName()));

                FileUtils.deleteFile(new File(IMAGE_FILE_LOCATION));
                FileUtils.deleteFile(new File(Environment
                        .getExternalStorageDirectory(), CONTACT_PHOTO_FILE_NAME));

            } else {
                // On any other result the temporary files stay on disk and the avatar is
                // unchanged.
                Toast.makeText(MyPersonInfoActivity.this, "修改失败",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 适配器
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given. The text is reset on every call,
            // so reused rows never keep stale values.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.my_person_item, null);
            }
            TextView title = (TextView) convertView
                    .findViewById(R.id.my_per_title);
            TextView content = (TextView) convertView
                    .findViewById(R.id.my_per_content);
            title.setText(data.get(position).get("title"));
            String contentStr = data.get(position).get("content");
            // Empty or null content displays 未设置, for example when an email was never saved in
            // preferences.
            if (TextUtils.isEmpty(contentStr)) {
                content.setText("未设置");
            } else {
                content.setText(contentStr);
            }

            return convertView;
        }

    }
}
