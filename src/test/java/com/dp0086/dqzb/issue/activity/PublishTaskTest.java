/*
 * Tests the task publishing flow under Robolectric. The start screen's publish entry opens the
 * type grid, whose tap outcome depends on the base/check_publish reply; ReleaseTaskAty then loads
 * the representative, takes the form, region, finish time and pictures, and posts work562/create.
 * Regions are seeded before each test so the region dialog has provinces, cities and districts.
 * The finish time is not computed by the test; it is read back from the form after confirming the
 * picker's offered date and then compared with the posted field. One test edits an existing task
 * passed in as a serialized bean; its stored picture is kept without an upload, and the change is
 * returned to the caller.
 */
package com.dp0086.dqzb.issue.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.my.activity.MyVipDetailActivity;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.clickItem;
import static com.dp0086.dqzb.Screens.dialog;
import static com.dp0086.dqzb.Screens.popup;
import static com.dp0086.dqzb.Screens.read;
import static com.dp0086.dqzb.Screens.seedRegions;
import static com.dp0086.dqzb.Screens.start;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a task: the publish entry of the start screen, the type grid with its publish check, and the task form. */
@RunWith(RobolectricTestRunner.class)
public class PublishTaskTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("publish");
        MyContext.getInstance().getSharedPreferences().edit()
                .putString("islogin", "login").putString("uid", "7").commit();
        Hawk.put("isLauncherAgree", true);
        // Seeds the region data that the address dialog reads; the first province, city and
        // district in it are 四川省, 成都市 and the first district.
        seedRegions(read("publish/provincelist.json"));
    }

    @After
    public void tearDown() {
        // lets ButterKnife's click guard (static) open again before the next test
        Backend.settle();
        server.stop();
    }

    /** Main_Fa's publish entry opens the type grid, filled from base/get_type_list1. */
    private FirstPopuView openTypeGrid() {
        Main_Fa main = start();
        main.findViewById(R.id.main_tab_issue).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        FirstPopuView popup = Robolectric.buildActivity(FirstPopuView.class, intent).setup().get();
        GridView grid = popup.findViewById(R.id.issue_firstpopuwindow_gridview);
        // A grid tap is acted on only after both the type list and the is_coupon value from the
        // publish check have arrived.
        Backend.waitFor(() -> grid.getAdapter() != null && Hawk.get("is_coupon") != null);
        return popup;
    }

    @Test
    public void typeGridWithoutVipOrCouponLeadsToVipPage() {
        FirstPopuView popup = openTypeGrid();
        GridView grid = popup.findViewById(R.id.issue_firstpopuwindow_gridview);
        // base/get_type_list1 yields two types, the first being 电力任务.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("电力任务", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.first_pop_text)).getText().toString());

        clickItem(grid, 0);
        // With the default publish-check reply, the tap stores is_vip "0" and shows the VIP dialog
        // instead of opening the form.
        assertEquals("0", Hawk.get("is_vip"));
        Dialog vip = dialog();
        assertTrue(vip.isShowing());
        vip.findViewById(R.id.release_btn_sure).performClick();
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(MyVipDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void postTaskWithPhotoSendsFormToCreate() throws Exception {
        // has 1 lets the tap open the form even though is_vip is 0.
        server.reply("base/check_publish", "{\"status\":\"200\",\"content\":{\"has\":1,\"is_vip\":0}}");
        FirstPopuView popup = openTypeGrid();
        clickItem((GridView) popup.findViewById(R.id.issue_firstpopuwindow_gridview), 0);
        Intent intent = shadowOf(popup).getNextStartedActivity();
        assertEquals(ReleaseTaskAty.class.getName(), intent.getComponent().getClassName());
        ReleaseTaskAty form = Robolectric.buildActivity(ReleaseTaskAty.class, intent).setup().get();
        EditText representative = form.findViewById(R.id.release_task_identy_input);
        // The representative loads from work562/representative after the form opens, so it is
        // waited for.
        Backend.waitFor(() -> representative.getText().length() > 0);
        assertEquals("发布电力任务", text(form, R.id.conversation_title));
        assertEquals("王工", representative.getText().toString());

        ((EditText) form.findViewById(R.id.id_release_task_describe_input)).setText("更换两台配电柜");
        ((EditText) form.findViewById(R.id.id_release_task_contacts_input)).setText("李先生");
        ((EditText) form.findViewById(R.id.id_release_task_phone_input)).setText("13800000000");
        ((EditText) form.findViewById(R.id.id_release_task_place_input)).setText("人民南路1号");
        String finish = pickFinishTime(form);
        // The picked time follows the yyyy-MM-dd HH:mm pattern; the assert message prints it on
        // failure.
        assertTrue(finish, finish.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // region: the wheels start on the first province, city and district; take the second district
        form.findViewById(R.id.id_release_task_address_input).performClick();
        Dialog region = dialog();
        android.widget.ListView districts = region.findViewById(R.id.districtrevise_district);
        // 5 / 2 is 2 in integer division, so the click lands on position 3, which the next assert
        // shows is 锦江区.
        districts.performItemClick(null, 1 + 5 / 2, 0);
        region.findViewById(R.id.yes).performClick();
        assertEquals("四川省成都市锦江区", text(form, R.id.id_release_task_address_input));
        // a photo from the album
        File photo = File.createTempFile("site", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        GridView photos = form.findViewById(R.id.release_gridview);
        clickItem(photos, 0);
        // Storage permission is granted just before the album entry is tapped, so the album opens
        // without a prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        popup().findViewById(R.id.select_image_album).performClick();
        Intent album = shadowOf(form).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Returns one picked path under select_result, as the album would.
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // One picked picture brings the grid to two items, the same count the edit test sees with
        // one stored picture.
        assertEquals(2, photos.getAdapter().getCount());

        form.findViewById(R.id.id_release_task_release_btn).performClick();
        // Release asks for confirmation before anything is uploaded or posted.
        dialog().findViewById(R.id.release_btn_sure).performClick();
        Backend.waitFor(form::isFinishing);

        StandInServer.Request upload = server.last("file/upload");
        // New pictures are uploaded under path work, one file for the one picture.
        assertEquals("work", upload.fields.get("path"));
        assertEquals(1, upload.files.size());
        StandInServer.Request create = server.last("work562/create");
        assertEquals("POST", create.method);
        // ptype "3" comes from the chosen grid type.
        assertEquals("3", create.fields.get("ptype"));
        assertEquals("更换两台配电柜", create.fields.get("content"));
        assertEquals(finish, create.fields.get("finish_time"));
        assertEquals("李先生", create.fields.get("contact"));
        assertEquals("王工", create.fields.get("representative"));
        assertEquals("13800000000", create.fields.get("phone"));
        assertEquals("四川省", create.fields.get("province"));
        assertEquals("成都市", create.fields.get("city"));
        // The region names go out as text, with the city also sent as id 201.
        assertEquals("201", create.fields.get("city_id"));
        assertEquals("锦江区", create.fields.get("county"));
        assertEquals("人民南路1号", create.fields.get("address"));
        // pics carries the URL returned by the upload reply, not the local path.
        assertEquals("up/a_t.jpg", create.fields.get("pics"));
        assertTrue(form.isFinishing());
        // The success toast uses a custom view, so its text is read from common_title.
        assertEquals("发布成功!", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.common_title)).getText().toString());
        // After a first successful publish, firstTask is set to "1".
        assertEquals("1", MyContext.getInstance().getSharedPreferences().getString("firstTask", ""));
    }

    /** Confirms the finish time the picker offers (two days ahead). */
    private static String pickFinishTime(ReleaseTaskAty form) {
        form.findViewById(R.id.id_release_task_finish_time_input).performClick();
        Backend.settle();
        // The date picker is shown as a support DialogFragment tagged df.
        android.support.v4.app.DialogFragment picker = (android.support.v4.app.DialogFragment) form.getSupportFragmentManager().findFragmentByTag("df");
        ((ViewGroup) ((ViewGroup) picker.getView()).getChildAt(0)).getChildAt(2).performClick();
        // Returns the time as the form shows it, so callers compare the post against exactly this
        // text.
        return text(form, R.id.id_release_task_finish_time_input);
    }

    @Test
    public void formRefusesMissingFieldsAShortPhoneAndNoLogin() {
        // Opens the form directly with the type fields the grid would pass.
        Intent intent = new Intent().putExtra("first", "电力任务").putExtra("firstvalue", "3").putExtra("flag", "true");
        ReleaseTaskAty form = Robolectric.buildActivity(ReleaseTaskAty.class, intent).setup().get();
        Backend.waitFor(() -> server.last("work562/representative") != null);
        ((EditText) form.findViewById(R.id.id_release_task_contacts_input)).setText("李先生");
        ((EditText) form.findViewById(R.id.id_release_task_phone_input)).setText("13800000000");
        pickFinishTime(form);
        form.findViewById(R.id.id_release_task_address_input).performClick();
        dialog().findViewById(R.id.yes).performClick();
        // The region dialog, now closed, is the latest dialog; any later refusal that opens
        // nothing leaves it latest.
        Dialog region = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.id_release_task_release_btn).performClick();
        // With no description, release opens no confirmation dialog.
        assertEquals(region, ShadowDialog.getLatestDialog());

        ((EditText) form.findViewById(R.id.id_release_task_describe_input)).setText("更换两台配电柜");
        ((EditText) form.findViewById(R.id.id_release_task_phone_input)).setText("1380000");
        form.findViewById(R.id.id_release_task_release_btn).performClick();
        // Seven digits is refused with a toast.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.id_release_task_phone_input)).setText("23800000000");
        form.findViewById(R.id.id_release_task_release_btn).performClick();
        // Eleven digits starting with 2 is also refused without a confirmation dialog.
        assertEquals(region, ShadowDialog.getLatestDialog());

        // Clearing islogin makes the next release go to login instead of confirming.
        MyContext.getInstance().getSharedPreferences().edit().putString("islogin", "").commit();
        ((EditText) form.findViewById(R.id.id_release_task_phone_input)).setText("13800000000");
        form.findViewById(R.id.id_release_task_release_btn).performClick();
        assertEquals(region, ShadowDialog.getLatestDialog());
        assertEquals(com.dp0086.dqzb.main.login.LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // No refusal in this test reached work562/create.
        assertNull(server.last("work562/create"));
    }

    @Test
    public void editTaskKeepsItsPictureAndReturnsChange() {
        // The edited task carries a stored picture path, its region and its contact, but no finish
        // time, so a new one is picked below.
        String json = "{\"description\":{\"ptype\":\"3\",\"content\":\"更换配电柜\",\"province\":\"四川省\",\"city\":\"成都市\",\"county\":\"武侯区\","
                + "\"address\":\"人民南路1号\",\"pics\":[{\"pic\":\"up/old.jpg\"}]},\"customer\":{\"contact\":\"李先生\",\"phone\":\"13800000000\"}}";
        android.os.Bundle bundle = new android.os.Bundle();
        // The task is passed under work as a serialized bean, which switches the form into
        // editing.
        bundle.putSerializable("work", new Gson().fromJson(json, com.dp0086.dqzb.order.model.TaskDetailBean.ContentBean.class));
        bundle.putString("firstvalue", "3");
        Intent intent = new Intent().putExtras(bundle).putExtra("first", "电力任务");
        ReleaseTaskAty form = Robolectric.buildActivity(ReleaseTaskAty.class, intent).setup().get();
        EditText representative = form.findViewById(R.id.release_task_identy_input);
        Backend.waitFor(() -> representative.getText().length() > 0);
        assertEquals("四川省成都市武侯区", text(form, R.id.id_release_task_address_input));
        assertEquals("人民南路1号", ((EditText) form.findViewById(R.id.id_release_task_place_input)).getText().toString());
        // The stored picture is already in the grid: two items, as with one new picture.
        assertEquals(2, ((GridView) form.findViewById(R.id.release_gridview)).getAdapter().getCount());

        ((EditText) form.findViewById(R.id.id_release_task_describe_input)).setText("更换三台配电柜");
        String finish = pickFinishTime(form);
        form.findViewById(R.id.id_release_task_release_btn).performClick();
        dialog().findViewById(R.id.release_btn_sure).performClick();
        Backend.waitFor(form::isFinishing);

        // The stored picture is sent as it is, so nothing is uploaded.
        assertNull(server.last("file/upload"));
        StandInServer.Request create = server.last("work562/create");
        assertEquals("更换三台配电柜", create.fields.get("content"));
        assertEquals(finish, create.fields.get("finish_time"));
        assertEquals("四川省", create.fields.get("province"));
        assertEquals("武侯区", create.fields.get("county"));
        assertEquals("李先生", create.fields.get("contact"));
        // An edit returns RESULT_OK with update "change" to the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("change", shadowOf(form).getResultIntent().getStringExtra("update"));
    }
}
