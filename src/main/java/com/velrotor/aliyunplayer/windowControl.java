/*
 * An overlay holding one close button inflated from the player_cancel layout. The button starts
 * invisible, setWcHidden shows or hides it, and a click reports 0 to the stored
 * OnPermissionListener if one is set.
 */
package com.velrotor.aliyunplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class windowControl extends FrameLayout implements View.OnClickListener {

	// 关闭按钮
	private ImageView ivClose;
	private AliyunPlayerManager.OnPermissionListener mWindowCallback;

	public windowControl(Context context) {
		super(context);
		initView(context);
	}

	public windowControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public windowControl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.player_cancel, this);
		ivClose = findViewById(R.id.player_cancel);
		// INVISIBLE rather than GONE keeps the button's layout space while it is hidden.
		ivClose.setVisibility(View.INVISIBLE);
		ivClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.player_cancel) {
			if (mWindowCallback != null) {
				// With no listener set, the click is ignored.
				mWindowCallback.onCompleted(0);
			}
		}
	}

	public void setWindowPlayerCallback(AliyunPlayerManager.OnPermissionListener listener) {
		mWindowCallback = listener;
	}

	public void setWcHidden(boolean hide) {
		if (hide) {
			// Hidden uses INVISIBLE, matching the state set in initView.
			ivClose.setVisibility(View.INVISIBLE);
		} else {
			ivClose.setVisibility(View.VISIBLE);
		}
	}
}
