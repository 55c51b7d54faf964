/*
 * A two-button dialog row that finds its cancel and confirm text views after inflation, then lets
 * callers set each one's text, color and click listener.
 */
package com.dialog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.splits.installer.R;

public class DlgTwoBtn extends LinearLayout {
	/**
	 * Both views stay null until onFinishInflate runs, so every setter below needs inflation
	 * finished first.
	 */
	private TextView cancelView;
	private TextView sureView;

	public DlgTwoBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only once inflation completes, which is why the lookups happen here and
		// not in the constructor.
		cancelView = findViewById(R.id.dlg_two_btn_cancel);
		sureView = findViewById(R.id.dlg_two_btn_sure);
	}

	public void setCancelText(CharSequence text){
		cancelView.setText(text);
	}

	public void setSureText(CharSequence text){
		sureView.setText(text);
	}

	public void setCancelColor(int color){
		cancelView.setTextColor(color);
	}

	public void setSureColor(int color){
		sureView.setTextColor(color);
	}

	public void setCancelClick(OnClickListener listener){
		cancelView.setOnClickListener(listener);
	}

	public void setSureClick(OnClickListener listener){
		sureView.setOnClickListener(listener);
	}
}
