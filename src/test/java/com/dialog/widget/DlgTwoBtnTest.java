/*
 * Inflates the dlg_two_btn layout as a DlgTwoBtn, sets both texts, both colours and both click
 * listeners, and then reads them back from the two TextViews found by id.
 */
package com.dialog.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.splits.installer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DlgTwoBtnTest {
	@Test
	public void settersReachTheTwoButtons() {
		DlgTwoBtn bar = (DlgTwoBtn) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.dlg_two_btn, null);
		// The lambdas can't assign locals, so each one sets its own slot in this array: 0 for
		// cancel, 1 for sure.
		boolean[] clicked = new boolean[2];
		bar.setCancelText("Later");
		bar.setSureText("Buy");
		bar.setCancelColor(Color.GRAY);
		bar.setSureColor(Color.RED);
		bar.setCancelClick(v -> clicked[0] = true);
		bar.setSureClick(v -> clicked[1] = true);

		TextView cancel = bar.findViewById(R.id.dlg_two_btn_cancel);
		TextView sure = bar.findViewById(R.id.dlg_two_btn_sure);
		assertEquals("Later", cancel.getText().toString());
		assertEquals("Buy", sure.getText().toString());
		assertEquals(Color.GRAY, cancel.getCurrentTextColor());
		assertEquals(Color.RED, sure.getCurrentTextColor());
		sure.performClick();
		// Sure is clicked first, and cancel's slot still being false shows the listeners were not
		// swapped.
		assertTrue(clicked[1] && !clicked[0]);
		cancel.performClick();
		assertTrue(clicked[0]);
	}
}
