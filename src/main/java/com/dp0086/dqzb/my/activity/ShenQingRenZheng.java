/*
 * Presents a qualification screen with two choices, each opening another activity. renzheng_person
 * starts GetCertificateActivity and renzheng_company starts CompanyActivity. onCreate registers
 * this instance through MyApplication.addRenZhenActivity before wiring the two click listeners.
 * Both activities are started without finishing this one, so this screen stays beneath them.
 */
package com.dp0086.dqzb.my.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.util.CommentActivity;

public class ShenQingRenZheng extends CommentActivity implements View.OnClickListener {

	private TextView renzheng_person;
	private TextView renzheng_company;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		setContentView(R.layout.shenqingrenzheng);
		MyApplication.getInstance().addRenZhenActivity(this);
		sharedPreferences = MyContext.getInstance().getSharedPreferences();
		initView();
		initData();
	}

	private void initView() {
		setTitle("我的资质");
		renzheng_person = (TextView) findViewById(R.id.renzheng_person);
		renzheng_company = (TextView) findViewById(R.id.renzheng_company);
		renzheng_person.setOnClickListener(this);
		renzheng_company.setOnClickListener(this);
	}

	private void initData() {
	}

	

	@Override
	public void onClick(View v) {
		Intent intent;
		// Dispatches by view id; any other view reaching this listener does nothing.
		switch (v.getId()) {
		case R.id.renzheng_person:
			intent = new Intent(ShenQingRenZheng.this,
					GetCertificateActivity.class);
			startActivity(intent);

			break;
		case R.id.renzheng_company:
			intent = new Intent(ShenQingRenZheng.this, CompanyActivity.class);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	/**
	 * 个人身份证不存在dialog
	 */
	private void initDialog() {
		// The dialog uses RenzhengDialogStyle and inflates person_no_dialog with no parent view.
		// Its OK text only dismisses the dialog.
		final Dialog dlg = new Dialog(ShenQingRenZheng.this,
				R.style.RenzhengDialogStyle);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.person_no_dialog, null);
		TextView textView_ok = (TextView) layout
				.findViewById(R.id.textView_ok);

		textView_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		
		// The inflated layout is set as the content before show, so the dialog opens with it.
		dlg.setContentView(layout);
		dlg.show();
	}

}
