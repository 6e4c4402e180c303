/*
 * Robolectric tests cover recharging the wallet by bank transfer. setUp opens MyWalletRecharge
 * with a balance, chooses the bank option and commits. It ends on BankTransferActivity with one
 * album picture already attached as the screenshot. confirm presses commit and accepts the dialog.
 * On success the picture is uploaded first, then wallet/card_charge is sent with the uploaded
 * picture's URL, and both screens close. A refused card_charge shows the server's message and
 * leaves both screens open.
 */
package com.dp0086.dqzb.my.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.dialog;
import static com.dp0086.dqzb.Screens.next;
import static com.dp0086.dqzb.Screens.popup;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge by bank transfer (BankTransferActivity): prefill, screenshot upload, wallet/card_charge. */
@RunWith(RobolectricTestRunner.class)
public class BankTransferTest {

    private StandInServer server;
    private MyWalletRecharge recharge;
    private BankTransferActivity transfer;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("wallet");
        Wallet.logIn();
        recharge = Robolectric.buildActivity(MyWalletRecharge.class, new Intent().putExtra("balance", "150.50")).setup().get();
        // The bank option has to be chosen before commit for the recharge screen to open
        // BankTransferActivity.
        click(recharge.findViewById(R.id.my_wallet_recharge_bank));
        click(recharge.findViewById(R.id.my_wallet_recharge_commit));
        transfer = next(recharge, BankTransferActivity.class);
        pickScreenshot();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks one picture from the album through the screenshot button. */
    private void pickScreenshot() throws Exception {
        // A real 4x4 PNG is written to the cache directory, so the upload has a readable file to
        // send.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "transfer.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storage access is granted before the screenshot button is pressed, so the album can be
        // reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(transfer.findViewById(R.id.banktransfer_screenshot));
        click(popup().findViewById(R.id.select_image_album));
        Intent album = shadowOf(transfer).getNextStartedActivityForResult().intent;
        // The album request has to target MultiImageSelectorActivity. Its answer is a list of
        // paths under EXTRA_RESULT, holding one file here.
        assertEquals(MultiImageSelectorActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(transfer).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
    }

    private void confirm() {
        click(transfer.findViewById(R.id.banktransfer_commit));
        click(dialog().findViewById(R.id.release_btn_sure));
    }

    @Test
    public void transferIsPrefilledUploadedAndSubmitted() {
        // The amount, bank, card number and holder are already filled in when the screen opens.
        assertEquals("500.00", text(transfer, R.id.my_wallet_recharge_etmoney));
        assertEquals("中国银行", text(transfer, R.id.banktransfer_bank));
        assertEquals("6217000000001234", text(transfer, R.id.banktransfer_bank_id));
        assertEquals("张三", text(transfer, R.id.banktransfer_holdcard_name));

        confirm();
        // The upload goes under path "charge" with exactly one file.
        StandInServer.Request upload = server.last("file/upload");
        assertEquals("charge", upload.fields.get("path"));
        assertEquals(1, upload.files.size());
        StandInServer.Request charge = server.last("wallet/card_charge");
        assertEquals("7", charge.fields.get("uid"));
        assertEquals("500.00", charge.fields.get("money"));
        assertEquals("中国银行", charge.fields.get("bank"));
        assertEquals("6217000000001234", charge.fields.get("card_no"));
        assertEquals("张三", charge.fields.get("holder"));
        // The pic field carries the URL that the server returned for the upload.
        assertEquals("http://127.0.0.1/charge/t1.jpg", charge.fields.get("pic"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(transfer.isFinishing());
        // A successful transfer closes the recharge screen below it as well.
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void refusedTransferStaysOpenWithTheReason() {
        // The refusal is set up before confirm, so the card_charge answer has status 400 and its
        // msg is shown as a toast.
        server.reply("wallet/card_charge", "{\"status\":\"400\",\"msg\":\"转账信息有误\"}");
        confirm();
        assertEquals("转账信息有误", ShadowToast.getTextOfLatestToast());
        assertFalse(transfer.isFinishing());
        assertFalse(recharge.isFinishing());
    }
}
