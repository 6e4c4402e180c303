/*
 * Receives push-service callbacks, logs each one and appends a timestamped line to the text cache
 * in Utils through updateContent. A successful bind uploads the channel id for the logged-in user,
 * and a type 4 notification arrival requests fresh authentication info. Both requests reply
 * through the Handler: case 1 only prints the outcome via judgeresult, and case 3 stores account
 * type and authentication state in Hawk via changeUserStatus. Notification clicks open a task
 * detail screen chosen by the custom content's type, or post an EventBus event. Login state and
 * user id are read from the SharedPreferences fetched in the constructor.
 */
package com.dp0086.dqzb.main.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dp0086.dqzb.my.util.eventbus.EventNoticeClick;
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;
import com.dp0086.dqzb.order.activity.ReceiverTaskDetailActivity;
import com.dp0086.dqzb.order.activity.SendTaskDetailActivity;
import com.dp0086.dqzb.util.DBManager;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends PushMessageReceiver {

    private SharedPreferences sharedPreferences;
    private WindowManager windowManager;
    private DBManager dbManager;

    /**
     * Preferences are fetched once here, and onBind and onNotificationArrived later read the
     * islogin and uid keys from them, so MyContext must already be able to supply them when the
     * receiver is constructed.
     */
    public PushReceiver() {
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
    }

    /**
     * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that constructs the receiver. The what values match the request codes passed to MyThreadNew:
     * 1 for the channel bind reply and 3 for the authentication info reply; any other value is
     * ignored.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    judgeresult(msg.obj.toString());
                    break;
                case 3:
                    changeUserStatus(msg.obj.toString());
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Parses the authentication info reply and acts only on status 200. For
     * {"status":"200","content":{"type":"2","status":"1"}}, Hawk gets PersionOrEnterprise "2" and
     * AuthenticatingState "1". An empty value leaves the stored one unchanged. A missing key makes
     * getString throw, which is caught below, and then nothing is stored.
     */
    private void changeUserStatus(String msg) {
        try {
            JSONObject jsonall = new JSONObject(msg);
            switch (jsonall.getString("status")) {
                case "200":
                    String type = jsonall.getJSONObject("content").getString("type");
                    String status = jsonall.getJSONObject("content").getString("status");
                    if (type != null && !type.equals("")){
                        Hawk.put("PersionOrEnterprise", type);
                    }
                    if (status != null && !status.equals("")){
                        Hawk.put("AuthenticatingState", status);
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
     * 如果您需要用单播推送，需要把这里获取的channel
     * id和user id上传到应用server中，再通过server推送。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id。errorCode非0时为null
     * @param userId    应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode
                + " appid=" + appid
                + " userId=" + userId
                + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d("dpcq", responseString);
        if (errorCode == 0) {
            // 绑定成功
            Log.d("dpcq", "绑定成功");
        }
        // The log cache entry is appended whether or not binding succeeded.
        updateContent(context, responseString);

        // The channel is uploaded only while logged in, and only when the bind succeeded.
        // If nobody is logged in, the channel id is not sent until the next bind.
        if (errorCode == 0 && sharedPreferences.getString("islogin","").equals("login")){
            // Request body for user/bind_channel_id, with the uid defaulting to an empty string.
            // The first 1 after the parameter map matches handler case 1, which hands the reply to
            // judgeresult.
            Map<String,String> parambind = new HashMap<String, String>();
            parambind.put("uid",sharedPreferences.getString("uid",""));
            parambind.put("channel_id",channelId);
            parambind.put("device","android");
            Client.getInstance().
                    getService(new MyThreadNew(context,
                            handler, "user/bind_channel_id",
                            parambind, 1, 1));
        }

    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // Pass-through messages are only logged and cached; they trigger no screen or event.
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d("dpcq", "onMessage" + messageString);

        // 自定义内容获取方式，mykey对应透传消息推送时自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            // A malformed custom-content string only prints a stack trace, and the log entry below
            // is still appended.
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        updateContent(context, messageString);

    }

    /**
     * 接收通知点击的函数
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d("dpcq", "onNotificationClicked" + notifyString);

        // 自定义内容获取方式，mykey对应通知推送时自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);

                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateContent(context, notifyString);

        // A null custom content stops here after logging. An empty string passes this check but
        // fails to parse below and is caught.
        if (customContentString == null) {
            return;
        }
        try {
            JSONObject customContentsss = new JSONObject(customContentString);
            // Both wid and type must be present, because a missing key makes getString throw
            // JSONException, which is caught and opens nothing. With wid "58" and type "1", the
            // sender-side detail screen opens with wid "58", and type "2" opens the receiver-side
            // one. Any other type posts EventNoticeClick carrying the notification title. An empty
            // wid does nothing.
            if (customContentsss.getString("wid") != null && !customContentsss.getString("wid").equals("")) {
                if (customContentsss.getString("type").equals("1")) {
                    //发包人
                    Intent intent = new Intent();
                    intent.setClass(context.getApplicationContext(), SendTaskDetailActivity.class);
                    intent.putExtra("wid", customContentsss.getString("wid"));
                    // The application context is not an Activity, so Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from it; the same applies to the
                    // branch below.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                } else if (customContentsss.getString("type").equals("2")) {
                    //接包人
                    Intent intent = new Intent();
                    intent.setClass(context.getApplicationContext(), ReceiverTaskDetailActivity.class);
                    intent.putExtra("wid", customContentsss.getString("wid"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                } else {
                    EventBus.getDefault().post(new EventNoticeClick(title));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;

        Log.d("dpcq", "onNotificationArrived" + notifyString);

        // 自定义内容获取方式，mykey对应通知推送时自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        updateContent(context, notifyString);
        if (customContentString == null) {
            return;
        }
        try {
            // Type "3" posts LoginStatus("ggle") on the default EventBus, and type "4" is acted on
            // only when islogin is "login". A missing type key throws and is caught, so neither
            // branch runs.
            JSONObject customContentsss = new JSONObject(customContentString);
            if (customContentsss.getString("type").equals("3")) {
                EventBus.getDefault().post(new LoginStatus("ggle"));
            } else if (customContentsss.getString("type").equals("4")) {
                // 认证状态变化，重新获取认证信息
                if (sharedPreferences.getString("islogin", "").equals("login")) {
                    // The query uses the stored uid and the account type last saved in Hawk, which
                    // defaults to an empty string. The 3 matches handler case 3, so the reply goes
                    // to changeUserStatus, which may overwrite that same PersionOrEnterprise
                    // value.
                    Client.getInstance().
                            getService(new MyThreadNew(context,
                                    handler, "auth/get_auth_info",
                                    "id=" + sharedPreferences.getString("uid", "") + "&type=" + (String) Hawk.get("PersionOrEnterprise", ""), 3, 0));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context
     * @param errorCode               错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param successTags             设置成功的tag
     * @param failTags                设置失败的tag
     * @param requestId               分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        // This callback and the three below only log their result and append it to the cache; no
        // state in this class changes.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d("dpcq", "onSetTags" + responseString);
        updateContent(context, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context
     * @param errorCode               错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param successTags             成功删除的tag
     * @param failTags                删除失败的tag
     * @param requestId               分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d("dpcq", "onDelTags" + responseString);
        updateContent(context, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context
     * @param errorCode               错误码。0表示列举tag成功；非0表示失败。
     * @param tags                    当前应用设置的所有tag。
     * @param requestId               分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags + " requestId=" + requestId;
        Log.d("dpcq", "onListTags" + responseString);
        updateContent(context, responseString);
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context
     * @param errorCode               错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId               分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d("dpcq", responseString);
        // 解绑定成功
        if (errorCode == 0) {
            Log.d("dpcq", "解绑成功");
        }
        updateContent(context, responseString);
    }

    /**
     * 将推送内容追加到日志缓存
     *
     * @param context 上下文
     * @param content 推送的消息
     */
    private void updateContent(Context context, String content) {
        // The cache is rebuilt as one string and written back, so every callback's line
        // accumulates in the same Utils field.
        Log.d("dpcq", "updateContent");
        // Concatenating with an empty string turns a null cache into the text "null", which then
        // counts as non-empty.
        String logText = "" + Utils.logStringCache;

        // Entries are separated by newlines, and the first entry gets none. After two calls the
        // cache reads like "09-30-15: A\n09-30-16: B".
        if (!logText.equals("")) {
            logText += "\n";
        }

        // HH is the 24-hour clock, so a callback at 2:05:09 pm is stamped 14-05-09. No day is
        // recorded, so entries from different days look alike.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH-mm-ss");
        logText += sDateFormat.format(new Date()) + ": ";
        logText += content;

        Utils.logStringCache = logText;
    }


    //发送结果判断
    public void judgeresult(String str){
        // An empty reply is ignored.
        if(!str.equals("")){
            // 判断字符串是否以BOM开头
            String resultStr = "";
            // A leading byte order mark U+FEFF would make JSONObject reject the text, so it is
            // dropped first.
            if(str.startsWith("\ufeff")){
                resultStr = str.substring(1);
            }else{
                resultStr = str;
            }
            try {
                JSONObject jsonall = new JSONObject(resultStr);
                // The outcome is only printed to standard output. Nothing is stored or retried,
                // and a parse failure only prints a stack trace.
                String status = jsonall.getString("status");
                if(status.equals("200")){
                    System.out.println("sucess == sucess");
                }else {
                    System.out.println("false == false");
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }

}
