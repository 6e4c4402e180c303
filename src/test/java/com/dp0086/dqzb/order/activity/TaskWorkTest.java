/*
 * Drives the screens a worker uses after taking a task under Robolectric, against a server started
 * per test from the taskmoney data, and checks both what each screen shows and which requests it
 * sends. Each test opens an activity with the extras its detail screen would pass. It then acts
 * through clicks, typed text, album picks and dialog confirmations, queues a specific answer with
 * server.reply where one is needed, and reads the recorded request back with server.last. Where
 * photos are picked, file/upload is confirmed before the submit or comment request, and the
 * thumbnails it returns are what later appear joined by commas in that request. setUp must run
 * first so the server and login exist, and tearDown stops the server and clears the location
 * properties the clock-in test sets.
 */
package com.dp0086.dqzb.order.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.await;
import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.clickItem;
import static com.dp0086.dqzb.Screens.dialog;
import static com.dp0086.dqzb.Screens.dialogText;
import static com.dp0086.dqzb.Screens.logIn;
import static com.dp0086.dqzb.Screens.pickFromAlbum;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The taker's work on a task: submit it, rate and see ratings, extra fees and quotes, clock in on site. */
@RunWith(RobolectricTestRunner.class)
public class TaskWorkTest {

    /**
     * Started anew in setUp and stopped in tearDown, so server.last in one test never sees another
     * test's requests.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server keeps each request it receives, which server.last and the assertions
        // below read field by field.
        server = Backend.start("taskmoney");
        // Runs after the server is up, so every screen a test opens belongs to a logged-in user.
        logIn("taskmoney");
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared here rather than inside the clock-in test, so a failed assertion there still
        // leaves no location behind; withoutALocationNoClockIsSent needs both properties absent to
        // reach 定位失败.
        System.clearProperty("dqzb.location.city");
        System.clearProperty("dqzb.location.address");
    }

    /**
     * Sets the intent's component to the activity class before building, so callers fill in only
     * extras; paths names the requests the screen is expected to send while it opens and goes to
     * build along with the server.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent, String... paths) {
        return build(server, type, intent.setClass(RuntimeEnvironment.getApplication(), type), paths);
    }

    /** Taps the add cell of a picture grid, picks from the album and returns the named pictures. */
    private static void pickPictures(Activity activity, int gridId, String... names) throws Exception {
        // Granted before the tap so the album pick runs with storage permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = (GridView) activity.findViewById(gridId);
        // The add cell is taken to be the last adapter item: with no pictures the grid holds one
        // cell and add is 0, with two picked it is 2.
        int add = grid.getAdapter().getCount() - 1;
        clickItem(grid, add);
        pickFromAlbum(activity, names);
    }

    /**
     * Taps the sure button of the dialog shown last and hands paths to Screens.click as the
     * requests that tap should lead to.
     */
    private void confirm(String... paths) {
        click(server, dialog().findViewById(R.id.release_btn_sure), paths);
    }

    /**
     * Builds a file/upload reply with status 200 and a data array of thumb URLs in the same order
     * as names.
     */
    private static String thumbs(String... names) {
        StringBuilder data = new StringBuilder();
        for (String name : names) {
            data.append(data.length() == 0 ? "" : ",").append("{\"thumb\":\"http://img.example/").append(name).append("\"}");
        }
        return "{\"status\":\"200\",\"data\":[" + data + "]}";
    }

