package com.melnodex.novel.read.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.transition.LayoutSwitcher;
import com.melnodex.novel.read.transition.SwitchLayout;

/**
 * Extends FragmentActivity rather than BaseActivity, so it supplies its own enter and exit
 * transitions through LayoutSwitcher.
 */
public class LoginDialogActivity extends FragmentActivity implements SwitchLayout {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
		setEnterSwichLayout();
		ButterKnife.bind(this);
	}

	@OnClick (R.id.input_del)
	public void clickDel(View view) {
		setExitSwichLayout();
	}

	@OnClick (R.id.submit)
	public void clickSubmit(View view) {
		// The exit transition starts first, then what=10009 goes to receivers of the
		// RegisterActivity action; setPackage keeps the broadcast inside this app.
		setExitSwichLayout();
		Intent intent = new Intent("com.melnodex.novel.read.activity.RegisterActivity");
		intent.setPackage(getPackageName());
		intent.putExtra("what", 10009);
		sendBroadcast(intent);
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
