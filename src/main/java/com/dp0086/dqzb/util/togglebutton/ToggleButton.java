/*
 * Draws a switch and moves its spot with a Rebound spring whose value runs from 0 for off to 1 for
 * on. A tap flips toggleOn at once and sets the spring's end value; each spring update copies the
 * value into position and redraws, so the track colour changes immediately while the spot slides.
 * setToggleOn and setToggleOff jump straight to the end with no animation and no listener call.
 */
package com.dp0086.dqzb.util.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

/**
 * A switch: a rounded track with a round spot that springs to the other end on each tap. Green
 * and spot on the right when on, grey and spot on the left when off.
 */
public class ToggleButton extends View {

	private static final int ON_COLOR = 0xFF4CD964;
	private static final int OFF_COLOR = 0xFFDADADA;
	private boolean toggleOn;
	private OnToggleChanged listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Spring spring = SpringSystem.create().createSpring();
	/** 0 = off position, 1 = on position. */
	private float position;

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		spring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				position = (float) spring.getCurrentValue();
				invalidate();
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener hears the new state only for taps, after the slide has started.
				setToggle(!toggleOn, true);
				if (listener != null) {
					listener.onToggle(toggleOn);
				}
			}
		});
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	public void setToggleOn() {
		setToggle(true, false);
	}

	public void setToggleOff() {
		setToggle(false, false);
	}

	private void setToggle(boolean on, boolean animate) {
		toggleOn = on;
		if (animate) {
			spring.setEndValue(on ? 1 : 0);
		} else {
			// setAtRest stops any running slide so it can't carry the spot away from the new
			// state; position is set here too rather than left to a spring update.
			spring.setCurrentValue(on ? 1 : 0).setAtRest();
			position = on ? 1 : 0;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		paint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
		canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2, h / 2, paint);
		paint.setColor(0xFFFFFFFF);
		// The spot is 2 px smaller in radius than half the height, leaving a rim of track around
		// it.
		float radius = h / 2 - 2;
		// Example: w = 100, h = 40 moves the spot's centre from x = 20 when off to x = 80 when on.
		canvas.drawCircle(h / 2 + position * (w - h), h / 2, radius, paint);
	}
}
