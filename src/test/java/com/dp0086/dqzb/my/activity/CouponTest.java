/*
 * Robolectric tests for the coupon screens under the me tab, run against the server and logged-in
 * user that MeTabScreens sets up before each test. Each test opens a screen either by clicking
 * through Main_Fa or by building it directly. Rows are read through each list's adapter, and the
 * requests the server records are checked field by field. Replies queued with server.reply shape
 * the next answer to a path, so each one is queued before the click that sends that request.
 */
package com.dp0086.dqzb.my.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.activity.FirstPopuView;
import com.dp0086.dqzb.issue.activity.ReleaseTaskAty;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.PayBuyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.clickItem;
import static com.dp0086.dqzb.Screens.next;
import static com.dp0086.dqzb.Screens.startOn;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Coupons by state from the me tab: load more, delete, pay for and use one; my discounts. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends MeTabScreens {

    /**
     * The order matters: the tab must be shown before my_info_tv exists to click, and next then
     * takes the CouponActivity that the click started from main.
     */
    private CouponActivity coupons() {
        Main_Fa main = startOn(R.id.main_tab_my);
        click(main, R.id.my_info_tv);
        return next(main, CouponActivity.class);
    }

    /** The list of the page with this title; its rows follow the XListView header. */
    private static ListView list(CouponActivity coupons, String tab) {
        // fragment matches the page by its "arg" argument and returns null when no page has that
        // title, so an unknown tab name fails here with a null pointer.
        return fragment(coupons, tab).getView().findViewById(R.id.common_listview);
    }

    @Test
    public void couponsByStateLoadMoreAddsAPageAndExpiredOnesDelete() {
        CouponActivity coupons = coupons();
        // The first load of the coupon list always asks for page 1.
        assertEquals("1", server.last("user/coupon").fields.get("page"));
        ListView unused = list(coupons, "未使用");
        // The 12 are the header, ten coupons and a closing row: after one more coupon arrives, it
        // sits at position 11 and the count is 13.
        assertEquals(12, unused.getAdapter().getCount());
        View first = row(unused, 1);
        assertEquals("电工服务抵用券", text(first, R.id.item_coupon_tv_five));
        assertEquals("有效期至2027-03-01", text(first, R.id.item_coupon_tv_six));
        assertEquals("未支付", text(first, R.id.item_coupon_tv_four));
        assertEquals("立即购买", text(first, R.id.item_coupon_tv_eight));
        // Rows 2 and 3 check the other two payment states, so all three labels of
        // item_coupon_tv_four are covered.
        assertEquals("已支付", text(row(unused, 2), R.id.item_coupon_tv_four));
        assertEquals("免费", text(row(unused, 3), R.id.item_coupon_tv_four));

        // The reply is queued before the click, so the load-more request receives exactly this one
        // coupon.
        server.reply("user/coupon", "{\"status\":\"200\",\"content\":[{\"id\":\"c11\",\"name\":\"第二页券\",\"end\":\"2027-06-01\",\"price\":\"5.00\",\"is_free\":\"1\",\"is_paid\":\"0\"}]}");
        // The list's last position is the closing row, and clicking it asks for the next page.
        click(server, row(unused, unused.getAdapter().getCount() - 1), "user/coupon");
        Map<String, String> sent = server.last("user/coupon").fields;
        assertEquals("2", sent.get("page"));
        // Status 1 belongs to the unused page; the expired tab sends 3 below.
        assertEquals("1", sent.get("status"));
        // The new coupon is appended (12 to 13) while row 1 keeps the first page's coupon, so load
        // more adds to the list rather than replacing it.
        assertEquals(13, unused.getAdapter().getCount());
        assertEquals("电工服务抵用券", text(row(unused, 1), R.id.item_coupon_tv_five));
        assertEquals("第二页券", text(row(unused, 11), R.id.item_coupon_tv_five));

        server.reply("user/coupon", "{\"status\":\"200\",\"content\":[{\"id\":\"c9\",\"name\":\"过期券\",\"end\":\"2026-01-01\",\"price\":\"8.00\",\"is_free\":\"0\",\"is_paid\":\"1\"}]}");
        // Switching to the expired tab loads its list with status 3, and the queued reply fills it
        // with the single coupon c9.
        click(server, coupons.findViewById(R.id.coupon_rw_jxz_two), "user/coupon");
        assertEquals("3", server.last("user/coupon").fields.get("status"));
        ListView expired = list(coupons, "已过期");
        // A long press on the row's item_coupon_ll opens a confirm dialog; it does not delete
        // anything directly.
        expired.getAdapter().getView(1, null, expired).findViewById(R.id.item_coupon_ll).performLongClick();
        // Confirming sends the delete and then a reload, and the click waits for both paths.
        click(server, ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_sure), "user/delete_coupon", "user/coupon");
        assertEquals("c9", server.last("user/delete_coupon").fields.get("id"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After a delete the list restarts at page 1 and keeps the expired tab's status 3.
        assertEquals("1", server.last("user/coupon").fields.get("page"));
        assertEquals("3", server.last("user/coupon").fields.get("status"));
    }

    @Test
    public void payingForACouponEndsCancelledAndAPaidReturnReloadsTheList() {
        CouponActivity coupons = coupons();
        ListView unused = list(coupons, "未使用");
        // The buy button on the first (unpaid) row starts PayBuyActivity for a result, so the
        // intent is read from the for-result queue.
        row(unused, 1).findViewById(R.id.item_coupon_tv_eight).performClick();
        ShadowActivity.IntentForResult started = shadowOf(coupons).getNextStartedActivityForResult();
        assertEquals("coupon_pay", started.intent.getStringExtra("type"));
        // The payment screen is built from the started intent, so it sees the same extras the
        // coupon list put in it.
        PayBuyActivity pay = build(PayBuyActivity.class, started.intent);
        assertEquals("¥50.00", text(pay, R.id.offer));
        // The option under pay_Linping has to be selected before the commit button sends
        // aliPay/pay.
        click(pay, R.id.pay_Linping);
        click(server, pay.findViewById(R.id.myissue_paytask_commit), "aliPay/pay");
        Map<String, String> sent = server.last("aliPay/pay").fields;
        assertEquals("coupon_pay", sent.get("type"));
        assertEquals("50.00", sent.get("money"));
        // c1 is the first row's coupon id, which shows that the coupon list passed the row's id
        // through to the payment request.
        assertEquals("c1", sent.get("coupon_users_id"));
        // The payment answer comes back asynchronously, so the test polls until the cancel toast
        // shows instead of checking at once.
        Backend.waitFor(() -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled payment leaves the pay screen open.
        assertFalse(pay.isFinishing());

        // The current request count marks where the reload's request will appear in the server's
        // list.
        int before = server.requests().size();
        // RESULT_OK delivered back to the coupon list makes it reload the unused page (status 1).
        shadowOf(coupons).receiveResult(started.intent, Activity.RESULT_OK, null);
        Backend.settle();
        assertEquals("user/coupon", server.requests().get(before).path);
        assertEquals("1", server.requests().get(before).fields.get("status"));
    }

    @Test
    public void usingACouponLeadsAUserWithNeitherVipNorCouponToTheVipDialog() {
        CouponActivity coupons = coupons();
        // The use button on row 2, a paid coupon, opens the task-type picker FirstPopuView.
        row(list(coupons, "未使用"), 2).findViewById(R.id.item_coupon_tv_eight).performClick();
        FirstPopuView types = next(coupons, FirstPopuView.class);
        android.widget.GridView grid = types.findViewById(R.id.issue_firstpopuwindow_gridview);
        // With the default check_publish answer, picking a type shows the VIP dialog instead of
        // opening a form.
        clickItem(grid, 0);
        Dialog vip = ShadowDialog.getLatestDialog();
        // Confirming opens MyVipDetailActivity from the picker and dismisses the dialog.
        vip.findViewById(R.id.release_btn_sure).performClick();
        next(types, MyVipDetailActivity.class);
        assertFalse(vip.isShowing());

        // A user who holds a coupon (the test's own data) goes on to the task form.
        server.reply("base/check_publish", "{\"status\":\"200\",\"content\":{\"has\":1,\"is_vip\":0}}");
        row(list(coupons, "未使用"), 2).findViewById(R.id.item_coupon_tv_eight).performClick();
        FirstPopuView again = next(coupons, FirstPopuView.class);
        grid = again.findViewById(R.id.issue_firstpopuwindow_gridview);
        // Once check_publish reports has 1, the second type opens ReleaseTaskAty with that type's
        // secondvalue.
        clickItem(grid, 1);
        Intent form = shadowOf(again).getNextStartedActivity();
        assertEquals(ReleaseTaskAty.class.getName(), form.getComponent().getClassName());
        assertEquals("32", form.getStringExtra("secondvalue"));
    }

    @Test
    public void myDiscountsListAndOnlyAnUnusedOneIsUsed() {
        // Built directly with an empty intent; the request takes uid 1024 from the login that
        // setUp stored.
        DiscountCouponActivity discounts = build(DiscountCouponActivity.class, new Intent());
        assertEquals("1024", server.last("user/get_user_coupon").fields.get("uid"));
        RecyclerView list = discounts.findViewById(R.id.recyclerView);
        // Position 0 is the pull-to-refresh header.
        assertEquals(3, list.getAdapter().getItemCount());
        // A RecyclerView creates no children until it is measured and laid out, so without these
        // two calls getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("新用户发布券", text(list.getChildAt(1), R.id.tv_title));
        assertEquals("有效期至2026-10-01", text(list.getChildAt(2), R.id.tv_deadline));
        // The second discount's use button starts nothing, unlike the first one's.
        list.getChildAt(2).findViewById(R.id.tv_use).performClick();
        assertNull(shadowOf(discounts).getNextStartedActivity());
        // Only the first discount's use button opens the task-type picker.
        list.getChildAt(1).findViewById(R.id.tv_use).performClick();
        assertEquals(FirstPopuView.class.getName(), shadowOf(discounts).getNextStartedActivity().getComponent().getClassName());
    }
}
