/*
 * Lets the user add a new invoice header, or view, edit and delete an existing one, on one screen
 * that switches between three panels. initView chooses add mode or detail mode from the "write"
 * intent extra, and the edit button turns detail mode into the edit panel by setting saveflag.
 * Save and delete clicks post requests through Client with a message code, and the Handler built
 * in onCreate routes each reply to getResult, getSaveResult or getDeleteResult. A "200" reply
 * updates the locally stored default header in Hawk, returns RESULT_OK and finishes. The fields
 * type, the two default flags and saveflag are shared by the click handlers, the popup listeners
 * and the text watcher that enables the save buttons.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.model.MyFaPiaoInfo;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.ToolUtils;
import com.dp0086.dqzb.util.TypePopuwindow;
import com.dp0086.dqzb.util.togglebutton.ToggleButton;
import com.orhanobut.hawk.Hawk;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher itself, so one set of callbacks serves the three fields watched in either
 * mode. Which button those callbacks update depends on saveflag and type.
 */
public class AddHeaderActivity extends CommentActivity implements TextWatcher{

    /**
     * These fields are filled by ButterKnife.bind in onCreate. They stay non-private so the binder
     * in the same package can assign them.
     */
    @Bind(R.id.add_header_type)
    LinearLayout addHeaderType;
    @Bind(R.id.add_header_edit)
    LinearLayout addHeaderEdit;
    @Bind(R.id.add_header_type_text)
    TextView addHeaderTypeText;
    @Bind(R.id.add_header_name)
    EditText addHeaderName;
    @Bind(R.id.add_header_line)
    View addHeaderLine;
    @Bind(R.id.edit_ratepayerId)
    EditText editRatepayerId;
    @Bind(R.id.add_header_shuihao_layout)
    LinearLayout addHeaderShuihaoLayout;
    @Bind(R.id.add_header_toggle)
    ToggleButton addHeaderToggle;
    @Bind(R.id.addHeader_Save)
    Button addHeaderSave;
    @Bind(R.id.add_header_ll)
    LinearLayout addHeaderLl;
    @Bind(R.id.write_header_ll)
    LinearLayout writeHeaderLl;
    @Bind(R.id.write_save)
    TextView writeSave;
    @Bind(R.id.write_name)
    TextView writeName;
    @Bind(R.id.write_taitou_sava)
    TextView writeTaitouSava;
    @Bind(R.id.write_taitou_name)
    TextView writeTaitouName;
    @Bind(R.id.write_taitou_btn)
    ToggleButton writeTaitouBtn;
    @Bind(R.id.write_btn)
    Button writeBtn;
    @Bind(R.id.write_shuihao_line)
    View writeShuihaoLine;
    @Bind(R.id.write_shuihao)
    TextView writeShuihao;
    @Bind(R.id.write_shuihao_name)
    TextView writeShuihaoName;
    @Bind(R.id.write_shuihao_sava)
    TextView writeShuihaoSava;
    @Bind(R.id.write_shuihao_rl)
    RelativeLayout writeShuihaoRl;
    @Bind(R.id.write_save_btn)
    Button writeSaveBtn;
    @Bind(R.id.save_type)
    TextView saveType;
    @Bind(R.id.save_name)
    EditText saveName;
    @Bind(R.id.save_num_line)
    View saveNumLine;
    @Bind(R.id.save_num)
    EditText saveNum;
    @Bind(R.id.save_num_ll)
    LinearLayout saveNumLl;
    @Bind(R.id.save_tobt)
    ToggleButton saveTobt;
    @Bind(R.id.save_ll)
    LinearLayout saveLl;
    @Bind(R.id.add_header_name_delete)
    ImageView addHeaderNameDelete;
    @Bind(R.id.edit_ratepayerId_delete)
    ImageView editRatepayerIdDelete;
    @Bind(R.id.save_name_delete)
    ImageView saveNameDelete;
    @Bind(R.id.save_num_delete)
    ImageView saveNumDelete;
    @Bind(R.id.delete_btn)
    Button deleteBtn;
    @Bind(R.id.conversation_back)
    RelativeLayout right_back;

