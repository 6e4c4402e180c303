package com.dp0086.dqzb.my.setting.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Main_Fa;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.startOn;
import static com.dp0086.dqzb.Screens.started;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.Screens.type;
import static com.dp0086.dqzb.my.setting.activity.MeTab.entry;
import static com.dp0086.dqzb.my.setting.activity.MeTab.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback and using help, opened from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndHelpTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("settings");
        MeTab.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Feedback needs a contact: without one, no opinion request is sent. With one, the request
     * carries id 2048 with the content and contact, a toast shows and the screen finishes.
     */
    @Test
    public void feedbackIsSentWithTheContact() {
        AdviceActivity advice = build(AdviceActivity.class, entry(startOn(R.id.main_tab_my), R.id.my_suggestion_layout));
        type(advice, R.id.advice_edittext, "希望增加夜间模式");
        // The hint matches the eight characters typed.
        assertEquals("8", text(advice, R.id.advice_hint));
        // no contact: nothing is sent
        advice.findViewById(R.id.advice_commite).performClick();
        Backend.settle();
        assertNull(server.last("user/opinion"));

        type(advice, R.id.advice_phone, "13912345678");
        advice.findViewById(R.id.advice_commite).performClick();
        Backend.settle();
        Map<String, String> sent = server.last("user/opinion").fields;
        assertEquals("2048", sent.get("id"));
        assertEquals("希望增加夜间模式", sent.get("content"));
        assertEquals("13912345678", sent.get("contact"));
        assertEquals("提交成功", toast());
        assertTrue(advice.isFinishing());
    }

    /**
     * The help list shows two topics, and clicking row 1 opens the detail with its title and web
     * page. The service line asks before dialing, and a 400 reply to the list gives a failure
     * toast.
     */
    @Test
    public void helpListsTopicsOpensOneAndCallsTheServiceLine() {
        Main_Fa main = startOn(R.id.main_tab_my);
        UsingHelp help = build(UsingHelp.class, entry(main, R.id.setting_guide));
        ListView list = help.findViewById(R.id.my_usinghelp_listview);
        assertEquals(2, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.item_using_help_title);
        assertEquals("如何提现", row.getText().toString());

        // performItemClick with a null view works on position 1 and id 1.
        list.performItemClick(null, 1, 1);
        Intent intent = started(help, UsingHelpListDetail.class);
        UsingHelpListDetail detail = build(UsingHelpListDetail.class, intent);
        assertEquals("如何提现", text(detail, R.id.usinghelp_content));
        WebView page = detail.findViewById(R.id.usinghelp_detail_webview);
        assertEquals("http://127.0.0.1/help/2", shadowOf(page).getLastLoadedUrl());

        help.findViewById(R.id.ll_kefu_phone).performClick();
        // Confirming starts an ACTION_DIAL intent, which needs no call permission, and the dialog
        // is dismissed.
        ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_sure).performClick();
        Backend.settle();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-5678", dial.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a refused list says so
        server.reply("base/question_list", "{\"status\":\"400\",\"msg\":\"暂无\"}");
        // A new help screen is built so that it loads the refused list.
        build(UsingHelp.class, new Intent());
        assertEquals("获取信息失败", toast());
    }
}
