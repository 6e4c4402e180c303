/*
 * Exercises the offer calculator and the after-sales calculator under Robolectric, with the server
 * from Backend.start serving the publish replies and a logged-in user stored in shared
 * preferences. taskDetail loads a task detail whose reply carries the requested kind and taps its
 * calculator button. Each test then builds the calculator from the intent the detail started for
 * result, fills rows or fields, and checks two things: the form posted to the counting endpoint,
 * and the amount handed back into the detail's money field. Rows and popups are read only after
 * the main looper is idled or settled, since they appear after pending main-thread work runs.
 */
package com.dp0086.dqzb.issue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.AllClassify_Onther;
import com.dp0086.dqzb.main.home.MyContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.clickItem;
import static com.dp0086.dqzb.Screens.dialogText;
import static com.dp0086.dqzb.Screens.popup;
import static com.dp0086.dqzb.Screens.read;
import static com.dp0086.dqzb.Screens.returnResult;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The two calculators, opened from a task's detail by its kind, handing their amount back to it. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Created fresh for each test in setUp and stopped in tearDown; tests override replies on it
     * and read back the last request per endpoint.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("publish");
        // Stores a logged-in state for uid 7 before any activity is built, so screens created
        // later in the test see it.
        MyContext.getInstance().getSharedPreferences().edit()
                .putString("islogin", "login").putString("uid", "7").commit();
    }

    @After
    public void tearDown() {
        // lets ButterKnife's click guard (static) open again before the next test
        Backend.settle();
        server.stop();
    }

    /** The task detail of a task of the given kind; its calculator button opens the calculator. */
    private AllClassify_Onther taskDetail(String kind) throws Exception {
        // Both calculators share one detail reply; only the task kind string is swapped in, and
        // that kind decides which calculator opens.
        server.reply("work/t_work_detail", read("publish/work/t_work_detail.json").replace("报价任务", kind));
        AllClassify_Onther task = Robolectric.buildActivity(AllClassify_Onther.class, new Intent().putExtra("wid", "88")).setup().get();
        TextView title = task.findViewById(R.id.task_content);
        // The detail loads asynchronously, so the button is pressed only once the title has text.
        Backend.waitFor(() -> title.getText().length() > 0);
        // Robolectric records this start-for-result instead of launching it; callers pick the
        // intent up with getNextStartedActivityForResult.
        task.findViewById(R.id.calculator_btn).performClick();
        return task;
    }

    private static View row(OfferCalculatorActivity calc, int i) {
        // Idling lays out the ListView so getChildAt finds row i; getChildAt only covers rows
        // currently attached as children.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) calc.findViewById(R.id.offer_lv)).getChildAt(i);
    }

    /** Picks a product for row i: category, then the product in it. */
    private static void pickProduct(OfferCalculatorActivity calc, int i, int category, int product) {
        row(calc, i).findViewById(R.id.offer_add_type).performClick();
        ShadowActivity.IntentForResult started = shadowOf(calc).getNextStartedActivityForResult();
        // The product picker is built from the very intent the row started, so returnResult can
        // deliver its answer under the matching request.
        OfferProductTypeActivity types = Robolectric.buildActivity(OfferProductTypeActivity.class, started.intent).setup().get();
        ListView left = types.findViewById(R.id.product_name);
        Backend.waitFor(() -> left.getAdapter() != null);
        // The left list holds categories and the right list the products of the tapped category,
        // so the category must be clicked first.
        clickItem(left, category);
        ListView right = types.findViewById(R.id.product_size);
        clickItem(right, product);
        // Feeds the picker's result back into the calculator, which fills the row's type text and
        // its product id.
        returnResult(calc, started.intent, types);
    }

    private static String rowType(OfferCalculatorActivity calc, int i) {
        return ((TextView) row(calc, i).findViewById(R.id.offer_type_tv)).getText().toString();
    }

    /** Picks a voltage grade from the drop-down that work/get_voltage fills. */
    private static void pickGrade(AfterSalesCalculatorActivity calc, int i) {
        click(calc, R.id.voltage_class_ll);
        // The grade list comes from work/get_voltage, so the popup exists only after that reply
        // arrives.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        clickItem(popup().findViewById(R.id.lv), i);
    }

    private static void click(Activity activity, int id) {
        // Settles first so a click right after another one is not swallowed by the click guard.
        Backend.settle();
        activity.findViewById(id).performClick();
    }

    @Test
    public void offerCalculatorCountsAndReturnsMoney() throws Exception {
        AllClassify_Onther task = taskDetail("报价任务");
        ShadowActivity.IntentForResult started = shadowOf(task).getNextStartedActivityForResult();
        // 2221 is the request code the detail uses for an offer task; the after-sales test expects
        // 2222.
        assertEquals(2221, started.requestCode);
        OfferCalculatorActivity calc = Robolectric.buildActivity(OfferCalculatorActivity.class, started.intent).setup().get();

        // Row 0 takes category 0, product 1, which the asserts below show as 高压柜XGN15 and which is
        // sent as id 52.
        pickProduct(calc, 0, 0, 1);
        ((EditText) row(calc, 0).findViewById(R.id.offer_add_num)).setText("2");
        // offer_continue adds the second row; it is tapped only after row 0 is complete.
        click(calc, R.id.offer_continue);
        pickProduct(calc, 1, 1, 0);
        ((EditText) row(calc, 1).findViewById(R.id.offer_add_num)).setText("3");
        assertEquals("高压柜XGN15", rowType(calc, 0));
        assertEquals("低压柜GCS", rowType(calc, 1));
        ((EditText) calc.findViewById(R.id.quotation_copies)).setText("2");
        // urgent_yes and quote_yes become is_urgent "1" and is_detail "1" in the count request.
        click(calc, R.id.urgent_yes);
        click(calc, R.id.quote_yes);
        click(calc, R.id.offer_btn);
        TextView money = calc.findViewById(R.id.offer_money);
        // The amount shows only after work/offer_count answers.
        Backend.waitFor(() -> money.getText().length() > 0);

        StandInServer.Request count = server.last("work/offer_count");
        assertEquals("POST", count.method);
        // Rows are joined as id#count with commas in row order: row 0 gives 52#2 and row 1 gives
        // 61#3.
        assertEquals("52#2,61#3", count.fields.get("type"));
        assertEquals("1", count.fields.get("is_urgent"));
        assertEquals("1", count.fields.get("is_detail"));
        assertEquals("2", count.fields.get("plan_num"));
        // The shown amount wraps the reply in ¥ and 元; the detail receives the bare 1280.
        assertEquals("¥ 1280元", money.getText().toString());
        click(calc, R.id.offer_submit);
        returnResult(task, started.intent, calc);
        assertEquals("1280", text(task, R.id.allclass_money));
    }

    @Test
    public void offerCalculatorRefusesIncompleteRowsAndCopies() {
        // Built with no intent, so no task detail waits for a result.
        OfferCalculatorActivity calc = Robolectric.buildActivity(OfferCalculatorActivity.class).setup().get();
        click(calc, R.id.offer_btn);
        assertEquals("请选择产品类型", dialogText(R.id.tv_second));
        click(calc, R.id.offer_continue);
        // With row 0 still empty, offer_continue adds no row and the list keeps one.
        assertEquals(1, ((ListView) calc.findViewById(R.id.offer_lv)).getCount());

        pickProduct(calc, 0, 0, 0);
        ((EditText) row(calc, 0).findViewById(R.id.offer_add_num)).setText("1");
        click(calc, R.id.offer_btn);
        assertEquals("请输入报价方案份数", dialogText(R.id.tv_second));
        ((EditText) calc.findViewById(R.id.quotation_copies)).setText("0");
        click(calc, R.id.offer_btn);
        assertEquals("报价方案份数不能为0", dialogText(R.id.tv_second));
        // None of the refusals above sent a count request.
        assertNull(server.last("work/offer_count"));

        // a second row, then the first row's product changed: each row keeps its own product
        click(calc, R.id.offer_continue);
        pickProduct(calc, 1, 1, 0);
        ((EditText) row(calc, 1).findViewById(R.id.offer_add_num)).setText("4");
        // Re-picking row 0 after row 1 exists changes only row 0, which the two rowType checks
        // confirm.
        pickProduct(calc, 0, 0, 1);
        assertEquals("高压柜XGN15", rowType(calc, 0));
        assertEquals("低压柜GCS", rowType(calc, 1));
        ((EditText) calc.findViewById(R.id.quotation_copies)).setText("1");
        click(calc, R.id.offer_btn);
        Backend.waitFor(() -> server.last("work/offer_count") != null);
        // Row 0 keeps its new product 52 with count 1 and row 1 keeps 61 with count 4.
        assertEquals("52#1,61#4", server.last("work/offer_count").fields.get("type"));
    }

    @Test
    public void afterSalesCalculatorCountsMoneyAndFare() throws Exception {
        AllClassify_Onther task = taskDetail("售后任务");
        ShadowActivity.IntentForResult started = shadowOf(task).getNextStartedActivityForResult();
        assertEquals(2222, started.requestCode);
        AfterSalesCalculatorActivity calc = Robolectric.buildActivity(AfterSalesCalculatorActivity.class, started.intent).setup().get();

        // Popup position 1 is 35kV and is posted as type "2".
        pickGrade(calc, 1);
        assertEquals("35kV", text(calc, R.id.voltage_class));
        click(calc, R.id.install_yes);
        ((EditText) calc.findViewById(R.id.manpower_et)).setText("2");
        ((EditText) calc.findViewById(R.id.construction_et)).setText("3");
        ((EditText) calc.findViewById(R.id.order_distance_et)).setText("15");
        // Counting needs a grade, a manpower count and a day count; the other fields are optional,
        // as the refusal test shows.
        click(calc, R.id.calculator_btn);
        TextView fare = calc.findViewById(R.id.transport_fee_et);
        Backend.waitFor(() -> fare.getText().length() > 0);

        StandInServer.Request count = server.last("service_receive_count");
        assertEquals("POST", count.method);
        assertEquals("2", count.fields.get("type"));
        assertEquals("1", count.fields.get("is_install"));
        // Only install_yes was tapped, so is_fault and other go out as "0".
        assertEquals("0", count.fields.get("is_fault"));
        assertEquals("2", count.fields.get("worker_num"));
        assertEquals("3", count.fields.get("day_num"));
        assertEquals("0", count.fields.get("other"));
        assertEquals("15", count.fields.get("distance"));
        assertEquals("¥ 960元", text(calc, R.id.after_sales_tv));
        // The transport fee comes back from the same count for a distance of 15.
        assertEquals("40", fare.getText().toString());
        click(calc, R.id.after_sales_btn);
        returnResult(task, started.intent, calc);
        // after_sales_btn returns the bare amount, so the detail shows 960 without ¥ or 元.
        assertEquals("960", text(task, R.id.allclass_money));
    }

    @Test
    public void afterSalesCalculatorRefusesMissingFields() {
        // Started standalone with flagTask set, so no task detail waits for the result.
        AfterSalesCalculatorActivity calc = Robolectric.buildActivity(AfterSalesCalculatorActivity.class,
                new Intent().putExtra("flagTask", "receiveCalculator")).setup().get();
        click(calc, R.id.calculator_btn);
        // Each press reports the first missing field in order: grade, then manpower, then days.
        assertEquals("请选择产品电压等级", dialogText(R.id.tv_second));
        pickGrade(calc, 0);
        click(calc, R.id.calculator_btn);
        assertEquals("请输入人工数", dialogText(R.id.tv_second));
        ((EditText) calc.findViewById(R.id.manpower_et)).setText("2");
        click(calc, R.id.calculator_btn);
        assertEquals("请输入施工天数", dialogText(R.id.tv_second));
        click(calc, R.id.after_sales_btn);
        // Without a counted amount, after_sales_btn sets no result.
        assertNull(shadowOf(calc).getResultIntent());
        assertNull(server.last("service_receive_count"));
    }
}
