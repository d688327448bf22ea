/*
 * Shows three radio buttons and preselects the one matching the incoming extra. The buttons'
 * positions in SEX_IDS are the sex codes. On each change the screen looks up the checked id's
 * index, broadcasts it within the app to EditUserActivity, then runs the exit transition.
 */
package com.melnodex.novel.read.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;

/**
 * 性别选择: 0 confidential, 1 male, 2 female. The current choice comes as the extra "user_sex"; a
 * new choice goes back to EditUserActivity by broadcast (what 10006, obj = the code) and closes
 * the screen.
 */
public class EditUserSexActivity extends BaseActivity {
    /**
     * The array index is the sex code sent back, so reordering this array changes the meaning of
     * the codes.
     */
    private static final int[] SEX_IDS = {R.id.sex_confidential, R.id.sex_male, R.id.sex_female};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_user_sex);
        setEnterSwichLayout();
        initTitleBar();
        mTitleBarView.getTitleView().setText(R.string.edit_user_sex);
        RadioGroup group = (RadioGroup) findViewById(R.id.sex_group);
        int sex = getIntent().getIntExtra("user_sex", 0);
        // Out-of-range values such as -1 or 3 leave no button checked instead of throwing.
        if (sex >= 0 && sex < SEX_IDS.length) {
            // The check happens before the listener is attached, so preselecting neither sends a
            // broadcast nor closes the screen.
            group.check(SEX_IDS[sex]);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int sex = 0; sex < SEX_IDS.length; sex++) {
                    if (SEX_IDS[sex] == checkedId) {
                        Intent intent = new Intent("com.melnodex.novel.read.activity.EditUserActivity");
                        intent.setPackage(getPackageName());
                        intent.putExtra("what", 10006);
                        intent.putExtra("obj", sex);
                        sendBroadcast(intent);
                        setExitSwichLayout();
                    }
                }
            }
        });
    }
}
