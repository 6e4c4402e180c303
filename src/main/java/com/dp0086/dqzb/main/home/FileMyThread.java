/*
 * Runs a file upload off the main thread and hands the server reply back through a Handler. Type 1
 * calls FileUpLoadUtil.uploadFile with the url and file paths; any other type leaves the result
 * null. A null upload result becomes the JSON {"status":"network"}, so receivers can tell a
 * network failure from a server reply. The reply string goes in Message.obj and the caller's
 * request code in Message.what.
 */
package com.dp0086.dqzb.main.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用异步访问类
 *
 */
public class FileMyThread extends Thread {

    private Context context;
    private Handler handler;
    private String url;
    private List<String> filePath;
    private int what;
    private int type; //上传类型

    private int pos;
    private SharedPreferences sharedPreferences = MyContext.getInstance().getSharedPreferences();


    public FileMyThread(Context context, Handler handler, String url, List<String> filePath, int what, int type) {
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.filePath = filePath;
        this.what = what;
        this.type = type;

    }

    @Override
    public void run() {
        String result = null;
        Message message = handler.obtainMessage();

        switch (type) {
            case 1:
                result = FileUpLoadUtil.uploadFile(url, filePath);
                if (result==null) {
                    Gson gson = new Gson();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("status", "network");
                    result = gson.toJson(map);
                }
                break;

        }


        message.arg1 = pos;
        message.obj = result;
        message.what = what;
        handler.sendMessage(message);


    }
}
