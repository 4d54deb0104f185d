/*
 * Shows a dialog-like sound screen with three linked switches (mute, voice guide, coach tips) and
 * an icon for each. refreshIcons syncs the switches from TtsHelper and the stored coach-tip flag.
 * After that, every change goes through onCheckedChanged, which logs it, writes it to TtsHelper,
 * SpUtil and MySoundUtil, and repaints the icons. Turning mute on saves the voice and tips states
 * and then clears both; turning it off restores them; turning voice or tips on while mute is on
 * clears mute. Done, a tap on the background or Back all close the screen with a result carrying
 * the muted flag.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zj.lib.tts.TtsHelper;
import com.cylalor.thirtydaylib.utils.MySoundUtil;
import com.cylalor.thirtydaylib.utils.SpUtil;
import com.obrobex.customplan.utils.WindowUtils;

import sync.SyncCallback;

import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.setting.MySyncWorker;
import splits.splitstraining.dothesplits.splitsin30days.utils.CoolSwitchCompat;

import databinding.ActivitySoundBinding;

import base.BaseActivity;
import analytics.EventLogger;
import statusbar.StatusBarUtils;
import config.AppConfig;

public class SoundOptionsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    public static final String INTENT_MUTE = "intent_clicked_mute";
    public static final String INTENT_SHOWCOUNTING = "intent_showcounting";
    /**
     * Used by launch for startActivityForResult; the result comes back with code 7223 from
     * finishWithMuteResult.
     */
    public static final int REQUEST_CODE = 7222;
    /**
     * Hold the voice and tips switch states captured when mute is turned on, so turning mute off
     * can put them back.
     */
    private final String voiceStatusKey = "VOICE_STATUS_BEFORE_MUTE";
    private final String coachStatusKey = "COACH_STATUS_BEFORE_MUTE";

    private CoolSwitchCompat muteSwitch;
    private CoolSwitchCompat voiceSwitch;
    private CoolSwitchCompat tipsSwitch;
    private View countingGroup;
    private View coachTipsGroup;
    private ImageView soundIcon;
    private ImageView voiceIcon;
    private ImageView tipsIcon;
    private View doneView;
    private View bgView;
    private View dialogLayout;
    /**
     * Starts false and becomes true when mute is turned on or the voice switch changes; nothing in
     * this class sets it back to false. It is returned as INTENT_MUTE.
     */
    private boolean muted = false;
    private String ttsName = "SevenMins-TTS";

    /**
     * Does nothing for a null activity; showCounting controls whether the counting group is
     * visible.
     */
    public static void launch(Activity activity, boolean showCounting) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(
                activity, SoundOptionsActivity.class);
        intent.putExtra(INTENT_SHOWCOUNTING, showCounting);
        activity.startActivityForResult(intent, REQUEST_CODE);
        // Zero animation resources open the screen without a transition; finishWithMuteResult
        // closes it the same way.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, ContextCompat
                .getColor(this, R.color.sound_status_bar_color));
        WindowUtils.setLightStatusBar(getWindow(), true);
        // setupViews uses the views that initViews looks up, so the order matters.
        initViews();
        setupViews();
    }

    /**
     * Called here only with false, which makes TtsHelper's mute state win. If muted, the tips and
     * voice switches are shown off regardless of their stored values; they are set with
     * setCheckedNoListener, and nothing is written back.
     */
    private void refreshIcons(boolean isMute) {
        //显示3个icon的颜色
        boolean show3color = SpUtil.getBoolean(this,
                "enable_coach_tip",
                true);
        // The coach-tip flag defaults to true when it was never stored.
        boolean enableVoice = !TtsHelper.getInstance().isVoiceDisabled(getApplicationContext());
        if (!isMute) {
            boolean isMuteOpen = TtsHelper.isMuted(this);
            muteSwitch.setCheckedNoListener(isMuteOpen);
            if (isMuteOpen) {
                //mute为打开状态，mute图标高亮，tips和voice图标为灰色
                soundIcon.setImageDrawable(
                        getResources().getDrawable(R.drawable.td_ic_sound_pink));
                tipsIcon.setImageDrawable(
                        getResources().getDrawable(R.drawable.td_ic_coach_tip_gray));
                voiceIcon.setImageDrawable(
                        getResources().getDrawable(R.drawable.td_ic_voice_guide_gray));
                show3color = false;
                enableVoice = false;
            }
        }
        // Icons only switch to pink here; a gray icon is set only in the muted case above.
        if (show3color) {
            tipsIcon.setImageDrawable(
                    getResources().getDrawable(R.drawable.td_ic_coach_tip_pink));
        }
        if (enableVoice) {
            voiceIcon.setImageDrawable(
                    getResources().getDrawable(R.drawable.td_ic_voice_guide_pink));
        }
        tipsSwitch.setCheckedNoListener(show3color);
        voiceSwitch.setCheckedNoListener(enableVoice);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.isChecked();
        boolean isDefaultVal = false;
        int id = buttonView.getId();
        // The mute switch is the only one that writes the mute state to TtsHelper and MySoundUtil
        // within this handler.
        if (id == R.id.switch_mute) {
            EventLogger.logEvent(this,
                    "SoundOptions",
                    "mute:" + isChecked);
            if (isChecked) {
                //mute 变成true
                muted = true;
                //先把当前voice和tips的状态记下来
                SpUtil.putBoolean(this, voiceStatusKey, voiceSwitch
                        .isChecked());
                SpUtil.putBoolean(this, coachStatusKey, tipsSwitch
                        .isChecked());
                //关闭tips和voice
                tipsSwitch.setChecked(false);
                voiceSwitch.setChecked(false);
                //mute图标高亮，tips和voice图标置灰
                soundIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.td_ic_sound_pink));
                tipsIcon.setImageDrawable(
                        getResources().getDrawable(R.drawable.td_ic_coach_tip_gray));
                voiceIcon.setImageDrawable(
                        getResources().getDrawable(R.drawable.td_ic_voice_guide_gray));
            } else {
                //当前mute状态变成false，打开tips和voice
                boolean voiceStatus = SpUtil.getBoolean(this, voiceStatusKey, voiceSwitch
                        .isChecked());
                boolean coachStatus = SpUtil.getBoolean(this, coachStatusKey, tipsSwitch
                        .isChecked());
                // Both switches return to their saved states. The nested calls see mute already
                // off, so they leave muteSwitch alone.
                voiceSwitch.setChecked(voiceStatus);
                tipsSwitch.setChecked(coachStatus);
                //mute图标置灰，按开关状态刷新tips和voice图标
                soundIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.td_ic_sound_gray));
                if (!tipsSwitch.isChecked()) {
                    tipsIcon.setImageDrawable(
                            getResources().getDrawable(R.drawable.td_ic_coach_tip_gray));
                } else {
                    tipsIcon.setImageDrawable(
                            getResources().getDrawable(R.drawable.td_ic_coach_tip_pink));
                }
                if (!voiceSwitch.isChecked()) {
                    voiceIcon.setImageDrawable(
                            getResources().getDrawable(R.drawable.td_ic_voice_guide_gray));
                } else {
                    voiceIcon.setImageDrawable(
                            getResources().getDrawable(R.drawable.td_ic_voice_guide_pink));
                }
            }
            TtsHelper.setMuted(SoundOptionsActivity.this, isChecked);
            SpUtil.notifySoundSettingChanged(SoundOptionsActivity.this);
            MySoundUtil.getInstance(SoundOptionsActivity.this).setMute(isChecked);
        } else {
            // Tips and voice changes both end by setting isDefaultVal, which lets the check below
            // clear a conflicting mute.
            if (id == R.id.switch_tips) {
                EventLogger.logEvent(this, "SoundOptions", "tips:" + isChecked);

                SpUtil.putBoolean(this, "enable_coach_tip",
                        isChecked);
                if (!tipsSwitch.isChecked()) {
                    tipsIcon.setImageDrawable(
                            getResources().getDrawable(R.drawable.td_ic_coach_tip_gray));
                } else {
                    tipsIcon.setImageDrawable(
                            getResources().getDrawable(R.drawable.td_ic_coach_tip_pink));
                    soundIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.td_ic_sound_gray));
                }
            } else if (id == R.id.switch_voice) {
                // Any voice change, on or off, marks the result as muted.
                muted = true;
                EventLogger.logEvent(this, "SoundOptions", "voice:" + isChecked);
                // The voice state is not set from isChecked; toggleVoice is called the same way
                // for both directions.
                TtsHelper.getInstance().toggleVoice(getApplicationContext(), true);
                SpUtil.notifyVoiceSettingChanged(this);
                if (voiceSwitch.isChecked()) {
                    voiceIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.td_ic_voice_guide_pink));
                    soundIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.td_ic_sound_gray));
                } else {
                    voiceIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.td_ic_voice_guide_gray));
                }
            }
            isDefaultVal = true;
        }
        // Turning tips or voice on while mute is on clears the mute switch without passing through
        // the mute branch, so saveSoundSettings writes the new combined state instead. Turning a
        // switch off never touches mute.
        if (isDefaultVal && isChecked && muteSwitch.isChecked()) {
            muteSwitch.setCheckedNoListener(false);
            saveSoundSettings();
        }

        androidx.core.lg.sync.f_2.a.e(this, MySyncWorker.class, new SyncCallback());
    }

    /**
     * Pushes all three switch states into storage: mute to TtsHelper and MySoundUtil, and tips to
     * the coach-tip flag.
     */
    private void saveSoundSettings() {
        TtsHelper.setMuted(this, muteSwitch.isChecked());
        MySoundUtil.getInstance(SoundOptionsActivity.this).setMute(muteSwitch.isChecked());
        SpUtil.notifySoundSettingChanged(this);
        SpUtil.putBoolean(this,
                "enable_coach_tip",
                tipsSwitch.isChecked());
        boolean isOpenVoice = !TtsHelper.getInstance().isVoiceDisabled(this);
        // Voice is toggled only when its stored state differs from the switch; e.g. stored on and
        // switch on returns early, while stored on and switch off toggles once.
        if (isOpenVoice == voiceSwitch.isChecked()) {
            return;
        }
        TtsHelper.getInstance().toggleVoice(this, true);
        SpUtil.notifyVoiceSettingChanged(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void initViews() {
        countingGroup = findViewById(R.id.counting_group);
        coachTipsGroup = findViewById(R.id.coach_tips_group);
        tipsSwitch = findViewById(R.id.switch_tips);
        doneView = findViewById(R.id.tv_done);
        muteSwitch = findViewById(R.id.switch_mute);
        voiceSwitch = findViewById(R.id.switch_voice);

        bgView = findViewById(R.id.bgview);
        dialogLayout = findViewById(R.id.ly_option_dialog);
        soundIcon = findViewById(R.id.iv_mute);
        voiceIcon = findViewById(R.id.iv_voice);
        tipsIcon = findViewById(R.id.iv_tips);
    }

    @Override
    public void setupViews() {
        // The coach-tips row is hidden entirely when AppConfig turns it off, but the tips switch
        // still has its listener.
        boolean isShowTips = AppConfig.getInstance(this).showCoachTips();
        if (isShowTips) {
            coachTipsGroup.setVisibility(View.VISIBLE);
        } else {
            coachTipsGroup.setVisibility(View.GONE);
        }
        // With no extra, the counting group defaults to hidden.
        countingGroup.setVisibility(getIntent().getBooleanExtra(INTENT_SHOWCOUNTING,
                false) ? View.VISIBLE : View.GONE);

        muteSwitch.setOnCheckedChangeListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        tipsSwitch.setOnCheckedChangeListener(this);

        // Listeners are attached first, but refreshIcons sets the switches through
        // setCheckedNoListener rather than setChecked.
        refreshIcons(false);

        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithMuteResult();
            }
        });

        // Consume clicks on the dialog body so they don't reach the background
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithMuteResult();
            }
        });
    }

    private void finishWithMuteResult() {
        Intent result = new Intent();
        result.putExtra(INTENT_MUTE, muted);
        // The result code 7223 is fixed and differs from REQUEST_CODE.
        setResult(7223, result);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed with true, so it closes through finishWithMuteResult with the result
        // set rather than through default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithMuteResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View getContentView() {
        return ActivitySoundBinding.inflate(getLayoutInflater()).getRoot();
    }

    @Override
    public void setupActionBar() {

    }

    @Override
    public String getScreenName() {
        return "SoundOptionsActivity";
    }


}
