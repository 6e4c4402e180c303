/*
 * Shows the first-launch consent dialog: a message with tappable service agreement and privacy
 * policy links, plus confirm and cancel buttons. Confirming sets up the Umeng analytics and
 * ShareSDK, records consent in Hawk storage and calls AgreeInterface.onAgree. Cancelling records
 * refusal and calls onUnAgree. The dialog cannot be closed by tapping outside or pressing back, so
 * one of the two buttons decides the result, and the callback is read at click time.
 */
package com.dp0086.dqzb.util.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.login.AgreeClauseActivity;
import com.dp0086.dqzb.my.setting.activity.ProlActivity;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class LauncherDialog extends BaseNormalDialog {

    private TextView tvSubmit, tvContent;
    private AgreeInterface agreeInterface;

    public LauncherDialog() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_launcher_dialog;
    }

    @Override
    public void bindView(View v) {
        tvSubmit = v.findViewById(R.id.tv_dlg_confirm);
        tvContent = v.findViewById(R.id.tvContent);

        // The message is built by appending pieces in order: intro text, agreement link, joining
        // word, privacy link, then closing text.
        tvContent.append("欢迎使用！为了保护您的隐私和使用安全，请您无比仔细阅读我们的");


        SpannableString protocolSp = new SpannableString("《服务协议》");
        protocolSp.setSpan(new ClickableSpan() {
            // Replaces the default link styling without calling super, so the link is drawn blue
            // with no underline.
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Opens the agreement screen on top of the dialog without closing it.
                startActivity(new Intent(getActivity(), AgreeClauseActivity.class));
            }
        }, 0, protocolSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String centrt = "和";

        SpannableString privacySp = new SpannableString("《隐私政策》");
        privacySp.setSpan(new ClickableSpan() {
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
            }

            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(getActivity(), ProlActivity.class));
            }
        }, 0, privacySp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String end = "在确认充分理解并同意后再开始使用此应用.";

        tvContent.append(protocolSp);
        tvContent.append(centrt);
        tvContent.append(privacySp);
        tvContent.append(end);
        // Required for ClickableSpan taps to reach onClick; without a movement method the links
        // act as plain text.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());


        tvSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //同意用户协议、隐私政策

                // 初始化友盟
                UMConfigure.init(getContext(), 1, "");
                // The analytics and sharing SDKs are set up only here, after consent, and
                // analytics page collection is switched to automatic mode.
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                //分享
                ShareSDK.initSDK(getContext());

                // Both flags are written before the callback, so code run from onAgree already
                // sees them.
                Hawk.put("isLauncherAgree", true);
                Hawk.put("isFirst", true);

                if (null != agreeInterface) {
                    agreeInterface.onAgree();
                }
                // Allows the dialog to close even after the host's state has been saved.
                dismissAllowingStateLoss();
            }
        });

        v.findViewById(R.id.tv_dlg_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusal writes only isLauncherAgree and leaves isFirst as it was.
                Hawk.put("isLauncherAgree", false);
                if (null != agreeInterface) {
                    agreeInterface.onUnAgree();
                }
                dismissAllowingStateLoss();
            }
        });

    }

    public void setAgreeInterface(AgreeInterface agreeInterface) {
        this.agreeInterface = agreeInterface;
    }

    /**
     * 设置点击外围是否可以取消Dialog
     */
    @Override
    public boolean setCancleOutSide() {
        return false;
    }

    @Override
    public boolean setCancleKeyBack() {
        // The back key cannot close the dialog either, so the user has to choose one of the two
        // buttons.
        return false;
    }

    @Override
    public void onDissmiss(DialogInterface dialogInterface) {
    }

    /**
     * Each button calls only one of these methods, and only if an interface has been set.
     */
    public interface AgreeInterface {
        void onAgree();

        void onUnAgree();
    }
}