    @Test
    public void oldTaskIsSubmittedWithRemarksAndPhotos() throws Exception {
        // The intent ReceiverTaskDetailActivity sends for "提交任务".
        CommitTaskActivtiy commit = open(CommitTaskActivtiy.class, new Intent().putExtra("uid", "7").putExtra("wid", "101")
                .putExtra("money", "300.00").putExtra("pType", "2"), "work/show_task");
        // The detail request sends the intent's wid as wid and its uid as rid.
        assertEquals("101", server.last("work/show_task").fields.get("wid"));
        assertEquals("7", server.last("work/show_task").fields.get("rid"));
        assertEquals("¥ 300.00", text(commit, R.id.tv_service_fee));
        assertEquals("¥ 80.00", text(commit, R.id.tv_wuliao_fee));
        assertEquals("- ¥ 15.00", text(commit, R.id.tv_chouyong_fee));
        // Service plus material minus the deducted line: 300.00 + 80.00 - 15.00 = 365.00.
        assertEquals("¥ 365.00", text(commit, R.id.order_commit_all_money));
        assertEquals(View.VISIBLE, commit.findViewById(R.id.ll_wuliao).getVisibility());
        // Submitting is disabled while no picture or remark has been given.
        assertFalse(commit.findViewById(R.id.commit).isEnabled());

        pickPictures(commit, R.id.gridview1, "done1.png", "done2.png");
        ((EditText) commit.findViewById(R.id.input)).setText("配电箱已更换");
        commit.findViewById(R.id.commit).performClick();
        // Queued before the confirm, so the upload that confirm sends gets these two thumbnails
        // back and they become the pics field.
        server.reply("file/upload", thumbs("d1_t.jpg", "d2_t.jpg"));
        confirm("file/upload", "work/submit_task");
        // Both picked files go up in a single upload request.
        assertEquals(2, server.last("file/upload").files.size());
        StandInServer.Request submit = server.last("work/submit_task");
        assertEquals("7", submit.fields.get("rid"));
        assertEquals("101", submit.fields.get("wid"));
        assertEquals("配电箱已更换", submit.fields.get("remarks"));
        // pics is the returned thumbs joined by commas, in pick order.
        assertEquals("http://img.example/d1_t.jpg,http://img.example/d2_t.jpg", submit.fields.get("pics"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(commit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(commit).getResultCode());
        // The caller gets RESULT_OK and the extra update=update.
        assertEquals("update", shadowOf(commit).getResultIntent().getStringExtra("update"));
    }

    @Test
    public void task562IsSubmittedWithMaterialAndWorkPhotosApart() throws Exception {
        // The intent ReceiverTaskDetailNewActivity sends for "提交任务": wid and the material money as a double.
        CommitTaskNewActivtiy commit = open(CommitTaskNewActivtiy.class, new Intent().putExtra("wid", "201").putExtra("materialMoney", 80.0));
        // With materialMoney 80.0 the material row is shown.
        assertEquals(View.VISIBLE, commit.findViewById(R.id.material_line).getVisibility());
        pickPictures(commit, R.id.gridview1, "cable.png");
        pickPictures(commit, R.id.gridview2, "site1.png", "site2.png");
        ((EditText) commit.findViewById(R.id.input)).setText("线路已敷设完毕");
        commit.findViewById(R.id.commit).performClick();
        // One upload carries all three pictures with the material one first: m1 answers cable.png,
        // and w1 and w2 answer the two site photos.
        server.reply("file/upload", thumbs("m1_t.jpg", "w1_t.jpg", "w2_t.jpg"));
        confirm("file/upload", "work562/submit_order");

        assertEquals(3, server.last("file/upload").files.size());
        StandInServer.Request submit = server.last("work562/submit_order");
        assertEquals("201", submit.fields.get("wid"));
        assertEquals("线路已敷设完毕", submit.fields.get("description"));
        // One material photo was picked, so only the first picture is filed as material.
        assertEquals("http://img.example/m1_t.jpg", submit.fields.get("material_picture"));
        assertEquals("http://img.example/w1_t.jpg,http://img.example/w2_t.jpg", submit.fields.get("feedback_picture"));
        assertTrue(commit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(commit).getResultCode());
    }

    @Test
    public void takerRatesAnOldTaskWithStarsTextAndAPhoto() throws Exception {
        // The intent ReceiverTaskDetailActivity sends for "评价".
        OrderCommentOldActivity comment = open(OrderCommentOldActivity.class, new Intent().putExtra("wid", "101")
                .putExtra("headimg", "").putExtra("name", "王经理").putExtra("from", "2").putExtra("tid", "8"));
        assertEquals("王经理", text(comment, R.id.order_comment_name));
        // Without a star chosen the button does nothing.
        int dialogs = ShadowDialog.getShownDialogs().size();
        comment.findViewById(R.id.order_comment_commite).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // The fourth star is what is sent as assess 4.
        comment.findViewById(R.id.order_comment_star4).performClick();
        ((EditText) comment.findViewById(R.id.order_comment_edit)).setText("沟通顺畅，付款及时");
        pickPictures(comment, R.id.order_comment_image, "rate.png");
        comment.findViewById(R.id.order_comment_commite).performClick();
        assertEquals("是否确认发表评价？", dialogText(R.id.text));
        server.reply("file/upload", thumbs("r1_t.jpg"));
        confirm("file/upload", "work/comment");
        StandInServer.Request request = server.last("work/comment");
        assertEquals("101", request.fields.get("wid"));
        assertEquals("沟通顺畅，付款及时", request.fields.get("content"));
        assertEquals("4", request.fields.get("assess"));
        // The single returned thumb is sent as is, with no trailing comma.
        assertEquals("http://img.example/r1_t.jpg", request.fields.get("pics"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
    }

    @Test
    public void takerRatesA562TaskAndARefusedRatingCanBeSentAgain() {
        // The intent ReceiverTaskDetailNewActivity sends for "评价".
        OrderCommentActivity comment = open(OrderCommentActivity.class, new Intent().putExtra("wid", "201")
                .putExtra("headimg", "").putExtra("name", "王经理"));
        comment.findViewById(R.id.order_comment_star5).performClick();
        ((EditText) comment.findViewById(R.id.order_comment_edit)).setText("施工规范");
        // A 400 reply shows its msg in a toast and leaves the screen open, so the same rating can
        // be sent again.
        server.reply("work562/create_comment", "{\"status\":\"400\",\"msg\":\"已评价\"}");
        comment.findViewById(R.id.order_comment_commite).performClick();
        confirm("work562/create_comment");
        assertEquals("已评价", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());

        // The second send reuses the star and text still on the screen, with only the reply
        // changed.
        server.reply("work562/create_comment", "{\"status\":\"200\"}");
        comment.findViewById(R.id.order_comment_commite).performClick();
        confirm("work562/create_comment");
        StandInServer.Request request = server.last("work562/create_comment");
        assertEquals("201", request.fields.get("wid"));
        assertEquals("施工规范", request.fields.get("content"));
        assertEquals("5", request.fields.get("assess"));
        // With no pictures picked, pics goes as an empty string and the only confirmed request is
        // the comment itself.
        assertEquals("", request.fields.get("pics"));
        assertTrue(comment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
    }

    /**
     * Reads which drawable resource a view's background was created from; on these rating screens
     * that tells a filled star from an empty one.
     */
    private static int starCreatedFrom(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void ratingsOfBothSidesAreShown() {
        LookComment look = open(LookComment.class, new Intent().putExtra("wid", "101"), "work/work_comment");
        assertEquals("101", server.last("work/work_comment").fields.get("wid"));
        assertEquals(View.VISIBLE, look.findViewById(R.id.comment_top).getVisibility());
        assertEquals("李师傅", text(look, R.id.reveivername));
        assertEquals("按时完工", text(look, R.id.receiver_content));
        assertEquals("2018-05-02 评价", text(look, R.id.receiver_time));
        // Star 4 blue and star 5 gray means the rating shown is four stars.
        assertEquals(R.drawable.look_blue, starCreatedFrom(look, R.id.reveiverorder_comment_star4));
        assertEquals(R.drawable.look_gray, starCreatedFrom(look, R.id.reveiverorder_comment_star5));
        assertEquals(1, ((GridView) look.findViewById(R.id.reveivergridview)).getAdapter().getCount());
        assertEquals("王经理", text(look, R.id.sendname));
        assertEquals("无", text(look, R.id.sendcontent));
        assertEquals(R.drawable.look_blue, starCreatedFrom(look, R.id.sendorder_comment_star5));

        // 562: only the other side has rated yet.
        LookCommentNew lookNew = open(LookCommentNew.class, new Intent().putExtra("wid", "201"), "work562/comment");
        assertEquals("201", server.last("work562/comment").fields.get("wid"));
        assertEquals(View.GONE, lookNew.findViewById(R.id.comment_top).getVisibility());
        assertEquals("王经理", text(lookNew, R.id.reveivername));
        assertEquals("施工规范", text(lookNew, R.id.receiver_content));
        // Star 3 blue and star 4 gray means three stars for the one rating present.
        assertEquals(R.drawable.look_blue, starCreatedFrom(lookNew, R.id.reveiverorder_comment_star3));
        assertEquals(R.drawable.look_gray, starCreatedFrom(lookNew, R.id.reveiverorder_comment_star4));
    }

    /**
     * Fills and confirms the material dialog that btn_add_coat opens; it reads the latest dialog
     * each time, so it must follow that click.
     */
    private static void addMaterial(String name, String price) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText(name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_price)).setText(price);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void takerAppliesForAnExtraFeeWithMaterialLines() throws Exception {
        // The intent ReceiverTaskDetailActivity sends for "申请二次费用".
        SubmitSecondFeeActivity fee = open(SubmitSecondFeeActivity.class, new Intent().putExtra("wid", "101").putExtra("uid", "7")
                .putExtra("ptype", "2").putExtra("type", "first"), "work/show_fee");
        // The fee request sends uid as rid and type 2 for this screen.
        StandInServer.Request show = server.last("work/show_fee");
        assertEquals("7", show.fields.get("rid"));
        assertEquals("101", show.fields.get("wid"));
        assertEquals("2", show.fields.get("type"));
        assertEquals("200.00", text(fee, R.id.et_service));
        assertEquals("50.00", text(fee, R.id.tv_wuliao));
        // One material line comes from the loaded reply.
        assertEquals(1, ((android.widget.ListView) fee.findViewById(R.id.lv_wuliao)).getAdapter().getCount());

        ((EditText) fee.findViewById(R.id.et_service)).setText("120");
        fee.findViewById(R.id.btn_add_coat).performClick();
        addMaterial("开关", "20");
        // The material total is recomputed from the lines, 50.00 + 20 = 70.00, and shown with two
        // decimals.
        assertEquals("70.00", text(fee, R.id.tv_wuliao));
        assertEquals(2, ((android.widget.ListView) fee.findViewById(R.id.lv_wuliao)).getAdapter().getCount());
        fee.findViewById(R.id.btn_commit).performClick();
        assertEquals("是否确认申请追加费用？", dialogText(R.id.text));
        confirm("work/second_fee");

        StandInServer.Request request = server.last("work/second_fee");
        assertEquals("POST", request.method);
        assertEquals("7", request.fields.get("rid"));
        assertEquals("101", request.fields.get("wid"));
        // name is the fixed label 追加费用.
        assertEquals("追加费用", request.fields.get("name"));
        // fee is sent as typed, 120 rather than 120.00, while material_fee keeps its two-decimal
        // form.
        assertEquals("120", request.fields.get("fee"));
        assertEquals("70.00", request.fields.get("material_fee"));
        // details carries every material line as a JSON object, the loaded one at index 0 and the
        // added one at index 1.
        JSONArray details = new JSONArray(request.fields.get("details"));
        assertEquals(2, details.length());
        assertEquals("开关", details.getJSONObject(1).getString("name"));
        assertEquals("20", details.getJSONObject(1).getString("price"));
        assertEquals("申请追加费用成功", ShadowToast.getTextOfLatestToast());
        assertTrue(fee.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fee).getResultCode());
    }

    @Test
    public void takerChangesTheQuote() throws Exception {
        // The intent ReceiverTaskDetailActivity sends for "修改报价".
        UpdateOfferActivity offer = open(UpdateOfferActivity.class, new Intent().putExtra("uid", "7").putExtra("wid", "101")
                .putExtra("ptype", "2"), "work/show_fee");
        // The quote screen asks show_fee with type 1, where the extra fee screen asks with type 2.
        assertEquals("1", server.last("work/show_fee").fields.get("type"));
        assertEquals("200.00", text(offer, R.id.et_service));
        assertEquals("50.00", text(offer, R.id.tv_wuliao));

        ((EditText) offer.findViewById(R.id.et_service)).setText("260");
        offer.findViewById(R.id.btn_commit).performClick();
        assertEquals("是否确认修改报价？", dialogText(R.id.text));
        confirm("work/Modify_quotation");
        StandInServer.Request request = server.last("work/Modify_quotation");
        assertEquals("7", request.fields.get("uid"));
        assertEquals("101", request.fields.get("wid"));
        assertEquals("260", request.fields.get("fee"));
        // The material part is untouched, so the loaded 50.00 and its 电缆 line go back with the new
        // fee.
        assertEquals("50.00", request.fields.get("material_fee"));
        assertEquals("电缆", new JSONArray(request.fields.get("details")).getJSONObject(0).getString("name"));
        assertEquals("修改报价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(offer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(offer).getResultCode());
        // The result intent hands back the wid for the caller.
        assertEquals("101", shadowOf(offer).getResultIntent().getStringExtra("wid"));
    }

    @Test
    public void feesBelowTheMinimumAreRefused() {
        // A reply with a zero fee and no material lines puts the screen in its empty state.
        server.reply("work/show_fee", "{\"status\":\"200\",\"content\":{\"fee\":\"0.00\",\"material_fee\":\"\",\"material_fee_list\":[]}}");
        SubmitSecondFeeActivity fee = open(SubmitSecondFeeActivity.class, new Intent().putExtra("wid", "101").putExtra("uid", "7")
                .putExtra("ptype", "2").putExtra("type", "first"), "work/show_fee");
        // A fee of 0.00 shows as an empty field, and commit stays disabled.
        assertEquals("", text(fee, R.id.et_service));
        assertFalse(fee.findViewById(R.id.btn_commit).isEnabled());
        ((EditText) fee.findViewById(R.id.et_service)).setText("0.5");
        assertEquals("服务费用不能少于1元", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(fee, R.id.et_service));
        ((EditText) fee.findViewById(R.id.et_service)).setText(".8");
        assertEquals("", text(fee, R.id.et_service));
        assertFalse(fee.findViewById(R.id.btn_commit).isEnabled());
        fee.findViewById(R.id.btn_add_coat).performClick();
        // 0.001 is under the 0.01 material floor, so no line is added and the material section
        // stays hidden.
        addMaterial("螺丝", "0.001");
        assertEquals("物料费用不能少于0.01元", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fee.findViewById(R.id.ll_wuliao).getVisibility());

        // With ptype 1 the quote screen hides its material section, and a fee of 0 is refused the
        // same way.
        UpdateOfferActivity offer = open(UpdateOfferActivity.class, new Intent().putExtra("uid", "7").putExtra("wid", "101")
                .putExtra("ptype", "1"), "work/show_fee");
        assertEquals(View.GONE, offer.findViewById(R.id.ll_wuliao_gone).getVisibility());
        ((EditText) offer.findViewById(R.id.et_service)).setText("0");
        assertEquals("服务费用不能少于1元", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(offer, R.id.et_service));
        assertFalse(offer.findViewById(R.id.btn_commit).isEnabled());
        // Neither screen sent its request after all these refusals.
        assertNull(server.last("work/Modify_quotation"));
        assertNull(server.last("work/second_fee"));
    }

    @Test
    public void takerClocksInOnSiteAndSeesTheRecords() {
        // These give the city and address that the screen shows and sends as place; tearDown
        // clears them.
        System.setProperty("dqzb.location.city", "北京市");
        System.setProperty("dqzb.location.address", "北京市朝阳区望京路1号");
        // Location and phone-state permissions are granted up front, so the screen goes on to
        // locate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The intent ReceiverTaskDetailNewActivity sends for "现场打卡".
        OrderDkActivity dk = open(OrderDkActivity.class, new Intent().putExtra("wid", "201"), "work562/clock_record");
        assertEquals("201", server.last("work562/clock_record").fields.get("wid"));
        assertEquals("北京市朝阳区望京路1号", text(dk, R.id.order_dk_adress));
        // With no record for today, the button offers entry.
        assertEquals("进场\n打卡", text(dk, R.id.order_dk_tv));

        // A record dated today with only an entry is queued for the refresh after clocking, which
        // switches the button to exit.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.reply("work562/clock_record", "{\"status\":\"200\",\"content\":[{\"date\":\"" + today
                + "\",\"entry_time\":\"08:30\",\"entry_place\":\"北京市朝阳区望京路1号\"}]}");
        // await runs the click and waits for both the clock request and the record refresh after
        // it; the queued reply answers that refresh.
        await(server, () -> dk.findViewById(R.id.order_dk_btn).performClick(), "work562/clock", "work562/clock_record");
        StandInServer.Request clock = server.last("work562/clock");
        assertEquals("北京市朝阳区望京路1号", clock.fields.get("place"));
        assertEquals("201", clock.fields.get("wid"));
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dk.findViewById(R.id.order_dk_in_line).getVisibility());
        assertEquals("08:30", text(dk, R.id.order_dk_in_time));
        assertEquals("离场\n打卡", text(dk, R.id.order_dk_tv));

        // The records screen lists each day, with the exit where there is one.
        server.reply("work562/clock_record", "{\"status\":\"200\",\"content\":[{\"date\":\"" + today
                + "\",\"entry_time\":\"08:30\",\"entry_place\":\"望京路1号\"},{\"date\":\"2018-06-01\",\"entry_time\":\"09:00\","
                + "\"entry_place\":\"望京路1号\",\"exit_time\":\"17:30\",\"exit_place\":\"望京路1号\"}]}");
        DkListActivity list = open(DkListActivity.class, new Intent().putExtra("wid", "201"), "work562/clock_record");
        RecyclerView records = (RecyclerView) list.findViewById(R.id.order_dk_list_ry);
        RecyclerView.Adapter adapter = records.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // Binding position 1 by hand checks the older day, the only row with an exit.
        RecyclerView.ViewHolder row = adapter.createViewHolder(records, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("2018-06-01", text(row.itemView, R.id.item_order_dk_time));
        assertEquals("17:30", text(row.itemView, R.id.item_order_dk_out_time));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.item_order_dk_out).getVisibility());
    }

    @Test
    public void withoutALocationNoClockIsSent() {
        // Permissions are granted but no location properties are set, so locating fails.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        OrderDkActivity dk = open(OrderDkActivity.class, new Intent().putExtra("wid", "201"), "work562/clock_record");
        assertEquals("定位失败", text(dk, R.id.order_dk_adress));
        dk.findViewById(R.id.order_dk_btn).performClick();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        // Settling first lets any pending work run, so the null below means the click sent no
        // clock request at all.
        Backend.settle();
        assertNull(server.last("work562/clock"));
    }
}
