package com.dp0086.dqzb.head.activity;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.issue.util.CreateCityViewUtils;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.my.setting.district.model.ProvinceModel;
import com.dp0086.dqzb.util.CityDialog;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.count;
import static com.dp0086.dqzb.Screens.start;
import static org.junit.Assert.assertEquals;

/** The start keeps the region tree of index/area_region once, and the region pickers read it. */
@RunWith(RobolectricTestRunner.class)
public class RegionTreeTest {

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

    @Test
    public void startKeepsRegionTreeOnceForThePickers() {
        Main_Fa main = start();
        List<ProvinceModel> provinces = Hawk.get("provincelist");
        assertEquals(5, provinces.size());
        assertEquals("不限", provinces.get(0).getName());
        assertEquals("东城区", provinces.get(1).getCityList().get(0).getDistrictList().get(0).getName());
        List<ProvinceModel> provinces2 = Hawk.get("provincelist2");
        assertEquals("不限", provinces2.get(1).getCityList().get(0).getName());

        // CityDialog (provincelist) starts on the first province after the "不限" entry it skips
        assertEquals("北京市_北京市_东城区", new CityDialog(main, null).getTxt());
        // CreateCityViewUtils (provincelist2) offers "不限" on every level
        CreateCityViewUtils utils = new CreateCityViewUtils(main, null);
        utils.initView();
        assertEquals("不限", utils.getTxt());
        assertEquals("0_0_0", utils.getId());

        start();
        assertEquals(1, count(server, "index/area_region"));
    }

    @Test
    public void refusedRegionReplyIsAskedAgainNextStart() {
        server.reply("index/area_region", "{\"status\":\"400\",\"msg\":\"暂无\"}");
        start();
        assertEquals(null, Hawk.get("provincelist"));
        start();
        assertEquals(2, count(server, "index/area_region"));
    }
}
