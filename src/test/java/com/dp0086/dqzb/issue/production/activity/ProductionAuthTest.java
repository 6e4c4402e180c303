package com.dp0086.dqzb.issue.production.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyContext;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.dialog;
import static com.dp0086.dqzb.Screens.popup;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.issue.production.activity.ProductionHallTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Production certification, person or company, and the state it shows afterwards. */
@RunWith(RobolectricTestRunner.class)
public class ProductionAuthTest {

    /**
     * Started fresh in setUp and stopped in tearDown; it records every request, so a test reads
     * the latest one per path with last(), which gives null when that path was never asked.
     */
    private StandInServer server;
    /**
     * Kept as a controller rather than the bare activity, so backToAuth can deliver a new intent
     * to the same instance whose status label is asserted afterwards.
     */
    private ActivityController<ProductionAuthActivity> auth;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("production");
        // Logs in as uid "7", the value every request below is asserted to carry; commit writes
        // synchronously, so the value is stored before the screen is built.
        MyContext.getInstance().getSharedPreferences().edit().putString("islogin", "login").putString("uid", "7").commit();
        // The place picker reads this region tree; confirming it unchanged yields county "南山区",
        // the value the person request is checked for.
        ProductionHallTest.seedRegions();
        auth = Robolectric.buildActivity(ProductionAuthActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Stops the server that setUp started for this test.
        server.stop();
    }

    /** Taps an entry of the certification screen, accepts the agreement and returns the form it opens. */
    private Intent throughAgreement(int entry, String tag) {
        auth.get().findViewById(entry).performClick();
        // Pops the intent that the tapped entry started; a tap that started nothing would leave
        // null here.
        Intent intent = shadowOf(auth.get()).getNextStartedActivity();
        assertEquals("auth", intent.getStringExtra("jumpType"));
        // The tag carries "person" or "company" through the agreement, so the caller can check
        // which form follows.
        assertEquals(tag, intent.getStringExtra("tag"));
        ProductionProtocolActivity protocol = Robolectric.buildActivity(ProductionProtocolActivity.class, intent).setup().get();
        // Advances the main looper's clock by six seconds; the agreement stays locked for its
        // first 6 s, and only after that does its button read "下一步" in this mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("下一步", text(protocol, R.id.btn_commite));
        // The box is ticked before committing; the protocol then finishes and starts the form
        // whose intent is returned below.
        protocol.findViewById(R.id.ll_checkbox).performClick();
        protocol.findViewById(R.id.btn_commite).performClick();
        assertTrue(protocol.isFinishing());
        return shadowOf(protocol).getNextStartedActivity();
    }

    /** The form's "我知道了" goes back to the certification screen, which is singleTask: it gets the intent anew. */
    private void backToAuth(Activity form) throws Exception {
        // Confirms the success dialog that the form shows after a request succeeds.
        click(dialog().findViewById(R.id.tv_sure));
        Intent back = shadowOf(form).getNextStartedActivity();
        // Reads the target's launch mode from the package manager; singleTask is why the intent is
        // delivered to the existing screen instead of building a second one.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // Delivers the intent to the live certification screen, which refreshes the status text
        // checked by the caller.
        auth.newIntent(back);
    }

    @Test
    public void personCertificationIsSentAndShownPending() throws Exception {
        // The person entry, with "person" expected as the tag on the form's intent.
        Intent intent = throughAgreement(R.id.tv_auth_person, "person");
        PersonAuthActivity person = Robolectric.buildActivity(PersonAuthActivity.class, intent).setup().get();
        ((EditText) person.findViewById(R.id.et_getcertificate_name)).setText("张三");
        ((EditText) person.findViewById(R.id.et_getcertificate_code)).setText("110105194912310021");
        // Opens the place picker; confirming it without changes selects the seeded default county.
        person.findViewById(R.id.tv_getcertificate_place).performClick();
        click(dialog().findViewById(R.id.yes));

        // The first submit uses a number that differs from the accepted one only in its final
        // character and is refused locally.
        person.findViewById(R.id.btn_getcertificate_commite).performClick();
        // Lets any request thread finish, so the null check below really shows that nothing was
        // sent.
        Backend.settle();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("task_personal_auth"));

        ((EditText) person.findViewById(R.id.et_getcertificate_code)).setText("11010519491231002X");
        person.findViewById(R.id.btn_getcertificate_commite).performClick();
        // Waits for one task_personal_auth request and settles, so its fields and the Hawk flag
        // are ready to read.
        await(server, "task_personal_auth", 1);
        Map<String, String> sent = server.last("task_personal_auth").fields;
        assertEquals("7", sent.get("uid"));
        assertEquals("张三", sent.get("name"));
        assertEquals("11010519491231002X", sent.get("card"));
        assertEquals("南山区", sent.get("county"));
        // A successful submit leaves "per_task" at "1" in Hawk.
        assertEquals("1", Hawk.get("per_task"));

        backToAuth(person);
        assertEquals("个人认证审核中", text(auth.get(), R.id.tv_auth_status));
        // While the person review is pending, the company entry is hidden.
        assertEquals(View.GONE, auth.get().findViewById(R.id.tv_auth_company).getVisibility());
    }

    @Test
    public void companyCertificationUploadsTheLicence() throws Exception {
        // Same path as the person test, but through the company entry with tag "company".
        Intent intent = throughAgreement(R.id.tv_auth_company, "company");
        CompanyAuthActivity company = Robolectric.buildActivity(CompanyAuthActivity.class, intent).setup().get();
        ((EditText) company.findViewById(R.id.et_getcertificate_name)).setText("某某电气有限公司");
        ((EditText) company.findViewById(R.id.et_getcertificate_tellPhone)).setText("13800000004");
        company.findViewById(R.id.tv_getcertificate_place).performClick();
        click(dialog().findViewById(R.id.yes));
        // Submitting needs a licence photo; until one is picked the button stays disabled.
        assertFalse(company.findViewById(R.id.btn_getcertificate_commite).isEnabled()); // no licence yet

        // the licence photo, picked from the album
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The licence image opens a popup, and its album option starts the picker for result.
        company.findViewById(R.id.iv_business_license).performClick();
        popup().findViewById(R.id.select_image_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(company).getNextStartedActivityForResult();
        // A small real file in the cache dir, so the upload has an actual file to send.
        File photo = new File(company.getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Plays the album's answer: RESULT_OK with "select_result" listing the path, which enables
        // submitting.
        shadowOf(company).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        assertTrue(company.findViewById(R.id.btn_getcertificate_commite).isEnabled());

        // Settles pending work left from the pick before submitting.
        Backend.settle();
        company.findViewById(R.id.btn_getcertificate_commite).performClick();
        await(server, "task_company_auth", 1);
        // The photo goes first to file/upload with path "production_auth" and one file part, and
        // the company request afterwards carries a URL in "licence" instead of the local path.
        StandInServer.Request upload = server.last("file/upload");
        assertEquals("production_auth", upload.fields.get("path"));
        assertEquals(1, upload.files.size());
        Map<String, String> sent = server.last("task_company_auth").fields;
        assertEquals("http://127.0.0.1/licence.jpg", sent.get("licence"));
        assertEquals("某某电气有限公司", sent.get("name"));
        assertEquals("13800000004", sent.get("phone"));
        // A successful company submit leaves "com_task" at "1" in Hawk.
        assertEquals("1", Hawk.get("com_task"));

        backToAuth(company);
        // Back on the certification screen, the company review shows as pending.
        assertEquals("企业认证审核中", text(auth.get(), R.id.tv_auth_status));
    }
}
