/*
 * Runs a search screen with a grid of hot search words fetched from the server and a list of past
 * searches kept in a local xUtils database. onCreate builds a Handler first, and then initview
 * binds the views and opens the database. initdate starts the hot-word request, whose reply
 * getcontent parses, and initlistener loads the history and wires up the clicks. The grid, a
 * history row and the search button each delete stored rows with the same content, save a fresh
 * row, set Searchjump and call jump to open the detail screen. When that screen returns with data
 * and result code 1, the history list is reloaded newest first.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.adapter.Head_F_Search_Gv_Adapter;
import com.dp0086.dqzb.head.adapter.Head_SearchHistory_Adapter;
import com.dp0086.dqzb.head.model.Head_F_gv;
import com.dp0086.dqzb.head.model.SearchData;
import com.dp0086.dqzb.head.util.ClassifyGridView;
import com.dp0086.dqzb.head.util.MeasureListView;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class Head_F_Search extends CommentActivity {

    /**
     * Receives the network reply; message what 1 carries the response body in obj, which is handed
     * to getcontent.
     */
    private Handler handler;
    private DbUtils Searchdb;
    /**
     * Hot words from the last status 200 reply; the same list backs the grid adapter, so a grid
     * position indexes it directly.
     */
    private List<Head_F_gv.ContentBean> gvlist;
    private ArrayList<String> numberList = new ArrayList<>();
    /**
     * Term handed to the detail screen by jump under the extra key "tv".
     */
    private String Searchjump;
    private Head_SearchHistory_Adapter mAdapter;
    private ImageView head_history_search_clean, head_hot_delete;
    private TextView head_hot_back;
    private MeasureListView head_hot_lv;
    private ClassifyGridView head_hot_gv;
    private LinearLayout head_hot_iv, head_hot_ll, head_hot_search;
    private EditText head_hot_ed;
    private SharedPreferences sp;
    private SharedPreferences sharedPreferences;
    private static final String SEARCH_HISTORY = "search_history";
    /**
     * History rows, also the backing list of mAdapter, so clearing this list and notifying empties
     * the visible list.
     */
    private List<SearchData> searchlist = new ArrayList<>();
    /**
     * Used as the request code in jump and compared against the result code in onActivityResult.
     */
    private static final int SEARCH_DETAIL = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.head_f_search_task);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Created on the main thread in onCreate, so handleMessage and the view updates in
        // getcontent run on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        getcontent(msg.obj.toString());
                        break;
                }
            }
        };
        initview();
        initdate();
        initlistener();
    }

    private void initview() {
        // Opens the default xUtils database; it must exist before initlistener queries it.
        Searchdb = DbUtils.create(this);
        head_hot_search = findViewById(R.id.head_hot_search);
        head_hot_ll = findViewById(R.id.head_hot_ll);
        head_hot_ed = head_hot_search.findViewById(R.id.head_hot_ed);
        head_hot_delete = head_hot_search.findViewById(R.id.head_hot_delete);
        head_hot_iv = head_hot_search.findViewById(R.id.head_hot_iv);
        head_hot_gv = findViewById(R.id.head_hot_gv);
        head_hot_lv = findViewById(R.id.head_hot_lv);
        head_hot_back = head_hot_search.findViewById(R.id.head_hot_back);
        head_history_search_clean = findViewById(R.id.head_history_search_clean);
    }

    private void initdate() {
        // Asks the "index/search_words" endpoint for hot words; the progress shown next is
        // dismissed in getcontent once the reply arrives.
        Client.getInstance().getService(new MyThreadNew(this, handler,
                "index/search_words", "", 1, 0));
        loadProgress();

    }

    private void initlistener() {
        try {
            // Descending id puts the newest row first; because picking a term deletes its old rows
            // and saves a new one with a higher id, a reused term moves to the top. findAll can
            // yield null, hence the check.
            searchlist = Searchdb.findAll(Selector.from(SearchData.class).orderBy("id", true));
            if (searchlist != null) {

                mAdapter = new Head_SearchHistory_Adapter(this, searchlist);
                head_hot_lv.setAdapter(mAdapter);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        head_hot_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchData gvmodel = new SearchData();
                if (gvmodel != null) {
                    // The position is taken from gvlist, the same list given to the grid adapter.
                    String Gvitem = gvlist.get(position).getWord();
                    gvmodel.setContent(Gvitem);
                    if (!TextUtils.isEmpty(Gvitem)) {
                        try {
                            // drop older entries of the same term so it is stored once, as the newest
                            List<SearchData> same = Searchdb.findAll(Selector.from(SearchData.class).where("content", "=", Gvitem));
                            Searchdb.deleteAll(same);
                            Searchdb.save(gvmodel);

                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                    }
                    // Set even when the word is empty, in which case nothing is saved but the
                    // detail screen still opens.
                    Searchjump = Gvitem;
                    jump();
                }
            }
        });
        head_hot_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchData lvmodel = new SearchData();
                if (lvmodel != null) {
                    // The position indexes searchlist; the re-saved row only shows at the top
                    // after onActivityResult reloads the list.
                    String Ivitem = searchlist.get(position).getContent();
                    lvmodel.setContent(Ivitem);
                    if (!TextUtils.isEmpty(Ivitem)) {
                        try {
                            // Same dedupe as the grid: deleting every row with this content before
                            // saving leaves exactly one, the newest.
                            List<SearchData> same = Searchdb.findAll(Selector.from(SearchData.class).where("content", "=", Ivitem));
                            Searchdb.deleteAll(same);
                            Searchdb.save(lvmodel);

                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                    }
                    Searchjump = Ivitem;
                    jump();
                }
            }
        });
        head_hot_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                head_hot_ed.setText("");
            }
        });
        head_hot_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_hot_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the box holds text.
                if (s.length() == 0) {
                    head_hot_delete.setVisibility(View.GONE);
                } else {
                    head_hot_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        head_hot_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty and shows the toast
                // instead of searching.
                String searchContent = head_hot_ed.getText().toString()
                        .trim();
                if (TextUtils.isEmpty(searchContent)) {
                    Toast.makeText(Head_F_Search.this, "不能输入为空", Toast.LENGTH_LONG).show();
                } else {

                    SearchData searchModel = new SearchData();
                    searchModel.setContent(searchContent);
                    try {
                        // Rows with the same typed term are removed so the new save leaves one
                        // entry at the top of the history.
                        List<SearchData> grids = Searchdb.findAll(Selector.from(SearchData.class).where("content", "=", searchContent));
                        Searchdb.deleteAll(grids);
                        Searchdb.save(searchModel);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    Searchjump = searchContent;
                    jump();

                }
            }
        });
        head_hot_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the outer layout dismisses the soft keyboard.
                clearComputerSet();
            }
        });

        head_history_search_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (searchlist != null) {
                        // Deletes from the database exactly the rows currently listed, then
                        // empties the in-memory list the adapter holds, so screen and storage stay
                        // in step.
                        Searchdb.deleteAll(searchlist);
                        searchlist.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void getcontent(String result) {
        Gson gson = new Gson();
        // The status field decides the branch; a status other than "200", "400" or "network" only
        // closes the progress.
        Head_F_gv gvInfo = gson.fromJson(result, Head_F_gv.class);
        // Called before the switch so the progress closes whatever the status.
        loadDismiss();
        switch (gvInfo.getStatus()) {
            case "200":

                // Kept in the field so grid clicks can read the word at the tapped position.
                gvlist = gvInfo.getData();
                Head_F_Search_Gv_Adapter seriesAdapter = new Head_F_Search_Gv_Adapter(Head_F_Search.this, gvlist);
                head_hot_gv.setAdapter(seriesAdapter);

                break;
            case "400":
                toast("暂时没有数据");
                break;
            case "network":
                Toast.makeText(Head_F_Search.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * Opens the detail screen for Searchjump, expecting a result back under request code
     * SEARCH_DETAIL.
     */
    public void jump() {
        Intent intent = new Intent(this, Head_F_Search_Detail.class);
        intent.putExtra("tv", Searchjump);
        startActivityForResult(intent, SEARCH_DETAIL);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload runs only when data is returned and the result code equals 1; the request
        // code is not checked.
        if (data != null) {
            switch (resultCode) {
                case SEARCH_DETAIL:
                    try {
                        // The query returns a new list object, so a new adapter is built around it
                        // rather than notifying the old one.
                        searchlist = Searchdb.findAll(Selector.from(SearchData.class).orderBy("id", true));
                        if (searchlist != null) {

                            mAdapter = new Head_SearchHistory_Adapter(this, searchlist);
                            head_hot_lv.setAdapter(mAdapter);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

    public void clearComputerSet() {
        // peekDecorView returns null before the window's decor exists, so the keyboard is hidden
        // only once there is a window token.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
