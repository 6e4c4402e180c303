/*
 * A PtrFrameLayout that starts pull-to-refresh handling only for clearly vertical drags. It
 * records the touch-down point and compares each move against it.
 */
package com.dp0086.dqzb.head.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyPullTore extends PtrFrameLayout {

	float downX;
	float downY;
	float currX;
	float currY;

	public MyPullTore(Context context) {
		super(context);
	}

	public MyPullTore(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPullTore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			currX = e.getX();
			currY = e.getY();
			// 非明显纵向滑动时不触发下拉刷新
			if (Math.abs(downY - currY) - Math.abs(downX - currX) < 15) {
				return dispatchTouchEventSupper(e);
			}
			break;
		}
		return super.dispatchTouchEvent(e);
	}

}
