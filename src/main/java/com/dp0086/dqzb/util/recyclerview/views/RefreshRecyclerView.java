package com.dp0086.dqzb.util.recyclerview.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dp0086.dqzb.util.recyclerview.creators.RefreshViewCreator;

/**
 * 可下拉刷新的 WrapRecyclerView。列表在顶部时下拉露出刷新头（由 RefreshViewCreator 提供），
 * 拉过头部高度后松手回调 OnRefresh，数据回来后调用 onStopRefresh 收起。
 */
public class RefreshRecyclerView extends WrapRecyclerView {

    /**
     * The header (and LoadRefreshRecyclerView's footer) follows the finger at this fraction of
     * its movement.
     */
    static final float DRAG_RATIO = 0.4f;
    private static final int BACK_DURATION = 250;

    /**
     * The states of a pull; LoadRefreshRecyclerView's footer shares the resting and let-go ones.
     */
    static final int STATE_NORMAL = 0;
    private static final int STATE_PULL_DOWN = 1;
    static final int STATE_LOOSEN = 2;
    private static final int STATE_REFRESHING = 3;

    private RefreshViewCreator refreshCreator;
    private View refreshView;
    /**
     * Full height of the refresh header; pulling past it and letting go starts refreshing.
     */
    private int refreshViewHeight;
    private boolean refreshEnable;
    private int refreshState = STATE_NORMAL;
    private OnRefreshListener onRefreshListener;

    private boolean pulling;
    private float pullStartY;
    private float lastY;

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRefresh(context);
    }

    private void initRefresh(Context context) {
        refreshCreator = new DefaultRefreshCreator();
        refreshView = refreshCreator.getRefreshView(context, this);
        refreshViewHeight = measureHeight(refreshView);
        refreshView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(refreshView);
    }

    /**
     * The natural height of a header or footer view, before it is collapsed to 0.
     */
    static int measureHeight(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * 是否允许下拉刷新
     */
    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * 停止刷新，收起刷新头
     */
    public void onStopRefresh() {
        if (refreshState == STATE_NORMAL) {
            return;
        }
        refreshState = STATE_NORMAL;
        refreshCreator.onStopRefresh();
        animateHeight(refreshView, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getRawY();
                if (!pulling && refreshEnable && refreshState != STATE_REFRESHING
                        && !canScrollVertically(-1) && y > lastY) {
                    // The pull starts where the list reached its top, not where the finger went down.
                    pulling = true;
                    pullStartY = lastY;
                    cancelAnimation(refreshView);
                }
                lastY = y;
                if (pulling) {
                    int distance = (int) ((y - pullStartY) * DRAG_RATIO);
                    if (distance <= 0) {
                        // Pushed back above the start: the list scrolls normally again.
                        pulling = false;
                        setViewHeight(refreshView, 0);
                        refreshState = STATE_NORMAL;
                        break;
                    }
                    setViewHeight(refreshView, distance);
                    refreshState = distance >= refreshViewHeight ? STATE_LOOSEN : STATE_PULL_DOWN;
                    refreshCreator.onPull(distance, refreshViewHeight, refreshViewHeight);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (refreshState == STATE_LOOSEN) {
                        refreshState = STATE_REFRESHING;
                        refreshCreator.onRefreshing();
                        animateHeight(refreshView, refreshViewHeight);
                        if (onRefreshListener != null) {
                            onRefreshListener.OnRefresh();
                        }
                    } else {
                        refreshState = STATE_NORMAL;
                        animateHeight(refreshView, 0);
                    }
                    // The press that started the pull is cancelled so no row takes it as a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * Changes the view's height smoothly. The running animation is kept in the view's tag, so a
     * new one replaces it.
     */
    static void animateHeight(final View view, int to) {
        cancelAnimation(view);
        ValueAnimator animator = ValueAnimator.ofInt(view.getLayoutParams().height, to);
        animator.setDuration(BACK_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setViewHeight(view, (Integer) animation.getAnimatedValue());
            }
        });
        view.setTag(animator);
        animator.start();
    }

    static void cancelAnimation(View view) {
        if (view.getTag() instanceof ValueAnimator) {
            ((ValueAnimator) view.getTag()).cancel();
        }
    }

    /**
     * The one line of grey text that the default refresh header and load footer show.
     */
    static TextView hintView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        textView.setText(text);
        return textView;
    }

    /**
     * 下拉刷新回调
     */
    public interface OnRefreshListener {
        void OnRefresh();
    }

    /**
     * The refresh header used here: one line of text that follows the pull.
     */
    private static class DefaultRefreshCreator extends RefreshViewCreator {
        private TextView textView;

        @Override
        public View getRefreshView(Context context, ViewGroup viewGroup) {
            textView = hintView(context, "下拉刷新");
            return textView;
        }

        @Override
        public void onPull(int y, int headerViewHeight, int killFundHeight) {
            textView.setText(y >= killFundHeight ? "松开刷新" : "下拉刷新");
        }

        @Override
        public void onRefreshing() {
            textView.setText("正在刷新...");
        }

        @Override
        public void onStopRefresh() {
            textView.setText("下拉刷新");
        }
    }
}
