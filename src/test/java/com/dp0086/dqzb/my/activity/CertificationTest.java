/*
 * Robolectric tests walk through personal and company certification, starting from the me tab of
 * Main_Fa. @Before seeds the region data and grants storage access. Each form needs its fields,
 * its region and, where required, its pictures before next is enabled. Confirming uploads the
 * pictures under path "auth" and opens AuthenticationProtocolActivity. There submit waits out the
 * countdown, ticks the box and posts the form. Other tests cover the status screen and its
 * read-only copy of submitted data, the signed agreement pages, and the agreement pages loaded
 * from the server. pickRegion, chooseTaskType and pickPicture stand in for the pickers, whose
 * answers are passed back by hand.
 */
package com.dp0086.dqzb.my.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.clickItem;
import static com.dp0086.dqzb.Screens.next;
import static com.dp0086.dqzb.Screens.pickFromAlbum;
import static com.dp0086.dqzb.Screens.seedRegions;
import static com.dp0086.dqzb.Screens.startOn;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Certification: choosing person or company, submitting either with photos and region, the status, reopening own data, the agreements. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest extends MeTabScreens {

    @Before
    public void regions() {
        // The region list has an entry with no cities and one province-city-district chain.
        // Confirming the picker without scrolling gives that chain, as the region assertions
        // expect.
        seedRegions("[{\"name\":\"不限\",\"id\":\"0\",\"cityList\":[]},"
                + "{\"name\":\"浙江省\",\"id\":\"11\",\"cityList\":[{\"name\":\"杭州市\",\"id\":\"1101\",\"districtList\":"
                + "[{\"name\":\"西湖区\",\"id\":\"110101\"}]}]}]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private ShenQingRenZheng choose() {
        Main_Fa main = startOn(R.id.main_tab_my);
        // The entry requests user/user_info before the choice screen opens.
        click(server, main.findViewById(R.id.my_zizhi_tv), "user/user_info");
        return next(main, ShenQingRenZheng.class);
    }

    @Test
    public void personalCertificationWithTaskTypesPhotoAndRegionGoesThroughTheProtocol() throws Exception {
        ShenQingRenZheng choose = choose();
        click(choose, R.id.renzheng_person);
        GetCertificateActivity person = next(choose, GetCertificateActivity.class);
        // Next stays disabled until name, ID number and region are all given.
        assertFalse(person.findViewById(R.id.btn_next).isEnabled());
        type(person, R.id.et_name, "张三");
        type(person, R.id.et_id_card, "11010519491231002x");
        // A lowercase final x in the ID number is turned to uppercase.
        assertEquals("11010519491231002X", text(person, R.id.et_id_card));
        pickRegion(person, R.id.tv_choose_city);
        assertEquals("浙江省 杭州市 西湖区", text(person, R.id.tv_choose_city));
        assertTrue(person.findViewById(R.id.btn_next).isEnabled());

        click(person, R.id.btn_task_type);
        chooseTaskType(person, 1);
        // Choosing a task type adds the certificate photo to what next requires.
        assertFalse("a chosen task type needs the certificate photo", person.findViewById(R.id.btn_next).isEnabled());
        pickPicture(person, R.id.iv_post_card, "cert.png");
        assertTrue(person.findViewById(R.id.btn_next).isEnabled());

        click(person, R.id.btn_next);
        // Confirming sends one upload under path "auth" before the protocol screen opens.
        click(server, ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_sure), "file/upload");
        StandInServer.Request upload = server.last("file/upload");
        assertEquals("auth", upload.fields.get("path"));
        assertEquals(1, upload.files.size());
        AuthenticationProtocolActivity protocol = next(person, AuthenticationProtocolActivity.class);
        Map<String, String> sent = submit(protocol, "auth/personal_auth");
        assertEquals("1024", sent.get("uid"));
        assertEquals("张三", sent.get("real_name"));
        assertEquals("11010519491231002X", sent.get("identity"));
        assertEquals("浙江省", sent.get("province"));
        assertEquals("杭州市", sent.get("city"));
        assertEquals("西湖区", sent.get("county"));
        // The group at position 1 is sent as six type ids in descending order.
        assertEquals("37,36,35,34,33,32", sent.get("work_type"));
        assertEquals("http://img.example/auth/1.jpg", sent.get("p_cert_pic"));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(MyZiZhiResultActivity.class.getName(), shadowOf(protocol).getNextStartedActivity().getComponent().getClassName());
        // After the result screen starts, the form, the choice screen and the protocol screen are
        // all closing.
        assertTrue(person.isFinishing() && choose.isFinishing() && protocol.isFinishing());
    }

    @Test
    public void personalDataThatIsMissingOrWrongIsRefused() {
        GetCertificateActivity person = build(GetCertificateActivity.class, new Intent());
        type(person, R.id.et_name, "张三");
        pickRegion(person, R.id.tv_choose_city);
        // With no ID number yet, next is still disabled.
        assertFalse(person.findViewById(R.id.btn_next).isEnabled());
        // An 18-digit number ending in 1, where the accepted form ends in X, is refused with a
        // toast.
        type(person, R.id.et_id_card, "110105194912310021");
        click(person, R.id.btn_next);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(person, R.id.et_id_card, "11010519491231002X");
        // A Latin name is refused even though the ID number is now valid.
        type(person, R.id.et_name, "Zhang");
        click(person, R.id.btn_next);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the region picker, so neither refused click opened the submit
        // confirmation.
        assertNotNull("no confirmation after the region picker", ShadowDialog.getLatestDialog().findViewById(R.id.yes));

        CompanyActivity company = build(CompanyActivity.class, new Intent());
        type(company, R.id.et_company_name, "杭州电力工程有限公司");
        type(company, R.id.et_company_phone, "13912345678");
        type(company, R.id.et_boss_phone, "13812345678");
        pickRegion(company, R.id.tv_company_place);
        assertFalse("a new company needs its licence", company.findViewById(R.id.btn_next).isEnabled());
        click(company, R.id.btn_next);
        assertEquals("请完善信息后进行下一步", ShadowToast.getTextOfLatestToast());
        // Both forms were built straight from intents, and no refusal sent anything, so the server
        // has seen no request at all.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void companyCertificationUploadsLicenceAndOtherCertificateThenGoesThroughTheProtocol() throws Exception {
        ShenQingRenZheng choose = choose();
        click(choose, R.id.renzheng_company);
        CompanyActivity company = next(choose, CompanyActivity.class);
        type(company, R.id.et_company_name, "杭州电力工程有限公司");
        type(company, R.id.et_company_phone, "13912345678");
        type(company, R.id.et_boss_phone, "13812345678");
        pickRegion(company, R.id.tv_company_place);
        pickPicture(company, R.id.iv_post_card, "licence.png");
        pickPicture(company, R.id.iv_other_card, "other.png");
        assertTrue(company.findViewById(R.id.btn_next).isEnabled());

        // Requests made earlier are skipped, so only the uploads from this submit are counted.
        int before = server.requests().size();
        click(company, R.id.btn_next);
        click(server, ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_sure), "file/upload");
        // The two pictures are uploaded separately, so the test waits until both uploads have
        // arrived before checking them.
        Backend.waitFor(() -> server.requests().stream().skip(before).filter(r -> r.path.equals("file/upload")).count() == 2);
        Backend.settle();
        server.requests().stream().skip(before).filter(r -> r.path.equals("file/upload")).forEach(r -> {
            assertEquals("auth", r.fields.get("path"));
            assertEquals("wm-1", r.fields.get("wm_name"));
            assertEquals(1, r.files.size());
        });
        AuthenticationProtocolActivity protocol = next(company, AuthenticationProtocolActivity.class);
        Map<String, String> sent = submit(protocol, "auth/enterprise_auth");
        assertEquals("杭州电力工程有限公司", sent.get("enterprise_name"));
        assertEquals("13912345678", sent.get("contacts"));
        assertEquals("13812345678", sent.get("phone"));
        assertEquals("西湖区", sent.get("county"));
        assertEquals("http://img.example/auth/1.jpg", sent.get("license_pic"));
        assertEquals("http://img.example/auth/1.jpg", sent.get("e_cert_pic"));
        assertEquals(MyZiZhiResultActivity.class.getName(), shadowOf(protocol).getNextStartedActivity().getComponent().getClassName());
        assertTrue(company.isFinishing());
    }

    @Test
    public void statusFromTheMeTabAndOwnDataReopenedAsSubmitted() {
        server.reply("user/user_info", "{\"status\":\"200\",\"content\":{\"id\":\"1024\",\"headimg\":\"\",\"mobile\":\"13912345678\","
                + "\"name\":\"张工\",\"coupon\":\"0\",\"balance\":\"120.00\",\"city\":\"\",\"type\":\"1\",\"status\":\"11\"}}");
        Main_Fa main = startOn(R.id.main_tab_my);
        click(server, main.findViewById(R.id.my_zizhi_tv), "user/user_info", "auth/get_auth_info");
        MyZiZhiResultActivity result = next(main, MyZiZhiResultActivity.class);
        assertEquals("1024", server.last("auth/get_auth_info").fields.get("uid"));
        assertEquals("个人认证审核中", text(result, R.id.tv_zizhi_msg));

        server.reply("auth/get_auth_info", "{\"status\":\"200\",\"content\":{\"id\":\"9\",\"type\":\"1\",\"status\":\"11\",\"real_name\":\"张三\","
                + "\"identity\":\"11010519491231002X\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"county\":\"西湖区\","
                + "\"work_type\":[{\"22\":\"电力安装\"},{\"32\":\"电气维修\"}],\"p_cert_pic\":\"http://img.example/auth/1.jpg\"}}");
        // Tapping the status asks for the stored data by id and type, and opens the personal form
        // for a result.
        click(server, result.findViewById(R.id.ll_zizhi), "auth/get_auth_info");
        Map<String, String> asked = server.last("auth/get_auth_info").fields;
        assertEquals("1024", asked.get("id"));
        assertEquals("1", asked.get("type"));
        ShadowActivity.IntentForResult started = shadowOf(result).getNextStartedActivityForResult();
        GetCertificateActivity person = build(GetCertificateActivity.class, started.intent);
        assertEquals("张三", text(person, R.id.et_name));
        assertEquals("浙江省 杭州市 西湖区", text(person, R.id.tv_choose_city));
        // The reopened form is read-only: the name field is disabled and next is hidden.
        assertFalse(person.findViewById(R.id.et_name).isEnabled());
        assertEquals(android.view.View.GONE, person.findViewById(R.id.btn_next).getVisibility());
        GridView types = person.findViewById(R.id.mgv_worktype);
        // Each entry of work_type is a single-key object; its value becomes one grid label.
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("电力安装", text(types.getAdapter().getView(0, null, types), R.id.worktype_griditem_text));
        assertEquals("电气维修", text(types.getAdapter().getView(1, null, types), R.id.worktype_griditem_text));

        // With get_auth_info now answered by 401, a cancelled return from the form opens the
        // choice screen and closes the status screen.
        server.reply("auth/get_auth_info", "{\"status\":\"401\"}");
        shadowOf(result).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        Backend.settle();
        assertEquals(ShenQingRenZheng.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void signedAgreementPagesUploadAndSave() throws Exception {
        // The templates' download ends in MediaStore.insertImage, which Robolectric's legacy
        // graphics cannot decode; the test starts after it.
        AgreementActivity agreement = build(AgreementActivity.class, new Intent().putExtra("aid", "5"));
        // Opening the screen first requests the agreement template path.
        assertEquals("get_agree_path", server.requests().get(0).path);
        click(agreement, R.id.btn_commite);
        // Committing with pages missing shows the notice in a dialog and uploads nothing.
        assertEquals("请将协议补充完整", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_second));
        assertNull(server.last("file/upload"));
        pickPicture(agreement, R.id.iv_agreement1, "page1.png");
        pickPicture(agreement, R.id.iv_agreement2, "page2.png");
        // Both pages go up in one upload holding two files, followed by a POST to
        // user/save_order_agreement.
        click(server, agreement.findViewById(R.id.btn_commite), "file/upload", "user/save_order_agreement");
        StandInServer.Request upload = server.last("file/upload");
        assertEquals("protocol", upload.fields.get("path"));
        assertEquals(2, upload.files.size());
        Map<String, String> saved = server.last("user/save_order_agreement").fields;
        assertEquals("POST", server.last("user/save_order_agreement").method);
        assertEquals("5", saved.get("aid"));
        assertEquals("1024", saved.get("uid"));
        assertEquals("http://img.example/auth/2.jpg", saved.get("agreement[]"));
        // Saving stores erw_status "1" in Hawk.
        assertEquals("1", Hawk.get("erw_status"));
        // The success dialog's button leads on to the result screen and closes the agreement
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(MyZiZhiResultActivity.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void agreementsAreReadFromTheServer() {
        MyZiZhiActivity person = build(MyZiZhiActivity.class, new Intent().putExtra("renzheng_type", "person"));
        click(person, R.id.zizhi_two_fadan);
        AuthenticationProtocolActivity read = next(person, AuthenticationProtocolActivity.class);
        String url = shadowOf((WebView) read.findViewById(R.id.authenProtocol_webView_renzheng)).getLastLoadedUrl();
        // The URL is built from the dqzb.server system property, and for a person the name
        // parameter ends in a fixed percent-encoded value.
        assertTrue(url, url.startsWith(System.getProperty("dqzb.server")) && url.contains("/auth/agreement?name="));
        assertTrue(url, url.endsWith("%E4%B8%AA%E4%BA%BA%E5%8F%91%E5%8D%95%E5%8D%8F%E8%AE%AE"));

        MyZiZhiActivity company = build(MyZiZhiActivity.class, new Intent().putExtra("renzheng_type", "company"));
        click(company, R.id.zizhi_two_jiedan);
        // For a company, the accept-orders entry passes the agreement type and name as extras.
        Intent intent = shadowOf(company).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("type"));
        assertEquals("企业接单协议", intent.getStringExtra("name"));
        // Building the protocol screen from that intent checks that it opens with these extras.
        build(AuthenticationProtocolActivity.class, intent);
    }

    /** Waits out the protocol's countdown, ticks the box and submits; answers the fields sent to path. */
    private Map<String, String> submit(AuthenticationProtocolActivity protocol, String path) {
        // The protocol page has to load from the agreement endpoint of the configured server.
        String url = shadowOf((WebView) protocol.findViewById(R.id.authenProtocol_webView_renzheng)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("dqzb.server")) && url.contains("/auth/agreement?name="));
        // Seven seconds of main-looper time run the countdown to its end, after which the button
        // reads its submit label.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals("提交审核", text(protocol, R.id.authenProtocol_commite));
        click(protocol, R.id.authenProtocol_commite);
        // Pressing submit while the box is unticked sends nothing.
        assertNull("not sent before the box is ticked", server.last(path));
        click(protocol, R.id.authenProtocol_checkbox);
        click(server, protocol.findViewById(R.id.authenProtocol_commite), path);
        assertEquals("POST", server.last(path).method);
        return server.last(path).fields;
    }

    /** Opens the region picker under view id and takes the first province, city and district. */
    private void pickRegion(Activity screen, int id) {
        click(screen, id);
        // Pressing yes without moving the wheels takes the default selection.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    /** Opens the task types the screen asked for, picks the group at position and returns them. */
    private void chooseTaskType(Activity screen, int position) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        WorkTypeActivity types = build(WorkTypeActivity.class, started.intent);
        click(types, R.id.worktype_commit);
        // Committing with nothing selected is refused with a toast first.
        assertEquals("请选择认证任务类型", ShadowToast.getTextOfLatestToast());
        GridView grid = types.findViewById(R.id.worktype_gridview);
        clickItem(grid, position);
        click(types, R.id.worktype_commit);
        // The screen finishes only after a short delay, so 300 ms of main-looper time are run
        // before checking.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(types.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        // The chosen types go back to the form as the answer to the form's own request.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
    }

    /** Picks one picture from the album for the image view id. */
    private void pickPicture(Activity screen, int id, String name) throws Exception {
        click(screen, id);
        // pickFromAlbum completes the album step with a picture named by the given file name.
        pickFromAlbum(screen, name);
    }
}
