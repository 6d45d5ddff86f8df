/*
 * Lets the user choose between the job-seeker (pa) and company (cp) role and then opens the
 * matching screen. paSelected holds the choice and starts true; initData switches it and the panel
 * styling to company when AccountType is 2. Tapping a panel toggles the two panels' styling, and
 * confirm stores AccountType as 1 or 2 before starting the next activity and finishing. Back needs
 * two presses within two seconds: exitPending is set by the first and cleared by exitHandler, and
 * the second moves the task to the background instead of finishing it.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.view.BaseActivity;
import com.zendaza.androidproject51rc.base.CommonUtils;
import com.zendaza.androidproject51rc.cp.activity.CpMainActivity;
import com.zendaza.androidproject51rc.pa.activity.PaLoginActivity;
import com.zendaza.androidproject51rc.pa.activity.PaMainActivity;

/**
* 用户类型切换Activity
*/
public class SwitcherActivity extends BaseActivity {
    private RelativeLayout paLayout, cpLayout;
    private Button confirmButton;
    /**
     * True means the job-seeker panel is selected; confirm stores 1 for it and 2 otherwise.
     */
    private boolean paSelected = true;
    /**
     * Set by the first Back press and cleared two seconds later by exitHandler.
     */
    private boolean exitPending = false;

