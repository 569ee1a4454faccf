package com.calviLia.GaugeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A round gauge: its background (gaugeFrame) is the dial, and the needle, a view in
 * gaugeNeedleLay drawn pointing up, turns about the gauge centre. Angles are in degrees clockwise
 * from straight down; values from getMinValue() to 100 map onto angles 60 to 300.
 */
public class GaugeView extends FrameLayout {

	private float minValue = 0f, maxValue = 100f, minAngle = 60f, maxAngle = 300f;
	private float currentAngle = minAngle;
	private int diameter;
	private int animationDelay, animationDuration;
	private boolean needleAnimation;
	private FrameLayout gaugeFrame;
	private RelativeLayout needleLay;
	private View needle;

	public GaugeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.gauge_layout, this);
		gaugeFrame = (FrameLayout) findViewById(R.id.gaugeFrame);
		needleLay = (RelativeLayout) findViewById(R.id.gaugeNeedleLay);
	}

	public float getMinValue() {
		return minValue;
	}

	public float getMinAngle() {
		return minAngle;
	}

	public int getDiameter() {
		return diameter;
	}

	public void setDiameter(int diameter) {
		this.diameter = diameter;
		getLayoutParams().width = diameter;
		getLayoutParams().height = diameter;
		requestLayout();
	}

	public void setCurrentValue(float value) {
		setCurrentAngle(minAngle + (value - minValue) * (maxAngle - minAngle) / (maxValue - minValue));
	}

	public void setCurrentAngle(float angle) {
		currentAngle = angle;
		if (needle == null) {
			return;
		}
		if (needleAnimation) {
			needle.animate().rotation(angle - 180).setStartDelay(animationDelay)
					.setDuration(animationDuration);
		} else {
			needle.setRotation(angle - 180);
		}
	}

	/**
	 * The delay before the needle starts to turn and the time it takes, in milliseconds.
	 */
	public void setAnimationTime(int delay, int duration) {
		animationDelay = delay;
		animationDuration = duration;
	}

	public void setNeedleAnimation(boolean animate) {
		needleAnimation = animate;
	}

	public void setGaugeBackgroundResource(int resId) {
		gaugeFrame.setBackgroundResource(resId);
	}

	/**
	 * A new needle of width by height, centred on the gauge centre moved by (x, y), at the
	 * current angle.
	 */
	public void createNeedle(int width, int height, int x, int y) {
		needleLay.removeAllViews();
		needle = new View(getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		needle.setTranslationX(x);
		needle.setTranslationY(y);
		needle.setPivotX(width / 2f - x);
		needle.setPivotY(height / 2f - y);
		needle.setRotation(currentAngle - 180);
		needleLay.addView(needle, lp);
	}

	public void setNeedleBackgroundResource(int resId) {
		needle.setBackgroundResource(resId);
	}
}