    /**
     * Supplies the "uid" sent with every request. An absent uid is sent as an empty string.
     */
    private SharedPreferences sharePrefrence;
    private DeleteDialog deleteDialog;
    private TypePopuwindow typePopuwindow;
    /**
     * Created in onCreate before any request can be posted. msg.what selects which reply parser
     * runs.
     */
    private Handler handler;
    /**
     * Sent to the server as text. It stays 0 until a popup choice or the edit button sets it, and
     * while it is 0 onTextChanged leaves both save buttons unchanged.
     */
    private int type = 0;//1:个人，2:企业
    /**
     * Copied from addHeaderToggle by its listener, and sent as is_default when adding.
     */
    private int is_default = 0;//默认1：默认0
    /**
     * Copied from saveTobt by its listener. write_btn also sets it directly, so it holds the
     * entry's stored value from the moment editing starts.
     */
    private int is_savedefault = 0;//默认1：默认0
    private MyFaPiaoInfo myFaPiaoInfo;
    /**
     * Defaults to 0 when the "pos" extra is absent. A pos beyond the list size makes every
     * getData().get(pos) call throw IndexOutOfBoundsException.
     */
    private int pos;//选择的发票的位置
    /**
     * Set to 1 only by write_btn and never reset. Once set, onTextChanged and the type popups act
     * on the edit panel.
     */
    private int saveflag = 0;//记录跳转到编辑状态
    private int flag = 0;
    /**
     * getSaveResult compares this with is_savedefault, so Hawk is written only when the edit
     * changed the default flag.
     */
    private int flagdefault = 0;//记录最开始的默认抬头

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_header);
        // Must follow setContentView, because binding looks up the ids in the inflated layout and
        // fails on any that are absent.
        ButterKnife.bind(this);

        sharePrefrence=MyContext.getInstance().getSharedPreferences();

        // Built with no Looper argument on the main thread, so the parsers run there and may
        // update views, show toasts and finish. Each case matches the message code given as the
        // fifth MyThreadNew argument: 0 for add, 1 for save and 2 for delete. Any other code is
        // ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        getSaveResult(msg.obj.toString());
                        break;
                    case 2:
                        getDeleteResult(msg.obj.toString());
                        break;
                }
            }
        };
        initView();
        initListener();
    }

    private void initView(){
        // With no "write" extra the screen is in add mode: only the add panel is shown, and only
        // its three fields get the watcher.
        if (getIntent().getSerializableExtra("write")==null){
            setTitle("添加抬头");
            addHeaderLl.setVisibility(View.VISIBLE);
            writeHeaderLl.setVisibility(View.GONE);
            addHeaderTypeText.addTextChangedListener(this);
            addHeaderName.addTextChangedListener(this);
            editRatepayerId.addTextChangedListener(this);
        }else {
            setTitle("抬头详情");
            // In detail mode the entry at pos is shown read-only, and the edit panel stays hidden
            // until write_btn is clicked.
            pos = getIntent().getIntExtra("pos",0);
            myFaPiaoInfo = (MyFaPiaoInfo) getIntent().getSerializableExtra("write");
            addHeaderLl.setVisibility(View.GONE);
            writeHeaderLl.setVisibility(View.VISIBLE);
            writeSave.setVisibility(View.GONE);
            writeTaitouSava.setVisibility(View.GONE);
            writeName.setVisibility(View.VISIBLE);
            writeTaitouName.setVisibility(View.VISIBLE);
            writeTaitouName.setText(myFaPiaoInfo.getData().get(pos).getInvoice());
            // The edit button is styled as enabled from the start. onTextChanged restyles only
            // writeSaveBtn and addHeaderSave, never this button.
            writeBtn.setBackgroundResource(R.drawable.login_btn_bg);
            writeBtn.setTextColor(getResources().getColor(R.color.white));
            // Type "1" hides the tax-number row, and type "2" shows it with the stored tax number.
            // Any other value leaves the layout as inflated.
            if (myFaPiaoInfo.getData().get(pos).getType().equals("1")){
                writeName.setText("个人");
                writeShuihaoLine.setVisibility(View.GONE);
                writeShuihaoRl.setVisibility(View.GONE);
            }else if (myFaPiaoInfo.getData().get(pos).getType().equals("2")) {
                writeName.setText("企业");
                writeShuihaoLine.setVisibility(View.VISIBLE);
                writeShuihaoRl.setVisibility(View.VISIBLE);
                writeShuihaoName.setVisibility(View.GONE);
                writeShuihaoSava.setText(myFaPiaoInfo.getData().get(pos).getTax_num());
            }
            // The stored is_default value "0" or "1" sets the switch. Other values leave the
            // switch as inflated.
            if (myFaPiaoInfo.getData().get(pos).getIs_default().equals("0")){
                writeTaitouBtn.setToggleOff();
            }else if (myFaPiaoInfo.getData().get(pos).getIs_default().equals("1")){
                writeTaitouBtn.setToggleOn();
            }
            // Here the switch only displays the stored flag. The flag itself is changed on the
            // edit panel's saveTobt.
            writeTaitouBtn.setClickable(false);

            // The watchers go on the edit fields now, while that panel is still hidden, so they
            // are already in place when write_btn fills the fields.
            saveType.addTextChangedListener(this);
            saveName.addTextChangedListener(this);
            saveNum.addTextChangedListener(this);
        }
    }

    private void initListener(){
        // Both listeners only copy the switch state into the int flags that the save requests
        // send. They do not restyle any button.
        addHeaderToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on){
                    is_default = 1;
                }else {
                    is_default = 0;
                }
            }
        });

        saveTobt.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on){
                    is_savedefault = 1;
                }
                else {
                    is_savedefault = 0;
                }
            }
        });
    }

    @OnClick({R.id.add_header_type,R.id.add_header_name_delete,R.id.addHeader_Save,R.id.write_btn,R.id.delete_btn,R.id.save_type,R.id.edit_ratepayerId_delete,R.id.write_save_btn,R.id.save_num_delete,R.id.save_name_delete,R.id.conversation_back})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.add_header_type:
                // The popup offers the two types. personClick or companyClick then sets type and
                // the labels, and dismisses the popup through this field, so the field must hold
                // the current instance.
                typePopuwindow = new TypePopuwindow(this,addHeaderType,"个人",getResources().getColor(R.color.bluecolor),"企业",getResources().getColor(R.color.wordscolor),personClick,companyClick);
                break;
            case R.id.add_header_name_delete:
                addHeaderName.setText("");
                break;
            case R.id.edit_ratepayerId_delete:
                editRatepayerId.setText("");
                break;
            // Nothing is sent while the type label or the name is empty. For "企业" an empty tax
            // number returns silently, and a non-empty one must pass Tools.AddHead or a toast is
            // shown instead of sending.
            case R.id.addHeader_Save:
                //判断保存按钮是否已经显示
                if (!addHeaderTypeText.getText().toString().equals("") && !addHeaderName.getText().toString().equals("")){
                    Map<String,String> params = new LinkedHashMap<>();
                    if (addHeaderTypeText.getText().toString().equals("企业")){
                        if (editRatepayerId.getText().toString().equals("")){
                            return;
                        }
                        boolean isNumber = Tools.AddHead(editRatepayerId.getText().toString());
                        if (isNumber == false){
                            toast("税号格式错误，请重新输入");
                            return;
                        }else {
                            params.put("tax_num",editRatepayerId.getText().toString().trim());
                        }
                    }
                    // LinkedHashMap keeps insertion order, so a "企业" request carries tax_num, uid,
                    // is_default, type and invoice in that order. A "个人" request has no tax_num.
                    params.put("uid",sharePrefrence.getString("uid",""));
                    params.put("is_default",is_default+"");
                    params.put("type",type+"");
                    params.put("invoice",addHeaderName.getText().toString().trim());
                    // Message code 0 makes the Handler pass the reply to getResult.
                    Client.getInstance().getService(new MyThreadNew(this,handler,"wallet/invoice",params,0,1));
                }
                break;
            // Runs the same checks as the add path, this time against the edit panel's fields.
            case R.id.write_save_btn:
                //判断保存按钮是否已经显示
                if (!saveType.getText().toString().equals("") && !saveName.getText().toString().equals("")){
                    Map<String,String> savaparam = new LinkedHashMap<>();
                    if (saveType.getText().toString().equals("企业")){
                        if (saveNum.getText().toString().equals("")){
                            return;
                        }
                        boolean isNumber = Tools.AddHead(saveNum.getText().toString());
                        if (isNumber == false){
                            toast("税号格式错误，请重新输入");
                            return;
                        }else {
                            savaparam.put("tax_num",saveNum.getText().toString().trim());
                        }
                    }
                    savaparam.put("uid",sharePrefrence.getString("uid",""));
                    // id names the entry being changed. is_savedefault, not is_default, carries
                    // the edit panel's switch.
                    savaparam.put("id",myFaPiaoInfo.getData().get(pos).getId());
                    savaparam.put("is_default",is_savedefault+"");
                    savaparam.put("type",type+"");
                    savaparam.put("invoice",saveName.getText().toString().trim());
                    // Message code 1 routes the reply to getSaveResult.
                    Client.getInstance().getService(new MyThreadNew(this,handler,"wallet/invoice",savaparam,1,1));
                }
                break;
            case R.id.write_btn:
                saveflag = 1;//记录写的置灰保存为已编辑
                //当点击编辑按钮，跳转到可以编辑的状态
                saveLl.setVisibility(View.VISIBLE);
                // Hiding both other panels leaves saveLl, shown just above, as the only visible
                // panel.
                addHeaderLl.setVisibility(View.GONE);
                writeHeaderLl.setVisibility(View.GONE);
                // type is set here so onTextChanged checks the right fields. The watcher run fired
                // by saveType.setText still sees the old type, but the later saveName.setText runs
                // the watcher again with the new type.
                if (myFaPiaoInfo.getData().get(pos).getType().equals("1")){
                    saveType.setText("个人");
                    saveNumLine.setVisibility(View.GONE);
                    saveNumLl.setVisibility(View.GONE);
                    type = 1;
                }else if (myFaPiaoInfo.getData().get(pos).getType().equals("2")) {
                    saveType.setText("企业");
                    saveNumLine.setVisibility(View.VISIBLE);
                    saveNumLl.setVisibility(View.VISIBLE);
                    saveNum.setText(myFaPiaoInfo.getData().get(pos).getTax_num());
                    type = 2;
                }

                // flagdefault keeps the stored flag so getSaveResult can tell whether editing
                // changed it. is_savedefault starts equal to it.
                if (myFaPiaoInfo.getData().get(pos).getIs_default().equals("0")){
                    saveTobt.setToggleOff();
                    is_savedefault = 0;
                    flagdefault = 0;
                }else if (myFaPiaoInfo.getData().get(pos).getIs_default().equals("1")){
                    saveTobt.setToggleOn();
                    is_savedefault = 1;
                    flagdefault = 1;
                }
                saveName.setText(myFaPiaoInfo.getData().get(pos).getInvoice());

                // Brings the two delete icons in line with the text just filled in.
                ToolUtils.isShowDelete(saveName,saveNameDelete);
                ToolUtils.isShowDelete(saveNum,saveNumDelete);
                break;
            case R.id.delete_btn:
                // The dialog's confirm button runs sureClick. The dialog is kept in deleteDialog
                // so that sureClick can dismiss it.
                deleteDialog = new DeleteDialog(this,"温馨提示","确认删除此抬头？","确定",sureClick);
                break;
            case R.id.save_type:
                // The edit panel reuses the same popup and callbacks. Because saveflag is set,
                // those callbacks also update saveType and the tax row.
                typePopuwindow = new TypePopuwindow(this,addHeaderType,"个人",getResources().getColor(R.color.bluecolor),"企业",getResources().getColor(R.color.wordscolor),personClick,companyClick);
                break;
            case R.id.save_name_delete:
                saveName.setText("");
                break;
            case R.id.save_num_delete:
                saveNum.setText("");
                break;
        }
    }

    /**
     * 确认删除
     */
    private View.OnClickListener sureClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the request goes out. The id comes from the entry at
            // pos, and the parameters are sent as a query string rather than a map. Code 2 routes
            // the reply to getDeleteResult.
            deleteDialog.tipsDialog.dismiss();
            Client.getInstance().getService(new MyThreadNew(AddHeaderActivity.this, handler, "wallet/invoice_delete", "uid="+sharePrefrence.getString("uid", "")+"&id="+myFaPiaoInfo.getData().get(pos).getId(),2, 0));

        }
    };

    private View.OnClickListener personClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // type is set before the label text, so the add-mode watcher fired by setText already
            // sees type 1 and checks only the type label and the name.
            type = 1;
            addHeaderTypeText.setText("个人");
            addHeaderShuihaoLayout.setVisibility(View.GONE);
            addHeaderLine.setVisibility(View.GONE);
            // In edit mode the edit panel's label and tax row follow the choice too.
            // saveType.setText there fires its watcher with the new type.
            if (saveflag == 1){
                saveNumLine.setVisibility(View.GONE);
                saveNumLl.setVisibility(View.GONE);
                saveType.setText("个人");
            }
            typePopuwindow.dismiss();
        }
    };
    private View.OnClickListener companyClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The order matches personClick. With type 2 set first, the watcher also requires a
            // tax number before it enables save.
            type = 2;
            addHeaderTypeText.setText("企业");
            addHeaderShuihaoLayout.setVisibility(View.VISIBLE);
            addHeaderLine.setVisibility(View.VISIBLE);
            if (saveflag == 1){
                saveNumLine.setVisibility(View.VISIBLE);
                saveNumLl.setVisibility(View.VISIBLE);
                saveType.setText("企业");
            }
            typePopuwindow.dismiss();
        }
    };

    /**
     * Only the statuses "200" and "400" are handled; any other status leaves the screen as it is.
     * A reply that is not JSON, or that lacks a key read here, is caught and only printed.
     */
    private void getDeleteResult(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("200")){
                // The local default is cleared when the deleted entry was the default header.
                if (myFaPiaoInfo.getData().get(pos).getIs_default().equals("1")){
                    //把本地默认抬头的信息置空
                    Hawk.put("faPiaoName",null);
                    Hawk.put("faPiaoId",null);
                }
                toast("删除抬头成功");
                // The same extra, add=add, is returned after add, save and delete alike.
                Intent intent = new Intent();
                intent.putExtra("add","add");
                setResult(RESULT_OK,intent);
                finish();
            }else if (jsonObject.getString("status").equals("400")){
                toast(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the add reply under the same status rules as getDeleteResult.
     */
    private void getResult(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("200")){
                toast("添加抬头成功");
                // The reply carries no id, so the old default's id is cleared with the new name;
                // the caller's list reload stores both again.
                if (is_default == 1){
                    Hawk.put("faPiaoName",addHeaderName.getText().toString().trim());
                    Hawk.put("faPiaoId",null);
                }
                Intent intent = new Intent();
                intent.putExtra("add","add");
                setResult(RESULT_OK,intent);
                finish();
            }else if (jsonObject.getString("status").equals("400")){
                toast(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: an entry stored as default (flagdefault 1) that is saved with the switch off
     * (is_savedefault 0) clears both Hawk keys. If it is saved with the switch still on, the two
     * values are equal and nothing is written to Hawk.
     */
    private void getSaveResult(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("200")){
                toast("修改抬头成功");
                if (is_savedefault != flagdefault){
                    // When the entry has just been made default, the edited name and this entry's
                    // id are stored.
                    if (is_savedefault == 1){
                        Hawk.put("faPiaoName",saveName.getText().toString().trim());
                        Hawk.put("faPiaoId",myFaPiaoInfo.getData().get(pos).getId());
                    }else if (is_savedefault == 0){
                        //把本地默认抬头的信息置空
                        Hawk.put("faPiaoName",null);
                        Hawk.put("faPiaoId",null);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("add","add");
                setResult(RESULT_OK,intent);
                finish();
            }else if (jsonObject.getString("status").equals("400")){
                toast(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by TextWatcher. No work is needed before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-evaluates the whole active panel whichever field changed: saveflag picks the edit
        // panel or the add panel, and type decides whether a tax number is required. Example: in
        // add mode with type 2, a name filled in and the tax number empty, addHeaderSave gets the
        // grey background and is disabled.
        if (saveflag == 1){
            if (type == 1){
                if (saveType.getText().toString().equals("") || saveName.getText().toString().equals("")){
                    writeSaveBtn.setBackgroundResource(R.drawable.login_btn_unbg);
                    writeSaveBtn.setTextColor(getResources().getColor(R.color.button_gray_text));
                    writeSaveBtn.setEnabled(false);
                }else {
                    writeSaveBtn.setBackgroundResource(R.drawable.login_btn_bg);
                    writeSaveBtn.setTextColor(getResources().getColor(R.color.white));
                    writeSaveBtn.setEnabled(true);
                }
            }else if (type == 2){
                if (saveType.getText().toString().equals("") || saveName.getText().toString().equals("") || saveNum.getText().toString().equals("")){
                    writeSaveBtn.setBackgroundResource(R.drawable.login_btn_unbg);
                    writeSaveBtn.setTextColor(getResources().getColor(R.color.button_gray_text));
                    writeSaveBtn.setEnabled(false);
                }else {
                    writeSaveBtn.setBackgroundResource(R.drawable.login_btn_bg);
                    writeSaveBtn.setTextColor(getResources().getColor(R.color.white));
                    writeSaveBtn.setEnabled(true);
                }
            }
        }else {
            // With type 0, before any popup choice, neither branch runs, so addHeaderSave keeps
            // its inflated state.
            if (type == 1){
                if (addHeaderTypeText.getText().toString().equals("") || addHeaderName.getText().toString().equals("")){
                    addHeaderSave.setBackgroundResource(R.drawable.login_btn_unbg);
                    addHeaderSave.setTextColor(getResources().getColor(R.color.button_gray_text));
                    addHeaderSave.setEnabled(false);
                }else {
                    addHeaderSave.setBackgroundResource(R.drawable.login_btn_bg);
                    addHeaderSave.setTextColor(getResources().getColor(R.color.white));
                    addHeaderSave.setEnabled(true);
                }
            }else if (type == 2){
                if (addHeaderTypeText.getText().toString().equals("") || addHeaderName.getText().toString().equals("") || editRatepayerId.getText().toString().equals("")){
                    addHeaderSave.setBackgroundResource(R.drawable.login_btn_unbg);
                    addHeaderSave.setTextColor(getResources().getColor(R.color.button_gray_text));
                    addHeaderSave.setEnabled(false);
                }else {
                    addHeaderSave.setBackgroundResource(R.drawable.login_btn_bg);
                    addHeaderSave.setTextColor(getResources().getColor(R.color.white));
                    addHeaderSave.setEnabled(true);
                }
            }
        }
    }

    /**
     * Passes each of the four editable fields with its delete icon to ToolUtils.isShowDelete,
     * whichever field changed, so one watcher serves all of them in both modes.
     */
    @Override
    public void afterTextChanged(Editable s) {
        ToolUtils.isShowDelete(addHeaderName,addHeaderNameDelete);
        ToolUtils.isShowDelete(editRatepayerId,editRatepayerIdDelete);
        ToolUtils.isShowDelete(saveName,saveNameDelete);
        ToolUtils.isShowDelete(saveNum,saveNumDelete);
    }
}
