/*
 * Base activity that other screens extend to share title-bar setup, status-bar colouring,
 * phone-call confirmation, image preview, social sharing, photo picking, a date-time picker, a
 * loading spinner and page analytics. The photo flow begins with camera(count), which stores the
 * selection limit and shows ReSelectImagePopWindow. Its buttons either launch the camera or the
 * image selector, or first request permissions; onRequestPermissionsResult then resumes with
 * takePhoto or selectPhoto. onActivityResult collects the chosen paths into pathList (request 1)
 * or paths (request 2), fixing rotation. Sharing wires a MyShare_Dialog to ShareSDK platforms with
 * this activity as listener, so onComplete, onError and onCancel close the dialog afterwards.
 */
package com.dp0086.dqzb.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.LoginDown;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.Utils;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.setting.showbigpicture.ShowbigpicActivity;
import com.dp0086.dqzb.my.util.TipsDialog;
import com.dp0086.dqzb.util.dialogs.MyShare_Dialog;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;

import qiu.niorgai.StatusBarCompat;

public class CommentActivity extends FragmentActivity implements PlatformActionListener {
    /**
     * Taken from the MyContext singleton at construction time, before onCreate, so it does not
     * depend on this activity's own context.
     */
    private SharedPreferences sharedPreferences;
    private int width;
    public MyShare_Dialog tDialog;
    public TipsDialog tipsDialog;
    private LoginDown loginDown;
    public KProgressHUD kProgressHUD;
    /**
     * Maximum image count for multi-select; set by camera(int) and read by selectPhoto, and 0
     * until camera has been called.
     */
    private int count;
    /**
     * Gets one entry per successful camera capture in onActivityResult; it is never cleared here,
     * so shots add up across calls.
     */
    public List<String> paths;
    /**
     * Output file of the pending camera capture. takePhoto sets it before launching the camera and
     * onActivityResult reads it back; after a rotation fix it holds the path returned by
     * amendRotatePhoto.
     */
    public String path;
    /**
     * Set by dialog or callDialog; callphone dismisses its tipsDialog, so one of those must have
     * run before the confirm click.
     */
    private DeleteDialog phoneDialog;
    private String phone;
    /**
     * Initial wheel position for deadlineTime; only flags 1 and 2 assign it, so any other flag
     * reuses the previous value (0 at first).
     */
    private long nowtime;
    private String sendmesssage;
    /**
     * Replaced by a new list on every album result, so it only ever holds the latest selection.
     */
    public List<String> pathList;
    /**
     * Empty strings mark "no photo path yet" and "no number yet"; callphone treats an empty phone
     * as an error.
     */
    public CommentActivity() {
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        paths = new ArrayList<>();
        path = "";
        phone = "";

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity in the application-wide list; onDestroy removes it again, keeping
        // the two calls paired.
        MyApplication.getInstance().addActivity(this);
        loginDown = new LoginDown(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Needs a layout that contains conversation_back and conversation_title, so call it after
     * setContentView. It also resets the status bar to bluecolor, overriding an earlier
     * setStatusColor.
     */
    public void setTitle(String string) {
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.conversation_title)).setText(string);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bluecolor));
    }

    //设置顶部栏颜色
    public void setStatusColor(int color) {
        StatusBarCompat.setStatusBarColor(this, color);
    }

        //拨打电话代码块
    protected void dialog(String number, Activity context) {
        // The number is kept in a field because the shared callphone listener reads it only at
        // confirm time; a later call overwrites it.
        phone = number;
        phoneDialog = new DeleteDialog(context,"确定联系?",callphone);
    }
    protected void callDialog(String number, Activity context) {
        phone = number;
        phoneDialog = new DeleteDialog(context,"确定拨打客服热线吗",callphone);
    }

    /**
     * Confirm handler shared by both call dialogs. It dials only when phone is non-empty,
     * otherwise it shows an error toast, and it always dismisses the dialog afterwards.
     */
    View.OnClickListener callphone = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(phone)){
                Tools.testCall(CommentActivity.this,phone);
            }else {
                CommentActivity.this.toast("号码错误");
            }
            phoneDialog.tipsDialog.dismiss();
        }
    };//拨打电话代码块结束


    /**
     * The activity argument is only the Intent's context; the click passes the tapped position and
     * the whole list to ShowbigpicActivity. The cast means the list must be a Serializable
     * implementation such as ArrayList, or putExtra fails at runtime.
     */
    public void Pointpic(final Activity activity, GridView gridView, final List<ImageItem> imagelist){
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Intent intent = new Intent(activity, ShowbigpicActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("showlist",(Serializable) imagelist);
                startActivity(intent);
            }
        });
    }
    /**
     * Same hand-off as Pointpic, but for an explicit position instead of a grid click.
     */
    public void showBigIamge(final List<ImageItem> imagelist, int position){
        Intent intent = new Intent(this, ShowbigpicActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("showlist",(Serializable) imagelist);
        startActivity(intent);
    }

    public void Hide_Keyboard() {
        // peekDecorView returns null while the window has no decor yet, so the null check skips
        // hiding in that case.
        View view = getWindow().peekDecorView();//用来操作输入法的view
        if (view != null) {//用来操作输入法
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Static so any Activity can use it. It inflates common_toast, fills in text and icon, forces
     * the container height to common_measure_120dp and shows it centred for the short duration.
     */
    public static void showToast(Activity activity, String tv, int resId) {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.common_toast, null);
        RelativeLayout rltToast = (RelativeLayout) view
                .findViewById(R.id.rltToast);
        TextView common_tv = (TextView) view.findViewById(R.id.common_tv);
        ImageView common_img = (ImageView) view.findViewById(R.id.img);
        common_tv.setText(tv);
        common_img.setImageResource(resId);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) rltToast
                .getLayoutParams();
        int spacingInPixels = view.getResources().getDimensionPixelSize(R.dimen.common_measure_120dp);
        linearParams.height = spacingInPixels;
        rltToast.setLayoutParams(linearParams);
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * Only builds and wires the dialog. Note the field mapping: for WeChat, Moments, QZone and QQ,
     * sharecontent becomes the title and sharetitle the body text. Every platform reports to
     * context, so that activity's onComplete, onError and onCancel close tDialog.
     */
    public void Sharing(final String sharecopy, final String sharetitle, final String sharecontent, final String shareaddress, final String sharepic, final CommentActivity context) {
        tDialog = new MyShare_Dialog(context, this);
        final String Copytext=shareaddress;
        tDialog.setInviteClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only null is rejected; an empty address is still copied and reported as success.
                if (Copytext!=null) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(Copytext);
                    Toast.makeText(context, "链接复制成功", Toast.LENGTH_SHORT).show();
                    tDialog.OnDialogDismiss();
                }else {
                    Toast.makeText(context, "链接有误", Toast.LENGTH_SHORT).show();
                    tDialog.OnDialogDismiss();
                }

            }
        });
        tDialog.setWechatClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SinaWeibo.ShareParams is used as the parameter holder for every platform in this
                // method, including WeChat, QZone and QQ.
                SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                sp.setUrl(shareaddress);
                sp.setTitle(sharecontent);
                sp.setText(sharetitle);
                sp.setImageUrl(sharepic);
                // SHARE_WEBPAGE makes WeChat send a link card built from url, title, text and
                // image.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform weixin = ShareSDK.getPlatform(context, Wechat.NAME);
                weixin.setPlatformActionListener(context);
                weixin.share(sp);
            }
        });
        tDialog.setFriendClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SinaWeibo.ShareParams wechatMoments = new SinaWeibo.ShareParams();
                wechatMoments.setImageUrl(sharepic);
                wechatMoments.setUrl(shareaddress);
                wechatMoments.setTitle(sharecontent);
                wechatMoments.setText(sharetitle);
                wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechatMoment = ShareSDK.getPlatform(context, WechatMoments.NAME);
                wechatMoment.setPlatformActionListener(context);
                wechatMoment.share(wechatMoments);
            }
        });
        tDialog.setSinaClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weibo gets no title or link field; content, title and address are joined with no
                // separator, e.g. "A" + "B" + "u" gives "ABu".
                Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
                weibo.SSOSetting(true);
                SinaWeibo.ShareParams sp4 = new SinaWeibo.ShareParams();
                sp4.setImageUrl(sharepic);
                sp4.setText(sharecontent + sharetitle + shareaddress);
                weibo.setPlatformActionListener(context);
                weibo.share(sp4);

            }
        });
        tDialog.setKongjianClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QZone takes the address three times: as the title link, the site name and the
                // site link.
                Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
                SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                sp.setTitle(sharecontent);
                sp.setTitleUrl(shareaddress); // 标题的超链接
                sp.setText(sharetitle);
                sp.setImageUrl(sharepic);
                sp.setSite(shareaddress);
                sp.setSiteUrl(shareaddress);
                qzone.setPlatformActionListener(context);
                qzone.share(sp);
            }
        });
        tDialog.setQQClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ uses a linked title (titleUrl) instead of the web-page share type used for
                // WeChat.
                SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                sp.setTitle(sharecontent);
                sp.setImageUrl(sharepic);
                sp.setTitleUrl(shareaddress); // 标题的超链接
                sp.setText(sharetitle);
                Platform weixin = ShareSDK.getPlatform(context, QQ.NAME);
                weixin.setPlatformActionListener(context); // 设置分享事件回调
                // 执行图文分享
                weixin.share(sp);
            }
        });
        tDialog.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tDialog.OnDialogDismiss();
            }
        });
    }
    /**
     * Forces a fresh authorisation: any valid stored account is removed first, then showUser(null)
     * fetches the current user. The result arrives in this activity's onComplete, onError or
     * onCancel.
     */
    public void login(Platform plat) {
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.SSOSetting(false);
        plat.setPlatformActionListener(this);
        plat.showUser(null);
    }
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The dialog is dismissed first, whatever the platform, so it closes even when no toast
        // follows.
        if (tDialog!=null) {
            tDialog.OnDialogDismiss();
        }
        // Only SinaWeibo, QZone and WechatMoments show a success toast; Wechat and QQ complete
        // silently.
        if (platform.getName().equals("SinaWeibo")) {
            // 在回调线程上准备 Looper 以显示 Toast
            Looper.prepare();
            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
            // Runs the prepared Looper's message loop on this callback thread so the toast can be
            // handled from it.
            Looper.loop();
        } else if (platform.getName().equals("QZone")) {
            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
        }else if (platform.getName().equals("WechatMoments")){
            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Only WeChat errors are forwarded, as message what 0, to the handler created with the
        // activity, so the dialog is built on that thread rather than on the callback thread.
        if (platform.getDb().getPlatformNname().equals(Wechat.NAME)||platform.getDb().getPlatformNname().equals(WechatMoments.NAME)){
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.arg1 = i;
            msg.obj = throwable;
            handler.sendMessage(msg);
        }

        if (tDialog!=null){
            tDialog.OnDialogDismiss();
        }
        // Removing the account means the next share on this platform authorises again instead of
        // reusing the failed state.
        platform.removeAccount(true);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        platform.removeAccount(true);
        if (tDialog!=null){
            tDialog.OnDialogDismiss();
        }
    }
    /**
     * Created with the constructing thread's Looper, which is the main thread for an activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The error is matched by class simple name only. These three names show the
                    // install-WeChat prompt; any other WeChat error is ignored here.
                    String expName = msg.obj.getClass().getSimpleName();
                    if ("WechatClientNotExistException".equals(expName)
                            || "WechatTimelineNotSupportedException".equals(expName)
                            || "WechatFavoriteNotSupportedException".equals(expName)) {
                        new Commond_Dialog(CommentActivity.this,"","您还没有安装微信，请先安装微信客户端",true);
                    }
                    break;

            }
        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the activity from the application list, balancing the registration in onCreate.
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().removeActivity(this);
    }

    protected void startActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, requestCode);
    }

    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Extras are added only when both arrays are non-null and of equal length; otherwise the
     * activity starts with none. Each value is sent as toString(), so an Integer 5 arrives as "5",
     * and a null element throws NullPointerException.
     */
    protected void jump(Context context, Class<?> cls, String[] keys, Object[] params, Integer requestCode) {
        Intent intent = new Intent(context, cls);
        if (keys != null && params != null && keys.length == params.length) {
            for (int i = 0; i < keys.length; i++) {
                intent.putExtra(keys[i], params[i].toString());
            }
        }
        // A null requestCode means a plain start; otherwise it is unboxed and the result comes
        // back to onActivityResult.
        if (requestCode == null) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }
    protected void toast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Single-choice album pick with the camera tile hidden; request code 1, so the result lands in
     * pathList.
     */
    protected void choosePhoto(){
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
        // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        startActivityForResult(intent, 1);
    }
    /**
     * Multi-choice album pick capped at count; with count still 0 (camera never called) the cap
     * comes from that 0.
     */
    protected void selectPhoto(){
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
        // 最大图片选择数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        startActivityForResult(intent, 1);
    }

    /**
     * Asks for storage permission with request code 1 when it is missing; the answer is handled by
     * the code-1 branch of onRequestPermissionsResult.
     */
    protected void singeSelectPhoto(){
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
            choosePhoto();
        } else {
            ActivityCompat.requestPermissions(CommentActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public void takePhoto() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The name comes from the current milliseconds, so each capture gets a new file under
        // myimage in external storage.
        File vFile = new File(Environment.getExternalStorageDirectory()
                + "/myimage/" + String.valueOf(System.currentTimeMillis())
                + ".jpg");

        // A fresh timestamped file normally does not exist, so this branch just makes the parent
        // folder; a file that already exists is deleted before reuse.
        if (!vFile.exists()) { // 路径不存在则创建
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else { // 路径存在
            if (vFile.exists()) { // 文件存在则删除
                vFile.delete();
            }
        }
        Uri uritempFile = null;
        // Stored before launching because onActivityResult for request 2 reads the file from this
        // field, not from the returned Intent.
        path = vFile.getPath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android7.0及以上通过MediaStore获取Uri
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, path);
            uritempFile = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            uritempFile = Uri.fromFile(vFile);
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        startActivityForResult(openCameraIntent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result (request code 1). data must be non-null because the selected paths are read
        // from its extra.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            pathList = new ArrayList<>();
            List<String> img = new ArrayList<>();
            List<String> pathList1 = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            int degree = 0;
            String mPath;
            if(pathList1!=null) {
                for (int i = 0; i < pathList1.size(); i++) {
                    mPath = pathList1.get(i);
                    // Each photo's EXIF rotation is read; 0 keeps the original path, and any other
                    // value (e.g. 90) swaps in the corrected copy returned by amendRotatePhoto.
                    degree = PhotoBitmapUtils.readPictureDegree(mPath);
                    if (degree != 0) {
                        mPath = PhotoBitmapUtils.amendRotatePhoto(mPath, CommentActivity.this);
                    }
                    pathList.add(mPath);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            int degree = PhotoBitmapUtils.readPictureDegree(path);
            if (degree != 0) {
                path = PhotoBitmapUtils.amendRotatePhoto(path, CommentActivity.this);
            }
            paths.add(path);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Code 1 is treated as the camera request: CAMERA at index 0 and storage at index 1
            // must both be granted to continue with takePhoto.
            if (permissions[0].equals(Manifest.permission.CAMERA) && permissions[1].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0]==PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED){
//                如果用户同意权限，执行我们的操作
                takePhoto();
            }else {// 如果用户不同意，向用户展示该权限作用
                   // On refusal, a dialog tells the user to enable camera and storage permissions
                   // in settings.
                   Utils.showDefaultDialog(CommentActivity.this,"请在权限管理中开启权限—电圈众包-使用照相和读取内存卡存储权限");
            }
        }else if (requestCode==2){
            // Code 2 is the album request from the popup; granted storage continues straight to
            // selectPhoto.
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0]==PackageManager.PERMISSION_GRANTED ) {
    //                如果用户同意权限，执行我们的操作
                selectPhoto();
            }else {// 如果用户不同意，向用户展示该权限作用
                Utils.showDefaultDialog(CommentActivity.this,"请在权限管理中开启权限—电圈众包-读取内存卡存储权限");
            }
        }

    }
    /**
     * The popup shows itself in its constructor, so the instance need not be kept; count must be
     * set first for selectPhoto to use it.
     */
    protected void camera(int count){
       this.count = count;
        new ReSelectImagePopWindow(this);
    }

    public void deadlineTime(final OnDateSetListener clickListener, int flag){

        try {
            // Flag 1 starts the wheel at now + 172800000 ms (48 hours), flag 2 at now + 86400000
            // ms (24 hours).
            if (flag==1){
                nowtime = System.currentTimeMillis() + 172800000L;
            }else if (flag==2){
                nowtime = System.currentTimeMillis() + 86400000L;
            }

            // A fixed upper bound is parsed into millis for setMaxMillseconds; if parsing fails,
            // the stack trace is printed and no dialog is shown.
            String dateStr1 = "2037-12-31 00:00";
            java.text.SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = format.parse(dateStr1);
            long maxTime = date.getTime();

            // Type.ALL shows wheels from year down to minute, all cyclic. The chosen time is
            // delivered to clickListener, and no minimum time is set here.
            TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                    .setCallBack(clickListener)
                    .setCancelStringId("取消")
                    .setSureStringId("确定")
                    .setTitleStringId("请选择时间")
                    .setYearText("年")
                    .setMonthText("月")
                    .setDayText("日")
                    .setHourText("时")
                    .setMinuteText("分")
                    .setCurrentMillseconds(nowtime)
                    .setCyclic(true)
                    .setThemeColor(R.color.timepicker_dialog_bg)
                    .setType(Type.ALL)
                    .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
                    .setWheelItemTextSelectorColor(R.color.timepicker_toolbar_bg)
                    .setWheelItemTextSize(12)
                    .setMaxMillseconds(maxTime)
                    .build();
            // Shown through the support fragment manager with tag "df", so this must run while the
            // activity can still commit fragments.
            mDialogAll.show(getSupportFragmentManager(), "df");

        }catch (ParseException e){
            e.printStackTrace();
        }
    }
    //选择图片弹框
    public class ReSelectImagePopWindow extends PopupWindow  {

        @SuppressWarnings("deprecation")
        public ReSelectImagePopWindow(Context context) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.select_image_popwin, null);
            Animation fadeins = AnimationUtils.loadAnimation(context,
                    R.anim.fade_ins);
            view.startAnimation(fadeins);
            LinearLayout select_image_layout = (LinearLayout) view
                    .findViewById(R.id.select_image_layout);
            Animation buttomin = AnimationUtils.loadAnimation(context,
                    R.anim.push_bottom_in_2);
            select_image_layout.startAnimation(buttomin);

            Button select_image_photo = (Button) view
                    .findViewById(R.id.select_image_photo);
            select_image_photo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE; otherwise it
                    // requests them in that order with code 1, matching the order checked in
                    // onRequestPermissionsResult.
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.CAMERA);
                    int hasWriteContactsPermission2 = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED &&hasWriteContactsPermission2 == PackageManager.PERMISSION_GRANTED) {
                        takePhoto();
                    } else {
                        ActivityCompat.requestPermissions(CommentActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                    // Dismissed right away in both branches; the permission answer continues the
                    // flow without the popup.
                    dismiss();
                }
            });
            Button select_image_album = (Button) view
                    .findViewById(R.id.select_image_album);
            select_image_album.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getApplication(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
                        selectPhoto();
                    } else {
                        // Code 2 routes the storage answer to the selectPhoto branch of
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(CommentActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                    dismiss();
                }
            });
            Button select_image_cancel = (Button) view
                    .findViewById(R.id.select_image_cancel);
            select_image_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            LinearLayout total_photo = (LinearLayout) view
                    .findViewById(R.id.total_photo);
            // Tapping the dimmed backdrop outside the button panel closes the popup.
            total_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Full width and height let the backdrop cover the screen. It stays unfocusable but
            // dismisses on outside touch, and is anchored at the bottom.
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setFocusable(false);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            this.update();
        }
    }
    public class PaymentRequest {
        String mString;

        public PaymentRequest(String string) {
            mString = string;
        }
    }
    /**
     * Casts findViewById's result to whatever type the caller assigns; a mismatched type throws
     * ClassCastException at that assignment.
     */
    @SuppressWarnings("unchecked") public <T extends View> T fvbi(int id)
    {
        return (T) super.findViewById(id);
    }
    /**
     * Runs synchronously with a new OkHttpClient per call, so it must run off the main thread. The
     * body is read in full as a string whatever the HTTP status is.
     */
    private static String postJson(String url, String json) throws IOException{
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    public void loadDismiss(){
        // Does nothing when the spinner was never created or is already hidden, so repeated calls
        // are harmless.
        if (kProgressHUD!=null&&kProgressHUD.isShowing()){
            kProgressHUD.dismiss();
        }
    }
    /**
     * Creates the spinner lazily on first use. It is not shown when already visible or while the
     * activity is finishing, which avoids attaching a window to an activity being torn down.
     */
    public void loadProgress(){
        if (kProgressHUD==null){
            initProgress();
        }
        if (kProgressHUD!=null&&!kProgressHUD.isShowing() && !isFinishing()){
            kProgressHUD.show();
        }
    }
    private void initProgress() {
        // Indeterminate spinner that the back key can cancel, dimming the screen behind it by
        // half.
        kProgressHUD = KProgressHUD.create(CommentActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // 页面统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面统计
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
