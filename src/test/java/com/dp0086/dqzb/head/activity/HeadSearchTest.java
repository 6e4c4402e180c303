/*
 * Tests task search from the home tab. Head_F_Search takes a typed keyword or a hot tag and starts
 * Head_F_Search_Detail, which queries work562/search page by page and opens
 * AllOrderDetailsActivity for a result row. A typed keyword is trimmed before use. Once the
 * results screen returns, the search screen puts that keyword at the top of its history list.
 * Blank input is refused with a toast on both screens. Each further page of results is appended,
 * while a 400 reply ends the list.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.util.xlistview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.open;
import static com.dp0086.dqzb.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Searching tasks from the home tab's search button. */
@RunWith(RobolectricTestRunner.class)
public class HeadSearchTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("home");
        HomeTab.quietStart();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the history row from the adapter and reads its text, so the row need not be laid out
     * on screen.
     */
    private static String historyRow(Head_F_Search search, int position) {
        ListView history = (ListView) search.findViewById(R.id.head_hot_lv);
        return ((TextView) history.getAdapter().getView(position, null, history).findViewById(R.id.head_hot_lv_tv)).getText().toString();
    }

    /** A keyword opens the results, which are kept in the history; a result row opens its task. */
    @Test
    public void keywordSearchKeepsHistoryAndOpensATask() {
        Main_Fa main = start();
        Intent open = open(main, R.id.head_pic_two);
        Head_F_Search search = build(Head_F_Search.class, open);
        // The fixture gives four hot tags.
        assertEquals(4, ((GridView) search.findViewById(R.id.head_hot_gv)).getAdapter().getCount());

        ((EditText) search.findViewById(R.id.head_hot_ed)).setText(" 配电 ");
        // The typed " 配电 " arrives trimmed as the tv extra, so the spaces never reach the search.
        Intent results = open(search, R.id.head_hot_iv);
        assertEquals("配电", results.getStringExtra("tv"));

        Head_F_Search_Detail detail = build(Head_F_Search_Detail.class, results);
        // The results screen searches with the trimmed keyword, starting from page 1.
        assertEquals("配电", server.last("work562/search").fields.get("keyword"));
        assertEquals("1", server.last("work562/search").fields.get("page"));
        XListView list = (XListView) detail.findViewById(R.id.common_listview);
        // Two results remain after the XListView's header and footer are subtracted.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Position 0 is the header, so no task opens.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Position 1 is the first result, wid 1021, which opens AllOrderDetailsActivity.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent task = shadowOf(detail).getNextStartedActivity();
        assertEquals(AllOrderDetailsActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("1021", task.getStringExtra("wid"));

        // back on the search screen the history lists the keyword, newest first
        detail.findViewById(R.id.head_hot_back).performClick();
        shadowOf(search).receiveResult(results, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("配电", historyRow(search, 0));
        ((GridView) search.findViewById(R.id.head_hot_gv)).performItemClick(null, 2, 2);
        assertEquals("电梯保养", shadowOf(search).getNextStartedActivity().getStringExtra("tv"));
        shadowOf(search).receiveResult(results, 1, new Intent());
        assertEquals("电梯保养", historyRow(search, 0));
        assertEquals("配电", historyRow(search, 1));
    }

    /** An empty search is refused on both screens: nothing is kept, opened or asked for. */
    @Test
    public void emptySearchIsRefused() {
        Head_F_Search search = build(Head_F_Search.class, new Intent());
        ((EditText) search.findViewById(R.id.head_hot_ed)).setText("   ");
        // A keyword of only spaces trims to nothing, so no results screen is started, and the
        // history keeps 0 rows.
        assertNull(open(search, R.id.head_hot_iv));
        assertEquals("不能输入为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) search.findViewById(R.id.head_hot_lv)).getAdapter().getCount());

        Head_F_Search_Detail detail = build(Head_F_Search_Detail.class, new Intent().putExtra("tv", "空调"));
        // The request count is taken first so the test can show the refused search sends nothing;
        // Backend.settle lets any pending work finish before the count is compared.
        int sent = server.requests().size();
        ((EditText) detail.findViewById(R.id.head_hot_ed)).setText("");
        detail.findViewById(R.id.head_hot_iv).performClick();
        Backend.settle();
        assertEquals("不能输入为空", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests().size());
    }

    /** A full result page lets the list load the next one and append it; a 400 page ends it. */
    @Test
    public void resultPagingAppends() {
        // Ten results, wids 4000 to 4009, fill the first page, which is what lets onLoadMore go on
        // to ask for page 2.
        StringBuilder page = new StringBuilder("{\"status\":\"200\",\"content\":[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"wid\":\"").append(4000 + i).append("\",\"ptype\":\"4\",\"app_version\":\"562\",")
                    .append("\"content\":\"配电 ").append(i).append("\",\"status_label\":\"接单中\",\"identity\":\"30\"}");
        }
        server.reply("work562/search", page.append("]}").toString());
        Head_F_Search_Detail detail = build(Head_F_Search_Detail.class, new Intent().putExtra("tv", "配电"));
        XListView list = (XListView) detail.findViewById(R.id.common_listview);
        // Queued after build, so it answers only the page 2 request, with one result: 10 + 1 = 11
        // rows.
        server.reply("work562/search", "{\"status\":\"200\",\"content\":[{\"wid\":\"4010\",\"ptype\":\"4\",\"app_version\":\"562\",\"content\":\"配电 10\",\"status_label\":\"接单中\",\"identity\":\"30\"}]}");
        detail.onLoadMore();
        Backend.settle();
        assertEquals("2", server.last("work562/search").fields.get("page"));
        assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // A 400 page shows the end toast and leaves the 11 rows as they were.
        server.reply("work562/search", "{\"status\":\"400\",\"msg\":\"没有更多了\"}");
        detail.onLoadMore();
        Backend.settle();
        assertEquals("加载到底了...", ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
