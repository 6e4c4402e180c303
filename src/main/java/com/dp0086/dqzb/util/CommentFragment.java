/*
 * Base fragment that gives subclasses shared behaviour: visibility hooks for lazy loading driven
 * by setUserVisibleHint, a lazily created progress HUD, activity launching with string extras,
 * guarded toasts, Umeng page timing, and a share dialog wired to ShareSDK platforms. Sharing
 * stores its dialog in tDialog so that the PlatformActionListener callbacks, which this fragment
 * receives from every platform it shares to, can dismiss it. WeChat share errors are forwarded as
 * a message to handler, which checks the exception type and prompts the user to install the
 * client.
 */
package com.dp0086.dqzb.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dp0086.dqzb.util.dialogs.MyShare_Dialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class CommentFragment extends Fragment implements PlatformActionListener{
    /**
     * 子类共有的全局变量
     */
    protected boolean isVisible; //fragment是否可见，通过setUserVisibleHint监听，用于懒加载
   /**
    * Created on the first loadProgress call and reused after that; it is null until then, which
    * loadDismiss tolerates.
    */
   public KProgressHUD kProgressHUD;  //进度条


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the flag back through getUserVisibleHint after super stores it, then sets isVisible
     * and calls exactly one of onVisible or onInvisible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) { //isVisibleToUser这个boolean值表示:该Fragment的UI 用户是否可见，获取该标志记录下来
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }

    }
    /**
     * 当Fragment已经设置UserVisibleHint为True，即执行setUserVisibleHint()方法且用户可见了
     * 则执行onVisible()方法
     */
    protected void onVisible() {
        // Runs on every change to visible, not only the first, so a subclass that wants a single
        // load must track that itself.
        lazyLoad();
    }

    /**
     * 当Fragment加载完成且可见时，则执行lazyLoad()，否则不执行
     */
    protected void lazyLoad() {
    }
    protected void onInvisible() {

    }



    /**
     * 取消进度条
     */
    public void loadDismiss() {
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    /** 显示进度条  */
    public void loadProgress()
    {
        // The HUD is created on first use from getContext at that moment, so the first call must
        // come while the fragment is attached. Later calls reuse it and show it only when it is
        // not already showing, so repeated calls do not stack.
        if (kProgressHUD == null)
            initProgress();
        if (kProgressHUD!=null&&!kProgressHUD.isShowing())
            kProgressHUD.show();
    }
    private void initProgress()
    {
        kProgressHUD = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }


    /**
     * Extras are added only when both arrays are non-null and of equal length; otherwise the
     * intent starts with none. Each value is stored as its toString string, e.g. keys {"id"} and
     * params {5} put the extra "id" = "5", and a null element in params throws
     * NullPointerException. A null requestCode starts the activity plainly; any other value starts
     * it for a result delivered to this fragment.
     */
    protected void jump(Context context, Class<?> c, String[] keys, Object[] params, Integer requestCode){
        Intent intent = new Intent(context, c);
        if(keys != null && params != null && keys.length == params.length)
            for(int i=0; i<keys.length; i++){
                intent.putExtra(keys[i], params[i].toString());
            }

        if(requestCode == null )
            startActivity(intent);
        else
            startActivityForResult(intent, requestCode);
    }

    /**
     * 显示Toast
     * @param msg
     */
    protected void toast(String msg)
    {
        // Skips the toast when the fragment is not attached, where getContext can return null.
        if (isAdded())
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is keyed by the runtime class's simple name, so each subclass is reported as
        // its own page, and onPause ends that same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }



    public MyShare_Dialog tDialog;
    /**
     * Builds a new share dialog and sets one click handler per target; nothing is shared until a
     * target is tapped. For every target, sharecontent is passed as the title and sharetitle as
     * the text, and each platform reports back to this fragment's onComplete, onError or onCancel.
     */
    public void Sharing(final String sharecopy, final String sharetitle, final String sharecontent, final String shareaddress, final String sharepic, final  Context context) {
        tDialog = new MyShare_Dialog(context);
        // The copy button copies the share address, not sharecopy. A null address shows an error
        // toast instead, and both paths close the dialog.
        final String Copytext =shareaddress;
        tDialog.setInviteClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Copytext!=null){
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(Copytext);

                    Toast.makeText(context, "链接复制成功", Toast.LENGTH_SHORT).show();
                    tDialog.OnDialogDismiss();

                }else {
                    Toast.makeText(context, "链接有误", Toast.LENGTH_SHORT).show();
                    tDialog.OnDialogDismiss();
                }

            }
        });
        tDialog.setWechatClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat friends get a web-page share of the address, with the picture as its
                // image URL.
                SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                sp.setUrl(shareaddress);
                sp.setTitle(sharecontent);
                sp.setText(sharetitle);
                sp.setImageUrl(sharepic);
                sp.setShareType(Platform.SHARE_WEBPAGE);

                Platform weixin = ShareSDK.getPlatform(context, Wechat.NAME);
                weixin.setPlatformActionListener(CommentFragment.this); // 设置分享事件回调
                // 执行图文分享
                weixin.share(sp);

            }
        });

        tDialog.setFriendClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SinaWeibo.ShareParams wechatMoments =
                        new SinaWeibo.ShareParams();
                wechatMoments.setImageUrl(sharepic);
                wechatMoments.setUrl(shareaddress);
                wechatMoments.setTitle(sharecontent);
                wechatMoments.setText(sharetitle);
                wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechatMoment =
                        ShareSDK.getPlatform(context, WechatMoments.NAME);

                wechatMoment.setPlatformActionListener(CommentFragment.this); // 设置分享事件回调
                // 执行图文分享
                wechatMoment.share(wechatMoments);

            }
        });

        tDialog.setSinaClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
                weibo.SSOSetting(true);  //设置为true表示仅用web方式分享
                SinaWeibo.ShareParams sp4 = new SinaWeibo.ShareParams();
                sp4.setImageUrl(sharepic);
                // Weibo receives a single text made of content, title and address joined with no
                // separators, plus the picture.
                sp4.setText(sharecontent+ sharetitle +shareaddress);

                weibo.setPlatformActionListener(CommentFragment.this); // 设置分享事件回调
                // 执行图文分享
                weibo.share(sp4);

            }
        });

        tDialog.setKongjianClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform qzone = ShareSDK.getPlatform (context, QZone.NAME);

                SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();

                sp.setTitle(sharecontent);  //分享标题
                sp.setTitleUrl(shareaddress);  //单击后地址
                sp.setText(sharetitle);  //分享文本
                sp.setImageUrl(sharepic);//网络图片rul
                sp.setSite(shareaddress);  //发起分享的应用名称
                sp.setSiteUrl(shareaddress);  //发起分享的应用地址
                qzone.setPlatformActionListener(CommentFragment.this); // 设置分享事件回调
                // 执行分享
                qzone.share(sp);

            }
        });

        tDialog.setQQClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                sp.setTitle(sharecontent);
                sp.setImageUrl(sharepic);
                // QQ links the title to the address instead of setting a web-page share type.
                sp.setTitleUrl(shareaddress); // 标题的超链
                sp.setText(sharetitle);
                Platform weixin = ShareSDK.getPlatform(context, QQ.NAME);
                weixin.setPlatformActionListener(CommentFragment.this); // 设置分享事件回调
                // 执行图文分享
                weixin.share(sp);

            }
        });

        tDialog.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tDialog.OnDialogDismiss();
            }
        });
    }



    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Closes the share dialog, then shows a success toast only for SinaWeibo, QZone and
        // WechatMoments; other platforms such as Wechat and QQ complete without one. The SinaWeibo
        // branch prepares a Looper on the calling thread before its toast, and Looper.loop then
        // does not return until that looper quits.
        if (tDialog!=null){
            tDialog.OnDialogDismiss();
        }
        if (platform.getName().equals("SinaWeibo")){
            Looper.prepare();
            Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
            Looper.loop();
        }else if (platform.getName().equals("QZone")){
            Toast.makeText(getContext(),"分享成功",Toast.LENGTH_SHORT).show();
        }else if (platform.getName().equals("WechatMoments")){
            Toast.makeText(getContext(),"分享成功",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Only Wechat and WechatMoments errors are forwarded, with what 0, the action code in arg1
        // and the throwable in obj, so the prompt for them is built on handler's looper rather
        // than on this callback's thread. An error from any platform then closes the share dialog
        // and calls removeAccount(true) on that platform.
        if (platform.getDb().getPlatformNname().equals("Wechat")||platform.getDb().getPlatformNname().equals("WechatMoments")){
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.arg1 = i;
            msg.obj = throwable;
            handler.sendMessage(msg);
        }

        if (tDialog!=null){
            tDialog.OnDialogDismiss();
        }
        platform.removeAccount(true);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancel clears the platform account and closes the dialog, as onError does.
        platform.removeAccount(true);
        if (tDialog!=null){
            tDialog.OnDialogDismiss();
        }
    }


    /**
     * Bound to the looper of the thread that constructs the fragment, and handles only what 0. The
     * check compares the exception's simple class name, so only the three listed WeChat exception
     * names lead to the install prompt; any other error is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:{
                    String expName = msg.obj.getClass().getSimpleName();
                    if ("WechatClientNotExistException".equals(expName)
                            || "WechatTimelineNotSupportedException".equals(expName)
                            || "WechatFavoriteNotSupportedException".equals(expName)) {
                        new Commond_Dialog(getContext(),"","您还没有安装微信，请先安装微信客户端",true);
                    }
                }
                break;
            }
        }
    };
}
