/*
 * Tests publishing a production task. openFromHall goes from Main_Fa's issue tab through
 * FirstPopuView's type grid to the hall in "hall" mode. It checks that an uncertified user gets no
 * form, then writes certification values into Hawk and opens ProductionReleaseActivity. fillForm
 * completes every field, picking one product row through OfferProductTypeActivity, and
 * assertTaskSent checks the resulting task_add request. Hawk's "task_agree" chooses the path: "1"
 * publishes from the form itself, while "0" goes through ProductionProtocolActivity, which accepts
 * only after its 6 s lock and then posts the agreement and the task.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.activity.FirstPopuView;
import com.dp0086.dqzb.issue.activity.OfferProductTypeActivity;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Map;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.clickItem;
import static com.dp0086.dqzb.Screens.dialog;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.issue.production.activity.ProductionHallTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a production task from the hall that the start's 发布 opens, directly or through the agreement. */
@RunWith(RobolectricTestRunner.class)
public class ProductionReleaseTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("production");
        MyContext.getInstance().getSharedPreferences().edit().putString("islogin", "login").putString("uid", "7").commit();
        // The area picker reads these regions; confirming it unchanged gives province "44", city
        // "4403" and county "440305", as assertTaskSent expects.
        ProductionHallTest.seedRegions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The start's 发布, the 生产任务 type (a VIP may post), then the hall's "发布", as a user certified by the test's own data. */
    private ProductionReleaseActivity openFromHall() {
        Main_Fa main = Robolectric.buildActivity(Main_Fa.class).setup().get();
        main.findViewById(R.id.main_tab_issue).performClick();
        FirstPopuView types = Robolectric.buildActivity(FirstPopuView.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = types.findViewById(R.id.issue_firstpopuwindow_gridview);
        // The "is_coupon" flag and the grid adapter are not there when the screen is built, so the
        // click waits until both exist.
        Backend.waitFor(() -> Hawk.get("is_coupon") != null && grid.getAdapter() != null);
        // Grid position 1 is the 生产任务 type.
        clickItem(grid, 1);
        Intent intent = shadowOf(types).getNextStartedActivity();
        assertEquals("hall", intent.getStringExtra("from_type"));
        ProductionHallActivity hall = Robolectric.buildActivity(ProductionHallActivity.class, intent).setup().get();
        await(server, "task/task_get_status", 1);
        await(server, "task/task_list", 1);
        hall.findViewById(R.id.right_ll).performClick();
        assertNull(shadowOf(hall).getNextStartedActivity()); // not certified: a dialog, no form
        // With these Hawk values, the same tap on "发布" starts the form instead of a dialog.
        Hawk.put("PersionOrEnterprise", "1");
        Hawk.put("AuthenticatingState", "22");
        // Settling lets the binder accept the second click on the same view.
        Backend.settle();
        hall.findViewById(R.id.right_ll).performClick();
        ProductionReleaseActivity release = Robolectric.buildActivity(ProductionReleaseActivity.class,
                shadowOf(hall).getNextStartedActivity()).setup().get();
        // The form asks for the service phone when it opens; waiting here keeps that reply from
        // landing in the middle of fillForm.
        await(server, "base/get_service_phone", 1);
        return release;
    }

    /** Fills every field: title, area (CityDialog), deadline (pickerview), budget and one product row of 2. */
    private void fillForm(ProductionReleaseActivity release) {
        shadowOf(Looper.getMainLooper()).idle(); // the view binder takes one click per frame
        ((EditText) release.findViewById(R.id.et_production_title)).setText("低压配电柜");
        ((EditText) release.findViewById(R.id.et_production_budget)).setText("5000");
        ((EditText) release.findViewById(R.id.et_production_require)).setText("按图纸生产");
        release.findViewById(R.id.ll_production_place).performClick();
        click(dialog().findViewById(R.id.yes));
        // The deadline picker is a DialogFragment tagged "df"; idling attaches it before the
        // lookup, and its third child of the first child is the confirm button.
        release.findViewById(R.id.ll_production_abort_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) release.getSupportFragmentManager().findFragmentByTag("df");
        ((ViewGroup) ((ViewGroup) picker.getView()).getChildAt(0)).getChildAt(2).performClick(); // "确定"

        // The product rows live in the RecyclerView inside type_select_view; its first row holds
        // the add-type control.
        RecyclerView rows = (RecyclerView) release.findViewById(R.id.type_select_view).findViewById(R.id.recyclerView);
        rows.getChildAt(0).findViewById(R.id.ll_offer_add_type).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        // The "flag" extra tells the type picker which screen asked.
        assertEquals("ProductionReleaseActivity", pick.intent.getStringExtra("flag"));
        OfferProductTypeActivity types = Robolectric.buildActivity(OfferProductTypeActivity.class, pick.intent).setup().get();
        await(server, "task/get_task_style", 1);
        ((ListView) types.findViewById(R.id.product_size)).performItemClick(null, 0, 0);
        // Feeds the picker's own result intent back as RESULT_OK, then idles so the row rebinds
        // before the quantity is typed.
        shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) rows.getChildAt(0).findViewById(R.id.offer_add_num)).setText("2");
        // A quantity of 2 gives a total of 2400.00, so the picked type's unit price is 1200.
        assertEquals("￥2400.00", text(release, R.id.tv_sum_price));
    }

    private void assertTaskSent() {
        Map<String, String> task = server.last("task/task_add").fields;
        assertEquals("7", task.get("uid"));
        assertEquals("低压配电柜", task.get("title"));
        assertEquals("5000", task.get("offer"));
        // The task sends the computed product total as "budget" and the typed 5000 as "offer".
        assertEquals("2400.00", task.get("budget"));
        // The product rows are sent as JSON, mapping type id "61" to quantity "2".
        assertEquals("[{\"61\":\"2\"}]", task.get("style"));
        assertEquals("44", task.get("province"));
        assertEquals("4403", task.get("city"));
        assertEquals("440305", task.get("county"));
        // Deadline and bid time are the same value, formatted as yyyy-MM-dd HH:mm.
        assertEquals(task.get("time"), task.get("bid_time"));
        assertTrue(task.get("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("按图纸生产", task.get("detail"));
    }

    @Test
    public void publishesDirectlyOnceAgreed() {
        Hawk.put("task_agree", "1");
        ProductionReleaseActivity release = openFromHall();
        // With the agreement already accepted, the button publishes directly.
        assertEquals("确定发布", text(release, R.id.btn_production));
        fillForm(release);
        release.findViewById(R.id.btn_production).performClick();
        await(server, "task/task_add", 1);
        assertTaskSent();

        click(dialog().findViewById(R.id.tv_sure)); // "我知道了"
        // After the dialog, the app opens the hall in "release" mode, the user's published list.
        assertEquals("release", shadowOf(release).getNextStartedActivity().getStringExtra("from_type"));
    }

    @Test
    public void goesThroughTheAgreementWhenNotYetAccepted() {
        Hawk.put("task_agree", "0");
        ProductionReleaseActivity release = openFromHall();
        // With "task_agree" at "0", the same button only moves on to the agreement.
        assertEquals("下一步", text(release, R.id.btn_production));

        release.findViewById(R.id.btn_production).performClick();
        // The form is validated before the agreement, so an empty form starts nothing.
        assertNull(shadowOf(release).getNextStartedActivity()); // an empty form goes nowhere
        fillForm(release);
        release.findViewById(R.id.btn_production).performClick();
        Intent intent = shadowOf(release).getNextStartedActivity();
        assertEquals("release", intent.getStringExtra("jumpType"));
        // Nothing is posted before the agreement is accepted.
        assertNull(server.last("task/task_add"));

        ProductionProtocolActivity protocol = Robolectric.buildActivity(ProductionProtocolActivity.class, intent).setup().get();
        // The protocol fetches the agreement text for uid "7" when it opens.
        await(server, "task/get_task_entrust_agree", 1);
        assertEquals("7", server.last("task/get_task_entrust_agree").fields.get("uid"));
        protocol.findViewById(R.id.ll_checkbox).performClick(); // locked for the first 6 s
        protocol.findViewById(R.id.btn_commite).performClick();
        Backend.settle();
        // Ticks made during the lock are lost, so no agreement is posted.
        assertNull(server.last("task/task_agreement"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Once unlocked in "release" mode, the button reads "确定发布"; in "auth" mode it reads "下一步".
        assertEquals("确定发布", text(protocol, R.id.btn_commite));
        protocol.findViewById(R.id.ll_checkbox).performClick();
        protocol.findViewById(R.id.btn_commite).performClick();
        await(server, "task/task_add", 1);
        // Accepting posts task_agreement first and then the same task_add request, and afterwards
        // "task_agree" is "1", so the next publish skips the agreement.
        assertEquals("7", server.last("task/task_agreement").fields.get("uid"));
        assertTaskSent();
        assertEquals("1", Hawk.get("task_agree"));

        click(dialog().findViewById(R.id.tv_sure));
        assertEquals("release", shadowOf(protocol).getNextStartedActivity().getStringExtra("from_type"));
    }
}
