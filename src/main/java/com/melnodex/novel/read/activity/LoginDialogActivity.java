/*
 * Dialog-style screen with three buttons. Delete and cancel only play the exit transition; submit
 * also posts event 10009 on RxBus under the register screen's key. It implements SwitchLayoutHost
 * itself and hands both enter and exit to LayoutSwitcher.
 */
package com.melnodex.novel.read.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bus.BusEvent;
import com.melnodex.novel.read.bus.RxBus;
import com.melnodex.novel.read.transition.LayoutSwitcher;
import com.melnodex.novel.read.transition.SwitchLayoutHost;

public class LoginDialogActivity extends FragmentActivity implements SwitchLayoutHost {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
		// The enter transition starts right after the layout is set and before the views are
		// bound.
		setEnterSwichLayout();
		ButterKnife.bind(this);
	}

	@OnClick (R.id.input_del)
	public void clickDel(View view) {
		// Delete and cancel take the same exit path and send nothing to other screens.
		setExitSwichLayout();
	}

	@OnClick (R.id.submit)
	public void clickSubmit(View view) {
		// The exit transition starts first, then what=10009 goes to the register screen, which
		// listens on RxBus under its RegisterActivity key.
		setExitSwichLayout();
		RxBus.getInstance().post("com.melnodex.novel.read.activity.RegisterActivity", new BusEvent(10009));
	}

	@OnClick (R.id.cancel)
	public void clickCancel(View view) {
		setExitSwichLayout();
	}

	@Override
	public void setEnterSwichLayout() {
		LayoutSwitcher.enter(this);
	}

	@Override
	public void setExitSwichLayout() {
		LayoutSwitcher.exit(this, true);
	}
}
