package com.dp0086.dqzb.my.comrade.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyConnection;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.my.adapter.FirstLenvelAdatper;
import com.dp0086.dqzb.my.setting.activity.SettingWithDrawPassword;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.dialogText;
import static com.dp0086.dqzb.Screens.next;
import static com.dp0086.dqzb.Screens.popup;
import static com.dp0086.dqzb.Screens.returnResult;
import static com.dp0086.dqzb.Screens.started;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.Screens.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comrade screens reached from the me tab's comrade entry, over src/test/resources/comrade. */
@RunWith(RobolectricTestRunner.class)
public class ComradeTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, and the preference values below are written after it
        // starts and before any screen is built.
        server = Backend.start("comrade");
        // What LoginActivity.saveInfo leaves for user 7, who has set a pay password.
        MyContext.getInstance().getSharedPreferences().edit()
                .putString("islogin", "login").putString("uid", "7").putString("mobile", "13812345678")
                .putString("password", "1").putString("cash_password", "1").commit();
    }

    @After
    public void tearDown() {
        // Runs after each test, pass or fail, so one test's server does not stay up into the next.
        server.stop();
    }

    /**
     * Checks the first load of the overview: the request carries uid 7 from the preferences and
     * type 1 for the first level, the header fields come from the fixture reply, and each tab
     * label carries its count in brackets. It then switches to the second tab with a primed reply
     * that holds one comrade.
     */
    @Test
    public void overviewListsFirstAndSecondLevelComrades() {
        MyComradeActivity overview = overview();
        // last gives the newest recorded request for the path, so this reads the load that
        // overview() triggered.
        assertEquals("7", server.last("companion/rank_info").fields.get("uid"));
        assertEquals("1", server.last("companion/rank_info").fields.get("type"));
        assertEquals(View.VISIBLE, overview.findViewById(R.id.comrade_ll).getVisibility());
        assertEquals("下士", text(overview, R.id.comrade_rank));
        // The next rank is read as the hint, not the text, and keeps its padding spaces and
        // brackets.
        assertEquals(" ( 预备中士 ) ", ((TextView) overview.findViewById(R.id.comrade_yrank)).getHint().toString());
        assertEquals("10000007", text(overview, R.id.comrade_bugle));
        assertEquals("找个老战友带带你~", text(overview, R.id.shangji_phone));
        assertEquals("350.00", text(overview, R.id.comrade_three));
        assertEquals("25.50", text(overview, R.id.comrade_four));
        assertEquals("一级战友(2)", text(overview, R.id.textView_my_ask));
        assertEquals("二级战友(1)", text(overview, R.id.textView_my_response));
        // comrades strips any header or footer wrapper, so the count is the number of comrade rows
        // only.
        ListAdapter first = comrades(overview, 0);
        assertEquals(2, first.getCount());
        View row = first.getView(0, null, null);
        assertEquals("军号：10000021", text(row, R.id.junhao));
        assertEquals("一级战友：4", text(row, R.id.first_zhanyou));
        assertEquals("接单认证：已认证", text(row, R.id.renzheng));
        // A comrade without a first-level count shows the certification in its place.
        row = first.getView(1, null, null);
        assertEquals("接单认证：未认证", text(row, R.id.first_zhanyou));
        // With the certification moved into the first slot, the second text view is left empty.
        assertEquals("", text(row, R.id.renzheng));

        // The second tab asks for type 2 and fills the second list only.
        server.reply("companion/rank_info", "{\"status\":\"200\",\"content\":{\"rank_no\":\"10000007\",\"is_bind\":0,\"oneall\":\"2\",\"twoall\":\"1\","
                + "\"com\":[{\"headimg\":\"\",\"rank_no\":\"10000031\",\"ranks\":\"列兵\",\"level_one_num\":\"\",\"isrz\":\"未认证\",\"mobile\":\"139****0031\",\"create_time\":\"2024-04-01\"}]}}");
        // Clicking the second-level tab both posts a new rank_info request and moves the pager to
        // page 1.
        click(overview.findViewById(R.id.ll_second_lenvel));
        assertEquals("2", server.last("companion/rank_info").fields.get("type"));
        assertEquals(1, ((ViewPager) overview.findViewById(R.id.viewPager_comrade)).getCurrentItem());
        ListAdapter second = comrades(overview, 1);
        assertEquals(1, second.getCount());
        assertEquals("军号：10000031", text(second.getView(0, null, null), R.id.junhao));
        // The first list keeps its two rows, so the second reply filled only the second list.
        assertEquals(2, comrades(overview, 0).getCount());
    }

    @Test
    public void qrCodeCarriesOwnNumberOverTheAvatar() throws Exception {
        String base = System.getProperty("dqzb.server");
        server.reply("companion/rank_info", "{\"status\":\"200\",\"content\":{\"headimg\":\"" + base + "avatar.png\",\"rank_no\":\"10000007\",\"is_bind\":0,\"com\":[]}}");
        MyComradeActivity overview = overview();
        overview.findViewById(R.id.comrade_qr_code).performClick();
        // The avatar comes through OkHttp's own thread; the dialog follows on the main thread.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.qrcode_image) != null);
        // Confirms that the screen fetched the avatar URL given in the reply.
        assertNotNull(server.last("avatar.png"));
        ImageView image = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.qrcode_image);
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(600, qr.getWidth());
        // getPixels fills the ARGB array row by row with a stride of 600, the layout
        // RGBLuminanceSource expects for a 600 by 600 image.
        int[] pixels = new int[600 * 600];
        qr.getPixels(pixels, 0, 600, 0, 0, 600, 600);
        // HybridBinarizer turns the luminance into black and white modules; decode throws if it
        // finds no QR code, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(600, 600, pixels)))).getText();
        // The failure message is the decoded text, so a mismatch shows what was actually encoded.
        assertTrue(text, text.endsWith("#JunId=10000007"));
    }

    /**
     * The rule link opens ComradeRuleActivity, whose web view must load the rule path built by
     * MyConnection.url.
     */
    @Test
    public void rulePageShowsTheOverviewsUrl() {
        MyComradeActivity overview = overview();
        click(overview.findViewById(R.id.right_title));
        Intent intent = started(overview, ComradeRuleActivity.class);
        // setup runs create, start, postCreate, resume and visible in order, so the web view has
        // been asked to load before the check.
        ComradeRuleActivity rule = Robolectric.buildActivity(ComradeRuleActivity.class, intent).setup().get();
        assertEquals("战友规则", text(rule, R.id.conversation_title));
        assertEquals(MyConnection.url("companion/rule"), shadowOf((android.webkit.WebView) rule.findViewById(R.id.comrade_rule_webview)).getLastLoadedUrl());
    }

    /**
     * A 400 reply shows its msg as a toast and hides the header block. The rule, QR and superior
     * entries then refuse to act, the first two each with its own toast and the last by starting
     * nothing.
     */
    @Test
    public void overviewErrorsLeaveNothingToOpen() {
        server.reply("companion/rank_info", "{\"status\":\"400\",\"msg\":\"用户不存在\"}");
        MyComradeActivity overview = overview();
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overview.findViewById(R.id.comrade_ll).getVisibility());
        click(overview.findViewById(R.id.right_title));
        assertEquals("网络加载慢，请检查网络", ShadowToast.getTextOfLatestToast());
        click(overview.findViewById(R.id.comrade_qr_code));
        assertEquals("网络出错，请稍后再试", ShadowToast.getTextOfLatestToast());
        click(overview.findViewById(R.id.ll_shangji));
        // getNextStartedActivity returns null when no activity was started, so the superior screen
        // did not open.
        assertNull(shadowOf(overview).getNextStartedActivity());

        // A user with no comrades gets the empty text.
        server.reply("companion/rank_info", "{\"status\":\"200\",\"content\":{\"rank_no\":\"10000007\",\"is_bind\":0,\"com\":[]}}");
        // A second overview is built so that it loads with the empty reply.
        overview = overview();
        View tab = tab(overview, 0);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.first_comrade_include).getVisibility());
        assertEquals("一级战友(0)", text(overview, R.id.textView_my_ask));
    }

    /**
     * Walks the superior flow: the overview starts the picker for a result with request code 1 and
     * hasData "no". Typing an eight-digit number looks it up, confirming binds it with puid 12,
     * and the result makes the overview reload and show the bound superior.
     */
    @Test
    public void superiorIsBoundByNumberThenShown() {
        MyComradeActivity overview = overview();
        click(overview.findViewById(R.id.ll_shangji));
        ShadowActivity.IntentForResult request = shadowOf(overview).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals("no", request.intent.getStringExtra("hasData"));
        ComradeSuperiorActivity superior = build(ComradeSuperiorActivity.class, request.intent);
        assertEquals(View.GONE, superior.findViewById(R.id.rlt_superior_detail).getVisibility());

        ((EditText) superior.findViewById(R.id.superior_edit_bugle)).setText("20000012");
        // Setting the text alone triggers the lookup; no button is pressed.
        Backend.settle();
        assertEquals("20000012", server.last("companion/get_info").fields.get("rank_no"));
        assertEquals(View.VISIBLE, superior.findViewById(R.id.rlt_superior_detail).getVisibility());
        assertEquals("中士", text(superior, R.id.superior_rank));
        assertEquals("5", text(superior, R.id.superior_num));
        click(superior.findViewById(R.id.superior_select));
        assertEquals("确认将该用户选为您的上级", dialogText(R.id.hint_message));
        // The button with id release_btn_cancel is the one that confirms here, and pressing it
        // posts the chief request.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_cancel));
        assertEquals("7", server.last("companion/chief").fields.get("uid"));
        assertEquals("12", server.last("companion/chief").fields.get("puid"));
        assertTrue(superior.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(superior).getResultCode());

        // Back on the overview, which reloads and now shows the superior.
        server.reply("companion/rank_info", "{\"status\":\"200\",\"content\":{\"rank_no\":\"10000007\",\"is_bind\":1,\"trank_no\":\"20000012\",\"mobile\":\"137****0012\",\"com\":[]}}");
        // Delivers the finished superior screen's result back to the overview. The checks below
        // rely on the overview reloading with the reply primed above.
        returnResult(overview, request.intent, superior);
        assertEquals("20000012", text(overview, R.id.shangji_bugle));
        assertEquals("（137****0012）", text(overview, R.id.shangji_phone));
        click(overview.findViewById(R.id.ll_shangji));
        // This time the entry is started with hasData "yes". The picker looks up the bound number
        // itself and hides the input box and the select button.
        Intent intent = started(overview, ComradeSuperiorActivity.class);
        assertEquals("yes", intent.getStringExtra("hasData"));
        superior = build(ComradeSuperiorActivity.class, intent);
        assertEquals("20000012", server.last("companion/get_info").fields.get("rank_no"));
        assertEquals(View.GONE, superior.findViewById(R.id.ll_superior_input).getVisibility());
        assertEquals(View.GONE, superior.findViewById(R.id.superior_select).getVisibility());
        assertEquals("中士", text(superior, R.id.superior_rank));
    }

    /**
     * Covers the input checks and the scan path. A seven-character number sends nothing while
     * typing and shows a format toast once focus leaves; an unknown number shows the not-found
     * notice. The scan first asks for the camera with request code 2220, then handles an empty
     * close, an unreadable result and a readable one.
     */
    @Test
    public void superiorNumberNeedsEightCharactersAndTheScanMayFindNothing() {
        ComradeSuperiorActivity superior = Robolectric.buildActivity(ComradeSuperiorActivity.class,
                new Intent().putExtra("hasData", "no")).setup().get();
        EditText number = (EditText) superior.findViewById(R.id.superior_edit_bugle);
        number.requestFocus();
        number.setText("2000001");
        Backend.settle();
        // Seven characters, one short of eight, so no lookup request reaches the server.
        assertNull(server.last("companion/get_info"));
        // Touching the page takes the focus off the box, which checks the number.
        View page = superior.findViewById(R.id.ll_parent);
        // A down event at (1, 1) on the page root, with the down time and the event time taken as
        // the same instant.
        page.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        Backend.settle();
        assertEquals("输入格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("companion/get_info"));

        // Eight characters with a not-found reply: the notice shows and the select button stays
        // hidden.
        server.reply("companion/get_info", "{\"status\":\"400\",\"msg\":\"未找到该用户\"}");
        number.setText("20000099");
        Backend.settle();
        assertEquals(View.VISIBLE, superior.findViewById(R.id.superior_notice_two).getVisibility());
        assertEquals(View.GONE, superior.findViewById(R.id.superior_select).getVisibility());

        // The camera asks for its permission first; the scanner stand-in then closes with no scan.
        click(superior.findViewById(R.id.superior_qr_code));
        assertEquals(2220, shadowOf(superior).getLastRequestedPermission().requestCode);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is recorded in the shadow application, and the callback is then invoked by
        // hand with the granted result.
        superior.onRequestPermissionsResult(2220, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadowOf(superior).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        assertTrue(camera.isFinishing());
        // Counts the requests before the empty result, to show that returning with no scan sends
        // no lookup.
        int lookups = server.requests().size();
        // Clears the toast record, so a null latest toast below means none was shown.
        ShadowToast.reset();
        returnResult(superior, scan.intent, camera);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(lookups, server.requests().size());
        assertFalse(superior.isFinishing());

        // What a real scanner returns: an unreadable code, then a recruiting code with a number.
        shadowOf(superior).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result_type", 2));
        // result_type 2 with no string gives the unreadable-code toast.
        assertEquals("无法识别，请确认二维码是否有误", ShadowToast.getTextOfLatestToast());
        server.reply("companion/get_info", "{\"status\":\"200\",\"content\":{\"id\":\"12\",\"headimg\":\"\",\"rank\":\"中士\",\"rank_no\":\"20000012\",\"mobile\":\"137****0012\",\"count\":\"5\"}}");
        // result_type 1 with a string whose fragment holds the number; the part after #JunId= is
        // what the lookup sends, as the next check shows.
        shadowOf(superior).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "http://a.example/#JunId=20000012"));
        Backend.settle();
        assertEquals("20000012", server.last("companion/get_info").fields.get("rank_no"));
        // The scan path confirms in a dialog that shows the comrade count from the reply's count
        // field.
        assertEquals("战友数：5", dialogText(R.id.qr_code_number));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_cancel));
        assertEquals("12", server.last("companion/chief").fields.get("puid"));
        assertTrue(superior.isFinishing());
    }

    /**
     * Opens the development bonus from the overview and checks its balance figures and first
     * withdrawal record. It then checks that a result code of 2 from the withdrawal screen reloads
     * the balance.
     */
    @Test
    public void developmentBonusShowsBalanceAndRecordsAndReloadsAfterAWithdrawal() {
        MyComradeActivity overview = overview();
        click(overview.findViewById(R.id.ll_product_money));
        ProMoneyActivity bonus = next(overview, ProMoneyActivity.class);
        assertEquals("7", server.last("bonus/Withdrawals").fields.get("uid"));
        assertEquals("¥350.00", text(bonus, R.id.tv_money_surplus));
        assertEquals("430.00", text(bonus, R.id.tv_money_all));
        assertEquals("80.00", text(bonus, R.id.tv_money_wd_all));
        ListView records = (ListView) bonus.findViewById(R.id.lv_withdraw_record);
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("-80.00", text(row, R.id.tv_wd_money));
        assertEquals("支付宝 - 提现", text(row, R.id.tv_wd_ways));
        assertEquals("进行中", text(row, R.id.tv_wd_status));

        click(bonus.findViewById(R.id.btn_withdraw));
        ShadowActivity.IntentForResult request = shadowOf(bonus).getNextStartedActivityForResult();
        assertEquals(ComradeWithDrawActivity.class.getName(), request.intent.getComponent().getClassName());
        // The remaining balance is passed to the withdrawal screen as the sdbonus extra, without
        // the currency sign.
        assertEquals("350.00", request.intent.getStringExtra("sdbonus"));
        server.reply("bonus/Withdrawals", "{\"status\":\"200\",\"content\":{\"sdbonus\":\"50.00\",\"dbonus\":\"430.00\",\"ytxbonus\":\"380.00\"}}");
        // Result code 2 with no data is what the withdrawal screen sets on success, as the next
        // test checks.
        shadowOf(bonus).receiveResult(request.intent, 2, null);
        Backend.settle();
        assertEquals("¥50.00", text(bonus, R.id.tv_money_surplus));
    }

    /**
     * Fills in account and name, keeps the prefilled 300, submits and types six digits on the
     * password pad. The request carries all five fields, and the screen finishes with result 2.
     */
    @Test
    public void bonusIsWithdrawnToAlipayWithThePayPassword() {
        ComradeWithDrawActivity withdraw = withdrawScreen();
        assertEquals("350.00", text(withdraw, R.id.tv_all_money));
        assertEquals("300", text(withdraw, R.id.et_withdraw_money));
        assertTrue(text(withdraw, R.id.tv_service_number).endsWith("400-100-0003"));
        ((EditText) withdraw.findViewById(R.id.et_account)).setText("zhang@example.com");
        ((EditText) withdraw.findViewById(R.id.et_name)).setText("张三");
        click(withdraw.findViewById(R.id.btn_withdraw));
        // popup gives the latest password pad; nothing else is clicked before the check, so
        // entering the digits is what sends the request.
        typePassword(popup(), "123456");
        StandInServer.Request sent = server.last("bonus/save_Withdrawals");
        assertEquals("7", sent.fields.get("uid"));
        assertEquals("300", sent.fields.get("money"));
        assertEquals("zhang@example.com", sent.fields.get("alipay"));
        assertEquals("张三", sent.fields.get("name"));
        assertEquals("123456", sent.fields.get("cash_password"));
        assertTrue(withdraw.isFinishing());
        assertEquals(2, shadowOf(withdraw).getResultCode());
    }

    /**
     * Checks the amount rules in order: 250 is not a multiple of 100, 400 is more than the 350.00
     * balance, and 0 is rejected by toast, and none of them opens the password pad. The
     * cash_password flag in the preferences then decides whether the pad opens at all, and a wrong
     * password offers retry or reset.
     */
    @Test
    public void withdrawalAmountAndPasswordRules() {
        ComradeWithDrawActivity withdraw = withdrawScreen();
        EditText amount = (EditText) withdraw.findViewById(R.id.et_withdraw_money);
        ((EditText) withdraw.findViewById(R.id.et_account)).setText("zhang@example.com");
        ((EditText) withdraw.findViewById(R.id.et_name)).setText("张三");

        amount.setText("250");
        click(withdraw.findViewById(R.id.btn_withdraw));
        assertEquals("提现金额必须为整百的倍数", dialogText(R.id.tv_first));
        amount.setText("400");
        click(withdraw.findViewById(R.id.btn_withdraw));
        assertEquals("提现金额不得大于奖金余额", dialogText(R.id.tv_second));
        amount.setText("0");
        click(withdraw.findViewById(R.id.btn_withdraw));
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        // No popup window has been shown yet, so all three amounts stopped before the pad.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // No pay password yet: the screen offers to set one.
        MyContext.getInstance().getSharedPreferences().edit().putString("cash_password", "0").commit();
        // 200 passes both amount checks, so only the missing password stops it.
        amount.setText("200");
        click(withdraw.findViewById(R.id.btn_withdraw));
        assertEquals("您还未设置支付密码", dialogText(R.id.hint_message));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_sure));
        started(withdraw, SettingWithDrawPassword.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // A wrong password: retry opens the pad again, forget goes to the pay password screen.
        MyContext.getInstance().getSharedPreferences().edit().putString("cash_password", "1").commit();
        server.reply("bonus/save_Withdrawals", "{\"status\":\"400\",\"msg\":\"支付密码错误\"}");
        // The amount field still holds 200 from the previous attempt.
        click(withdraw.findViewById(R.id.btn_withdraw));
        typePassword(popup(), "111111");
        assertEquals("200", server.last("bonus/save_Withdrawals").fields.get("money"));
        assertEquals("支付密码错误,请重试。", dialogText(R.id.hint_message));
        Dialog wrong = ShadowDialog.getLatestDialog();
        // Kept to show that retry opens a new pad rather than showing this one again.
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(wrong.findViewById(R.id.release_btn_cancel));
        assertFalse(wrong.isShowing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != first);
        typePassword(popup(), "222222");
        assertEquals("222222", server.last("bonus/save_Withdrawals").fields.get("cash_password"));
        // The sure button of the wrong-password dialog is the forget path to the pay password
        // screen, and the withdrawal screen stays open.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_sure));
        started(withdraw, SettingWithDrawPassword.class);
        assertFalse(withdraw.isFinishing());
    }

    /**
     * The business bonus screen asks for the current month as year-MM with a zero-padded month,
     * then shows totals and bill rows. Picking another month in the wheel dialog asks again with
     * that date and shows the empty view for an empty bill list.
     */
    @Test
    public void businessBonusByMonth() {
        MyComradeActivity overview = overview();
        click(overview.findViewById(R.id.ll_business_money));
        BusMoneyActivity business = next(overview, BusMoneyActivity.class);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        StandInServer.Request sent = server.last("bonus/bbonus_source");
        assertEquals("7", sent.fields.get("uid"));
        // Calendar.MONTH counts from 0, hence the plus one; month index 4 becomes 05 through the
        // %02d pattern.
        assertEquals(String.format("%d-%02d", year, now.get(Calendar.MONTH) + 1), sent.fields.get("date"));
        assertEquals("1234.50", text(business, R.id.tv_all_income));
        assertEquals("25.50", text(business, R.id.tv_month_income));
        assertEquals("25.50元", text(business, R.id.tv_all_month_income));
        ListView bills = (ListView) business.findViewById(R.id.withdraw_record_list);
        View row = bills.getAdapter().getView(0, null, bills);
        assertEquals("139****0021", text(row, R.id.tv_wd_ways));
        assertEquals("+25.50", text(row, R.id.tv_wd_money));

        // December of last year, a month without bills.
        server.reply("bonus/bbonus_source", "{\"status\":\"200\",\"content\":{\"bbonus\":\"1234.50\",\"month\":\"0.00\",\"tmonth\":\"0.00元\",\"bill\":[]}}");
        click(business.findViewById(R.id.wallet_list_ll));
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView years = (ListView) picker.findViewById(R.id.main_wheelview);
        // The wheel shows five rows, so two blank rows stand above its first year.
        shadowOf(years).performItemClick(2 + 1);
        // Position 3 is the two blank rows plus one, the second year listed; the request below
        // shows that it is last year with month 12.
        click(picker.findViewById(R.id.yes));
        assertEquals((year - 1) + "-12", server.last("bonus/bbonus_source").fields.get("date"));
        assertEquals((year - 1) + "年12月", text(business, R.id.wallet_list_year));
        assertFalse(picker.isShowing());
        // An empty bill list swaps the list for the empty view.
        assertEquals(View.VISIBLE, business.findViewById(R.id.withdraw_empty).getVisibility());
        assertEquals(View.GONE, bills.getVisibility());
    }

    /** The overview with the stand-in answering at once: its first reply is handled before the pager has laid out its pages. */
    private MyComradeActivity overview() {
        // Only create runs before the first settle.
        ActivityController<MyComradeActivity> controller = Robolectric.buildActivity(MyComradeActivity.class).create();
        Backend.settle();
        // The remaining lifecycle steps follow, then a second settle for anything they requested.
        controller.start().postCreate(null).resume().visible();
        Backend.settle();
        return controller.get();
    }

    /** The withdrawal screen as the development bonus screen opens it. */
    private ComradeWithDrawActivity withdrawScreen() {
        ProMoneyActivity bonus = build(ProMoneyActivity.class, null);
        click(bonus.findViewById(R.id.btn_withdraw));
        ComradeWithDrawActivity withdraw = build(ComradeWithDrawActivity.class,
                shadowOf(bonus).getNextStartedActivityForResult().intent);
        return withdraw;
    }

    /** The rows of a comrade tab's list, without the list's header and footer. */
    private static ListAdapter comrades(MyComradeActivity overview, int tab) {
        ListView list = (ListView) tab(overview, tab).findViewById(R.id.common_listview);
        ListAdapter adapter = list.getAdapter();
        // Without a header or footer, the list's adapter is used as it is.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The view of a comrade tab's fragment. */
    private static View tab(MyComradeActivity overview, int tab) {
        ViewPager pager = (ViewPager) overview.findViewById(R.id.viewPager_comrade);
        // The fragment must already have a view, so this is only called after overview() has made
        // the activity visible.
        return ((FirstLenvelAdatper) pager.getAdapter()).getItem(tab).getView();
    }

}
