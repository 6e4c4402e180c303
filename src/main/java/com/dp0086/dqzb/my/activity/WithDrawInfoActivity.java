/*
 * Edits the user's withdrawal details: an account string, a name and a chosen bank card. On start
 * it loads saved data from wallet/get_cash_data into the form. Picking a card opens
 * MyBankCardActivity, and the card id, name, number and icon come back through onActivityResult.
 * Save posts the form to wallet/save_cash_data and closes the screen when the server reports
 * success. checkBtnBg, run from the text watcher and after each data load, shows the save button
 * as enabled only when account, name and bank_id are all filled.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawInfoActivity extends CommentActivity implements TextWatcher {

    @Bind(R.id.iv_bank)
    ImageView ivBank;
    @Bind(R.id.tv_bank_name)
    TextView tvBankName;
    @Bind(R.id.et_wallet_account)
    EditText etWalletAccount;
    @Bind(R.id.et_wallet_name)
    EditText etWalletName;
    @Bind(R.id.btn_save)
    Button btnSave;
    @Bind(R.id.ll_bank_info)
    LinearLayout llBankInfo;
    @Bind(R.id.ll_bank)
    LinearLayout llBank;
    @Bind(R.id.ll_addbank)
    LinearLayout llAddbank;
    private SharedPreferences sharedPreferences;
    private Handler handler;
    /**
     * Record id from getInfo; sent with save only when present.
     */
    private String id;
    /**
     * Selected card id, set either by getInfo or by a card picked in MyBankCardActivity; required
     * for saving.
     */
    private String bank_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_info);
        ButterKnife.bind(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // msg.what 1 carries the get_cash_data reply to getInfo, and 0 carries the save reply to
        // save, matching the integers each request passes.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        save(msg.obj.toString());
                        break;
                    case 1:
                        getInfo(msg.obj.toString());
                        break;
                }

            }
        };
        setTitle("提现资料");
        initView();
        initData();
    }

    private void initView() {
        // Both fields report edits here so the save button look follows the input.
        etWalletName.addTextChangedListener(this);
        etWalletAccount.addTextChangedListener(this);
    }

    private void initData() {
        Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/get_cash_data", "uid=" + sharedPreferences.getString("uid", ""), 1, 0));
    }

    @OnClick({R.id.ll_bank, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_bank:
                Intent intentbank = new Intent(this,MyBankCardActivity.class);
                // The "withdraw" tag and request code 1021 go to the card picker, whose OK result
                // is read in onActivityResult.
                intentbank.putExtra("tag", "withdraw");
                startActivityForResult(intentbank, 1021);
                break;
            case R.id.btn_save:
                String alipay = etWalletAccount.getText().toString().trim();
                String name = etWalletName.getText().toString().trim();
                // Save does nothing unless account, name and card are all non-empty after
                // trimming, the same condition checkBtnBg uses to show the button as enabled.
                if (!TextUtils.isEmpty(alipay) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(bank_id)) {
                    Map<String, String> parmas = new HashMap<>();
                    if (!TextUtils.isEmpty(id)) {
                        parmas.put("id", id);
                    }
                    parmas.put("uid", sharedPreferences.getString("uid", ""));
                    parmas.put("card_id", bank_id);
                    parmas.put("alipay", alipay);
                    parmas.put("name", name);
                    // Unlike the load request, this one passes a parameter map and routes its
                    // reply as what 0 to save.
                    Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/save_cash_data", parmas, 0, 1));
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result that carries data is taken as a card choice; its "id" becomes bank_id.
        if (data != null && RESULT_OK == resultCode) {
            bank_id = data.getStringExtra("id");
            String bank = data.getStringExtra("bank");
            String cardnum = data.getStringExtra("cardnum");
            llAddbank.setVisibility(View.GONE);
            llBankInfo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cardnum) && !TextUtils.isEmpty(bank)) {
                // Only the last four digits are shown when the number is longer; for example,
                // "123456" shows as "(3456)", while a number of four or fewer digits is shown
                // whole.
                if (cardnum.length() > 4) {
                    tvBankName.setText(bank + " (" + cardnum.substring(cardnum.length() - 4, cardnum.length()) + ")");
                } else {
                    tvBankName.setText(bank + " (" + cardnum + ")");
                }

            }
            ImageLoader.getInstance().displayImage(data.getStringExtra("icon_bank"), ivBank);
            // A new bank_id does not fire the text watcher, so the button look is refreshed here.
            checkBtnBg();
        }
    }

    private void checkBtnBg() {
        String walletAccount = etWalletAccount.getText().toString().trim();
        String walletName = etWalletName.getText().toString().trim();
        // Any blank field, after trimming, grays the button; it turns white on the enabled
        // background only when all three are set.
        if (TextUtils.isEmpty(walletAccount) || TextUtils.isEmpty(walletName) || TextUtils.isEmpty(bank_id)) {
            btnSave.setBackgroundResource(R.drawable.login_btn_unbg);
            btnSave.setTextColor(getResources().getColor(R.color.button_gray_text));
        } else {
            btnSave.setBackgroundResource(R.drawable.login_btn_bg);
            btnSave.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke in either field; the other two watcher callbacks do nothing.
        checkBtnBg();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Fills the form from the saved data and sets id and bank_id for the next save; a missing
     * "content" object leaves the form empty.
     */
    private void getInfo(String result) {
        if (!TextUtils.isEmpty(result)) {
            JSONObject object;
            try {
                object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    JSONObject jsonObject = object.optJSONObject("content");
                    if (jsonObject != null) {
                        id = jsonObject.getString("id");
                        bank_id = jsonObject.getString("card_id");
                        String alipay = jsonObject.getString("alipay");
                        String name = jsonObject.getString("name");

                        String bank = jsonObject.getString("bank");
                        String card_num;
                        // A JSON null reads back from getString as the text "null", so it is
                        // turned into an empty string and treated as no card.
                        if (jsonObject.getString("card_num").equals("null")) {
                            card_num = "";
                        } else {
                            card_num = jsonObject.getString("card_num");
                        }
                        String logo = jsonObject.getString("logo");
                        // Without both a card number and a logo, the add-card row is shown instead
                        // of the card details.
                        if (TextUtils.isEmpty(card_num) || TextUtils.isEmpty(logo)) {
                            llAddbank.setVisibility(View.VISIBLE);
                            llBankInfo.setVisibility(View.GONE);
                        } else {
                            llAddbank.setVisibility(View.GONE);
                            llBankInfo.setVisibility(View.VISIBLE);
                            // Here the card number is shown as received, unlike onActivityResult,
                            // which shows only the last four digits.
                            tvBankName.setText(bank + " (" + card_num + ")");
                            ImageLoader.getInstance().displayImage(logo, ivBank);
                        }
                        etWalletAccount.setText(alipay);
                        etWalletName.setText(name);
                        // Re-checks the button once every field, including bank_id, is filled in.
                        checkBtnBg();
                    }
                } else if (object.getString("status").equals("400")) {
                    toast(object.getString("msg"));
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void save(String result) {
        if (!TextUtils.isEmpty(result)) {
            JSONObject object;
            try {
                object = new JSONObject(result);
                // On status 200 the server message is shown with a success icon and the screen
                // closes; on status 400 the server message is shown and the form stays open.
                if (object.getString("status").equals("200")) {
                    showToast(this,object.getString("msg"), R.drawable.success_register);
                    finish();
                } else if (object.getString("status").equals("400")) {
                    toast(object.getString("msg"));
                } else if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