    /**
     * Any message resets exitPending; onKeyDown sends only the delayed message 0.
     */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switcher;
    }

    @Override
    protected void bindWidgets(View.OnClickListener onClickListener) {
        paLayout = (RelativeLayout) findViewById(R.id.rl_switcher_pa_main);
        paLayout.setOnClickListener(onClickListener);
        cpLayout = (RelativeLayout) findViewById(R.id.rl_switcher_cp_main);
        cpLayout.setOnClickListener(onClickListener);

        confirmButton = (Button) findViewById(R.id.btn_switcher_confirm);
        confirmButton.setOnClickListener(onClickListener);
    }

    @Override
    protected void initData() {
        // Only a stored value of 2 preselects the company role; any other value keeps the
        // job-seeker default. Uses paLayout and cpLayout, so bindWidgets must already have set
        // them.
        if (getIntPref("AccountType") == 2) {
            paSelected = false;

            // Styling the job-seeker panel gray and the company panel orange matches paSelected
            // being false.
            paLayout.setBackgroundResource(R.drawable.bg_radius_gray_white_25);
            ((ImageView)paLayout.findViewById(R.id.iv_switcher_pa_ico)).setImageResource(R.drawable.ico_switcher_pa_unselect);
            paLayout.findViewById(R.id.view_switcher_pa_hr).setBackgroundColor(getResources().getColor(R.color.borderGray1));
            ((TextView)paLayout.findViewById(R.id.tv_switcher_pa_text)).setTextColor(Color.BLACK);
            ((ImageView)paLayout.findViewById(R.id.iv_switcher_pa_check)).setImageResource(R.drawable.ico_switcher_uncheck);

            cpLayout.setBackgroundResource(R.drawable.bg_radius_orange_white_25);
            ((ImageView)cpLayout.findViewById(R.id.iv_switcher_cp_ico)).setImageResource(R.drawable.ico_switcher_cp_select);
            cpLayout.findViewById(R.id.view_switcher_cp_hr).setBackgroundColor(getResources().getColor(R.color.bgOrangeMain));
            ((TextView)cpLayout.findViewById(R.id.tv_switcher_cp_text)).setTextColor(getResources().getColor(R.color.bgOrangeMain));
            ((ImageView)cpLayout.findViewById(R.id.iv_switcher_cp_check)).setImageResource(R.drawable.ico_switcher_check);
        }
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                switch (view.getId()) {
                    case R.id.btn_switcher_confirm:
                        if (paSelected) {
                            // Disabled right away so a second tap cannot start another activity;
                            // onResume enables it again.
                            confirmButton.setClickable(false);
                            putIntPref("AccountType", 1);
                            // A stored positive PaMainID goes straight to the main screen;
                            // otherwise the user must log in first.
                            if (getIntPref("PaMainID") > 0) {
                                intent = new Intent(SwitcherActivity.this, PaMainActivity.class);
                            } else {
                                intent = new Intent(SwitcherActivity.this, PaLoginActivity.class);
                            }
                        } else {
                            confirmButton.setClickable(false);
                            putIntPref("AccountType", 2);
                            // Company users always open CpMainActivity here, whatever CaMainID
                            // holds.
                            intent = new Intent(SwitcherActivity.this, CpMainActivity.class);
                        }
                        startActivity(intent);
                        // Finishing keeps the switcher out of the back stack once a role is
                        // confirmed.
                        finish();
                        break;
                    case R.id.rl_switcher_pa_main:
                        // The guard skips restyling when the job-seeker panel is already selected.
                        if (!paSelected) {
                            paSelected = true;
                            paLayout.setBackgroundResource(R.drawable.bg_radius_orange_white_25);
                            ((ImageView)paLayout.findViewById(R.id.iv_switcher_pa_ico)).setImageResource(R.drawable.ico_switcher_pa_select);
                            paLayout.findViewById(R.id.view_switcher_pa_hr).setBackgroundColor(getResources().getColor(R.color.bgOrangeMain));
                            ((TextView)paLayout.findViewById(R.id.tv_switcher_pa_text)).setTextColor(getResources().getColor(R.color.bgOrangeMain));
                            ((ImageView)paLayout.findViewById(R.id.iv_switcher_pa_check)).setImageResource(R.drawable.ico_switcher_check);

                            cpLayout.setBackgroundResource(R.drawable.bg_radius_gray_white_25);
                            ((ImageView)cpLayout.findViewById(R.id.iv_switcher_cp_ico)).setImageResource(R.drawable.ico_switcher_cp_unselect);
                            cpLayout.findViewById(R.id.view_switcher_cp_hr).setBackgroundColor(getResources().getColor(R.color.borderGray1));
                            ((TextView)cpLayout.findViewById(R.id.tv_switcher_cp_text)).setTextColor(Color.BLACK);
                            ((ImageView)cpLayout.findViewById(R.id.iv_switcher_cp_check)).setImageResource(R.drawable.ico_switcher_uncheck);
                        }
                        break;
                    case R.id.rl_switcher_cp_main:
                        // Mirrors the job-seeker case: only a change of selection restyles both
                        // panels.
                        if (paSelected) {
                            paSelected = false;
                            paLayout.setBackgroundResource(R.drawable.bg_radius_gray_white_25);
                            ((ImageView)paLayout.findViewById(R.id.iv_switcher_pa_ico)).setImageResource(R.drawable.ico_switcher_pa_unselect);
                            paLayout.findViewById(R.id.view_switcher_pa_hr).setBackgroundColor(getResources().getColor(R.color.borderGray1));
                            ((TextView)paLayout.findViewById(R.id.tv_switcher_pa_text)).setTextColor(Color.BLACK);
                            ((ImageView)paLayout.findViewById(R.id.iv_switcher_pa_check)).setImageResource(R.drawable.ico_switcher_uncheck);

                            cpLayout.setBackgroundResource(R.drawable.bg_radius_orange_white_25);
                            ((ImageView)cpLayout.findViewById(R.id.iv_switcher_cp_ico)).setImageResource(R.drawable.ico_switcher_cp_select);
                            cpLayout.findViewById(R.id.view_switcher_cp_hr).setBackgroundColor(getResources().getColor(R.color.bgOrangeMain));
                            ((TextView)cpLayout.findViewById(R.id.tv_switcher_cp_text)).setTextColor(getResources().getColor(R.color.bgOrangeMain));
                            ((ImageView)cpLayout.findViewById(R.id.iv_switcher_cp_check)).setImageResource(R.drawable.ico_switcher_check);
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background comes from pic_switcher_bg, loaded through CommonUtils.readBitmap
        // with argument 1.
        getWindow().setBackgroundDrawable(new BitmapDrawable(CommonUtils.readBitmap(this, R.drawable.pic_switcher_bg, 1)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: Back at 0 s shows the hint, Back at 1.5 s moves the task back, while a
            // press at 3 s only shows the hint again because the flag was cleared at 2 s.
            if (! exitPending) {
                exitPending = true;
                showMessage("再按一次退出程序");
                exitHandler.sendEmptyMessageDelayed(0, 2 * 1000L);
                // Both Back branches return false without calling super, so the activity is never
                // finished by Back here.
                return false;
            } else {
                // The task is sent to the background rather than finishing, so the activity stays
                // alive.
                moveTaskToBack(true);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables confirm when the user returns here, since a confirm tap disabled it before
        // starting the next screen.
        confirmButton.setClickable(true);
    }
}
