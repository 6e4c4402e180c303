/*
 * Drives the profile screens of the settings area under Robolectric. Each test gets a server
 * started with Backend.start("settings"), a MeTab login, and an emptied FileProvider cache. Each
 * test builds an activity, types and clicks through the Screens helpers, and then checks several
 * things together: the fields of the request the server last recorded, the latest toast text, and
 * what landed in the app's shared preferences or on other open screens. For a refusal, a test sets
 * a reply with status 400 on the server before the click, so the same path runs with a failing
 * answer.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.activity.My_F;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.my.setting.district.activity.DetailDistrictActivity;
import com.dp0086.dqzb.my.setting.headimagechoose.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.clickInDialog;
import static com.dp0086.dqzb.Screens.fragment;
import static com.dp0086.dqzb.Screens.next;
import static com.dp0086.dqzb.Screens.open;
import static com.dp0086.dqzb.Screens.popup;
import static com.dp0086.dqzb.Screens.read;
import static com.dp0086.dqzb.Screens.seedRegions;
import static com.dp0086.dqzb.Screens.startOn;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.Screens.type;
import static com.dp0086.dqzb.my.setting.activity.MeTab.entry;
import static com.dp0086.dqzb.my.setting.activity.MeTab.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile: nickname, region, address, head image (default set, camera, album) and the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Started in setUp and stopped in tearDown. last(path) gives the most recent request to a
     * path, or null if none was made, so a test can prove that a check stopped a request from
     * being sent.
     */
    private StandInServer server;
    /**
     * The app's own preferences, read back to see what a screen saved, such as uname, province,
     * mobile and headimg.
     */
    private SharedPreferences prefs;

    /**
     * The steps run in order: server first, then login, then the FileProvider cache is emptied.
     * Each test so begins logged in, with file roots resolved against its own folders.
     */
    @Before
    public void setUp() throws Exception {
        server = Backend.start("settings");
        prefs = MyContext.getInstance().getSharedPreferences();
        MeTab.login();
        MeTab.forgetFileProviderRoots();
    }

    /**
     * Stops the server this test's setUp started, so no test reuses another's recorded requests or
     * replies.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the profile from the me tab's header row and checks the stored account is shown, with
     * the phone masked to its first three and last four digits. It then edits the nickname through
     * ReviseInfoActivity.
     */
    @Test
    public void profileShowsTheAccountAndANewNicknameIsSavedAndShown() {
        Main_Fa main = startOn(R.id.main_tab_my);
        EditInfoActivity edit = build(EditInfoActivity.class, entry(main, R.id.my_layout));
        assertEquals("张工", text(edit, R.id.editinfo_name));
        assertEquals("139****5678", text(edit, R.id.editinfo_boundphone));
        assertEquals("长安街1号", text(edit, R.id.editinfo_detail_place));
        assertEquals("北京市北京市东城区", text(edit, R.id.editinfo_place));

        // The name row passes the current nickname as the "content" extra, and the revise screen
        // puts it into its input.
        Intent intent = open(edit, R.id.editinfo_name_layout, ReviseInfoActivity.class);
        assertEquals("张工", intent.getStringExtra("content"));
        ReviseInfoActivity revise = build(ReviseInfoActivity.class, intent);
        assertEquals("张工", text(revise, R.id.reviseinfo_input));
        type(revise, R.id.reviseinfo_input, "李工程师");
        // The title bar's right button saves. The request carries the account id, 2048, and the
        // new name.
        click(revise, R.id.right_title);
        Map<String, String> sent = server.last("user/update_user_info").fields;
        assertEquals("2048", sent.get("id"));
        assertEquals("李工程师", sent.get("name"));
        assertEquals("保存成功", toast());
        assertTrue(revise.isFinishing());
        assertEquals("李工程师", prefs.getString("uname", ""));
        // the profile and the me tab hear the update before any result comes back
        assertEquals("李工程师", text(edit, R.id.editinfo_name));
        // My_F is taken from the running Main_Fa, so this checks the live tab view and not a
        // freshly built one.
        assertEquals("李工程师", text(fragment(main, My_F.class).getView(), R.id.my_username));
    }

    /**
     * Length is counted in characters: seven Chinese characters are refused and six pass, so the
     * limit sits at exactly six. An empty input gets its own prompt.
     */
    @Test
    public void nicknameMustBeGivenAndAtMostSixCharacters() {
        ReviseInfoActivity revise = build(ReviseInfoActivity.class, new Intent().putExtra("content", "张工"));
        type(revise, R.id.reviseinfo_input, "");
        click(revise, R.id.right_title);
        assertEquals("请输入昵称", toast());
        type(revise, R.id.reviseinfo_input, "一二三四五六七");
        click(revise, R.id.right_title);
        assertEquals("请不要超过6个字数限制", toast());
        // Neither refused input reached the server.
        assertNull(server.last("user/update_user_info"));

        // With status 400 the request is still sent, but the toast is the fixed failure text, not
        // the server's msg. The screen stays open and the stored nickname is untouched.
        server.reply("user/update_user_info", "{\"status\":\"400\",\"msg\":\"含敏感词\"}");
        type(revise, R.id.reviseinfo_input, "一二三四五六");
        click(revise, R.id.right_title);
        assertEquals("一二三四五六", server.last("user/update_user_info").fields.get("name"));
        assertEquals("保存失败", toast());
        assertFalse(revise.isFinishing());
        assertEquals("张工", prefs.getString("uname", ""));
    }

    /**
     * Confirming the region picker saves province, city and county both to the server and to
     * preferences. The profile then shows the three joined with no separator.
     */
    @Test
    public void regionFromThePickerAndDetailedAddressAreSaved() throws Exception {
        // The picker reads from this seeded list, so the province, city and county expected below
        // come from settings/provincelist.json.
        seedRegions(read("settings/provincelist.json"));
        EditInfoActivity edit = build(EditInfoActivity.class, new Intent());
        click(edit, R.id.editinfo_place_layout);
        clickInDialog(R.id.yes);
        Map<String, String> region = server.last("user/update_user_info").fields;
        assertEquals("2048", region.get("id"));
        assertEquals("江苏省", region.get("province"));
        assertEquals("南京市", region.get("city"));
        assertEquals("玄武区", region.get("county"));
        assertEquals("保存成功", toast());
        assertEquals("江苏省南京市玄武区", text(edit, R.id.editinfo_place));
        assertEquals("江苏省", prefs.getString("province", ""));
        assertEquals("南京市", prefs.getString("city", ""));
        assertEquals("玄武区", prefs.getString("county", ""));

        DetailDistrictActivity address = build(DetailDistrictActivity.class, open(edit, R.id.editinfo_detail_place_layout, DetailDistrictActivity.class));
        assertEquals("长安街1号", text(address, R.id.detail_district_edit));
        // Spaces are typed on both ends on purpose: the address that is sent, stored and shown is
        // trimmed.
        type(address, R.id.detail_district_edit, "  中山路100号 ");
        click(address, R.id.right_title);
        assertEquals("中山路100号", server.last("user/update_user_info").fields.get("address"));
        assertTrue(address.isFinishing());
        assertEquals("中山路100号", prefs.getString("detailAddress", ""));
        assertEquals("中山路100号", text(edit, R.id.editinfo_detail_place));
    }

    /**
     * Picking the third built-in image uploads it as one file with project, path, rule and thumb
     * fields. The same path then goes to user/update_headimg and into the headimg preference.
     */
    @Test
    public void defaultHeadImageIsUploadedAndSaved() {
        EditInfoActivity edit = build(EditInfoActivity.class, new Intent());
        click(edit, R.id.editinfo_headimage_layout);
        click(popup().findViewById(R.id.default_imgage));
        clickInDialog(R.id.default_img3);
        StandInServer.Request upload = server.last("file/upload");
        assertEquals("dqzb", upload.fields.get("project"));
        assertEquals("headimg", upload.fields.get("path"));
        assertEquals("custom", upload.fields.get("rule"));
        assertEquals("1", upload.fields.get("thumb"));
        assertEquals(1, upload.files.size());
        Map<String, String> saved = server.last("user/update_headimg").fields;
        assertEquals("2048", saved.get("id"));
        assertEquals("Uploads/headimg/new_thumb.png", saved.get("headimg"));
        assertEquals("Uploads/headimg/new_thumb.png", prefs.getString("headimg", ""));
        assertEquals("更新成功", toast());
    }

    /**
     * Grants camera and storage permissions up front, so choosing the camera starts the capture
     * intent.
     */
    @Test
    public void photoFromCameraOrAlbumIsCroppedThenUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditInfoActivity edit = build(EditInfoActivity.class, new Intent());
        click(edit, R.id.editinfo_headimage_layout);
        click(popup().findViewById(R.id.item_popupwindows_camera));
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a content Uri from the app's FileProvider, which is why setUp
        // empties the provider's cached roots.
        assertEquals("com.dp0086.dqzb.FileProvider", photo.getAuthority());
        // the camera writes the photo; the crop writes it back to the same file
        File file = new File(FileUtil.getCachePath(edit), "user-avatar.jpg");
        // An 8x8 JPEG is written to user-avatar.jpg in the cache path before the result is
        // delivered, filling the file the capture Uri names.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A RESULT_OK without data is enough. The screen then starts a crop whose input is the
        // content Uri and whose output is the same file given as a file Uri.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        assertEquals(Uri.fromFile(file), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        // Backend.settle runs before the checks, so the upload and save started by the crop result
        // have reached the server.
        Backend.settle();
        assertEquals("headimg", server.last("file/upload").fields.get("path"));
        assertEquals(1, server.last("file/upload").files.size());
        assertEquals("Uploads/headimg/new_thumb.png", server.last("user/update_headimg").fields.get("headimg"));
        assertEquals("更新成功", toast());

        click(edit, R.id.editinfo_headimage_layout);
        click(popup().findViewById(R.id.item_popupwindows_Photo));
        Intent album = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Album path: the picked content Uri becomes the data of the next started intent, with no
        // upload yet.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(edit).getNextStartedActivity().getData());
    }

    /**
     * Step one proves the current number with an SMS code. Step two checks the new number, sends
     * it a code and changes it. Step three confirms and closes itself after a delay.
     */
    @Test
    public void boundPhoneIsChangedInThreeSteps() {
        EditInfoActivity edit = build(EditInfoActivity.class, new Intent());
        ChangePhoneActivity first = build(ChangePhoneActivity.class, open(edit, R.id.editinfo_boundphone_layout, ChangePhoneActivity.class));
        assertEquals("139****5678", text(first, R.id.changephone_editone));
        click(first, R.id.changephone_getchacode);
        // The code goes to the full stored number, though the field shows it masked.
        assertEquals("13912345678", server.last("base/send_msg").fields.get("mobile"));
        assertEquals("发送验证码成功", toast());
        type(first, R.id.changephone_edittwo, "112233");
        click(first, R.id.changephone_next);
        Map<String, String> one = server.last("user/modify_phone_one").fields;
        assertEquals("13912345678", one.get("mobile"));
        assertEquals("112233", one.get("code"));
        assertTrue(first.isFinishing());

        ChangePhoneActivityNext second = next(first, ChangePhoneActivityNext.class);
        type(second, R.id.changephone_editone, "13700001111");
        // The new number is checked for an existing binding before any code is sent to it. The
        // next test relies on that order when the check is refused.
        click(second, R.id.changephone_getchacode);
        assertEquals("13700001111", server.last("user/check_phone").fields.get("mobile"));
        assertEquals("13700001111", server.last("base/send_msg").fields.get("mobile"));
        type(second, R.id.changephone_edittwo, "445566");
        click(second, R.id.changephone_next);
        Map<String, String> two = server.last("user/modify_phone_two").fields;
        // The old number is sent with the new one and this step's code.
        assertEquals("13912345678", two.get("mobile"));
        assertEquals("13700001111", two.get("new_mobile"));
        assertEquals("445566", two.get("code"));
        assertTrue(second.isFinishing());
        assertEquals("13700001111", prefs.getString("mobile", ""));
        // The profile, still open behind, already shows the new number masked.
        assertEquals("137****1111", text(edit, R.id.editinfo_boundphone));

        ChangePhoneActivityThree done = next(second, ChangePhoneActivityThree.class);
        assertEquals("更换绑定手机", text(done, R.id.conversation_title));
        assertFalse(done.isFinishing());
        // The last step finishes by itself only once three seconds of main-looper time have
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(done.isFinishing());
    }

    /**
     * A seven-digit number fails the format check on both buttons. Neither the binding check nor
     * the change is sent.
     */
    @Test
    public void phoneStepsRefuseABadOrBoundNumberAndAskBeforeLeaving() {
        ChangePhoneActivityNext second = build(ChangePhoneActivityNext.class, new Intent());
        type(second, R.id.changephone_editone, "1370000");
        click(second, R.id.changephone_getchacode);
        assertEquals("请输入正确的手机号码", toast());
        type(second, R.id.changephone_edittwo, "445566");
        click(second, R.id.changephone_next);
        assertEquals("请输入正确的手机号码", toast());
        assertNull(server.last("user/check_phone"));
        assertNull(server.last("user/modify_phone_two"));

        // When the binding check is refused, the flow stops before the SMS request.
        server.reply("user/check_phone", "{\"status\":\"400\",\"msg\":\"已注册\"}");
        type(second, R.id.changephone_editone, "13700001111");
        click(second, R.id.changephone_getchacode);
        assertEquals("手机号码已被绑定，请重新输入", toast());
        assertNull(server.last("base/send_msg"));

        // Back asks for confirmation: the screen stays until the dialog's sure button is clicked.
        // Leaving keeps the stored mobile unchanged.
        click(second, R.id.conversation_back);
        assertFalse(second.isFinishing());
        clickInDialog(R.id.release_btn_sure);
        assertTrue(second.isFinishing());
        assertEquals("13912345678", prefs.getString("mobile", ""));

        // a refused code keeps the first step
        server.reply("user/modify_phone_one", "{\"status\":\"400\",\"msg\":\"验证码错误\"}");
        // The server's msg from the refusal becomes the toast, and no next step is started.
        ChangePhoneActivity first = build(ChangePhoneActivity.class, new Intent());
        type(first, R.id.changephone_edittwo, "000000");
        click(first, R.id.changephone_next);
        assertEquals("验证码错误", toast());
        assertFalse(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void profileWithoutAStoredMobileLeavesThePhoneRowEmpty() {
        // Empty stored strings take the paths for missing data: a blank phone row, the nickname
        // prompt and the region hint.
        prefs.edit().putString("mobile", "").putString("uname", "").putString("province", "").putString("city", "").commit();
        EditInfoActivity edit = build(EditInfoActivity.class, new Intent());
        assertEquals("", text(edit, R.id.editinfo_boundphone));
        // The nickname row shows its prompt as text, while the region row shows its prompt as a
        // hint.
        assertEquals("请输入昵称", text(edit, R.id.editinfo_name));
        assertEquals("请选择地区", ((android.widget.TextView) edit.findViewById(R.id.editinfo_place)).getHint().toString());
        // the phone row opens the change-phone screen with nothing to mask
        ChangePhoneActivity first = build(ChangePhoneActivity.class, open(edit, R.id.editinfo_boundphone_layout, ChangePhoneActivity.class));
        assertEquals("", text(first, R.id.changephone_editone));
    }
}
