/*
 * Tests bidding on a hall task and a publisher paying a bid's advance. bidFromHall checks that an
 * uncertified user gets a dialog, writes certification values into Hawk, and returns the
 * TenderActivity start. As with publishing, "task_agree" decides whether the bid is sent from the
 * form or through ProductionProtocolActivity. A refused bid hands result code 2235 back through
 * the protocol and the bid form to the detail, which reports 2229 and finishes. The zero balance
 * stored in setUp sends the advance payment to Alipay.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.my.activity.MyVipDredge;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.dialog;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.issue.production.activity.ProductionDetailTest.openFromList;
import static com.dp0086.dqzb.issue.production.activity.ProductionHallTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bidding on a task, and a bid's detail with its advance payment. */
@RunWith(RobolectricTestRunner.class)
public class TenderTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("production");
        // A balance of "0.00" is too little for the advance, so MyVipDredge pays through Alipay.
        MyContext.getInstance().getSharedPreferences().edit().putString("islogin", "login").putString("uid", "7")
                .putString("balance", "0.00").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** "我要投标" on a hall task, as a user certified by the test's own data. */
    private ShadowActivity.IntentForResult bidFromHall(ProductionHallDetailActivity detail) {
        detail.findViewById(R.id.btn_tb).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity()); // not certified: a dialog, no form
        // With these values, the second tap opens the bid form.
        Hawk.put("PersionOrEnterprise", "2");
        Hawk.put("AuthenticatingState", "22");
        Backend.settle();
        detail.findViewById(R.id.btn_tb).performClick();
        ShadowActivity.IntentForResult tender = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(TenderActivity.class.getName(), tender.intent.getComponent().getClassName());
        // The bid form gets the task's tid, "31" from the first list row.
        assertEquals("31", tender.intent.getStringExtra("tid"));
        return tender;
    }

    @Test
    public void bidsOnAHallTask() {
        Hawk.put("task_agree", "1");
        // Opens the hall list's first task in "hall" mode, where the main button bids.
        ProductionHallDetailActivity detail = openFromList(server, "hall");
        TenderActivity tender = Robolectric.buildActivity(TenderActivity.class, bidFromHall(detail).intent).setup().get();
        // With "task_agree" at "1", the form sends the bid itself.
        assertEquals("确定投标", text(tender, R.id.btn_tb));

        ((EditText) tender.findViewById(R.id.et_production_describe)).setText("十年经验");
        tender.findViewById(R.id.btn_tb).performClick();
        Backend.settle();
        assertNull(server.last("task/add_bid")); // an empty price is refused

        ((EditText) tender.findViewById(R.id.et_production_project_money)).setText("4800");
        tender.findViewById(R.id.btn_tb).performClick();
        await(server, "task/add_bid", 1);
        Map<String, String> bid = server.last("task/add_bid").fields;
        assertEquals("7", bid.get("uid"));
        assertEquals("31", bid.get("tid"));
        // The typed price and description go out as "price" and "content".
        assertEquals("4800", bid.get("price"));
        assertEquals("十年经验", bid.get("content"));

        click(dialog().findViewById(R.id.tv_sure)); // "我知道了"
        // After the dialog, the app opens the hall list in "tender" mode, the user's bids.
        assertEquals("tender", shadowOf(tender).getNextStartedActivity().getStringExtra("from_type"));
    }

    @Test
    public void bidThroughTheAgreementOnAClosedTenderClosesTheDetail() {
        Hawk.put("task_agree", "0");
        // Every add_bid in this test is refused with "招标已结束".
        server.reply("task/add_bid", "{\"status\":\"400\",\"msg\":\"招标已结束\"}");
        ProductionHallDetailActivity detail = openFromList(server, "hall");
        ShadowActivity.IntentForResult toTender = bidFromHall(detail);
        TenderActivity tender = Robolectric.buildActivity(TenderActivity.class, toTender.intent).setup().get();
        assertEquals("下一步", text(tender, R.id.btn_tb));
        ((EditText) tender.findViewById(R.id.et_production_project_money)).setText("4800");
        ((EditText) tender.findViewById(R.id.et_production_describe)).setText("十年经验");
        tender.findViewById(R.id.btn_tb).performClick();
        // The protocol is started for a result, so its 2235 can travel back to the bid form.
        ShadowActivity.IntentForResult toProtocol = shadowOf(tender).getNextStartedActivityForResult();
        assertEquals("tender", toProtocol.intent.getStringExtra("jumpType"));
        assertNull(server.last("task/add_bid"));

        ProductionProtocolActivity protocol = Robolectric.buildActivity(ProductionProtocolActivity.class, toProtocol.intent).setup().get();
        await(server, "task/get_task_entrust_agree", 1);
        // Waits out the 6 s lock before ticking and confirming; in "tender" mode the button then
        // reads "确定投标".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("确定投标", text(protocol, R.id.btn_commite));
        protocol.findViewById(R.id.ll_checkbox).performClick();
        protocol.findViewById(R.id.btn_commite).performClick();
        await(server, "task/add_bid", 1);
        // The price typed in the bid form reaches add_bid through the protocol.
        assertEquals("4800", server.last("task/add_bid").fields.get("price"));

        click(dialog().findViewById(R.id.tv_sure)); // the "招标已结束" dialog's "确定"
        // The refusal dialog makes the protocol return 2235; the bid form passes the same code on
        // and finishes, and the detail turns it into 2229 and finishes too.
        assertEquals(2235, shadowOf(protocol).getResultCode());
        shadowOf(tender).receiveResult(toProtocol.intent, 2235, null);
        assertEquals(2235, shadowOf(tender).getResultCode());
        assertTrue(tender.isFinishing());
        shadowOf(detail).receiveResult(toTender.intent, 2235, null);
        assertEquals(2229, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void bidDetailPaysTheAdvanceUnpaid() {
        // In "release" mode the detail lists the task's bids in rv_list.
        ProductionHallDetailActivity detail = openFromList(server, "release");
        RecyclerView bids = (RecyclerView) detail.findViewById(R.id.rv_list);
        bids.getChildAt(0).findViewById(R.id.tv_detail_list_select).performClick();
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        // A bid opens with request code 2231.
        assertEquals(2231, open.requestCode);

        TenderDetailActivity bid = Robolectric.buildActivity(TenderDetailActivity.class, open.intent).setup().get();
        await(server, "task/bid_detail", 1);
        // The bid detail asks for bid "51", the id of the first bid row.
        assertEquals("51", server.last("task/bid_detail").fields.get("b_id"));
        assertEquals("张工", text(bid, R.id.tv_name));
        // The price shows as "¥ 4800元".
        assertEquals("¥ 4800元", text(bid, R.id.tv_money));

        bid.findViewById(R.id.btn_tb).performClick();
        // Paying first fetches the advance, then a confirm dialog opens the payment screen with
        // "Payflag" "pro_pay" and the advance "480".
        await(server, "task/get_advance_money", 1);
        click(dialog().findViewById(R.id.sure_text));
        Intent pay = shadowOf(bid).getNextStartedActivity();
        assertEquals(MyVipDredge.class.getName(), pay.getComponent().getClassName());
        assertEquals("pro_pay", pay.getStringExtra("Payflag"));
        assertEquals("480", pay.getStringExtra("advance"));

        MyVipDredge dredge = Robolectric.buildActivity(MyVipDredge.class, pay).setup().get();
        dredge.findViewById(R.id.myissue_paytask_commit).performClick(); // the balance is short: Alipay
        await(server, "aliPay/pay", 1);
        // Before paying, the payment screen posts base/before_paytask with the task's tid, and the
        // Alipay request then carries the same "480".
        assertEquals("31", server.last("base/before_paytask").fields.get("tid"));
        assertEquals("480", server.last("aliPay/pay").fields.get("money"));
        // The test waits for the "您已取消支付" toast, which ends the payment here.
        Backend.waitFor(() -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast()));
    }
}
