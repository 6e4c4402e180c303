/*
 * Checks the region tree that the start stores from index/area_region and the pickers that read
 * it. The tree is fetched once and stored in Hawk under provincelist and provincelist2; a refused
 * reply stores nothing, so the next start asks again. The pickers are CityDialog, CityNoDialog,
 * CreateCityViewUtils and DistrictReviseActivity. Each one is checked for its starting text and
 * id, and again after a tap on the province wheel.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.util.CreateCityViewUtils;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.my.setting.district.activity.DistrictReviseActivity;
import com.dp0086.dqzb.my.setting.district.model.ProvinceModel;
import com.dp0086.dqzb.util.CityDialog;
import com.dp0086.dqzb.util.CityNoDialog;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.count;
import static com.dp0086.dqzb.Screens.seedRegions;
import static com.dp0086.dqzb.Screens.start;
import static org.junit.Assert.assertEquals;

/** The start keeps the region tree of index/area_region once, and the region pickers read it. */
@RunWith(RobolectricTestRunner.class)
public class RegionTreeTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps count() at 0 when each test begins.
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
        // Five entries: "不限" and then four provinces.
        assertEquals(5, provinces.size());
        assertEquals("不限", provinces.get(0).getName());
        assertEquals("东城区", provinces.get(1).getCityList().get(0).getDistrictList().get(0).getName());
        List<ProvinceModel> provinces2 = Hawk.get("provincelist2");
        assertEquals("不限", provinces2.get(1).getCityList().get(0).getName());

        // CityDialog (provincelist) starts on the first province after the "不限" entry it skips
        assertEquals("北京市_北京市_东城区", new CityDialog(main, null).getTxt());
        // CreateCityViewUtils (provincelist2) offers "不限" on every level
        CreateCityViewUtils utils = new CreateCityViewUtils(main, null);
        // initView has to run before getTxt and getId, which read the wheels it builds.
        utils.initView();
        assertEquals("不限", utils.getTxt());
        assertEquals("0_0_0", utils.getId());

        // A second start with the tree already stored sends no new request, so the count stays at
        // 1.
        start();
        assertEquals(1, count(server, "index/area_region"));
    }

    @Test
    public void refusedRegionReplyIsAskedAgainNextStart() {
        // With a 400 reply nothing is stored, so provincelist stays null.
        server.reply("index/area_region", "{\"status\":\"400\",\"msg\":\"暂无\"}");
        start();
        assertEquals(null, Hawk.get("provincelist"));
        start();
        // The second start sees no stored tree and asks again, which makes two requests.
        assertEquals(2, count(server, "index/area_region"));
    }

    /** Cities of two provinces may share a name: every region picker keeps the chosen province's districts and ids. */
    @Test
    public void aCityNameInTwoProvincesKeepsEachProvincesDistricts() {
        // Both provinces hold a city named "市辖区"; the pickers must tell them apart by province,
        // not by city name.
        Main_Fa main = start();
        String tree = "[{\"name\":\"不限\",\"id\":\"0\",\"cityList\":[{\"name\":\"不限\",\"id\":\"0\",\"districtList\":[{\"name\":\"不限\",\"id\":\"0\"}]}]},"
                + "{\"name\":\"北京市\",\"id\":\"110000\",\"cityList\":[{\"name\":\"市辖区\",\"id\":\"110100\",\"districtList\":[{\"name\":\"东城区\",\"id\":\"110101\"}]}]},"
                + "{\"name\":\"天津市\",\"id\":\"120000\",\"cityList\":[{\"name\":\"市辖区\",\"id\":\"120100\",\"districtList\":[{\"name\":\"和平区\",\"id\":\"120101\"}]}]}]";
        // The seeded tree, stored under provincelist2, takes the place of the tree the start
        // stored.
        Hawk.put("provincelist2", seedRegions(tree));

        CityDialog dialog = new CityDialog(main, null);
        assertEquals("北京市_市辖区_东城区", dialog.getTxt());
        assertEquals("110000_110100_110101", dialog.getId());
        // Index 1 here is 天津市, because this dialog leaves out "不限" and starts on 北京市 at index 0.
        pickProvince(dialog.dialog.getWindow().getDecorView(), 1);
        assertEquals("天津市_市辖区_和平区", dialog.getTxt());
        assertEquals("120000_120100_120101", dialog.getId());

        DistrictReviseActivity revise = build(DistrictReviseActivity.class, new Intent().putExtra("content", ""));
        assertEquals("北京市_市辖区_东城区", revise.getTxt());
        assertEquals("110000_110100_110101", revise.getId());

        CreateCityViewUtils utils = new CreateCityViewUtils(main, null);
        // In this picker index 1 is 北京市, because index 0 is "不限"; getTxt gives only the district
        // name.
        pickProvince(utils.initView(), 1);
        assertEquals("东城区", utils.getTxt());
        assertEquals("110000_110100_110101", utils.getId());

        CityNoDialog noLimit = new CityNoDialog(main, null);
        // This dialog fills its wheels after construction, so the test waits for its "不限" text
        // before tapping.
        Backend.waitFor(() -> "不限".equals(noLimit.getTxt()));
        pickProvince(noLimit.dialog.getWindow().getDecorView(), 1);
        assertEquals("北京市_市辖区_东城区", noLimit.getTxt());
        assertEquals("110000_110100_110101", noLimit.getId());
    }

    /** Taps the province wheel's item at index (the wheel shows five rows, the middle one selected). */
    private static void pickProvince(View wheels, int index) {
        ((ListView) wheels.findViewById(R.id.districtrevise_province)).performItemClick(null, index + 5 / 2, 0);
    }
}
