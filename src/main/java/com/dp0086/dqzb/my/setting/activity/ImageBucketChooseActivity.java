/*
 * Queries the MediaStore once in onCreate, builds one ImageBucket per album name into buckets, and
 * shows them through BucketAdapter with each album's newest picture as its cover. The list is
 * complete before the adapter is attached, so the adapter works on a fixed list and no refresh is
 * needed. A tap hands that bucket's pictures and name, plus the incoming type extra, to
 * HeadImageChooseActivity.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.setting.headimagechoose.HeadImageChooseActivity;
import com.dp0086.dqzb.my.setting.model.ImageBucket;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.my.setting.util.ImageDisplayer;
import com.dp0086.dqzb.my.setting.util.IntentConstants;
import com.dp0086.dqzb.util.CommentActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择相册: lists the phone's albums, newest pictures first. Tapping one opens
 * HeadImageChooseActivity with its pictures ("image_list"), its name ("buck_name") and the "type"
 * extra this screen was given ("headimage": the picture goes on to be cropped as head image).
 */
public class ImageBucketChooseActivity extends CommentActivity {

    /**
     * Static so that HeadImageReviseAvtivity can close this screen once the head image is saved.
     */
    public static Activity imagebucketchooseactivity = null;
    /**
     * Filled once by loadBuckets and only read afterwards; a ListView position indexes straight
     * into it.
     */
    private List<ImageBucket> buckets = new ArrayList<ImageBucket>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket_choose);
        setTitle("相册");
        imagebucketchooseactivity = this;
        // Must run before the adapter is set, because BucketAdapter reads buckets directly and
        // nothing refreshes it later.
        loadBuckets();
        ListView listView = (ListView) findViewById(R.id.image_bucket_listview);
        listView.setAdapter(new BucketAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImageBucketChooseActivity.this, HeadImageChooseActivity.class);
                // The cast holds because loadBuckets gives every bucket an ArrayList. Passing an
                // ArrayList picks the Serializable overload of putExtra.
                intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, (ArrayList<ImageItem>) buckets.get(position).imageList);
                intent.putExtra(IntentConstants.EXTRA_BUCKET_NAME, buckets.get(position).bucketName);
                // Passes the type extra on unchanged; if this screen was started without one, null
                // is passed on.
                intent.putExtra("type", getIntent().getStringExtra("type"));
                startActivity(intent);
            }
        });
    }

    /**
     * Groups the pictures of the MediaStore by album, in the order the albums' newest pictures
     * come.
     */
    private void loadBuckets() {
        // Only the id, file path and album name are asked for, sorted newest-modified first. So
        // each bucket's first item is its newest picture.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // A null cursor leaves buckets empty, and the screen shows an empty list.
        if (cursor == null) {
            return;
        }
        // LinkedHashMap keeps albums in first-seen order, which under the descending sort means by
        // newest picture. For example, pictures from Camera, Screenshots, Camera give Camera
        // (count 2) then Screenshots. A null album name is a valid key, so such pictures share one
        // bucket.
        Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
        while (cursor.moveToNext()) {
            // Column indices 0, 1 and 2 follow the projection order: id, data path, album name.
            String name = cursor.getString(2);
            ImageBucket bucket = map.get(name);
            if (bucket == null) {
                bucket = new ImageBucket();
                bucket.bucketName = name;
                bucket.imageList = new ArrayList<ImageItem>();
                map.put(name, bucket);
            }
            ImageItem item = new ImageItem();
            item.imageId = cursor.getString(0);
            item.sourcePath = cursor.getString(1);
            item.type = "local";
            bucket.imageList.add(item);
            // count grows together with imageList, so it always equals the list's size.
            bucket.count++;
        }
        // Closed before the buckets are copied out; the items already hold their own strings.
        cursor.close();
        buckets.addAll(map.values());
    }

    private class BucketAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return buckets.size();
        }

        @Override
        public Object getItem(int position) {
            return buckets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageBucketChooseActivity.this).inflate(R.layout.item_image_bucket, parent, false);
            }
            ImageBucket bucket = buckets.get(position);
            // A bucket is only created when a picture is added to it, so get(0) always exists and
            // is the album's newest picture.
            ImageItem cover = bucket.imageList.get(0);
            ImageDisplayer.getInstance(ImageBucketChooseActivity.this).displayBmp(
                    (ImageView) convertView.findViewById(R.id.item_image_bucket_cover), cover.thumbnailPath, cover.sourcePath);
            ((TextView) convertView.findViewById(R.id.item_image_bucket_name)).setText(bucket.bucketName);
            ((TextView) convertView.findViewById(R.id.item_image_bucket_count)).setText(bucket.count + "张");
            return convertView;
        }
    }
}
