package com.dp0086.dqzb.head.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.model.CityModel;
import com.dp0086.dqzb.head.util.MyLetterListView;
import com.dp0086.dqzb.main.home.Main_Fa;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.open;
import static com.dp0086.dqzb.Screens.start;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a city from the home tab's city button. */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("home");
        HomeTab.quietStart();
        // Granted before any screen is built, so the screens can read location and phone state.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The picker shows this as the located city; tearDown clears it so later tests do not see
        // it.
        System.setProperty("dqzb.location.city", "南京市");
    }

    @After
    public void tearDown() {
        System.clearProperty("dqzb.location.city");
        server.stop();
    }

    /** The list's header: located, recent and hot cities. */
    private static View header(CityList cities) {
        // Row 0 of the full list's adapter holds the located city and both grids, so it is drawn
        // on its own to reach them.
        ListView all = (ListView) cities.findViewById(R.id.public_allcity_list);
        return all.getAdapter().getView(0, null, all);
    }

    /** The located city goes back to the home feed, which reloads for it; the city is kept as a recent one. */
    @Test
    public void locatedCityReloadsTheFeedAndIsKept() {
        Main_Fa main = start();
        // The click only records the started intent; it is kept so the result can later be matched
        // to this request.
        Intent open = open(main, R.id.head_Rela);
        assertEquals(CityList.class.getName(), open.getComponent().getClassName());
        CityList cities = build(CityList.class, open);
        assertEquals("当前城市-全国", text(cities, R.id.title));
        // Building the picker sends the located city to index/get_cityid.
        assertEquals("南京市", server.last("index/get_cityid").fields.get("city"));

        TextView located = (TextView) header(cities).findViewById(R.id.city_locate_state);
        assertEquals("南京市", located.getText().toString());
        // The click finishes the picker with its result already set, so no settle is needed before
        // reading it.
        located.performClick();
        assertTrue(cities.isFinishing());
        Intent chosen = shadowOf(cities).getResultIntent();
        // The result code is 0, the value of RESULT_CANCELED, yet the home screen still takes the
        // city from the intent.
        assertEquals(0, shadowOf(cities).getResultCode());
        assertEquals("320100", chosen.getStringExtra("dqCityId"));
        assertEquals("3", chosen.getStringExtra("dqID"));

        // Handed back with the same request intent so the home screen takes it as the answer to
        // its city request; settle then lets the reload requests land.
        shadowOf(main).receiveResult(open, 0, chosen);
        Backend.settle();
        assertEquals("南京市", text(main, R.id.head_map));
        // The reload sends the city id to index/home and the name to work562/index, starting again
        // from page 1.
        assertEquals("320100", server.last("index/home").fields.get("city_id"));
        assertEquals("南京市", server.last("work562/index").fields.get("city"));
        assertEquals("1", server.last("work562/index").fields.get("page"));

        // A second picker from the same intent lists the chosen city first among the recent ones,
        // so it was stored when chosen.
        CityList again = build(CityList.class, open);
        GridView recent = (GridView) header(again).findViewById(R.id.head_hot_nearcity_gv);
        assertEquals("南京市", ((TextView) recent.getAdapter().getView(0, null, recent).findViewById(R.id.head_hot_lv_tv)).getText().toString());
    }

    /** Search by name or pinyin, no match, the letter index, a hot city. */
    @Test
    public void searchLettersAndHotCities() {
        CityList cities = build(CityList.class, new Intent().putExtra("head_city", "全国"));
        EditText search = (EditText) cities.findViewById(R.id.head_citylist_ed);
        ListView matches = (ListView) cities.findViewById(R.id.lvTrack);

        // Pinyin initials, full pinyin and a Chinese prefix all match; the match list shows only
        // while the field has text.
        search.setText("nj");
        assertEquals(View.VISIBLE, matches.getVisibility());
        assertEquals(1, matches.getAdapter().getCount());
        assertEquals("南京", ((CityModel) matches.getAdapter().getItem(0)).getValueName());
        search.setText("suzhou");
        assertEquals("苏州", ((CityModel) matches.getAdapter().getItem(0)).getValueName());
        search.setText("苏");
        assertEquals("苏州", ((CityModel) matches.getAdapter().getItem(0)).getValueName());
        search.setText("西");
        assertEquals(View.VISIBLE, cities.findViewById(R.id.head_city_empty).getVisibility());
        search.setText("");
        assertEquals(View.GONE, matches.getVisibility());

        // the letter index brings the first city of the letter to the top of the list
        ListView all = (ListView) cities.findViewById(R.id.public_allcity_list);
        MyLetterListView letters = (MyLetterListView) cities.findViewById(R.id.cityLetterListView);
        // If the index is 26 equal letter bands, 18.5/26 of its height is the middle of the
        // nineteenth, the S the note names; the touch should bring that letter's first city to the
        // top.
        float y = letters.getHeight() * 18.5f / 26; // S
        letters.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        Backend.settle();
        assertEquals("上海", ((CityModel) all.getItemAtPosition(all.getSelectedItemPosition())).getValueName());

        GridView hot = (GridView) header(cities).findViewById(R.id.head_hot_city_gv);
        // Child 3 is the fourth hot city; the click sets the result with the name, city id and
        // dqID.
        hot.performItemClick(hot.getChildAt(3), 3, 3);
        Intent chosen = shadowOf(cities).getResultIntent();
        assertEquals("深圳", chosen.getStringExtra("dqCity"));
        assertEquals("440300", chosen.getStringExtra("dqCityId"));
        assertEquals("199", chosen.getStringExtra("dqID"));
    }

    /** With no city list from the server, typing in the search field leaves the screen up. */
    @Test
    public void searchWithoutCityListKeepsTheScreen() {
        // The region request gets a failure status instead of the data file, so the picker has no
        // cities to search.
        server.reply("index/area_region", "{\"status\":\"400\",\"msg\":\"无数据\"}");
        CityList cities = build(CityList.class, new Intent().putExtra("head_city", "全国"));
        assertEquals("暂时没有数据", ShadowToast.getTextOfLatestToast());

        ((EditText) cities.findViewById(R.id.head_citylist_ed)).setText("n");
        // Settled so any work posted by the text change runs before checking that the screen is
        // still open.
        Backend.settle();
        assertFalse(cities.isFinishing());
    }
}
