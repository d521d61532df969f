/*
 * Bottom dialog with two options whose buttons report indices 0 and 1 to a listener. Its cancel
 * button reports 2 only when a third label is supplied.
 */
package com.synelio.common.custom_widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.synelio.common.R;

public class OptionDialog extends BaseDialog {

	private Button item1Btn, item2Btn;
	private Button cancleBtn;
	private IOnDialogItemListener listener;

	/**
	 * items must hold at least two labels, and a third one relabels the cancel button.
	 */
	public OptionDialog(Context context, IOnDialogItemListener listener,
			String[] items) {
		super(context);
		this.listener = listener;
		this.items = items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_option);

		item1Btn = (Button) findViewById(R.id.btn_tack_photo);
		item2Btn = (Button) findViewById(R.id.btn_photos);
		Button cancelBtn = (Button) findViewById(R.id.btn_cancel);

		item1Btn.setOnClickListener(this);
		item2Btn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		item1Btn.setText(this.items[0]);
		item2Btn.setText(this.items[1]);
		if (items.length > 2) {
			cancelBtn.setText(this.items[2]);
		}
	}

	@Override
	public void onClick(View v) {
		// Super dismisses first, so every click closes the dialog before the listener is told.
		super.onClick(v);
		if (v.getId() == R.id.btn_tack_photo) {
			// 拍照
			listener.onDialogItemSelected(0);

		} else if (v.getId() == R.id.btn_photos) {
			// 从相册中选择
			listener.onDialogItemSelected(1);

		} else if (v.getId() == R.id.btn_cancel) {
			// 取消
			if (items.length > 2) {
				listener.onDialogItemSelected(2);
			} else {
				// With only two labels, cancel just closes the dialog without a callback.
				dismiss();
			}

		}
	}
}
