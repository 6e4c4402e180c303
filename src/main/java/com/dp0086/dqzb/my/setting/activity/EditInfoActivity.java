/*
 * Shows and edits the signed-in user's profile (head image, nickname, region, detailed address and
 * bound phone), reading every value from the app's shared preferences. Tapping a row opens one of
 * three things: a helper screen for a result, a region dialog, or a full-screen popup for choosing
 * a new head image from the camera, the album or eight bundled defaults. Network calls go through
 * Client with this activity's handler. The handler's message codes route replies to judgeresult
 * (region save), getcontent (image upload) and getImage (head-image update); the last two form a
 * chain. Preferences are the shared state, and returning sub-screens and a login-status EventBus
 * event cause the rows to be redrawn from them.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.ImageMyThread;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.main.home.Utils;
import com.dp0086.dqzb.my.setting.district.activity.DetailDistrictActivity;
import com.dp0086.dqzb.my.setting.headimagechoose.CropUtils;
import com.dp0086.dqzb.my.setting.headimagechoose.FileUtil;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;
import com.dp0086.dqzb.my.util.eventbus.MyUserInfo;
import com.dp0086.dqzb.util.CityDialog;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.ToolUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditInfoActivity extends CommentActivity implements OnClickListener {
    private ImageView editinfo_headimage;
    private TextView editinfo_name;
    private TextView editinfo_place;
    private TextView editinfo_detail_place;
    private TextView editinfo_boundphone;
    private LinearLayout editinfo_headimage_layout;
    private LinearLayout editinfo_name_layout;
    private LinearLayout editinfo_place_layout;
    private LinearLayout editinfo_detail_place_layout;
    private LinearLayout editinfo_boundphone_layout;
    private LinearLayout editinfo_layout;
    /**
     * Current image-source popup. It is recreated on every tap of the head-image row and dismissed
     * by the back key or after a successful head-image update.
     */
    private PopupWindows popWin;
    /**
     * Set to 1 while the image-source popup counts as open and 0 otherwise; onKeyDown uses it to
     * choose between closing the popup and finishing the activity.
     */
    private int popselect = 0;
    /**
     * Request codes for onActivityResult: camera capture, album pick, and crop, which follows
     * either of the first two.
     */
    private final int REQUEST_CODE_TAKE_PHOTO = 3;
    private final int REQUEST_CODE_ALBUM = 4;
    private final int REQUEST_CODE_CROUP_PHOTO = 5;
    /**
     * Single cache file that receives both the camera shot and the cropped result. A camera crop
     * therefore reads and writes the same file, and its path is what gets uploaded.
     */
    private File file;
    private SharedPreferences sharedPreferences;
    private Handler handler;
    private CityDialog cityDialog;
    /**
     * Region parts taken from the city dialog. They are held until the server confirms, so that
     * judgeresult can store them.
     */
    private String mCurrentProviceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;
    private String place;
    /**
     * Handler message code, also reused as the request code for the nickname editor; PLACE is only
     * a handler code, used for image-upload replies.
     */
    private static final int NAME = 1;
    private static final int PLACE = 2;
    /**
     * Camera output address for file, built once in initview in the form the running SDK accepts.
     */
    private Uri uri;
    private DeleteDialog avatorDialog;
    private String avatorUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_editinfo);
        setTitle("我的信息");
        MyApplication.getInstance().addActivity(this);
        // 注册EventBus; CommentActivity.onDestroy unregisters it
        EventBus.getDefault().register(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();

        // Created without a Looper argument, so it binds to the main thread's looper here in
        // onCreate and its callbacks run on the UI thread. Code 1 goes to the region-save reply, 2
        // to the upload reply and 3 to the head-image update reply; msg.obj is the raw response
        // text.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case NAME:
                        judgeresult(msg.obj.toString());
                        break;
                    case PLACE:
                        getcontent(msg.obj.toString());
                        break;
                    case 3:
                        getImage(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        };
        // initview must run before initdate, which writes into the views that initview looks up.
        initview();
        initdate();
    }

    private void initview() {
        editinfo_layout = (LinearLayout) findViewById(R.id.editinfo_layout);
        editinfo_headimage_layout = (LinearLayout) findViewById(R.id.editinfo_headimage_layout);
        editinfo_headimage_layout.setOnClickListener(this);
        editinfo_name_layout = (LinearLayout) findViewById(R.id.editinfo_name_layout);
        editinfo_name_layout.setOnClickListener(this);
        editinfo_place_layout = (LinearLayout) findViewById(R.id.editinfo_place_layout);
        editinfo_place_layout.setOnClickListener(this);
        editinfo_headimage = (ImageView) findViewById(R.id.editinfo_headimage);
        editinfo_name = (TextView) findViewById(R.id.editinfo_name);
        editinfo_place = (TextView) findViewById(R.id.editinfo_place);
        editinfo_detail_place_layout = (LinearLayout) findViewById(R.id.editinfo_detail_place_layout);
        editinfo_detail_place_layout.setOnClickListener(this);
        editinfo_boundphone_layout = (LinearLayout) findViewById(R.id.editinfo_boundphone_layout);
        editinfo_boundphone_layout.setOnClickListener(this);
        editinfo_detail_place = (TextView) findViewById(R.id.editinfo_detail_place);
        editinfo_boundphone = (TextView) findViewById(R.id.editinfo_boundphone);
        // placeClick is an instance field initialised at construction, so it already exists when
        // it is passed here.
        cityDialog = new CityDialog(this, placeClick);

        file = new File(FileUtil.getCachePath(this), "user-avatar.jpg");
        // Below API 24 a file Uri can be handed to the camera app; from 24 on that throws
        // FileUriExposedException, so a content Uri from the FileProvider with this authority is
        // used instead.
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(this, "com.dp0086.dqzb.FileProvider", file);
        }

    }

    /**
     * Handles the reply to the region update sent from placeClick. The dialog's three parts are
     * written to preferences only on status 200, although the row text was already changed in
     * placeClick. An empty reply is ignored, and a JSON error counts as a failed save.
     */
    private void judgeresult(String result) {
        if (!result.equals("")){
            String json = result;
            // Strips a leading byte-order mark, which JSONObject would otherwise reject because
            // the text would not start with a brace.
            if (result.startsWith("\ufeff"))
                json = result.substring(1);
            try {
                JSONObject object = new JSONObject(json);
                loadDismiss();
                if (object.getString("status").equals("200")) {
                    // place joins the parts with spaces, e.g. A, B, C gives "A B C", unlike the
                    // row text, which has no separators.
                    place = mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentDistrictName;
                    sharedPreferences.edit().putString("province", mCurrentProviceName).commit();
                    sharedPreferences.edit().putString("city", mCurrentCityName).commit();
                    sharedPreferences.edit().putString("county", mCurrentDistrictName).commit();
                    Toast.makeText(EditInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                } else if (object.getString("status").equals("400")) {
                    Toast.makeText(EditInfoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                } else if (object.getString("status").equals("network")) {
                    Toast.makeText(EditInfoActivity.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                Toast.makeText(EditInfoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills every row from preferences; it is called from onCreate and again when a sub-screen or
     * the crop returns. Both a missing value and the literal text "null" count as empty.
     */
    private void initdate() {
        // Loads the URL stored under headimg, the key that getImage updates.
        ImageLoader.getInstance().displayImage(sharedPreferences.getString("headimg", ""), editinfo_headimage);
        if (!sharedPreferences.getString("uname", "").equals("null") && !sharedPreferences.getString("uname", "").equals("")) {
            editinfo_name.setText(sharedPreferences.getString("uname", ""));
        } else {
            editinfo_name.setText("请输入昵称");
            editinfo_name.setTextColor(getResources().getColor(R.color.darkgray));
        }

        // Masks the middle of the number, e.g. 12345678901 becomes 123****8901; substring(7, 11)
        // requires at least 11 characters.
        if (!sharedPreferences.getString("mobile", "").equals("")) {
            String phone = sharedPreferences.getString("mobile", "");
            editinfo_boundphone.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
        }

        if (!sharedPreferences.getString("detailAddress", "").equals("null") && !sharedPreferences.getString("detailAddress", "").equals("")) {
            String detailAddress = sharedPreferences.getString("detailAddress", "");
            // Text longer than 14 characters is cut to its first 13 plus an ellipsis, e.g. a
            // 20-character address shows 13 characters followed by "...".
            if (detailAddress.length() > 14) {
                editinfo_detail_place.setText(detailAddress.substring(0, 13) + "...");
            } else {
                editinfo_detail_place.setText(detailAddress);
            }

        } else {
            editinfo_detail_place.setHint("请输入您的详细地址");
        }

        // decideProvice fills the row itself when province or city is present without a county, or
        // sets a hint when both are missing. All three parts are shown together only when it
        // returns false.
        if (!decideProvice()) {
            String place = sharedPreferences.getString("province", "") + sharedPreferences.getString("city", "") + sharedPreferences.getString("county", "");
            // Text over 15 characters keeps its first 14, e.g. 18 characters show 14 followed by
            // "...".
            if (place.length() > 15) {
                editinfo_place.setText(place.substring(0, 14) + "...");
            } else {
                editinfo_place.setText(place);
            }

        }
    }

    /**
     * 1023 and 1024 are only checked in onActivityResult to refresh the rows. NAME is reused as
     * the request code for the nickname editor, which receives the current uname as content.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editinfo_headimage_layout:
                // popselect is set after construction because the constructor already shows the
                // popup.
                popWin = new PopupWindows(EditInfoActivity.this, editinfo_layout);
                popselect = 1;
                break;
            case R.id.editinfo_name_layout:
                jump(this, ReviseInfoActivity.class, new String[]{"content"}, new Object[]{sharedPreferences.getString("uname", "")}, NAME);
                break;
            case R.id.editinfo_place_layout:
                if (cityDialog != null) {
                    cityDialog.show1();
                }
                break;
            case R.id.editinfo_detail_place_layout:
                jump(this, DetailDistrictActivity.class, null, null, 1023);
                break;
            case R.id.editinfo_boundphone_layout:
                jump(this, ChangePhoneActivity.class, null, null, 1024);
                break;
            default:
                break;
        }
    }

    /**
     * Full-screen overlay that shows itself from its constructor, anchored to the bottom of
     * parent; its buttons start camera, album or default-avatar selection.
     */
    private class PopupWindows extends PopupWindow {

        @SuppressWarnings("deprecation")
        private PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.edit_image_popup, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            // Not focusable, so the back key still reaches the activity's onKeyDown, which closes
            // the popup using popselect.
            setFocusable(false);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            // Tapping the dimmed background around the panel cancels.
            RelativeLayout parent_window = (RelativeLayout) view.findViewById(R.id.parent_window);
            parent_window.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popselect = 0;
                    dismiss();
                }
            });

            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            Button bt4 = (Button) view.findViewById(R.id.default_imgage);
            // The camera needs both CAMERA and storage permission. If either is missing, both are
            // requested with code 1, and onRequestPermissionsResult starts the camera once both
            // are granted. The popup closes either way.
            bt1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
                    int hasWriteContactsPermission2 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED && hasWriteContactsPermission2 == PackageManager.PERMISSION_GRANTED) {
                        takePhotoo();
                        popselect = 0;
                    } else {
                        ActivityCompat.requestPermissions(EditInfoActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                    dismiss();
                }
            });
            // The album needs storage permission only. Code 2 routes a later grant back to
            // selectorPhoto.
            bt2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(EditInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
                        selectorPhoto();
                        popselect = 0;
                    } else {
                        ActivityCompat.requestPermissions(EditInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                    dismiss();
                }
            });
            bt3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popselect = 0;
                    dismiss();
                }
            });
            // Opens the default-avatar dialog without closing the popup; getImage closes both
            // after a successful update.
            bt4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatorDialog = new DeleteDialog(EditInfoActivity.this, avator1);
                }
            });
        }
    }

    /**
     * Maps each of the eight default image ids in the dialog to the bundled drawable with the same
     * number and uploads it; clicks on other ids do nothing.
     */
    private OnClickListener avator1 = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.default_img1:
                    avatorUrl = getAvatorUrl(R.drawable.avator1);
                    uploadingAvator(avatorUrl, R.drawable.avator1);
                    break;
                case R.id.default_img2:
                    avatorUrl = getAvatorUrl(R.drawable.avator2);
                    uploadingAvator(avatorUrl, R.drawable.avator2);
                    break;
                case R.id.default_img3:
                    avatorUrl = getAvatorUrl(R.drawable.avator3);
                    uploadingAvator(avatorUrl, R.drawable.avator3);
                    break;
                case R.id.default_img4:
                    avatorUrl = getAvatorUrl(R.drawable.avator4);
                    uploadingAvator(avatorUrl, R.drawable.avator4);
                    break;
                case R.id.default_img5:
                    avatorUrl = getAvatorUrl(R.drawable.avator5);
                    uploadingAvator(avatorUrl, R.drawable.avator5);
                    break;
                case R.id.default_img6:
                    avatorUrl = getAvatorUrl(R.drawable.avator6);
                    uploadingAvator(avatorUrl, R.drawable.avator6);
                    break;
                case R.id.default_img7:
                    avatorUrl = getAvatorUrl(R.drawable.avator7);
                    uploadingAvator(avatorUrl, R.drawable.avator7);
                    break;
                case R.id.default_img8:
                    avatorUrl = getAvatorUrl(R.drawable.avator8);
                    uploadingAvator(avatorUrl, R.drawable.avator8);
                    break;
            }
        }
    };

    private String getAvatorUrl(int resource_id) {
        return "android.resource://" + getResources().getResourcePackageName(resource_id)
                + "/" + getResources().getResourceTypeName(resource_id) + "/" + getResources().getResourceEntryName(resource_id) + ".png";
    }

    /**
     * Sends one local image item through ImageMyThread. Unlike the cropped-photo upload, it also
     * carries srcId and passes 1 instead of 0 as the last argument. The 2 matches the code that
     * the handler routes to getcontent, and the progress shown here stays until getImage or an
     * error in getcontent dismisses it.
     */
    private void uploadingAvator(String path, int srcId) {
        List<ImageItem> headimagelist = new ArrayList<>();
        ImageItem item = new ImageItem();
        item.sourcePath = path;
        item.srcId = srcId;
        item.type = "local";
        headimagelist.add(item);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("project", "dqzb");
        params.put("path", "headimg");
        params.put("rule", "custom");
        params.put("thumb", 1 + "");

        Client.getInstance().getService(new ImageMyThread(EditInfoActivity.this, handler, headimagelist, params, 2, 1));  //上传图片
        loadProgress();
    }

    /**
     * Confirm handler of the region dialog. getTxt is split on underscores and must give exactly
     * three parts, e.g. "A_B_C" gives province A, city B and district C. The row shows them at
     * once, and the save request carries the uid with code 1, which judgeresult reads. An empty
     * text only closes the dialog; any other part count shows a toast.
     */
    private OnClickListener placeClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            String str = cityDialog.getTxt();
            if (!TextUtils.isEmpty(str)) {
                List<String> list = ToolUtils.getStrArray(str, "_");
                if (list.size() == 3) {
                    mCurrentProviceName = list.get(0);
                    mCurrentCityName = list.get(1);
                    mCurrentDistrictName = list.get(2);
                    editinfo_place.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);

                    Map<String, String> parmas = new LinkedHashMap<>();
                    parmas.put("id", sharedPreferences.getString("uid", ""));
                    parmas.put("province", mCurrentProviceName);
                    parmas.put("city", mCurrentCityName);
                    parmas.put("county", mCurrentDistrictName);
                    Client.getInstance().getService(new MyThreadNew(EditInfoActivity.this, handler, "user/update_user_info", parmas, 1, 1));
                    loadProgress();
                } else {
                    toast("请选择正确地区");
                }
            }
            // The dialog is closed on every path.
            cityDialog.dismiss1();
        }
    };

    /**
     * Lets the user pick any image; the reply arrives as REQUEST_CODE_ALBUM and is then cropped.
     */
    private void selectorPhoto() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_ALBUM);
    }

    /**
     * The camera writes the full image to uri, which points at the cache file; the read-grant flag
     * lets the camera app open a content Uri on API 24 and above. onActivityResult ignores the
     * returned intent for this code and crops from uri.
     */
    private void takePhotoo() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * Redraws the name, detailed address, phone and region, but not the head image, when the
     * static LoginStatus.mMsg is action_infoupdate; it reads that static field, not the posted
     * object. It uses the same rules and truncation as initdate, except that the region text is
     * kept in the place field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hellooEventBus(LoginStatus str) {
        switch (LoginStatus.mMsg) {
            case "action_infoupdate":
                if (!sharedPreferences.getString("uname", "").equals("null") && !sharedPreferences.getString("uname", "").equals("")) {
                    editinfo_name.setText(sharedPreferences.getString("uname", ""));
                } else {
                    editinfo_name.setText("请输入昵称");
                    editinfo_name.setTextColor(getResources().getColor(R.color.darkgray));
                }

                if (!sharedPreferences.getString("detailAddress", "").equals("null") && !sharedPreferences.getString("detailAddress", "").equals("")) {
                    String detailAddress = sharedPreferences.getString("detailAddress", "");
                    if (detailAddress.length() > 14) {
                        editinfo_detail_place.setText(detailAddress.substring(0, 13) + "...");
                    } else {
                        editinfo_detail_place.setText(detailAddress);
                    }
                } else {
                    editinfo_detail_place.setHint("请输入您的详细地址");
                }

                // Uses the same 11-character masking as initdate, e.g. 12345678901 becomes
                // 123****8901.
                String phone = sharedPreferences.getString("mobile", "");
                if (!phone.equals("")) {
                    editinfo_boundphone.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
                }

                if (!decideProvice()) {
                    place = sharedPreferences.getString("province", "") + sharedPreferences.getString("city", "") + sharedPreferences.getString("county", "");
                    if (place.length() > 15) {
                        editinfo_place.setText(place.substring(0, 14) + "...");
                    } else {
                        editinfo_place.setText(place);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only successful results continue the capture, crop and upload flow: camera and album both
     * lead to startPhotoZoom, and a finished crop uploads the cache file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PHOTO:
                    startPhotoZoom(uri);
                    break;
                case REQUEST_CODE_ALBUM:
                    Uri newUri;
                    if (data != null) {
                        if (Build.VERSION.SDK_INT < 24) {
                            String path = CropUtils.getPath(this, data.getData());
                            newUri = path == null ? null : Uri.parse("file:///" + path);
                        } else {
                            newUri = data.getData();
                        }

                        if (newUri != null) {
                            startPhotoZoom(newUri);
                        } else {
                            Toast.makeText(this, "没有得到相册图片", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                // The crop wrote its JPEG into file, so that path is uploaded. The last argument
                // is 0 here versus 1 for default avatars, and code 2 routes the reply to
                // getcontent.
                case REQUEST_CODE_CROUP_PHOTO:
                    Log.i("asdfffdf", "onActivityResult: " + file.getPath());
                    List<ImageItem> headimagelist = new ArrayList<>();
                    ImageItem item = new ImageItem();
                    item.sourcePath = file.getPath();
                    item.type = "local";
                    headimagelist.add(item);
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("project", "dqzb");
                    params.put("path", "headimg");
                    params.put("rule", "custom");
                    params.put("thumb", 1 + "");

                    Client.getInstance().getService(new ImageMyThread(EditInfoActivity.this, handler, headimagelist, params, 2, 0));  //上传图片
                    loadProgress();
                    break;
            }
        }
        // Runs whatever the resultCode, so cancelling a sub-screen still re-reads preferences.
        // Code 1 also covers the nickname editor, which uses NAME as its request code.
        if (requestCode == REQUEST_CODE_CROUP_PHOTO || requestCode == 1024 || requestCode == 1023 || requestCode == 1 || requestCode == 2) {
            initdate();
        }
    }

    /**
     * Asks a crop activity for a square, 1:1 crop of the given image. The JPEG is always written
     * into the cache file through a file Uri, whatever the SDK level.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CODE_CROUP_PHOTO);
    }

    /**
     * Handles the upload reply. On 200, each element of the data array triggers an update_headimg
     * request with that element's thumb and code 3, so getImage receives the result; the progress
     * is left up for that second step. An empty array sends no request and leaves the progress
     * showing.
     */
    private void getcontent(String result) {
        if (!result.equals("")){
            String json = result;
            if (result.startsWith("\ufeff"))
                json = result.substring(1);
            try {
                JSONObject object = new JSONObject(json);
                if (object.getString("status").equals("200")) {
                    JSONArray data = object.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject pic = data.getJSONObject(i);
                        Map<String, String> parmas = new LinkedHashMap<>();
                        parmas.put("id", sharedPreferences.getString("uid", ""));
                        parmas.put("headimg", pic.getString("thumb"));
                        Client.getInstance().getService(new MyThreadNew(this, handler, "user/update_headimg", parmas, 3, 1));
                    }
                } else if (object.getString("status").equals("network")) {
                    loadDismiss();
                    toast("网络加载慢，请检查网络");
                } else {
                    loadDismiss();
                    toast("更新失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                toast("更新失败");
            }
        }
    }

    /**
     * Handles the head-image update reply. On 200 the content.headimg URL is shown, stored under
     * headimg and posted as MyUserInfo, then the default-avatar dialog and popup are closed and
     * popselect is reset. Other statuses only show a toast, and a JSON error is only logged.
     */
    private void getImage(final String result) {
        if (!result.equals("")){
            String json = result;
            if (result.startsWith("\ufeff"))
                json = result.substring(1);
            try {
                JSONObject jsonObject = new JSONObject(json);
                loadDismiss();
                if (jsonObject.getString("status").equals("200")) {
                    JSONObject data = jsonObject.getJSONObject("content");
                    ImageLoader.getInstance().displayImage(data.getString("headimg"), editinfo_headimage);
                    sharedPreferences.edit().putString("headimg", data.getString("headimg")).commit();
                    // This activity is subscribed itself, so helloEventBus loads the same URL
                    // again; other subscribers receive the new image.
                    EventBus.getDefault().post(new MyUserInfo(sharedPreferences.getString("headimg", "")));
                    toast("更新成功");
                    if (avatorDialog != null)
                        avatorDialog.tipsDialog.dismiss();
                    if (popWin != null)
                        popWin.dismiss();
                    popselect = 0;
                } else if (jsonObject.getString("status").equals("400")) {
                    toast("更新失败");
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread for any MyUserInfo post, including the one getImage sends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(MyUserInfo message) {
        ImageLoader.getInstance().displayImage(message.getMsg(), editinfo_headimage);
    }

    // 返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the image popup when popselect marks it open and otherwise finishes the
        // activity. Back is always consumed, while other keys return false without calling super.
        boolean r = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popselect != 0) {
                popWin.dismiss();
                popselect = 0;
            } else {
                finish();
            }
        } else {
            r = false;
        }
        return r;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 comes from the camera button and needs both permissions granted in the requested
        // order; any denial shows a settings hint instead.
        if (requestCode == 1) {
            if (permissions.length >= 2 && grantResults.length >= 2
                    && permissions[0].equals(Manifest.permission.CAMERA) && permissions[1].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                takePhotoo();
            } else {
                Utils.showDefaultDialog(this, "请在权限管理中开启权限—示例应用-使用照相和读取内存卡存储权限");
            }
        }
        // Code 2 comes from the album button and needs only storage permission.
        if (requestCode == 2) {
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectorPhoto();
            } else {
                Utils.showDefaultDialog(this, "请在权限管理中开启权限—示例应用-读取内存卡存储权限");
            }
        }
    }

    /**
     * Returns true when it has already set the region row itself. If province or city is present
     * but county is empty, it shows province plus city with the same 15/14 truncation; if province
     * and city are both empty, it shows a hint. With a county plus province or city it returns
     * false and leaves the row to the caller, e.g. province A, city B and an empty county give
     * "AB" and true.
     */
    private boolean decideProvice() {
        boolean provice = false;
        if ((!sharedPreferences.getString("province", "").equals("null") && !sharedPreferences.getString("province", "").equals(""))
                || (!sharedPreferences.getString("city", "").equals("null") && !sharedPreferences.getString("city", "").equals(""))) {
            if (sharedPreferences.getString("county", "").equals("null") || sharedPreferences.getString("county", "").equals("")) {
                place = sharedPreferences.getString("province", "") + sharedPreferences.getString("city", "");
                if (place.length() > 15) {
                    editinfo_place.setText(place.substring(0, 14) + "...");
                } else {
                    editinfo_place.setText(place);
                }
                provice = true;
            }
        } else {
            editinfo_place.setHint("请选择地区");
            provice = true;
        }
        return provice;
    }
}
