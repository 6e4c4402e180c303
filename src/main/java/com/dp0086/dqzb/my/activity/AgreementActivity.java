/*
 * Runs the screen where a company uploads its signed order agreement. On start it asks the server
 * for two agreement template paths (request 3). Tapping the link text downloads both templates one
 * after the other and adds each to the system gallery. The user fills slots "one" and "two" with
 * photos. Submitting uploads both images (request 1), then sends the returned URLs with uid and
 * aid to save_order_agreement (request 2). A single Handler sends each reply to the parser for its
 * request, and a success reply ends in a dialog that leaves for the result screen.
 */
package com.dp0086.dqzb.my.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.ImageMyThread;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.setting.showbigpicture.ShowbigpicActivity;
import com.dp0086.dqzb.my.setting.util.ImageDisplayer;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.ShowSingleActivity;
import com.dp0086.dqzb.util.downloads.DownPicUtil;
import com.orhanobut.hawk.Hawk;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreementActivity extends CommentActivity {
    @Bind(R.id.right_title)
    TextView rightTitle;
    @Bind(R.id.right_ll)
    LinearLayout rightLl;
    @Bind(R.id.tv_download)
    TextView tvDownload;
    @Bind(R.id.iv_example1)
    ImageView ivExample1;
    @Bind(R.id.iv_example2)
    ImageView ivExample2;
    @Bind(R.id.iv_agreement1)
    ImageView ivAgreement1;
    @Bind(R.id.iv_agreement2)
    ImageView ivAgreement2;
    @Bind(R.id.btn_commite)
    Button btnCommite;
    /**
     * True from the first tap until the second template has finished downloading, so taps in
     * between start nothing.
     */
    private boolean isDownloading = false;
    /**
     * Maps slot key "one" or "two" to the chosen photo. A deletion stores null under the key
     * instead of removing it, so size alone does not prove that both photos are present.
     */
    private Map<String, ImageItem> images = new HashMap<>();
    private SharedPreferences sharedPreferences;
    /**
     * Upload list rebuilt on each submit, with slot one first and slot two second.
     */
    private List<ImageItem> imageUrls;
    /**
     * A return from ShowSingleActivity is handled only when both codes match: the request code
     * used in jump and the result code that activity returns.
     */
    private final int SingleImageResultCode = 1111;
    private final int SingleImageRequestCode = 1112;
    private final String ONE = "one";
    private final String TWO = "two";
    /**
     * Slot, ONE or TWO, that the next picker or camera result fills; it is set just before
     * camera(1) is called.
     */
    private String type;
    /**
     * Created on the main thread, so the reply parsers run there and can touch views. Each case
     * number matches the number passed with a request: 3 with get_agree_path, 1 with the image
     * upload, 2 with save_order_agreement.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getImageResult(msg.obj.toString());
                    break;
                case 2:
                    getResult(msg.obj.toString());
                    break;
                case 3:
                    getImageUrl(msg.obj.toString());
                default:
                    break;
            }
        }
    };


    /**
     * setContentView must run before ButterKnife.bind, and bind before rightTitle or tvDownload
     * are used; initView comes last because it needs tvDownload and the handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        setTitle("上传接单协议");
        // The title-bar back button opens the same confirm dialog as the hardware back key, so
        // leaving always needs a confirmation.
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backDialog();
            }
        });
        rightTitle.setText("说明");
        initView();
    }

    private void initView() {
        SpannableString spann = new SpannableString("企业接单协议：点此下载，打印并签约后拍照上传");
        // Characters 0 to 6, the label up to and including the full-width colon, are drawn gray;
        // the rest of the text becomes the tappable link.
        spann.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_999)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new Clickable(onClickListener), 7, spann.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDownload.setText(spann);
        // Without LinkMovementMethod a ClickableSpan gets no touch events; the transparent
        // highlight hides the default tint when the link is tapped.
        tvDownload.setMovementMethod(LinkMovementMethod.getInstance());
        tvDownload.setHighlightColor(getResources().getColor(R.color.transparent));
        // Fetches the two template paths; getImageUrl parses the reply into path1 and path2.
        Client.getInstance().getService(new MyThreadNew(this, handler, "get_agree_path", "", 3, 0));
    }


    /**
     * Link span that sends taps to a normal View.OnClickListener and draws its text in blue with
     * no underline.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds)//字体改变颜色
        {
            ds.setColor(getResources().getColor(R.color.bluecolor));
            ds.setUnderlineText(false);
        }

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // path1 and path2 stay null until getImageUrl parses a status-200 reply that contains
            // both keys, so a tap before that, or after a failed request, only shows a toast.
            if (path1 == null || path2 == null) {
                toast("协议地址有误，请联系客服");
                return;
            }
            // The flag is set here and cleared only in the second download's callback, so taps
            // while the templates are downloading start nothing.
            if (!isDownloading) {
                isDownloading = true;
                toast("开始下载");
                DownPicUtil.downPic(path1, downFinishListener);
            }
        }
    };
    /**
     * Downloads run in a chain: the callback for path1 saves that file to the gallery and only
     * then starts path2, whose callback saves the second file, clears the flag and shows the
     * success toast.
     */
    private DownPicUtil.DownFinishListener downFinishListener = new DownPicUtil.DownFinishListener() {

        @Override
        public void getDownPath(String s) {
            // s是返回的文件地址
            upDataPic(s);
            DownPicUtil.downPic(path2, new DownPicUtil.DownFinishListener() {
                @Override
                public void getDownPath(String s) {
                    // s是返回的文件地址
                    upDataPic(s);
                    isDownloading = false;
                    Toast.makeText(AgreementActivity.this, "协议下载成功！请到我的相册中查看", Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    /**
     * Single handler for the six bound views; right_ll is bound to it here but has no case, so
     * tapping it does nothing.
     */
    @OnClick({R.id.right_ll, R.id.iv_example1, R.id.iv_example2, R.id.iv_agreement1, R.id.iv_agreement2, R.id.btn_commite})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_example1:
                showBigImage(R.mipmap.company_agreement_big_one);
                break;
            case R.id.iv_example2:
                showBigImage(R.mipmap.company_agreement_big_two);
                break;
            case R.id.iv_agreement1:
                type = ONE;
                // An empty slot opens the picker through camera(1). A filled slot opens
                // ShowSingleActivity with position "0", which comes back in onActivityResult so
                // the right slot can be cleared.
                if (images == null || images.size() == 0) {
                    camera(1);
                } else {
                    ImageItem item = images.get("one");
                    if (item == null) {
                        camera(1);
                    } else {
                        jump(this, ShowSingleActivity.class, new String[]{"url", "type", "position"}, new Object[]{item.sourcePath, item.type, "0"}, SingleImageRequestCode);
                    }
                }
                break;
            case R.id.iv_agreement2:
                type = TWO;
                if (images == null || images.size() == 0) {
                    camera(1);
                } else {
                    ImageItem item = images.get("two");
                    if (item == null) {
                        camera(1);
                    } else {
                        jump(this, ShowSingleActivity.class, new String[]{"url", "type", "position"}, new Object[]{item.sourcePath, item.type, "1"}, SingleImageRequestCode);
                    }
                }
                break;
            case R.id.btn_commite:
                // Both keys must hold non-null items. A slot cleared through ShowSingleActivity
                // keeps its key with a null value, so the null checks are needed as well as the
                // size check.
                if (images == null || images.size() != 2 || images.get("one") == null || images.get("two") == null) {
                    new Commond_Dialog(this, false, null, "请将协议补充完整");
                    return;
                }
                // LinkedHashMap keeps these upload options in the order they are inserted;
                // ImageMyThread posts its reply as case 1, which goes to getImageResult.
                Map<String, String> params = new LinkedHashMap<>();
                params.put("project", "dqzb");
                params.put("path", "protocol");
                params.put("rule", "custom");
                params.put("thumb", "1");
                params.put("wm_name", "wm-1");
                imageUrls = new ArrayList<>();
                imageUrls.add(images.get("one"));
                imageUrls.add(images.get("two"));
                Client.getInstance().getService(new ImageMyThread(this, handler, imageUrls, params, 1, 0));
                break;
        }
    }

    /**
     * Opens the full-screen viewer on a one-item list built from a mipmap resource id instead of a
     * file path, starting at index 0.
     */
    private void showBigImage(int res) {
        List<ImageItem> listPics = new ArrayList<ImageItem>();
        ImageItem imageItem = new ImageItem();
        imageItem.srcId = res;
        imageItem.type = "mipmap";
        listPics.add(imageItem);
        Intent intent = new Intent(AgreementActivity.this, ShowbigpicActivity.class);
        intent.putExtra("showlist", (Serializable) listPics);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result (request 1): the paths are read from the inherited pathList field. Every
        // path is written into the same slot, so when there are several the last one wins.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            //相册
            if (pathList != null) {
                for (int i = 0; i < pathList.size(); i++) {
                    ImageItem item = new ImageItem();
                    item.sourcePath = pathList.get(i);
                    item.type = "local";
                    switch (type) {
                        case ONE:
                            images.put("one", item);
                            ivAgreement1.setTag("");
                            ImageDisplayer.getInstance(this)
                                    .displayBmp(ivAgreement1, "", pathList.get(i));
                            break;
                        case TWO:
                            images.put("two", item);
                            ivAgreement2.setTag("");
                            ImageDisplayer.getInstance(this)
                                    .displayBmp(ivAgreement2, "", pathList.get(i));
                            break;
                    }
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            ImageItem item = new ImageItem();
            item.sourcePath = this.path;
            item.type = "local";
            Map<String, ImageItem> mapItems = new HashMap<>();

            switch (type) {
                case ONE:
                    images.put("one", item);
                    ImageDisplayer.getInstance(AgreementActivity.this)
                            .displayBmp(ivAgreement1, "", path);
                    break;
                case TWO:
                    images.put("two", item);
                    ImageDisplayer.getInstance(AgreementActivity.this)
                            .displayBmp(ivAgreement2, "", path);
                    break;
            }
        } else if (requestCode == SingleImageRequestCode && resultCode == SingleImageResultCode && data != null) {
            String position = data.getStringExtra("position");
            String isDelete = data.getStringExtra("isDelete");
            // Deletion happens only when isDelete is exactly "true"; "false", null or any other
            // value leaves the slot as it is.
            if ("false".equals(isDelete) || !"true".equals(isDelete)) {

            } else {
                switch (position) {
                    case "0":
                        // Stores null instead of removing the key, then puts back the placeholder
                        // image so the slot looks empty again.
                        images.put("one", null);
                        ivAgreement1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ivAgreement1.setImageResource(R.mipmap.company_agreement_click);
                        break;
                    case "1":
                        images.put("two", null);
                        ivAgreement2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ivAgreement2.setImageResource(R.mipmap.company_agreement_click);
                        break;
                }
            }
        }

    }

    /**
     * Adds a downloaded file to the system gallery under its last path segment, then sends a
     * media-scan broadcast for the file, for example "/sdcard/dl/a.jpg" gives the name "a.jpg". A
     * path with no "/" uses the whole string as the name. A FileNotFoundException is only printed,
     * and the broadcast is still sent.
     */
    private void upDataPic(String picUrl) {
        // 把文件插入到系统图库
        String picFile = picUrl;
        String[] split = picFile.split("/");
        String fileName = split[split.length - 1];
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), picFile, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + picFile)));
    }


    /**
     * Template download URLs, null until the get_agree_path reply is parsed.
     */
    private String path1;
    private String path2;

    /**
     * Parses the get_agree_path reply. An empty reply is ignored. If "content", "path1" or "path2"
     * is missing, a JSONException is caught, and a path not yet set stays null, so the download
     * link only reports an error. Status "400" shows the server message, and "network" shows a
     * network toast.
     */
    private void getImageUrl(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("200")) {
                JSONObject object = jsonObject.getJSONObject("content");
                path1 = object.getString("path1");
                path2 = object.getString("path2");
            } else if (jsonObject.getString("status").equals("400")) {
                toast(jsonObject.getString("msg"));
            } else if (jsonObject.getString("status").equals("network")) {
                toast("请检查网络");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success dialog kept so sureClick can close it before leaving the screen.
     */
    private Commond_Dialog commondDialog;

    /**
     * Closes the success dialog and calls exitRenZhenActivity, then opens the result screen and
     * finishes this one.
     */
    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (commondDialog != null) {
                commondDialog.dismiss1();
            }
            MyApplication.getInstance().exitRenZhenActivity();
            startActivity(MyZiZhiResultActivity.class);
            finish();
        }
    };

    /**
     * Parses the save_order_agreement reply. On status 200 it shows the "under review" dialog with
     * sureClick as its button and stores "1" under the Hawk key erw_status; 400 and network only
     * show toasts.
     */
    private void getResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("200")) {
                commondDialog = new Commond_Dialog(this, false, "", "您的企业接单认证正在审核中，请耐心等待", "我知道了", sureClick);
                Hawk.put("erw_status", "1");
            } else if (jsonObject.getString("status").equals("400")) {
                toast(jsonObject.getString("msg"));
            } else if (jsonObject.getString("status").equals("network")) {
                toast("请检查网络");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the upload reply. On status 200 every uploaded URL becomes its own "agreement[]"
     * pair, in the order of the "data" array, followed by uid and aid. These pairs go to
     * save_order_agreement, whose reply arrives as case 2.
     */
    private void getImageResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("200")) {
                JSONArray data = jsonObject.getJSONArray("data");
                ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject pic = data.getJSONObject(i);
                    nameValuePairs.add(new BasicNameValuePair("agreement[]", pic.getString("url")));
                }
                // The uid comes from shared preferences, "0" when it is not stored; aid is taken
                // from the Intent that started this activity.
                nameValuePairs.add(new BasicNameValuePair("uid", sharedPreferences.getString("uid", "0")));
                nameValuePairs.add(new BasicNameValuePair("aid", getIntent().getStringExtra("aid")));
                Client.getInstance().getService(new MyThreadNew(this, handler, "save_order_agreement", nameValuePairs, 2, 7));
            } else if (jsonObject.getString("status").equals("400")) {
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            } else if (jsonObject.getString("status").equals("network")) {
                Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the positive button finishes the activity; the negative button just closes the dialog.
     */
    private void backDialog() {
        new AlertDialog.Builder(this).setTitle("温馨提示！")
                .setMessage("认证还未完成，您确定要离开吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }


    /**
     * Returning true for the back key consumes it, so the screen closes only through the dialog;
     * every other key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean type = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                type = true;
                backDialog();
                break;
        }
        return type;
    }
}
