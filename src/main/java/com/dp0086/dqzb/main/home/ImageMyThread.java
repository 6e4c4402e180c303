/*
 * Compresses a list of picked images and uploads them with form parameters on a worker thread,
 * returning the reply through a Handler. Type 0 compresses each ImageItem by its sourcePath; type
 * 1 also passes its srcId to ImageCompressUtils.getFiles. Both send the resulting files with
 * params through ImagesCommite.toUploadImage and turn a null reply into {"status":"network"}.
 * Other types send a null result.
 */
package com.dp0086.dqzb.main.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.util.ImageCompressUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交图片Thread
 *
 */
public class ImageMyThread extends Thread {

    private Context context;
    private Handler handler;
    private List<ImageItem> filePath;
    private Map<String, String> params;
    private int what;
    private int type; //上传类型

    private int pos;
    private SharedPreferences sharedPreferences = MyContext.getInstance().getSharedPreferences();


    public ImageMyThread(Context context, Handler handler, List<ImageItem> filePath, Map<String, String> params, int what, int type) {
        this.context = context;
        this.handler = handler;
        this.filePath = filePath;
        this.params = params;
        this.what = what;
        this.type = type;

    }

    @Override
    public void run() {
        String result = null;
        Message message = handler.obtainMessage();
        switch (type) {
            case 0:
                //图片压缩
                List<File> images = new ArrayList<>();
                // Files are added in the same order as filePath, one per item, so an empty list
                // yields an empty file list for the upload.
                for (int i = 0; i < filePath.size(); i++) {
                    File file = ImageCompressUtils.getFile(context, filePath.get(i).sourcePath);
                    images.add(file);
                }
                result = ImagesCommite.getInstance().toUploadImage(images, params);
                // A null reply stands for a failed request; the substitute JSON lets the receiver
                // parse every result the same way.
                if (result == null) {
                    Gson gson = new Gson();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("status", "network");
                    result = gson.toJson(map);
                }
                break;
            case 1:
                //图片压缩
                List<File> image = new ArrayList<>();

                for (int i = 0; i < filePath.size(); i++) {
                    File file = ImageCompressUtils.getFiles(context, filePath.get(i).sourcePath,filePath.get(i).srcId);
                    image.add(file);
                }
                result = ImagesCommite.getInstance().toUploadImage(image,params);
                if (result==null){
                    Gson gson = new Gson();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("status", "network");
                    result = gson.toJson(map);
                }
                break;

        }

        // The message carries the reply in obj and the caller's request code in what, so one
        // handler can serve several threads.
        message.arg1 = pos;
        message.obj = result;
        message.what = what;
        handler.sendMessage(message);


    }
}
