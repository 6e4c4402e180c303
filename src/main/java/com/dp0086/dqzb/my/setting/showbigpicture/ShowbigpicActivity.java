/*
 * Shows a swipeable pager of images passed in through the intent extras "showlist" and "position".
 * Each page is a PinchImageView whose image is loaded according to the item's type. A tap on a
 * page closes the screen. A long press on a network image stores its full-size path in path and
 * opens a MyCommentDialog. That dialog's sureClick starts a DownPicUtil download. When the
 * download finishes, downFinishListener adds the saved file to the system gallery. The
 * isDownloadSuccess flag stays true while a download runs, so a second download cannot start until
 * the first one has finished.
 */
package com.dp0086.dqzb.my.setting.showbigpicture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.setting.util.ImageDisplayer;
import com.dp0086.dqzb.util.PinchImageView;
import com.dp0086.dqzb.util.dialogs.MyCommentDialog;
import com.dp0086.dqzb.util.downloads.DownPicUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.util.List;

public class ShowbigpicActivity extends Activity {

    private int position;
    private List<ImageItem> list;
    private ShowViewPager showViewPager;

    private MyCommentDialog dialog;
    /**
     * Stays empty until a network image is long-pressed; sureClick treats an empty value as an
     * error and shows a toast instead of downloading.
     */
    private String path = "";//长按图片的路径
    private boolean isDownloadSuccess = false;//是否已开始下载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showbigpicture);

        // Registers with MyApplication here, and onDestroy removes the same instance, so every
        // registration is paired with a removal.
        MyApplication.getInstance().addActivity(this);

        position = getIntent().getIntExtra("position", 0);//点击开始位置
        // The caller must supply "showlist", because getCount and instantiateItem use list without
        // a null check.
        list = (List<ImageItem>) getIntent().getSerializableExtra("showlist");//接收图片集合

        showViewPager = (ShowViewPager) findViewById(R.id.show_bigpic);
        showViewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page object is the view itself, as instantiateItem returns imageView, so
                // identity comparison is enough.
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Removes the page's view when the pager drops the page, which keeps the container
                // from growing as the user swipes.
                container.removeView((View) object);

            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                PinchImageView imageView = new PinchImageView(ShowbigpicActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                // The item's type must be non-null; a type other than "local", "network" or
                // "mipmap" leaves the page blank.
                if (list.get(position).type.equals("local")) {
                    ImageDisplayer.getInstance(ShowbigpicActivity.this).displayBmp(imageView, list.get(position).thumbnailPath, list.get(position).sourcePath);
                } else if (list.get(position).type.equals("network")) {
                    // Loads the full-size image by dropping every "_thumb." from the URL, e.g.
                    // ".../a_thumb.jpg" becomes ".../a.jpg".
                    ImageLoader.getInstance().displayImage(list.get(position).sourcePath.replace("_thumb.", "."), imageView);
                } else if (list.get(position).type.equals("mipmap")) {
                    imageView.setImageResource(list.get(position).srcId);
                }
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only network images offer saving; for other types the press is still
                        // consumed and nothing happens.
                        if (list.get(position).type.equals("network")) {
                            path = list.get(position).sourcePath.replace("_thumb.", ".");
                            // Passes sureClick to the dialog and keeps the dialog in a field,
                            // because sureClick later dismisses it through that field.
                            dialog = new MyCommentDialog(ShowbigpicActivity.this, sureClick, "");
                        }
                        // Returning true consumes the long press, so the tap handler does not also
                        // run and close the screen.
                        return true;
                    }
                });
                container.addView(imageView);

                // Hands the new page view and its index to ShowViewPager.
                showViewPager.setObjectForPosition(imageView, position);
                return imageView;

            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        // Jumps to the tapped image only after the adapter is set, since the pager needs the page
        // count first.
        showViewPager.setCurrentItem(position);
    }

    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //保存到本地
            dialog.dismissDialog();
            // The error toast covers a long-pressed item whose sourcePath was empty.
            if (path.equals("")) {
                Toast.makeText(ShowbigpicActivity.this, "图片地址有误，请稍后重试", Toast.LENGTH_LONG).show();
            } else {
                // The flag is set here and cleared when the download finishes, so only one save
                // runs at a time.
                if (!isDownloadSuccess) {
                    isDownloadSuccess = true;
                    Toast.makeText(ShowbigpicActivity.this, "开始下载", Toast.LENGTH_LONG).show();
                    // The download result comes back through downFinishListener, which receives
                    // the local file path.
                    DownPicUtil.downPic(path, downFinishListener);
                }
            }
        }
    };

    private DownPicUtil.DownFinishListener downFinishListener = new DownPicUtil.DownFinishListener() {
        @Override
        public void getDownPath(String s) {
            // Clears the flag first so that the next confirmed save can start.
            isDownloadSuccess = false;
            upDataPic(s);
            Toast.makeText(ShowbigpicActivity.this, "图片下载成功！请到我的相册中查看", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Copies the downloaded file into MediaStore, then asks the media scanner to index it so it
     * appears in the gallery.
     */
    private void upDataPic(String path) {
        /* 插入图库 */
        String picFile = path;
        String[] split = picFile.split("/");
        // The image title is the last path segment, e.g. "/sdcard/pics/a.jpg" gives "a.jpg".
        String fileName = split[split.length - 1];
//        获取ContentResolver
        ContentResolver contentResolver = this.getContentResolver();
        try {
            MediaStore.Images.Media.insertImage(contentResolver, picFile, fileName, null);
        } catch (FileNotFoundException e) {
            // If the file is missing, the error is only printed and the scan broadcast below is
            // still sent.
            e.printStackTrace();
        }
//		更新一下相册
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.parse("file://" + picFile));
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }
}
