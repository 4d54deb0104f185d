/*
 * Builds a sound settings dialog with three switches, for mute, voice and coach, loaded from
 * SoundSettings and CoachSettings. Changes to mute and coach are written straight back to those
 * stores. Turning mute on saves the voice and coach states in CoachSettings and turns both off,
 * and turning it off restores them. Turning voice or coach on clears mute without running that
 * restore, using suppressCheck as the guard. The listener gets onChanged after each checked-state
 * change and onDismiss when the dialog closes, and clicks are only logged.
 */
package com.cylalor.workoutprocesslib.view;

import app.analytics.Events;
import app.exercise.ActionLibrary;
import app.tts.SoundSettings;

import stats.BodyStatsFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import workoutres.Ids;
import workoutres.Layouts;
import workoutres.Strings;
import coach.CoachSettings;

public class DialogSound implements View.OnClickListener,
	CompoundButton.OnCheckedChangeListener {
	private AlertDialog dialog;
	private SwitchCompat soundSwitch;
	private SwitchCompat voiceSwitch;
	private SwitchCompat coachSwitch;
	private Context context;
	private SoundDialogListener listener;
	private final String voiceStatusBeforeMute = "VOICE_STATUS_BEFORE_MUTE";
	private final String coachStatusBeforeMute = "COACH_STATUS_BEFORE_MUTE";
	/**
	 * While this is false, a sound-switch change saves the mute flag but skips the linked save or
	 * restore of voice and coach. The voice and coach branches clear it only around their own
	 * soundSwitch.setChecked(false), and the sound branch resets it to true.
	 */
	private boolean suppressCheck = true;

	public DialogSound(final Context context) {
		this.context = context;
		AlertDialog.Builder builder = new ThemedAlertDialogBuilder(context);
		View view = LayoutInflater.from(context).inflate(Layouts.dialog_sound, null);

		soundSwitch = (SwitchCompat) view.findViewById(Ids.sound_switch);
		voiceSwitch = (SwitchCompat) view.findViewById(Ids.voice_switch);
		coachSwitch = (SwitchCompat) view.findViewById(Ids.coach_switch);
		LinearLayout layoutTo = (LinearLayout) view.findViewById(Ids.tips_layout);
		//没有数据则隐藏
		if (ActionLibrary.INSTANCE.getTips(context, BodyStatsFragment.Companion.getKey()).isEmpty()) {
			layoutTo.setVisibility(View.GONE);
		}

		// The sound switch shows the muted state, so checked means muted.
		boolean sound = SoundSettings.isMuted(context);
		boolean voice = !SoundSettings.getInstance().isVoiceOff(context.getApplicationContext());
		boolean coach = CoachSettings.instance.isCoachEnabled();

		// Initial states are set before the listeners are attached, so loading them fires no
		// onCheckedChanged and writes no settings.
		soundSwitch.setChecked(sound);
		voiceSwitch.setChecked(voice);
		coachSwitch.setChecked(coach);

		soundSwitch.setOnClickListener(this);
		voiceSwitch.setOnClickListener(this);
		coachSwitch.setOnClickListener(this);

		soundSwitch.setOnCheckedChangeListener(this);
		voiceSwitch.setOnCheckedChangeListener(this);
		coachSwitch.setOnCheckedChangeListener(this);

		builder.setView(view);
		builder.setPositiveButton(Strings.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
				int which) {
				try {
					// Dismisses only while the dialog is showing, and any exception is printed
					// instead of thrown.
					if (DialogSound.this.dialog != null && DialogSound.this.dialog.isShowing()) {
						DialogSound.this.dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});
		dialog = builder.create();
	}

	public void setListener(SoundDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		try {
			// A second show while the dialog is visible does nothing, but the display event is
			// still logged on every call.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			Events.logCustomEvent(context, "声音弹窗", "显示");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
		boolean isChecked) {
		int id = buttonView.getId();
		if (id == Ids.sound_switch) {
			//save sound settings
			SoundSettings.setMuted(context, isChecked);
			if (suppressCheck) {
				//按钮联动
				if (isChecked) {
					//记录，声音按钮被开启前，语音、教练的按钮状态
					CoachSettings.instance.setVoiceBeforeMute(voiceSwitch.isChecked());
					CoachSettings.instance.setCoachBeforeMute(coachSwitch.isChecked());
					// Each of these calls re-enters this method through the voice or coach branch
					// with false, so coach is stored as disabled and onChanged fires again for
					// each one.
					voiceSwitch.setChecked(false);
					coachSwitch.setChecked(false);
				} else {
					//声音按钮被关闭时，回复语音、教练按钮的状态
					boolean voiceBeforeMute = CoachSettings.instance.getVoiceBeforeMute();
					boolean coachBeforeMute = CoachSettings.instance.getCoachBeforeMute();

					// Restoring a switch to true re-enters its branch, which calls
					// soundSwitch.setChecked(false). The sound switch is already unchecked there,
					// so no further event follows.
					voiceSwitch.setChecked(voiceBeforeMute);
					coachSwitch.setChecked(coachBeforeMute);
				}
			}
			suppressCheck = true;
		} else if (id == Ids.voice_switch) {
			if (isChecked) {
				suppressCheck = false;
				// This unmutes through the sound branch while suppressCheck is false, so the saved
				// voice and coach states do not overwrite the switch the user just turned on.
				soundSwitch.setChecked(false);
				suppressCheck = true;
			}

			//save voice settings
			SoundSettings.getInstance().saveVoiceSetting(context.getApplicationContext(), true);
		} else if (id == Ids.coach_switch) {
			if (isChecked) {
				suppressCheck = false;
				soundSwitch.setChecked(false);
				suppressCheck = true;
			}
			CoachSettings.instance.setCoachEnabled(isChecked);
		}

		if (listener != null) {
			listener.onChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		boolean isChecked = ((SwitchCompat) v).isChecked();
		if (id == Ids.sound_switch) {
			Events.logClick(context, "声音弹窗-sound");
		} else if (id == Ids.coach_switch) {
			Events.logClick(context, "声音弹窗-coach");
		} else if (id == Ids.voice_switch) {
			Events.logClick(context, "声音弹窗-voice");
		}
	}

	public interface SoundDialogListener {
		void onDismiss();

		void onChanged();
	}
}
