/*
 * Task menu page with two mode tabs (engineering cooperation and production task), a publish
 * entry, a reply entry, and two rows of order status icons for sent and received tasks. Views are
 * bound in onCreateView, then initView styles the header and selects the engineering tab. Every
 * click arrives at onClick, which does one of three things: starts a task list with a status flag,
 * flips the isEngineer mode through PointTitle, or opens a publish or reply screen chosen by that
 * mode. Showing the fragment again after it was hidden resets the mode to engineering.
 */
package com.dp0086.dqzb.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.production.activity.ProductionHallActivity;

/**
 * All of the binder's listeners call the onClick declared here. Besides the bound views,
 * isEngineer is the only state, and PointTitle must change together with it so the highlighted tab
 * matches where publish and reply lead.
 */
public class MyOrdersFragment extends Fragment implements View.OnClickListener {
    //flag为true为工程合作、为false是生产任务
    private Boolean isEngineer=true;
    @Bind(R.id.My_enginee_cooperation)
    TextView MyEngineeCooperation;
    @Bind(R.id.My_production_mission)
    TextView MyProductionMission;
    @Bind(R.id.My_publish_img)
    ImageView MyPublishImg;
    @Bind(R.id.My_publish)
    LinearLayout MyPublish;
    @Bind(R.id.My_reply_img)
    ImageView MyReplyImg;
    @Bind(R.id.My_reply)
    LinearLayout MyReply;
    @Bind(R.id.rltMySend)
    RelativeLayout rltMySend;
    @Bind(R.id.order_wait_send)
    ImageView orderWaitSend;
    @Bind(R.id.order_doing_send)
    ImageView orderDoingSend;
    @Bind(R.id.order_comit_send)
    ImageView orderComitSend;
    @Bind(R.id.order_later_send)
    ImageView orderLaterSend;
    @Bind(R.id.rltMyRecever)
    RelativeLayout rltMyRecever;
    @Bind(R.id.order_wait_recever)
    ImageView orderWaitRecever;
    @Bind(R.id.order_doing_recever)
    ImageView orderDoingRecever;
    @Bind(R.id.order_comit_recever)
    ImageView orderComitRecever;
    @Bind(R.id.order_later_recever)
    ImageView orderLaterRecever;
    @Bind(R.id.My_publish_tv)
    TextView MyPublishTv;
    @Bind(R.id.My_reply_tv)
    TextView MyReplyTv;
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the root's XML layout params are not resolved against the
        // container, and the unattached view is returned for the Fragment to add.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.myorders_xlistview, null);
        // Binding must come before initView, because its PointTitle call writes to the bound
        // TextViews and ImageView; in the reverse order those fields would still be null.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }
    @OnClick({R.id.My_enginee_cooperation, R.id.My_production_mission, R.id.My_publish, R.id.My_reply,
            R.id.rltMySend, R.id.order_wait_send, R.id.order_doing_send, R.id.order_comit_send, R.id.order_later_send,
            R.id.rltMyRecever, R.id.order_wait_recever, R.id.order_doing_recever, R.id.order_comit_recever,
            R.id.order_later_recever})
    public void onClick(View view) {
        Intent intent;
        // The send and receive branches pass flags 0 to 3 for the four status icons, and a
        // whole-row click shares case 0. For example, order_comit_recever starts
        // MyReceiveTaskActivity with flag 2, which that activity uses to open its third tab.
        switch (view.getId()) {
            case R.id.rltMySend:
            case R.id.order_wait_send:
                intent = new Intent(getActivity(), MySendTaskActivity.class);
                intent.putExtra("flag",0);
                startActivity(intent);
                break;
            case R.id.order_doing_send:
                intent = new Intent(getActivity(), MySendTaskActivity.class);
                intent.putExtra("flag",1);
                startActivity(intent);
                break;
            case R.id.order_comit_send:
                intent = new Intent(getActivity(), MySendTaskActivity.class);
                intent.putExtra("flag",2);
                startActivity(intent);
                break;
            case R.id.order_later_send:
                intent = new Intent(getActivity(), MySendTaskActivity.class);
                intent.putExtra("flag",3);
                startActivity(intent);
                break;
            case R.id.rltMyRecever:
            case R.id.order_wait_recever:
                intent = new Intent(getActivity(), MyReceiveTaskActivity.class);
                intent.putExtra("flag",0);
                startActivity(intent);
                break;
            case R.id.order_doing_recever:
                intent = new Intent(getActivity(), MyReceiveTaskActivity.class);
                intent.putExtra("flag",1);
                startActivity(intent);
                break;
            case R.id.order_comit_recever:
                intent = new Intent(getActivity(), MyReceiveTaskActivity.class);
                intent.putExtra("flag",2);
                startActivity(intent);
                break;
            case R.id.order_later_recever:
                intent = new Intent(getActivity(), MyReceiveTaskActivity.class);
                intent.putExtra("flag",3);
                startActivity(intent);
                break;
            // The mode tabs update only isEngineer and the styling; they start no activity.
            case R.id.My_enginee_cooperation:
                isEngineer = true;
                PointTitle("MyEngineerName");
                break;
            case R.id.My_production_mission:
                isEngineer = false;
                PointTitle("MyProductionName");
                break;
            // Publish and reply pick their target from isEngineer. Engineering mode opens
            // MyEngineeCooperation with a tag naming the list; production mode opens
            // ProductionHallActivity with from_type release or tender.
            case R.id.My_publish:
                if (isEngineer) {
                    intent = new Intent(getActivity(), MyEngineeCooperation.class);
                    intent.putExtra("tag", "MyPublishEngineer");
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), ProductionHallActivity.class);
                    intent.putExtra("from_type", "release");
                    startActivity(intent);
                }
                break;
            case R.id.My_reply:
                if (isEngineer) {
                    intent = new Intent(getActivity(), MyEngineeCooperation.class);
                    intent.putExtra("tag", "MyReplyEngineer");
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), ProductionHallActivity.class);
                    intent.putExtra("from_type", "tender");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }
    private void initView(View view) {
        // conversation_title and conversation_back come from the inflated layout's header. The
        // cast assumes the title is a TextView, and both lookups assume the ids exist.
        final TextView tvTitle= (TextView) view.findViewById(R.id.conversation_title);
        tvTitle.setText("任务");
        view.findViewById(R.id.conversation_back).setVisibility(View.GONE);
        // Applies the engineering styling so the first frame matches the initial true value of
        // isEngineer.
        PointTitle("MyEngineerName");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null until onCreateView binds a new view.
        ButterKnife.unbind(this);
    }

    //切换工程合作/生产任务标签的选中样式和文字
    private void PointTitle(String str) {
        // Each branch colours the chosen tab blue with white text and the other tab white with
        // gray text, then swaps the two entry labels and the reply icon; MyPublishImg is not
        // changed. Any other string leaves the views as they are.
        if ("MyEngineerName".equals(str)) {
            MyEngineeCooperation.setBackgroundColor(getResources().getColor(R.color.bluecolor));
            MyEngineeCooperation.setTextColor(getResources().getColor(R.color.white));
            MyProductionMission.setTextColor(getResources().getColor(R.color.gray_666));
            MyProductionMission.setBackgroundColor(getResources().getColor(R.color.white));
            MyPublishTv.setText("我发布的工程合作");
            MyReplyTv.setText("我回复的工程合作");
            MyReplyImg.setImageResource(R.mipmap.my_reply);
        } else if ("MyProductionName".equals(str)) {
            MyProductionMission.setBackgroundColor(getResources().getColor(R.color.bluecolor));
            MyEngineeCooperation.setTextColor(getResources().getColor(R.color.gray_666));
            MyProductionMission.setTextColor(getResources().getColor(R.color.white));
            MyEngineeCooperation.setBackgroundColor(getResources().getColor(R.color.white));
            MyPublishTv.setText("我发布的生产任务");
            MyReplyTv.setText("我投标的生产任务");
            MyReplyImg.setImageResource(R.mipmap.my_bill);
        }
    }

    /**
     * 页面隐藏状态改变时调用，重新显示时恢复为工程合作
     * @param hidden 当前是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible resets the mode; hiding keeps the current mode.
        if (!hidden) {
            isEngineer = true;
            PointTitle("MyEngineerName");
        }
    }
}
