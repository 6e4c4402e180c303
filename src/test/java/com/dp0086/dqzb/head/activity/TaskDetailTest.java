/*
 * Checks opening tasks from the home feed and applying for them. Old tasks use AllClassify_Onther,
 * apply through ApplyOrderTakingActivity and send work/receive_work. Tasks of version 562 or later
 * use AllOrderDetailsActivity, apply through ApplyOrderNewActivity and send create_order,
 * modify_fee or more_fee. Each test starts a "taskdetail" server and logs in a certified taker,
 * then opens screens through build with the server. Requests are read back with server.last, and
 * server.reply replaces a reply to test refusals.
 */
package com.dp0086.dqzb.head.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.login.LoginActivity;
import com.dp0086.dqzb.order.activity.ReceiverTaskDetailActivity;
import com.dp0086.dqzb.order.activity.ReceiverTaskDetailNewActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.await;
import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.dialog;
import static com.dp0086.dqzb.Screens.dialogText;
import static com.dp0086.dqzb.Screens.logIn;
import static com.dp0086.dqzb.Screens.started;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tasks opened from the home feed: the old and the 562 task detail, and applying for a task. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server has to run before logIn, which uses the same "taskdetail" argument.
        server = Backend.start("taskdetail");
        // A certified taker (type 1, state 22), stored the way the login stores it.
        logIn("taskdetail");
    }

    @After
    public void tearDown() {
        // Stopping the server after each test keeps its recorded requests and replaced replies
        // from reaching the next test.
        server.stop();
    }

    /** The intent HeadAdapter sends for a task older than 562. */
    private AllClassify_Onther openOldTask() {
        // build is given the two endpoints the detail screen calls when it opens; the tests later
        // read both with server.last.
        return build(server, AllClassify_Onther.class, new Intent(RuntimeEnvironment.getApplication(), AllClassify_Onther.class).putExtra("wid", "101"),
                "work/t_work_detail", "ad/index");
    }

    @Test
    public void oldTaskShowsDetailAndBannerCallsNavigatesSharesAndOpensApply() {
        AllClassify_Onther detail = openOldTask();
        assertEquals("101", server.last("work/t_work_detail").fields.get("wid"));
        assertEquals("配电箱检修", text(detail, R.id.task_content));
        assertEquals("¥ 500", text(detail, R.id.task_money));
        assertEquals("3天5小时", text(detail, R.id.task_time));
        // The banner request is a POST without fields; its reply fills the carousel.
        assertEquals("POST", server.last("ad/index").method);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_cycle_viewpager).getVisibility());

        // The phone button asks for confirmation first, and only the sure button starts the dial
        // intent.
        detail.findViewById(R.id.platform_order_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_sure).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        detail.findViewById(R.id.taskdescribe_map).performClick();
        // The map intent ends with a q= query that joins province, city, district and street into
        // one address.
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().endsWith("?q=北京市北京市朝阳区望京路1号"));

        detail.findViewById(R.id.order_topbar_share).performClick();
        // The copy option puts the task's share link from the detail reply on the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.shared_copy_rl).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.example/task/101", clipboard.getText().toString());

        // A quote task offers the offer calculator, whose amount fills the fee.
        detail.findViewById(R.id.calculator_btn).performClick();
        ShadowActivity.IntentForResult calculator = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(com.dp0086.dqzb.issue.activity.OfferCalculatorActivity.class.getName(), calculator.intent.getComponent().getClassName());
        // A RESULT_OK result with offerMoney "860" is written into the fee field.
        shadowOf(detail).receiveResult(calculator.intent, Activity.RESULT_OK, new Intent().putExtra("offerMoney", "860"));
        assertEquals("860", text(detail, R.id.allclass_money));

        detail.findViewById(R.id.allclass_btn).performClick();
        ShadowActivity.IntentForResult apply = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ApplyOrderTakingActivity.class.getName(), apply.intent.getComponent().getClassName());
        // The apply screen is started for result with 10023; rid and wid travel on to the request
        // checked in applyForOldTaskSendsFeeAndMaterialListAndOpensTakenTask.
        assertEquals(10023, apply.requestCode);
        assertEquals("7", apply.intent.getStringExtra("rid"));
        assertEquals("101", apply.intent.getStringExtra("wid"));
        assertEquals("2", apply.intent.getStringExtra("ptype"));
    }

    @Test
    public void applyingForAnOldTaskNeedsLoginAndCertification() {
        // State 21, unlike the 22 that logIn stores, makes the apply button show the under-review
        // dialog instead of starting anything.
        Hawk.put("AuthenticatingState", "21");
        AllClassify_Onther detail = openOldTask();
        detail.findViewById(R.id.allclass_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您申请的认证正在审核中，暂时无法进行接单哦", dialogText(R.id.dialog_text));
        assertNull(shadowOf(detail).getNextStartedActivity());
        // "联系客服" asks, then dials the platform number the server gives.
        dialog.findViewById(R.id.dialog_cancel_line).performClick();
        // The cancel-line button opens a second dialog, and confirming it fetches
        // base/get_service_phone and dials the number returned.
        click(server, dialog().findViewById(R.id.release_btn_sure), "base/get_service_phone");
        assertEquals("tel:4000000000", shadowOf(detail).getNextStartedActivity().getDataString());

        // State 21 is still set, yet the not-certified text shows, so an empty PersionOrEnterprise
        // is checked before the review state.
        Hawk.put("PersionOrEnterprise", "");
        detail.findViewById(R.id.allclass_btn).performClick();
        assertEquals("您还没有进行认证，只有通过接单认证才可以进行接单哦", dialogText(R.id.dialog_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_line).performClick();
        started(detail, com.dp0086.dqzb.my.activity.ShenQingRenZheng.class);

        // A logged-out user goes to LoginActivity with request code 1, ahead of both certification
        // checks that are still set.
        MyContext.getInstance().getSharedPreferences().edit().putString("islogin", "unlogin").commit();
        detail.findViewById(R.id.allclass_btn).performClick();
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);
    }

    /** Builds ApplyOrderTakingActivity from the intent the old task detail starts. */
    private ApplyOrderTakingActivity openApplyForOldTask() {
        AllClassify_Onther detail = openOldTask();
        detail.findViewById(R.id.allclass_btn).performClick();
        // The apply screen is built from the intent the apply button started, so it gets the same
        // rid and wid extras.
        return build(server, ApplyOrderTakingActivity.class, shadowOf(detail).getNextStartedActivity());
    }

    private static void addMaterial(ApplyOrderTakingActivity apply, String name, String price) {
        // The order matters: the add button opens the dialog that getLatestDialog then returns,
        // and only the confirm button adds the line.
        apply.findViewById(R.id.btn_add_coat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_price)).setText(price);
        dialog.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void applyForOldTaskSendsFeeAndMaterialListAndOpensTakenTask() throws Exception {
        ApplyOrderTakingActivity apply = openApplyForOldTask();
        ((EditText) apply.findViewById(R.id.et_service)).setText("200");
        addMaterial(apply, "电缆", "120.5");
        addMaterial(apply, "空开", "30");
        // 120.5 + 30 = 150.5, shown with two decimals as 150.50.
        assertEquals("150.50", text(apply, R.id.tv_wuliao));
        apply.findViewById(R.id.btn_commit).performClick();
        // Commit asks for confirmation; the request goes out only when the sure button is tapped.
        assertEquals("是否确认接单？", dialogText(R.id.text));
        click(server, dialog().findViewById(R.id.release_btn_sure), "work/receive_work");

        StandInServer.Request request = server.last("work/receive_work");
        assertEquals("POST", request.method);
        assertEquals("7", request.fields.get("rid"));
        assertEquals("101", request.fields.get("wid"));
        assertEquals("200", request.fields.get("fee"));
        assertEquals("150.50", request.fields.get("material_fee"));
        // details is a JSON array sent as one form field, in the order the lines were added, with
        // each price kept as typed.
        org.json.JSONArray details = new org.json.JSONArray(request.fields.get("details"));
        assertEquals(2, details.length());
        assertEquals("电缆", details.getJSONObject(0).getString("name"));
        assertEquals("120.5", details.getJSONObject(0).getString("price"));
        assertEquals("30", details.getJSONObject(1).getString("price"));
        assertEquals("101", started(apply, ReceiverTaskDetailActivity.class).getStringExtra("wid"));
        assertTrue(apply.isFinishing());
    }

    @Test
    public void oldApplyRefusesEmptyOrSmallFeeAndBadMaterialAndConfirmsDeletes() {
        ApplyOrderTakingActivity apply = openApplyForOldTask();
        EditText fee = (EditText) apply.findViewById(R.id.et_service);
        // The commit button stays disabled while the fee is empty; the test clicks it anyway and
        // expects the toast.
        assertFalse(apply.findViewById(R.id.btn_commit).isEnabled());
        apply.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入服务费用", ShadowToast.getTextOfLatestToast());
        // A fee under 1 is cleared from the field and shows a toast, so the button stays disabled.
        fee.setText("0.5");
        assertEquals("", fee.getText().toString());
        assertEquals("服务费用不能少于1元", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.findViewById(R.id.btn_commit).isEnabled());

        addMaterial(apply, "电缆", "0");
        assertEquals("物料费用不能少于0.01元", ShadowToast.getTextOfLatestToast());
        // A refused material leaves its dialog showing, so it is dismissed here and the next
        // addMaterial finds its own dialog.
        ShadowDialog.getLatestDialog().dismiss();
        addMaterial(apply, "电缆", "120.5");
        ListView list = (ListView) apply.findViewById(R.id.lv_wuliao);
        assertEquals(1, list.getAdapter().getCount());
        // Deleting a material line asks first; cancelling keeps it, confirming removes it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        assertEquals("确认删除？", dialogText(R.id.text));
        ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_cancel).performClick();
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_sure).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // With no lines left the material sum is 0.00 and the material section is hidden.
        assertEquals("0.00", text(apply, R.id.tv_wuliao));
        assertEquals(View.GONE, apply.findViewById(R.id.ll_wuliao).getVisibility());

        // A refusal from the server keeps the screen open with its message.
        server.reply("work/receive_work", "{\"status\":\"400\",\"msg\":\"任务已被接单\"}");
        // Any fee of at least 1 enables commit; this one reaches the replaced 400 reply.
        fee.setText("200");
        apply.findViewById(R.id.btn_commit).performClick();
        click(server, dialog().findViewById(R.id.release_btn_sure), "work/receive_work");
        assertEquals("任务已被接单", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
        // With the material list empty the request has no details field.
        assertTrue(server.last("work/receive_work").fields.get("details") == null);
    }

    /** The intent HeadAdapter sends for a task of app_version 562 or more. */
    private AllOrderDetailsActivity openNewTask() {
        // status_label is shown as the status text, and build waits for the detail request.
        return build(server, AllOrderDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllOrderDetailsActivity.class)
                .putExtra("wid", "201").putExtra("status_label", "待接单"), "work562/detail");
    }

    @Test
    public void newTaskShowsDetailAndOpensApply() {
        AllOrderDetailsActivity detail = openNewTask();
        assertEquals("201", server.last("work562/detail").fields.get("wid"));
        assertEquals("待接单", text(detail, R.id.all_order_details_status));
        assertEquals("安装照明线路", text(detail, R.id.all_order_details_content));
        assertEquals("中关村大街2号", text(detail, R.id.all_order_details_address));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.all_order_details_apply).getVisibility());
        detail.findViewById(R.id.all_order_details_apply).performClick();
        Intent apply = started(detail, ApplyOrderNewActivity.class);
        // Type 0 is the first application, which submitNewApply later sends to
        // work562/create_order.
        assertEquals(0, apply.getIntExtra("type", -1));
        assertEquals("201", apply.getStringExtra("wid"));
    }

    /** Fills and submits ApplyOrderNewActivity; path is the request it should send, or none. */
    private ApplyOrderNewActivity submitNewApply(Intent intent, String service, String material, String... path) {
        // With no path given, await expects no request to be named; the refused cases rely on
        // this, and the test checks the server log afterwards.
        ApplyOrderNewActivity apply = build(server, ApplyOrderNewActivity.class, intent);
        ((EditText) apply.findViewById(R.id.apply_order_new_et_money)).setText(service);
        ((EditText) apply.findViewById(R.id.apply_order_new_et_money2)).setText(material);
        ((EditText) apply.findViewById(R.id.apply_order_new_context)).setText("灯具两套");
        await(server, () -> apply.findViewById(R.id.apply_order_new_btn_commit).performClick(), path);
        return apply;
    }

    @Test
    public void newTaskApplyAddFeeAndChangeQuoteReachTheirEndpoints() {
        AllOrderDetailsActivity detail = openNewTask();
        detail.findViewById(R.id.all_order_details_apply).performClick();
        // Type 0 sends create_order with the two fees and the description typed in submitNewApply.
        ApplyOrderNewActivity apply = submitNewApply(shadowOf(detail).getNextStartedActivity(), "300", "50", "work562/create_order");
        assertEquals("申请接单", text(apply, R.id.conversation_title));
        StandInServer.Request request = server.last("work562/create_order");
        assertEquals("POST", request.method);
        assertEquals("201", request.fields.get("wid"));
        assertEquals("300", request.fields.get("service_money"));
        assertEquals("50", request.fields.get("material_money"));
        assertEquals("灯具两套", request.fields.get("material_description"));
        assertEquals("201", started(apply, ReceiverTaskDetailNewActivity.class).getStringExtra("wid"));
        assertTrue(apply.isFinishing());

        // Applied (status 20): the taken task offers to change the quote (type 3).
        Intent taken = new Intent(RuntimeEnvironment.getApplication(), ReceiverTaskDetailNewActivity.class).putExtra("wid", "201");
        // The default detail reply leaves the task at status 20, so order_detail_two opens the
        // change-quote screen (type 3).
        ReceiverTaskDetailNewActivity receiver = build(server, ReceiverTaskDetailNewActivity.class, taken, "work562/detail");
        receiver.findViewById(R.id.order_detail_two).performClick();
        apply = submitNewApply(shadowOf(receiver).getNextStartedActivity(), "350", "", "work562/modify_fee");
        assertEquals("修改报价", text(apply, R.id.conversation_title));
        assertEquals("350", server.last("work562/modify_fee").fields.get("service_money"));
        assertEquals("修改报价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        assertTrue(apply.isFinishing());

        // Paid (status 40): the taken task offers to add a fee (type 1), material alone is enough.
        server.reply("work562/detail", "{\"status\":\"200\",\"content\":{\"description\":{\"content\":\"安装照明线路\",\"address\":\"中关村大街2号\","
                + "\"current_status\":\"40\",\"pics\":[]},\"servicer\":{\"phone\":\"4000000002\"}}}");
        // The replaced reply puts the task at status 40, so the add-fee button order_detail_new_tk
        // opens type 1.
        receiver = build(server, ReceiverTaskDetailNewActivity.class, taken, "work562/detail");
        receiver.findViewById(R.id.order_detail_new_tk).performClick();
        // For an added fee the material alone passes: service is empty and material is 80.
        apply = submitNewApply(shadowOf(receiver).getNextStartedActivity(), "", "80", "work562/more_fee");
        assertEquals("追加费用", text(apply, R.id.conversation_title));
        assertEquals("80", server.last("work562/more_fee").fields.get("material_money"));
        assertEquals("追加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
    }

    @Test
    public void newApplyRefusesEmptyOrOutOfRangeFees() {
        // The same Intent is reused: putExtra changes it in place, so type 1 at 519 stays set
        // until it is put back to 0 at 524.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyOrderNewActivity.class).putExtra("type", 0).putExtra("wid", "201");
        // Empty service with type 0 is refused even though material is 50.
        ApplyOrderNewActivity apply = submitNewApply(intent, "", "50");
        assertEquals("服务费不能为 0", ShadowToast.getTextOfLatestToast());
        apply = submitNewApply(intent, "0.5", "");
        assertEquals("服务费用限制在1-1000万之间", ShadowToast.getTextOfLatestToast());
        // 0.001 is below the 0.01 material floor.
        apply = submitNewApply(intent, "300", "0.001");
        assertEquals("物料费用限制在0.01-1000万之间", ShadowToast.getTextOfLatestToast());
        apply = submitNewApply(intent.putExtra("type", 1), "", "");
        assertEquals("服务费和物料费不能同时为 0", ShadowToast.getTextOfLatestToast());
        // None of the four refused cases sent a request.
        assertTrue(server.requests().isEmpty());
        // A refusal from the server keeps the screen open with its message.
        server.reply("work562/create_order", "{\"status\":\"400\",\"msg\":\"该任务已停止接单\"}");
        apply = submitNewApply(intent.putExtra("type", 0), "300", "", "work562/create_order");
        assertEquals("该任务已停止接单", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
    }
}
