/*
 * Shows the signed-in user's notification list in a pull-to-refresh scroll view. Pages are loaded
 * from user/message, and single items are deleted through user/del_message. Every request goes
 * through Client with this fragment's Handler. The numeric code passed with each request picks the
 * handler branch: 0 replaces the list, 2 appends a page, and 1 handles a delete result. datasAll
 * backs the adapter, and PAGE tracks the page last requested. EventBus events put a pushed notice
 * on top of the list or react to login and logout.
 */
package com.dp0086.dqzb.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.util.MesseageCallBackListener;
import com.dp0086.dqzb.my.util.eventbus.EventNotice;
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.SilderListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Message_F_New extends Fragment implements MesseageCallBackListener {
    private SharedPreferences sharedPreferences;
    private Handler handler;
    private WindowManager windowManager;
    private DeleteDialog deleteDialog;
    private LinearLayout message_layout;//根部局
    private SilderListView message_notice_list;//系统通知
    private LinearLayout message_notice_layout;//未登录提示
    private MsgNoticListAdapter msgNoticListAdapter;
    private PullToRefreshScrollView notice_refresh;
    private NoticeInfo noticeInfo;
    /**
     * Holds only the items of the most recently fetched page; the pull-up handler reads its size
     * to decide whether another page is worth requesting.
     */
    private List<NoticeInfo.ContentBean> datas = new ArrayList<>();
    /**
     * The accumulated list the adapter is built over, so adapter positions index into this list.
     */
    private List<NoticeInfo.ContentBean> datasAll = new ArrayList<>();
    /**
     * Page number of the latest user/message request, starting at 1.
     */
    private int PAGE = 1;
    /**
     * Row position picked for deletion, read later by sureClick.
     */
    private int pos;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so the subscriber methods stop receiving
        // events once the fragment is gone.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.message_f_new, null);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The cases match the code passed as the fifth MyThreadNew argument: 0 for a
                // page-1 load, 1 for a delete, 2 for a further page.
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        getContent(msg.obj.toString());
                        break;
                    case 2:
                        getLoadMore(msg.obj.toString());
                        break;
                }
            }
        };
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Registered only after the handler exists, since the LoginStatus subscriber issues
        // requests that post back to it.
        EventBus.getDefault().register(this);
        initview(view);
        initlistener();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed guards against the visibility hint arriving before onCreateView has assigned
        // sharedPreferences and the views.
        if (isVisibleToUser && isResumed()) {
            // Reloading from page 1 each time the tab becomes visible to a logged-in user keeps
            // the list current without a manual pull.
            if (sharedPreferences.getString("islogin", "").equals("login")) {
                PAGE = 1;
                Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "user/message", "page=" + PAGE, 0, 0));
            }
        }
    }

    public void initview(View view) {
        ((TextView) view.findViewById(R.id.conversation_title)).setText("消息");
        view.findViewById(R.id.conversation_back).setVisibility(View.GONE);
        message_layout = (LinearLayout) view.findViewById(R.id.message_layout);
        message_notice_list = (SilderListView) view.findViewById(R.id.message_notice_list);
        message_notice_layout = (LinearLayout) view.findViewById(R.id.message_notice_layout);
        notice_refresh = (PullToRefreshScrollView) view.findViewById(R.id.notice_refresh);
    }

    public void initlistener() {
        notice_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        notice_refresh.setReleaseLabel("松开刷新数据");
        notice_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull from the top resets to page 1 and routes through code 0, so the reply
                // replaces the whole list.
                if (notice_refresh.isShownHeader()) {
                    PAGE = 1;
                    Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "user/message", "page=" + PAGE, 0, 0));
                }
                if (notice_refresh.isShownFooter()) {
                    // An empty last page means there is nothing more to fetch, so the footer
                    // spinner is just closed.
                    if (datas.size() == 0) {
                        notice_refresh.onRefreshComplete();
                    } else {
                        // For example, PAGE 2 becomes 3 and the reply goes to getLoadMore; if that
                        // fails, PAGE drops back to 2 so the next pull retries it.
                        PAGE += 1;
                        Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "user/message", "page=" + PAGE, 2, 0));
                    }
                }
            }
        });
    }

    //EventBus协议
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hellooEventBus(EventNotice en) {
        // The notice goes on top of the loaded list with its id, title, text and the current
        // time, marked unread ("0" shows the dot).
        if(datas.size()==0){
        }else{
            // Runs only when the last fetched page had items; otherwise the notice is not added to
            // the list.
            NoticeInfo.ContentBean ContentBean1 = new NoticeInfo.ContentBean();
            ContentBean1.setId(en.getUid());
            ContentBean1.setTitle(en.getTitle());
            ContentBean1.setContent(en.getDescription());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            ContentBean1.setCreate_time(simpleDateFormat.format(new Date(System.currentTimeMillis())));
            ContentBean1.setIs_read("0");
            // Inserting at index 0 puts the newest notice first and shifts every other row down by
            // one.
            datasAll.add(0, ContentBean1);
            // A new adapter is set rather than notified, so the list view rebinds all rows from
            // datasAll.
            msgNoticListAdapter = new MsgNoticListAdapter(getActivity(), datasAll, this);
            message_notice_list.setAdapter(msgNoticListAdapter);
        }
    }

    //EventBus协议
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(LoginStatus status) {
        // Reads the static LoginStatus.mMsg rather than the passed event object.
        if (LoginStatus.mMsg.equals("action_login")) {
            message_notice_layout.setVisibility(View.GONE);
            PAGE = 1;
            // After login, the not-logged-in hint is hidden and the first page is fetched.
            Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "user/message", "page=" + PAGE, 0, 0));
        }
        if (LoginStatus.mMsg.equals("action_loginout")) {
            message_notice_layout.setVisibility(View.VISIBLE);
        }
    }

    private void getResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("status").equals("200")) {
                notice_refresh.onRefreshComplete();
                Gson gson = new Gson();
                noticeInfo = gson.fromJson(result, NoticeInfo.class);
                // Copying into a fresh datasAll, rather than reusing datas, keeps a later
                // load-more from appending into the page list itself.
                datas = noticeInfo.getData();
                datasAll = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    datasAll.add(datas.get(i));
                }
                if (sharedPreferences.getString("islogin", "").equals("login")) {
                    message_notice_layout.setVisibility(View.GONE);
                    // The adapter must be recreated here because datasAll is now a new list object
                    // that the old adapter does not reference.
                    msgNoticListAdapter = new MsgNoticListAdapter(getActivity(), datasAll, this);
                    message_notice_list.setAdapter(msgNoticListAdapter);
                } else {
                    message_notice_layout.setVisibility(View.VISIBLE);
                }
            } else if (object.getString("status").equals("400")) {
                notice_refresh.onRefreshComplete();
                if (sharedPreferences.getString("islogin", "").equals("login")) {
                    // On 400 for a logged-in user, the shared list is emptied in place, and the
                    // existing adapter, which holds the same list, is told to redraw as empty.
                    if (datasAll != null) {
                        datasAll.clear();
                        message_notice_layout.setVisibility(View.GONE);
                        msgNoticListAdapter.notifyDataSetChanged();
                    }
                } else {
                    message_notice_layout.setVisibility(View.VISIBLE);
                }
            } else if (object.getString("status").equals("network")) {
                notice_refresh.onRefreshComplete();
                Toast.makeText(getActivity(), "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getLoadMore(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("status").equals("200")) {
                notice_refresh.onRefreshComplete();
                Gson gson = new Gson();
                noticeInfo = gson.fromJson(result, NoticeInfo.class);
                datas = noticeInfo.getData();
                // Appends into the same datasAll the adapter already holds, so
                // notifyDataSetChanged below is enough to show the new rows.
                for (int i = 0; i < datas.size(); i++) {
                    datasAll.add(datas.get(i));
                }
                if (sharedPreferences.getString("islogin", "").equals("login")) {
                    message_notice_layout.setVisibility(View.GONE);
                    msgNoticListAdapter.notifyDataSetChanged();
                } else {
                    message_notice_layout.setVisibility(View.VISIBLE);
                }
            } else if (object.getString("status").equals("400")) {
                // Undoes the increment made before the request, so the page number again names the
                // last page that loaded.
                PAGE -= 1;
                notice_refresh.onRefreshComplete();
            } else if (object.getString("status").equals("network")) {
                PAGE -= 1;
                notice_refresh.onRefreshComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getContent(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("status").equals("200")) {
                // After a successful delete, page 1 is reloaded instead of removing the row
                // locally, so positions in datasAll match the server again.
                PAGE = 1;
                Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "user/message", "page=" + PAGE, 0, 0));
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
            } else if (object.getString("status").equals("400")) {
                Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
            } else if (object.getString("status").equals("network")) {
                Toast.makeText(getActivity(), "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doCallBack(int position) {
        // The position comes from the adapter built over datasAll, so it indexes that list when
        // the dialog is confirmed.
        pos = position;
        deleteDialog = new DeleteDialog(getActivity(), "确定删除通知吗？", "确定", sureClick);
    }

    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses pos as set by the latest doCallBack; a reload between opening the dialog and
            // confirming it can change which item sits at that index.
            String id = datasAll.get(pos).getId();
            Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "user/del_message", "msg_id=" + datasAll.get(pos).getId(), 1, 0));
            deleteDialog.tipsDialog.dismiss();
        }
    };

}
