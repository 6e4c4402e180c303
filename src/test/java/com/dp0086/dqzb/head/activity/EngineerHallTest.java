/*
 * Robolectric tests drive the engineering cooperation hall, one post's detail screen and the reply
 * screen against a server that Backend.start loads with the "taskdetail" replies, after logIn
 * signs in with the same name. Each screen is built through Screens.build, which is given the
 * endpoints that must answer before the test goes on. The tests then check the requests recorded
 * by server.last and the views those replies fill. Rows are addressed by data index, and the
 * helpers add the list's header count. Results between screens are delivered with receiveResult,
 * the way Android returns them after finish.
 */
package com.dp0086.dqzb.head.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.activity.EngineeringActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.await;
import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.dialog;
import static com.dp0086.dqzb.Screens.dialogText;
import static com.dp0086.dqzb.Screens.logIn;
import static com.dp0086.dqzb.Screens.pickFromAlbum;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engineering cooperation hall: browsing and deleting posts, a post's detail, replying. */
@RunWith(RobolectricTestRunner.class)
public class EngineerHallTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so each test sees only its own recorded
     * requests and queued replies.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The name picks the set of canned replies; logIn uses the same name, so the uid the
        // requests carry matches the signed-in user.
        server = Backend.start("taskdetail");
        logIn("taskdetail");
        // The post's voice clip, as the device's player would find it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://voice.example/31.mp3"), new ShadowMediaPlayer.MediaInfo(75000, 0));
    }

    @After
    public void tearDown() {
        // Stopping it here rather than at the end of each test releases the server even when an
        // assertion fails midway.
        server.stop();
    }

    /** The hall as EngineeringActivity opens it after a publish: no extras. */
    private EngineerHallActivity openHall() {
        // Build returns only after project/project_list and project/day_num answer, so the rows
        // and the day-count line are already filled when the tests assert on them.
        return build(server, EngineerHallActivity.class, new Intent(RuntimeEnvironment.getApplication(), EngineerHallActivity.class),
                "project/project_list", "project/day_num");
    }

    /**
     * Counts data rows only: getWrappedAdapter leaves out the header and footer views that the
     * HeaderViewListAdapter adds, so two posts count as 2 whatever headers the list has.
     */
    private static int rows(Activity activity, int listId) {
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(listId)).getAdapter()).getWrappedAdapter().getCount();
    }

    /** Row index of the data list (the list adds its own headers). */
    private static void clickRow(Activity activity, int listId, int index) {
        ListView list = (ListView) activity.findViewById(listId);
        // Adds the header count so index 0 means the first post; with one header, index 1 clicks
        // list position 2.
        list.performItemClick(null, list.getHeaderViewsCount() + index, index);
    }

    private static void clickInRow(Activity activity, int listId, int index, int viewId) {
        ListView list = (ListView) activity.findViewById(listId);
        // The same header offset as clickRow, so index 0 is the first data row.
        int position = list.getHeaderViewsCount() + index;
        // Clicks a view inside a row freshly built by the adapter, not a laid-out child, so the
        // row need not be on screen; the click reaches whatever listener getView attached.
        list.getAdapter().getView(position, null, list).findViewById(viewId).performClick();
    }

    /** Opens the post at row index of the hall, with the intent the hall starts. */
    private EngineerHailDetailActivity openPost(EngineerHallActivity hall, int index) {
        // The hall starts the detail for a result, so its intent is taken from
        // getNextStartedActivityForResult.
        clickRow(hall, R.id.engineer_xv, index);
        // The detail counts as ready only after four endpoints answer: the click count, the
        // service phone, the post itself and the banner ad.
        return build(server, EngineerHailDetailActivity.class, shadowOf(hall).getNextStartedActivityForResult().intent,
                "project/project_click", "base/get_service_phone", "project/project_detail", "ad/index");
    }

    @Test
    public void hallListsPostsAndDeletesOwnPostAfterConfirm() {
        EngineerHallActivity hall = openHall();
        // The first page request carries the signed-in uid and page 1.
        StandInServer.Request list = server.last("project/project_list");
        assertEquals("7", list.fields.get("uid"));
        assertEquals("1", list.fields.get("page"));
        assertEquals("今日有18人参与工程项目合作，", dialogText(R.id.tv2));
        assertEquals(2, rows(hall, R.id.engineer_xv));

        // Row 0 is the user's own post, pid 31, so its delete control opens a confirm dialog
        // rather than deleting at once.
        clickInRow(hall, R.id.engineer_xv, 0, R.id.tv_engineer_delete);
        assertEquals("删除此发布后，其中的所有回复都会被删除。", dialogText(R.id.first));
        // Cancel must send nothing: the assertNull after it shows that no delete_project request
        // was recorded.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertNull(server.last("project/delete_project"));
        // The confirm is opened a second time because cancel dismissed the first one.
        clickInRow(hall, R.id.engineer_xv, 0, R.id.tv_engineer_delete);
        assertEquals("删除发布", dialogText(R.id.yes));
        // click waits for delete_project to answer, so the success message and the shorter list
        // can be checked right away.
        click(server, dialog().findViewById(R.id.yes), "project/delete_project");
        assertEquals("31", server.last("project/delete_project").fields.get("pid"));
        assertEquals("删除成功!", dialogText(R.id.tv_delete));
        // The deleted row leaves the local list without a reload, and the one left is the other
        // post, pid 32.
        assertEquals(1, rows(hall, R.id.engineer_xv));
        clickRow(hall, R.id.engineer_xv, 0);
        assertEquals("32", shadowOf(hall).getNextStartedActivityForResult().intent.getStringExtra("pid"));

        // Scrolling for more asks for the next page; a failed page is asked for again.
        await(server, hall::onLoadMore, "project/project_list");
        // Rows go from 1 to 3, so page 2 is appended to the remaining post and does not replace
        // it.
        assertEquals("2", server.last("project/project_list").fields.get("page"));
        assertEquals(3, rows(hall, R.id.engineer_xv));
        // Queued for the next project_list request only; its msg comes back as the toast.
        server.reply("project/project_list", "{\"status\":\"400\",\"msg\":\"没有更多了\"}");
        await(server, hall::onLoadMore, "project/project_list");
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        await(server, hall::onLoadMore, "project/project_list");
        // The refused request had asked for page 3, and the retry asks for 3 again, so the page
        // counter moves on only after a successful page.
        assertEquals("3", server.last("project/project_list").fields.get("page"));

        // "发布" opens the publish screen, which reports back to the hall.
        hall.findViewById(R.id.right_ll).performClick();
        // Publishing is started for a result, with request code 2216 and a jumpTag naming the
        // hall.
        ShadowActivity.IntentForResult publish = shadowOf(hall).getNextStartedActivityForResult();
        assertEquals(EngineeringActivity.class.getName(), publish.intent.getComponent().getClassName());
        assertEquals("EngineerHallActivity", publish.intent.getStringExtra("jumpTag"));
        assertEquals(2216, publish.requestCode);
    }

    @Test
    public void postDeletedInItsDetailLeavesTheHallList() {
        EngineerHallActivity hall = openHall();
        // Row 1 is pid 32, the second post of the first page.
        EngineerHailDetailActivity detail = openPost(hall, 1);
        detail.findViewById(R.id.tv_engineer_delete).performClick();
        click(server, dialog().findViewById(R.id.yes), "project/delete_project");
        assertEquals("32", server.last("project/delete_project").fields.get("pid"));
        // Deleting from the detail finishes that screen with result code 2217 instead of sending
        // the user back to a list that still shows the post.
        assertTrue(detail.isFinishing());
        assertEquals(2217, shadowOf(detail).getResultCode());

        // Hands the detail's result to the hall; the hall then drops pid 32, and only pid 31
        // remains as row 0.
        shadowOf(hall).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(1, rows(hall, R.id.engineer_xv));
        clickRow(hall, R.id.engineer_xv, 0);
        assertEquals("31", shadowOf(hall).getNextStartedActivityForResult().intent.getStringExtra("pid"));
    }

    @Test
    public void tappingTheListHeaderOpensNoPost() {
        EngineerHallActivity hall = openHall();
        ListView list = (ListView) hall.findViewById(R.id.engineer_xv);
        // The header row stands above the posts; the list gives it no post id.
        assertEquals(-1, list.getItemIdAtPosition(0));
        // Clicking the header with its own id must start no activity.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertNull(shadowOf(hall).getNextStartedActivityForResult());
        // Through clickRow the header offset is added, so index 0 reaches the first post.
        clickRow(hall, R.id.engineer_xv, 0);
        assertEquals("31", shadowOf(hall).getNextStartedActivityForResult().intent.getStringExtra("pid"));
    }

    @Test
    public void postDetailShowsPostPlaysVoiceAndDeletesReplies() {
        EngineerHailDetailActivity detail = openPost(openHall(), 0);
        // Opening post 31 both records a view through project_click and loads the post, each keyed
        // by the pid from the hall's intent.
        assertEquals("31", server.last("project/project_click").fields.get("pid"));
        assertEquals("31", server.last("project/project_detail").fields.get("pid"));
        assertEquals("POST", server.last("ad/index").method);
        // The banner area shows once ad/index has answered.
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.ll_cycle_viewpager1).getVisibility());
        assertEquals("光伏电站合作", text(detail, R.id.tv_engineer_title));
        assertEquals("官方合作热线：4000000001", text(detail, R.id.tv_tellPhone));

        // The voice clip: its length, then play and pause.
        assertEquals("1:15", text(detail, R.id.tv_engineer_record_time));
        ImageView play = (ImageView) detail.findViewById(R.id.iv_engineer_play);
        play.performClick();
        // The icon is checked by the resource it was created from: one click switches to the pause
        // image, and a second click switches back.
        assertEquals(R.mipmap.engineer_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.mipmap.engineer_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Replies: own ones can be deleted after a confirm.
        assertEquals("2条回复", text(detail, R.id.tv_reply_num));
        clickInRow(detail, R.id.lv_engineer_comment, 0, R.id.ll_delete);
        assertEquals("确定要删除此回复？", dialogText(R.id.first));
        click(server, dialog().findViewById(R.id.yes), "project/delete_reply");
        StandInServer.Request delete = server.last("project/delete_reply");
        assertEquals("7", delete.fields.get("uid"));
        assertEquals("501", delete.fields.get("rid"));
        // Both the counter and the rows drop by one after the delete, without a reload.
        assertEquals("1条回复", text(detail, R.id.tv_reply_num));
        assertEquals(1, rows(detail, R.id.lv_engineer_comment));
    }

    @Test
    public void replyToPostSendsTextAndPictureAndReloadsThePost() throws Exception {
        EngineerHailDetailActivity detail = openPost(openHall(), 0);
        detail.findViewById(R.id.btn_reponse).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // The reply screen is started for a result with request code 2214.
        assertEquals(2214, started.requestCode);
        // No endpoints are given, so the reply screen is ready at once; it shows the same title as
        // the post.
        EngineerResponseActivity response = build(server, EngineerResponseActivity.class, started.intent);
        assertEquals("光伏电站合作", text(response, R.id.textView_question));

        // An empty reply is refused with a toast before any request, as the assertNull on
        // project/reply shows.
        response.findViewById(R.id.quiz_commit).performClick();
        assertEquals("回复不能为空!", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("project/reply"));

        // One picture from the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        response.findViewById(R.id.quiz_camera).performClick();
        pickFromAlbum(response, "site.png");

        ((EditText) response.findViewById(R.id.quiz_input)).setText("我们有施工资质");
        // One submit sends two requests in order: the picture goes to file/upload under path
        // "project", then project/reply carries the text and the uploaded image's URL in pics.
        await(server, () -> response.findViewById(R.id.quiz_commit).performClick(), "file/upload", "project/reply");
        StandInServer.Request upload = server.last("file/upload");
        assertEquals("project", upload.fields.get("path"));
        assertEquals(1, upload.files.size());
        StandInServer.Request reply = server.last("project/reply");
        assertEquals("POST", reply.method);
        assertEquals("7", reply.fields.get("uid"));
        assertEquals("31", reply.fields.get("pid"));
        assertEquals("我们有施工资质", reply.fields.get("content"));
        assertEquals("http://img.example/p1.jpg", reply.fields.get("pics"));
        // A successful reply finishes the screen with result code 2215.
        assertTrue(response.isFinishing());
        assertEquals(2215, shadowOf(response).getResultCode());

        // Back on the post, the reply makes it load again.
        await(server, () -> shadowOf(detail).receiveResult(started.intent, 2215, null), "project/project_detail");
    }
}
