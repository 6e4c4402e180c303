/*
 * Drives the engineering cooperation form under Robolectric from the publish grid of the start
 * screen through to the project/project post. Record-audio and storage permissions are granted in
 * setUp, so recording starts without a prompt. pickCities opens the city picker, taps matching
 * rows and feeds the picker's result back into the form by hand, since Robolectric only records
 * started activities. The main test uploads a seven-second voice clip and then a picture, changing
 * the file/upload reply between the two. The other tests check the form's refusals and the hint
 * shown when the permission request is cancelled.
 */
package com.dp0086.dqzb.issue.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.EngineerHallActivity;
import com.dp0086.dqzb.issue.util.RecordingUtils;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.clickItem;
import static com.dp0086.dqzb.Screens.dialogText;
import static com.dp0086.dqzb.Screens.popup;
import static com.dp0086.dqzb.Screens.start;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting an engineering cooperation from the publish grid: title, kinds, cities, a voice clip, pictures. */
@RunWith(RobolectricTestRunner.class)
public class EngineeringTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("publish");
        MyContext.getInstance().getSharedPreferences().edit()
                .putString("islogin", "login").putString("uid", "7").commit();
        Hawk.put("isLauncherAgree", true);
        // Granted up front so tapping the recorder goes straight to the recording dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // lets ButterKnife's click guard (static) open again before the next test
        Backend.settle();
        server.stop();
    }

    /** The city picker opened from the form, with the given cities tapped, handed back to the form. */
    private static void pickCities(EngineeringActivity form, String... names) {
        Backend.settle();
        form.findViewById(R.id.ll_selectLocation).performClick();
        // The picker is built from the intent the form started for result, so the answer can be
        // returned against it.
        Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
        Selected_AreaActivity area = Robolectric.buildActivity(Selected_AreaActivity.class, intent).setup().get();
        ListView list = area.findViewById(R.id.selected_area_lv);
        // The picker's list is wrapped in a HeaderViewListAdapter only once its data has loaded,
        // so this is what the test waits for.
        Backend.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter);
        // Unwraps the header adapter so row positions count cities only.
        BaseAdapter cities = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (String name : names) {
            for (int i = 0; i < cities.getCount(); i++) {
                // A fresh row view is built for each position and its city text is clicked; every
                // row matching a name is clicked, so a name given twice is tapped twice.
                TextView row = cities.getView(i, null, list).findViewById(R.id.public_cityhot_item_textview);
                if (row.getText().toString().equals(name)) {
                    row.performClick();
                }
            }
        }
        // Leaving through the back control makes the picker set the result that is read below.
        area.findViewById(R.id.conversation_back).performClick();
        // Delivers the picker's result code and data to the form under the original intent, as a
        // real return would.
        shadowOf(form).receiveResult(intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
    }

    @Test
    public void postCooperationWithVoiceAndPicture() throws Exception {
        // has 0 with is_vip 1 lets the grid open the form directly.
        server.reply("base/check_publish", "{\"status\":\"200\",\"content\":{\"has\":0,\"is_vip\":1}}");
        Main_Fa main = start();
        main.findViewById(R.id.main_tab_issue).performClick();
        FirstPopuView popup = Robolectric.buildActivity(FirstPopuView.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The grid needs both its adapter and the is_coupon value from the publish check before a
        // tap is handled.
        Backend.waitFor(() -> Hawk.get("is_coupon") != null && ((GridView) popup.findViewById(R.id.issue_firstpopuwindow_gridview)).getAdapter() != null);
        // Grid position 1 is the engineering cooperation entry; its intent carries jumpTag
        // FirstPopuView.
        clickItem((GridView) popup.findViewById(R.id.issue_firstpopuwindow_gridview), 1);
        Intent intent = shadowOf(popup).getNextStartedActivity();
        assertEquals("FirstPopuView", intent.getStringExtra("jumpTag"));
        EngineeringActivity form = Robolectric.buildActivity(EngineeringActivity.class, intent).setup().get();
        TextView phone = form.findViewById(R.id.tv_tellPhone);
        GridView kinds = form.findViewById(R.id.gv_requestCooperation);
        // Both the cooperation kinds and the service phone load from the server, so both are
        // waited for.
        Backend.waitFor(() -> kinds.getAdapter() != null && phone.getText().toString().contains("4000000001"));
        assertEquals("客服电话：4000000001", phone.getText().toString());
        form.findViewById(R.id.right_ll).performClick();
        EngineerHelpActivity help = Robolectric.buildActivity(EngineerHelpActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("帮助", text(help, R.id.conversation_title));
        // Settles after the help screen so the next taps on the form are not swallowed by the
        // click guard.
        Backend.settle();

        ((EditText) form.findViewById(R.id.et_request)).setText("寻找配电施工队伍");
        ((EditText) form.findViewById(R.id.et_specialRequest)).setText("十千伏配电室安装，工期一个月");
        // Kind position 1 is posted as type "2".
        clickItem(kinds, 1);
        pickCities(form, "成都", "上海");
        // Chosen cities are listed in tap order, each followed by a space, and posted as ids
        // "201,601".
        assertEquals("成都 上海 ", text(form, R.id.tv_engineer_city));

        // voice: a 3 s countdown, then at least 5 s of recording before it can be completed
        RecordingUtils.getInstance();
        String clip = RecordingUtils.getmFileName();
        // Registers the clip path with a 7000 ms duration and no preparation delay, which is where
        // the posted time "7" comes from.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(7000, 0));
        // This reply serves the voice upload; it is swapped before the picture is uploaded.
        server.reply("file/upload", "{\"status\":\"200\",\"data\":[{\"url\":\"up/v.mp3\"}]}");
        form.findViewById(R.id.iv_recording).performClick();
        Dialog recording = ShadowDialog.getLatestDialog();
        // Nine seconds covers the 3 s countdown plus the 5 s minimum recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        recording.findViewById(R.id.ll_complete).performClick();
        // Completing the recording uploads it at once, before the form is posted.
        Backend.waitFor(() -> server.last("file/upload") != null);
        StandInServer.Request voice = server.last("file/upload");
        // The voice file is always uploaded under the name engineerRecord.mp3.
        assertEquals("engineerRecord.mp3", voice.files.get(0));
        // The picture upload gets its own URL, so voice and pics can be told apart in the final
        // post.
        server.reply("file/upload", "{\"status\":\"200\",\"data\":[{\"url\":\"up/p.jpg\"}]}");

        // one picture from the album
        File photo = File.createTempFile("plan", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        form.findViewById(R.id.iv_camera).performClick();
        popup().findViewById(R.id.select_image_album).performClick();
        Intent album = shadowOf(form).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The album result carries the chosen paths under select_result.
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Backend.settle();

        form.findViewById(R.id.btn_issue).performClick();
        // A successful post finishes the form.
        Backend.waitFor(form::isFinishing);
        // The last upload is the picture, sent under path project.
        assertEquals("project", server.last("file/upload").fields.get("path"));
        StandInServer.Request post = server.last("project/project");
        assertEquals("POST", post.method);
        assertEquals("7", post.fields.get("uid"));
        assertEquals("寻找配电施工队伍", post.fields.get("title"));
        assertEquals("十千伏配电室安装，工期一个月", post.fields.get("content"));
        assertEquals("201,601", post.fields.get("city"));
        assertEquals("2", post.fields.get("type"));
        assertEquals("up/v.mp3", post.fields.get("voice"));
        assertEquals("7", post.fields.get("time"));
        assertEquals("up/p.jpg", post.fields.get("pics"));
        assertTrue(form.isFinishing());
        // After posting, the form opens the engineer hall.
        assertEquals(EngineerHallActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void titleContentAndCitiesAreCheckedBeforePosting() {
        EngineeringActivity form = Robolectric.buildActivity(EngineeringActivity.class,
                new Intent().putExtra("jumpTag", "FirstPopuView")).setup().get();
        EditText title = form.findViewById(R.id.et_request);
        EditText content = form.findViewById(R.id.et_specialRequest);
        // Four characters is below the 5-character title minimum.
        title.setText("配电施工");
        content.setText("十千伏配电室安装");
        form.findViewById(R.id.btn_issue).performClick();
        assertEquals("标题为5-24个字。", dialogText(R.id.text));
        title.setText("寻找配电施工队伍寻找配电施工队伍寻找配电施工队伍寻找配电施工队伍");
        // Four repeats of a six-character phrase make exactly 24, the longest title allowed, so
        // the next refusal is about the content.
        assertEquals(24, title.getText().length());
        content.setText("安装");
        // Settles so the next tap on the issue button is not dropped by the click guard.
        Backend.settle();
        form.findViewById(R.id.btn_issue).performClick();
        // Two characters is below the 5-character content minimum.
        assertEquals("您的工程合作需求为\n5-300个字。", dialogText(R.id.text));
        content.setText("十千伏配电室安装");
        Backend.settle();
        form.findViewById(R.id.btn_issue).performClick();
        assertEquals("合作地区不能为空。", dialogText(R.id.text));

        // at most 6 cities: the seventh is refused, a city already chosen too
        pickCities(form, "北京", "成都", "成都");
        // The repeated 成都 is refused with a dialog, so only 北京 and 成都 are kept from the first
        // pick.
        assertEquals("您已经选择了该城市", dialogText(R.id.tv_delete));
        pickCities(form, "重庆", "大连", "广州", "杭州", "上海");
        // Two plus five makes seven; the seventh city, 上海, is refused.
        assertEquals("最多只能添加6个城市", dialogText(R.id.tv_delete));
        // Only the six accepted cities are shown.
        assertEquals("北京 成都 重庆 大连 广州 杭州 ", text(form, R.id.tv_engineer_city));
        // No refusal here ever reached project/project.
        assertNull(server.last("project/project"));
    }

    /** A cancelled permission request for the voice clip (empty answers) only shows the hint. */
    @Test
    public void cancelledVoicePermissionRequestShowsTheHint() {
        EngineeringActivity form = Robolectric.buildActivity(EngineeringActivity.class,
                new Intent().putExtra("jumpTag", "FirstPopuView")).setup().get();
        // A cancelled request delivers empty permission and result arrays; the form only shows the
        // hint.
        form.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("请在权限管理中开启权限—电圈众包-读取内存卡存储权限及录音权限",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
