/*
 * Tests the announcement list and single-article screens reached from the home tab, against the
 * "home" replies, with HomeTab.quietStart run before each test. An article is a web page loaded
 * from the address in the dqzb.server system property, and the page passes its share data back
 * through a JavaScript interface. An article opened from the home banner reports an add_click,
 * while one opened from the list does not.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.util.banner.CarouselViewPager;
import com.dp0086.dqzb.util.xlistview.XListView;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.open;
import static com.dp0086.dqzb.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "电圈公告" news list and one article, from the home tab; a banner news link. */
@RunWith(RobolectricTestRunner.class)
public class HeadNewsTest {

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
     * Builds the full address the web view is expected to load by prefixing the dqzb.server system
     * property.
     */
    private String url(String path) {
        return System.getProperty("dqzb.server") + path;
    }

    @Test
    public void newsListOpensArticleOnTheServerAndShares() throws Exception {
        Main_Fa main = start();
        // Only the started intent is checked here; the list screen is then built from that intent
        // on its own.
        Intent open = open(main, R.id.head_pic_one);
        assertEquals(ECircleNewsActivity.class.getName(), open.getComponent().getClassName());
        ECircleNewsActivity news = build(ECircleNewsActivity.class, open);
        assertEquals("0", server.last("index/news_list").fields.get("aid"));
        XListView list = (XListView) news.findViewById(R.id.head_listview);
        // The XListView's header and footer are subtracted, leaving the three articles.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // Position 0 is the header, so clicking it opens nothing.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertNull(shadowOf(news).getNextStartedActivity());
        // With the header at position 0, position 2 is the second article, id 11; a list-opened
        // article carries isHead_F false.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals("11", article.getStringExtra("id"));
        assertEquals(Boolean.FALSE, article.getExtras().get("isHead_F"));

        HeadNewDetail detail = build(HeadNewDetail.class, article);
        WebView page = (WebView) detail.findViewById(R.id.head_webview);
        assertEquals(url("index/new_detail?nid=11"), shadowOf(page).getLastLoadedUrl());
        // A list-opened article loads its page but sends no add_click.
        assertNull(server.last("add_click"));

        // the page hands its share data to the app; the share button then opens the share panel
        Object js = shadowOf(page).getJavascriptInterface("jsInAndroid");
        Method info = js.getClass().getMethod("info1", String.class);
        info.invoke(js, "{\"title\":\"平台新增暖通、消防任务分类\",\"share_url\":\"" + url("index/new_detail?nid=11") + "\",\"pic\":\"\",\"content\":\"新增分类\"}");
        // Shown dialogs are counted before and after, because earlier dialogs stay in the shown
        // list.
        int before = ShadowDialog.getShownDialogs().size();
        detail.findViewById(R.id.right_share).performClick();
        assertTrue(ShadowDialog.getShownDialogs().size() > before);
    }

    /** A refused first page leaves no list; pulling for more then only ends the list. */
    @Test
    public void refusedFirstPageThenLoadMoreEndsTheList() {
        // Queued before build, so it answers the very first page request.
        server.reply("index/news_list", "{\"status\":\"400\",\"msg\":\"暂无\"}");
        // The city comes straight from the headCityID extra, with no home screen involved.
        ECircleNewsActivity news = build(ECircleNewsActivity.class, new Intent().putExtra("headCityID", "0"));
        assertEquals("暂时没有数据", ShadowToast.getTextOfLatestToast());
        // After a refused first page, a load-more only shows the end-of-list toast.
        news.onLoadMore();
        assertEquals("加载到底了...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerNewsLinkOpensArticleAndCountsTheClick() {
        Main_Fa main = start();
        CarouselViewPager banner = main.findViewById(R.id.vp_head_loop);
        // The banner's first page opens an article with isHead_F true, and building that article
        // sends add_click with the same id.
        Intent article = open(main, banner.getChildAt(0));
        assertEquals(HeadNewDetail.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getBooleanExtra("isHead_F", false));
        build(HeadNewDetail.class, article);
        assertEquals(article.getStringExtra("id"), server.last("add_click").fields.get("id"));
    }
}
