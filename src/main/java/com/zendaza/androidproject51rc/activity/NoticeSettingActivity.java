/*
 * Presents a screen of push-notification preferences and keeps them in the private "settings"
 * SharedPreferences file. onCreate first reads every key into Boolean fields, using true when a
 * key is absent, and then bindWidgets looks up the views, attaches the two shared listeners and
 * sets each widget from those fields. After that, the preference file rather than the fields holds
 * the live state. Toggle switches are saved by onCheckedChangeListener, and tapping a row flips
 * its switch through onClickListener, which reaches the same save path. The shake and voice
 * checkboxes are saved directly in onClickListener, and every change is committed at once through
 * one shared editor.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

public class NoticeSettingActivity extends BaseActivity {

    //存储设置信息
    private Boolean isApplyAnswerNoticeOn;//是否开启职位申请回复（默认开启）
    /**
     * Like the other flags here, this is filled only by loadDefaultSettings and read only by
     * bindWidgets to restore the widgets; later changes go to the preference file and do not
     * update these fields.
     */
    private Boolean isInterviewNoticeOn;//是否开启面试通知（默认开启）
    private Boolean isJobinviteNoticeOn;//是否开启职位邀请（默认开启）
    private Boolean isConcernNoticeOn;//是否开启有人关注（默认开启）
    private Boolean isChatOnlineNoticeOn;//是否开启对方在线（默认开启）
    private Boolean isShakeNoticeOn;//是否开启抖动提醒（默认开启）
    private Boolean isVoiceNoticeOn;//是否开启声音提醒（默认开启）
    private Boolean isNoDistrubOn;//是否开启免打扰（默认开启）

    //设置的读取和存储
    private SharedPreferences setting;
    /**
     * A single editor is created once in loadDefaultSettings and reused by both listeners; each
     * put is followed by commit in the same callback, so no change waits for a later save.
     */
    private SharedPreferences.Editor editor;

    private LinearLayout ll_titlenormal_operation;

    //声明控件
    private RelativeLayout rl_notice_applyanswer;
    private ToggleButton notice_tglbtn_applyanswer;
    private RelativeLayout rl_interviewnotice_notice;
    private ToggleButton notice_tglbtn_interviewnotice;
    private RelativeLayout rl_jobinvite_notice;
    private ToggleButton notice_tglbtn_jobinvite;
    private RelativeLayout rl_whoconcern_notice;
    private ToggleButton notice_tglbtn_whococern;
    private RelativeLayout rl_chatonline_notice;
    private ToggleButton notice_tglbtn_chatonline;
    private CheckBox chk_shake_notice;
    private CheckBox chk_voice_notice;
    private RelativeLayout rl_nodisturb_notice;
    private ToggleButton notice_tglbtn_nodisturb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticesetting);

        //加载默认的设置信息
        loadDefaultSettings();

        // bindWidgets must run after loadDefaultSettings: it unboxes the Boolean fields, which
        // would throw a NullPointerException while still null, and its setChecked calls can fire
        // onCheckedChangeListener, which needs editor to exist.
        bindWidgets();
    }

    /**
     * 加载默认的设置信息
     * （默认开启）
     */
    private void loadDefaultSettings(){
        // MODE_PRIVATE limits the file to this app; setting and editor stay bound to this one file
        // for the activity's lifetime.
        setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
        editor = setting.edit();

        // Each key falls back to true when it has never been written, so on first launch every
        // switch and checkbox appears on, including the do-not-disturb switch stored as
        // isNoDistrubOn. These key strings must match the ones the listeners write, letter for
        // letter.
        isApplyAnswerNoticeOn = setting.getBoolean("isApplyAnswerNoticeOn", true);
        isInterviewNoticeOn = setting.getBoolean("isInterviewNoticeOn", true);
        isJobinviteNoticeOn = setting.getBoolean("isJobinviteNoticeOn", true);
        isConcernNoticeOn = setting.getBoolean("isConcernNoticeOn", true);
        isChatOnlineNoticeOn = setting.getBoolean("isChatOnlineNoticeOn", true);
        isShakeNoticeOn = setting.getBoolean("isShakeNoticeOn", true);
        isVoiceNoticeOn = setting.getBoolean("isVoiceNoticeOn", true);
        isNoDistrubOn = setting.getBoolean("isNoDistrubOn", true);
    }

    /**
     * 绑定控件
     */
    private void bindWidgets(){
        TitleNormalLayout tnl_noticesetting = (TitleNormalLayout) findViewById(R.id.titlenormal_noticesetting_title);
        tnl_noticesetting.SetTitle("推送设置");
        // The operation area of the shared title layout is hidden, so this screen shows only the
        // title text.
        ll_titlenormal_operation = (LinearLayout) tnl_noticesetting.findViewById(R.id.ll_titlenormal_operation);
        ll_titlenormal_operation.setVisibility(View.GONE);

        //状态回显
        rl_notice_applyanswer = (RelativeLayout) findViewById(R.id.rl_notice_applyanswer);
        rl_notice_applyanswer.setOnClickListener(onClickListener);
        notice_tglbtn_applyanswer = (ToggleButton) findViewById(R.id.notice_tglbtn_applyanswer);
        // The listener is attached before setChecked, so if the restored value differs from the
        // widget's initial state, the listener fires and commits the same value back. For example,
        // a stored true over an unchecked button writes true again. Nothing is written when the
        // two already match.
        notice_tglbtn_applyanswer.setOnCheckedChangeListener(onCheckedChangeListener);
        if (isApplyAnswerNoticeOn){//开启申请回复
            notice_tglbtn_applyanswer.setChecked(true);
        }else{//关闭申请回复
            notice_tglbtn_applyanswer.setChecked(false);
        }
        rl_interviewnotice_notice = (RelativeLayout) findViewById(R.id.rl_interviewnotice_notice);
        rl_interviewnotice_notice.setOnClickListener(onClickListener);
        notice_tglbtn_interviewnotice = (ToggleButton) findViewById(R.id.notice_tglbtn_interviewnotice);
        notice_tglbtn_interviewnotice.setOnCheckedChangeListener(onCheckedChangeListener);
        if (isInterviewNoticeOn){//开启面试通知
            notice_tglbtn_interviewnotice.setChecked(true);
        }else{//关闭面试通知
            notice_tglbtn_interviewnotice.setChecked(false);
        }
        rl_jobinvite_notice = (RelativeLayout) findViewById(R.id.rl_jobinvite_notice);
        rl_jobinvite_notice.setOnClickListener(onClickListener);
        notice_tglbtn_jobinvite = (ToggleButton) findViewById(R.id.notice_tglbtn_jobinvite);
        notice_tglbtn_jobinvite.setOnCheckedChangeListener(onCheckedChangeListener);
        if (isJobinviteNoticeOn){//开启职位等邀请
            notice_tglbtn_jobinvite.setChecked(true);
        }else{//关闭职位等邀请
            notice_tglbtn_jobinvite.setChecked(false);
        }
        rl_whoconcern_notice = (RelativeLayout) findViewById(R.id.rl_whoconcern_notice);
        rl_whoconcern_notice.setOnClickListener(onClickListener);
        notice_tglbtn_whococern = (ToggleButton) findViewById(R.id.notice_tglbtn_whococern);
        notice_tglbtn_whococern.setOnCheckedChangeListener(onCheckedChangeListener);
        if (isConcernNoticeOn){//开启有人关注
            notice_tglbtn_whococern.setChecked(true);
        }else{//关闭有人关注
            notice_tglbtn_whococern.setChecked(false);
        }
        rl_chatonline_notice = (RelativeLayout) findViewById(R.id.rl_chatonline_notice);
        rl_chatonline_notice.setOnClickListener(onClickListener);
        notice_tglbtn_chatonline = (ToggleButton) findViewById(R.id.notice_tglbtn_chatonline);
        notice_tglbtn_chatonline.setOnCheckedChangeListener(onCheckedChangeListener);
        if (isChatOnlineNoticeOn){//开启对方在线
            notice_tglbtn_chatonline.setChecked(true);
        }else{//关闭对方在线
            notice_tglbtn_chatonline.setChecked(false);
        }
        chk_shake_notice = (CheckBox) findViewById(R.id.chk_shake_notice);
        // The checkboxes get only a click listener and no checked-change listener, so the
        // setChecked calls below restore the display without writing anything; their saving
        // happens in onClickListener.
        chk_shake_notice.setOnClickListener(onClickListener);
        if (isShakeNoticeOn){//开启抖动提醒
            chk_shake_notice.setChecked(true);
        }else{//关闭抖动提醒
            chk_shake_notice.setChecked(false);
        }
        chk_voice_notice = (CheckBox) findViewById(R.id.chk_voice_notice);
        chk_voice_notice.setOnClickListener(onClickListener);
        if (isVoiceNoticeOn){//开启声音提醒
            chk_voice_notice.setChecked(true);
        }else{//关闭声音提醒
            chk_voice_notice.setChecked(false);
        }
        rl_nodisturb_notice = (RelativeLayout) findViewById(R.id.rl_nodisturb_notice);
        rl_nodisturb_notice.setOnClickListener(onClickListener);
        notice_tglbtn_nodisturb = (ToggleButton) findViewById(R.id.notice_tglbtn_nodisturb);
        notice_tglbtn_nodisturb.setOnCheckedChangeListener(onCheckedChangeListener);
        if (isNoDistrubOn){//开启免打扰
            notice_tglbtn_nodisturb.setChecked(true);
        }else{//关闭免打扰
            notice_tglbtn_nodisturb.setChecked(false);
        }
    }


    //添加监听器
    /**
     * 保存按钮的切换状态
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The isChecked argument is not used; each case reads its own widget field, which
            // gives the same value because the listener runs after the state has changed. An id
            // matching no case skips the switch, but commit below still runs with no pending
            // change.
            switch (buttonView.getId()){
                case R.id.notice_tglbtn_applyanswer://申请回复
                    if (notice_tglbtn_applyanswer.isChecked()){//开启申请回复推送
                        editor.putBoolean("isApplyAnswerNoticeOn", true);
                    }else{//关闭申请回复推送
                        editor.putBoolean("isApplyAnswerNoticeOn", false);
                    }
                    break;
                case R.id.notice_tglbtn_interviewnotice://面试通知
                    if (notice_tglbtn_interviewnotice.isChecked()){//开启面试通知推送
                        editor.putBoolean("isInterviewNoticeOn", true);
                    }else{//关闭面试通知推送
                        editor.putBoolean("isInterviewNoticeOn", false);
                    }
                    break;
                case R.id.notice_tglbtn_jobinvite://职位等邀请
                    if (notice_tglbtn_jobinvite.isChecked()){//开启职位等邀请推送
                        editor.putBoolean("isJobinviteNoticeOn", true);
                    }else{//关闭职位等邀请推送
                        editor.putBoolean("isJobinviteNoticeOn", false);
                    }
                    break;
                case R.id.notice_tglbtn_whococern://有人关注
                    if (notice_tglbtn_whococern.isChecked()){//开启有人关注推送
                        editor.putBoolean("isConcernNoticeOn", true);
                    }else{//关闭有人关注推送
                        editor.putBoolean("isConcernNoticeOn", false);
                    }
                    break;
                case R.id.notice_tglbtn_chatonline://对方在线
                    if (notice_tglbtn_chatonline.isChecked()){//开启对方在线推送
                        editor.putBoolean("isChatOnlineNoticeOn", true);
                    }else{//关闭对方在线推送
                        editor.putBoolean("isChatOnlineNoticeOn", false);
                    }
                    break;
                case R.id.notice_tglbtn_nodisturb://免打扰
                    if (notice_tglbtn_nodisturb.isChecked()){//开启免打扰
                        editor.putBoolean("isNoDistrubOn", true);
                    }else{//关闭免打扰
                        editor.putBoolean("isNoDistrubOn", false);
                    }
                    break;
            }

            //提交信息保存设置
            editor.commit();
        }
    };

    /**
     * 保存选框的选择状态
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Row clicks only flip their switch; that setChecked fires onCheckedChangeListener,
            // which does the saving, so these cases never touch the editor themselves.
            switch (v.getId()){
                case R.id.rl_notice_applyanswer://申请回复
                    if (notice_tglbtn_applyanswer.isChecked()){
                        notice_tglbtn_applyanswer.setChecked(false);
                    }else{
                        notice_tglbtn_applyanswer.setChecked(true);
                    }
                    break;
                case R.id.rl_interviewnotice_notice://面试通知
                    if (notice_tglbtn_interviewnotice.isChecked()){
                        notice_tglbtn_interviewnotice.setChecked(false);
                    }else{
                        notice_tglbtn_interviewnotice.setChecked(true);
                    }
                    break;
                case R.id.rl_jobinvite_notice://职位等邀请
                    if (notice_tglbtn_jobinvite.isChecked()){
                        notice_tglbtn_jobinvite.setChecked(false);
                    }else{
                        notice_tglbtn_jobinvite.setChecked(true);
                    }
                    break;
                case R.id.rl_whoconcern_notice://有人关注
                    if (notice_tglbtn_whococern.isChecked()){
                        notice_tglbtn_whococern.setChecked(false);
                    }else{
                        notice_tglbtn_whococern.setChecked(true);
                    }
                    break;
                case R.id.rl_chatonline_notice://对方在线
                    if (notice_tglbtn_chatonline.isChecked()){
                        notice_tglbtn_chatonline.setChecked(false);
                    }else{
                        notice_tglbtn_chatonline.setChecked(true);
                    }
                    break;
                // Here the stored value, not the checkbox, decides the result. The click has
                // already toggled the box by the time onClick runs, so the code flips the saved
                // value and then forces the box to match it. Example: the key is absent (read as
                // true) and the box is checked; a click unchecks it, the read gives true, so false
                // is stored and setChecked(false) leaves the box unchecked.
                case R.id.chk_shake_notice://开启抖动提醒
                    if (setting.getBoolean("isShakeNoticeOn", true) == false){
                        editor.putBoolean("isShakeNoticeOn", true);
                        chk_shake_notice.setChecked(true);
                    }else{
                        editor.putBoolean("isShakeNoticeOn", false);
                        chk_shake_notice.setChecked(false);
                    }
                    // commit writes to disk synchronously before returning, so the new value is in
                    // the file before the next click reads it at the getBoolean above.
                    editor.commit();
                    break;
                case R.id.chk_voice_notice://开启声音提醒
                    // This uses the same stored-value flip as the shake checkbox, under the
                    // isVoiceNoticeOn key, with the same default of true when the key is absent.
                    if (setting.getBoolean("isVoiceNoticeOn", true) == false){
                        editor.putBoolean("isVoiceNoticeOn", true);
                        chk_voice_notice.setChecked(true);
                    }else{
                        editor.putBoolean("isVoiceNoticeOn", false);
                        chk_voice_notice.setChecked(false);
                    }
                    editor.commit();
                    break;
                // This works like the other rows: the flipped switch is saved by
                // onCheckedChangeListener under isNoDistrubOn.
                case R.id.rl_nodisturb_notice://免打扰
                    if (notice_tglbtn_nodisturb.isChecked()){
                        notice_tglbtn_nodisturb.setChecked(false);
                    }else{
                        notice_tglbtn_nodisturb.setChecked(true);
                    }
                    break;
            }
        }
    };

}
