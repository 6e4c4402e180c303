/*
 * Checks that the home tab opens the income ranking and the three guide-picture screens with what
 * the server returns. Each test gets a fresh server from Backend.start("home") and a quiet start
 * from HomeTab, then drives Main_Fa. Each test checks the requests through server.last and stops
 * the server afterwards.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.open;
import static com.dp0086.dqzb.Screens.start;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;

/** The income ranking and the guide pictures, from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class RankingAndGuidePicturesTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test needs its own server, and the quiet start has to run before start() builds
        // Main_Fa.
        server = Backend.start("home");
        HomeTab.quietStart();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rankingShowsHomeIncomeAndOwnPlace() {
        // The uid and mobile are stored before start, because the ranking sends the uid and shows
        // the mobile.
        MyContext.getInstance().getSharedPreferences().edit().putString("uid", "7").putString("mobile", "13800000000").commit();
        Main_Fa main = start();
        Intent open = open(main, R.id.head_phb);
        PhbActivity ranking = build(PhbActivity.class, open);
        // The id sent to user/user_info is the uid stored above.
        assertEquals("7", server.last("user/user_info").fields.get("id"));
        RecyclerView list = (RecyclerView) ranking.findViewById(R.id.phb_ry);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("王师傅", text(list.getChildAt(0), R.id.item_phb_tv_name));
        assertEquals("￥12860.00", text(list.getChildAt(0), R.id.item_phb_tv_money));
        // The fourth row (index 3) shows rank 4, one more than its index.
        assertEquals("4", text(list.getChildAt(3), R.id.item_phb_tv));
        assertEquals("排名5", text(ranking, R.id.phb_pm));
        // Own place 5 minus first place 1 gives the 4 places in this text.
        assertEquals("距离第一名还差4名", text(ranking, R.id.phb_pm_jl));
        assertEquals("￥5480.00", text(ranking, R.id.phb_money));
        assertEquals("13800000000", text(ranking, R.id.phb_phone));
    }

    @Test
    public void guidePicturesComeFromTheServer() {
        Main_Fa main = start();
        // buttons and names are parallel arrays: button i opens the picture named names[i].
        int[] buttons = {R.id.head_f_pic_one, R.id.head_f_pic_two, R.id.head_f_pic_three};
        String[] names = {"发单", "接单", "成为工程师"};
        for (int i = 0; i < buttons.length; i++) {
            Intent open = open(main, main.findViewById(buttons[i]));
            assertEquals(HeadPicActivity.class.getName(), open.getComponent().getClassName());
            build(HeadPicActivity.class, open);
            final String path = "Uploads/app/images/default/introduction/" + names[i] + ".png";
            // The image request can arrive after build returns, so the test waits for it instead
            // of checking at once.
            Backend.waitFor(() -> server.last(path) != null);
        }
    }
}
