/*
 * Shows details for one exercise passed in through the intent: its frame animation, name with
 * count or duration, per-side reps, description and an optional video. onCreate sets the layout,
 * finds the views and runs initData. initData resolves the ExerciseInfoParams extra into an
 * ExerciseVo and reads the position extras. It then sends the video to a browser, starts the
 * inline YoutubeVideoUtil player, or just shows the player area, and fills the views through
 * populateInfo and bindDetails. The video state is read back from loadingLayout's visibility:
 * showVideoLayout makes it visible, showCover hides it, and toggleVideo switches between the two.
 */
package com.obrobex.customplan;

import youtube.YoutubeVideoUtil;

import app.analytics.Events;
import app.exercise.ExerciseVo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.widget.actionplayview.ActionPlayView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.obrobex.customplan.utils.ActionUtils;
import com.obrobex.customplan.utils.LocaleUtils;

import util.DimensionUtils;
import config.AppConfigHolder;
import model.ExerciseInfoParams;

public class CPExerciseInfoActivity extends BaseLocaleActivity {

    private ScrollView scrollView;
    private TextView titleView;
    private ActionPlayView actionPlayView;
    private TextView nameView;
    private TextView repsView;
    private TextView descriptionView;
    private RelativeLayout videoLayout;
    private TextView videoLinkView;
    private ImageButton closeButton;
    private FrameLayout playerContainer;
    private LinearLayout coverLayout;
    private RelativeLayout loadingLayout;
    private ImageView coverImage;
    private RelativeLayout bannerContainer;

    /**
     * Full exercise record, looked up by the action id found in the intent's params.
     */
    private ExerciseVo exerciseInfo;
    private ExerciseInfoParams exercise;

    /**
     * totalCount and currentIndex come from the "size" and "index" extras and only feed
     * isDataValid.
     */
    private int totalCount;
    private int fromSource;
    private int currentIndex;
    /**
     * Set from the "show_video" extra; when true the screen opens straight into the video, and a
     * browser handoff closes it.
     */
    private boolean showVideo;

    /**
     * Null until playback is first requested; stopVideoHelper destroys it and sets it back to
     * null.
     */
    private YoutubeVideoUtil videoHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        findViews();
        initData();

        // The scroll view is padded by the system bar insets on all four sides.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.infoScrollView), (v, insets) -> applyInsets(v, insets));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key, which finishes through finishWithResult like the home
        // button.
        if (keyCode == 4) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoHelper != null) {
            videoHelper.pauseYoutube();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void finishWithResult() {
        // -1 is RESULT_OK.
        setResult(-1);
        finish();
    }

    /**
     * Example: a 1920-high, 1080-wide screen passes because 1920 is at least 712.8, so the panel
     * becomes 360dp wide; a 1080-high, 2400-wide screen fails and keeps its width.
     */
    private void adjustWidth() {
        int screenHeight = DimensionUtils.getScreenHeight(this);
        int screenWidth = DimensionUtils.getScreenWidth(this);
        if (screenHeight >= screenWidth * 0.66) {
            ViewGroup.LayoutParams layoutParams = findViewById(ViewIds.contentPanel).getLayoutParams();
            layoutParams.width = DimensionUtils.dpToPx(this, 360.0F);
            findViewById(ViewIds.contentPanel).setLayoutParams(layoutParams);
        }
    }

    /**
     * Switches the video button to its playing resources and hides the loading and player areas;
     * the hidden loadingLayout is what toggleVideo reads as playing.
     */
    private void showCover() {
        coverLayout.setBackgroundResource(DrawableIds.videoButtonBgPlaying);
        coverImage.setImageResource(DrawableIds.videoButtonIconPlaying);
        videoLinkView.setText(getString(StringIds.videoButtonTextPlaying));
        loadingLayout.setVisibility(View.GONE);
        playerContainer.setVisibility(View.GONE);
    }

    /**
     * Creates the inline player only once; if one already exists it just switches to the playing
     * look.
     */
    private void initVideoHelper() {
        if (videoHelper == null) {
            videoHelper = new YoutubeVideoUtil(this, exerciseInfo.getId(), exerciseInfo.videoUrl, "ExerciseInfoActivity");
            videoHelper.initYoutubeWithListener(bannerContainer, new YoutubeVideoUtil.PlayerListener() {
                @Override
                public void onError(String error) {
                    // On a player error the video goes to the browser, the inline player is torn
                    // down and the button returns to idle.
                    try {
                        startVideoInBrowser();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    stopVideoHelper();
                    showVideoLayout();
                }

                @Override
                public void onPlayError(int errorCode) {
                }

                @Override
                public void onReady() {
                    // Ignored when data is invalid or the helper was destroyed before the player
                    // became ready.
                    if (!isDataValid()) return;
                    if (videoHelper != null) {
                        showCover();
                    }
                }
            });
        } else {
            showCover();
        }
    }

    private static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        Insets navigationBar = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(navigationBar.left, navigationBar.top, navigationBar.right, navigationBar.bottom);
        return insets;
    }

    /**
     * Nulling the field after destroy makes the next playback build a new helper.
     */
    private void stopVideoHelper() {
        if (videoHelper != null) {
            videoHelper.destroy();
            videoHelper = null;
        }
    }

    /**
     * Returns the button to its idle look and shows the loading and player areas, which
     * toggleVideo reads as not playing.
     */
    private void showVideoLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        playerContainer.setVisibility(View.VISIBLE);
        coverLayout.setBackgroundResource(DrawableIds.videoButtonBgIdle);
        coverImage.setImageResource(DrawableIds.videoButtonIconIdle);
        videoLinkView.setText(getString(StringIds.videoButtonTextIdle));
    }

    private void toggleVideo() {
        if (exerciseInfo == null || exerciseInfo.videoUrl == null) {
            return;
        }

        // A visible loading area means idle, so this tap starts playback.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            // Either play the video in place or hand it over to an external browser.
            if (!isVideoAllowed() || AppConfigHolder.getInstance().openVideoInBrowser) {
                // isVideoAllowed returns true, so only openVideoInBrowser picks this path;
                // afterwards the inline player is reset to idle.
                try {
                    startVideoInBrowser();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                stopVideoHelper();
                showVideoLayout();
                return;
            }

            showCover();
            initVideoHelper();
            return;
        }

        // Otherwise the video was playing: go back to idle and pause it.
        showVideoLayout();
        if (videoHelper != null) {
            videoHelper.pauseYoutube();
        }
    }

    private boolean isVideoAllowed() {
        return true;
    }

    @Override
    public void onDestroy() {
        // The video helper and the animation are torn down before the activity is destroyed.
        stopVideoHelper();
        if (actionPlayView != null) {
            actionPlayView.stop();
        }
        super.onDestroy();
    }

    private void startVideoInBrowser() {
        // The helper may be created here only to call watchOutside; when the screen was opened
        // just for the video, it closes after the handoff.
        if (!isDataValid()) return;
        if (videoHelper == null) {
            videoHelper = new YoutubeVideoUtil(this, exerciseInfo.getId(), exerciseInfo.videoUrl, "ExerciseInfoActivity");
        }
        videoHelper.watchOutside();
        Events.logCustomEvent(this, getPageName(), "视频播放跳转外置浏览器");
        if (showVideo) {
            finish();
        }
    }

    protected boolean isDataValid() {
        // Example: "size" 5 with "index" 4 is valid, while index 5 is not; a missing "size"
        // defaults to 0, so nothing is ever valid.
        return exerciseInfo != null && exercise != null && currentIndex < totalCount;
    }

    public void findViews() {
        actionPlayView = findViewById(ViewIds.infoActionView);
        titleView = findViewById(ViewIds.infoTitle);
        closeButton = findViewById(ViewIds.closeButton);
        nameView = findViewById(ViewIds.infoName);
        repsView = findViewById(ViewIds.infoReps);
        videoLayout = findViewById(ViewIds.videoLayout);
        videoLinkView = findViewById(ViewIds.videoToggleText);
        descriptionView = findViewById(ViewIds.infoDescription);
        playerContainer = findViewById(ViewIds.playerContainer);
        coverLayout = findViewById(ViewIds.coverLayout);
        loadingLayout = findViewById(ViewIds.loadingLayout);
        coverImage = findViewById(ViewIds.coverImage);
        bannerContainer = findViewById(ViewIds.videoContainer);
    }

    public int getContentLayoutId() {
        EdgeToEdge.enable(this, SystemBarStyle.dark(0), SystemBarStyle.dark(0));
        return LayoutIds.cpActivityCpexerciseinfo;
    }

    public String getPageName() {
        return "ExerciseInfoActivity";
    }

    public void initData() {
        adjustWidth();
        // Without the "data" extra the screen closes at once.
        exercise = (ExerciseInfoParams) getIntent().getSerializableExtra("data");
        if (exercise == null) {
            finish();
            return;
        }

        // An action id that is missing from the action map also closes the screen.
        exerciseInfo = ActionUtils.getActionMap(this).get(exercise.getActionId());
        if (exerciseInfo == null) {
            finish();
            return;
        }

        fromSource = getIntent().getIntExtra("from", -1);
        totalCount = getIntent().getIntExtra("size", 0);
        currentIndex = getIntent().getIntExtra("index", 0);
        showVideo = getIntent().getBooleanExtra("show_video", false);

        // The optional result callback receives this exercise's id each time the screen opens.
        if (AppConfigHolder.getInstance().resultCallback != null) {
            AppConfigHolder.getInstance().resultCallback.onResult(exerciseInfo.getId(), "CpExerciseInfo");
        }

        // Three starts: browser handoff, inline playback, or just the visible player area.
        if (showVideo) {
            if (AppConfigHolder.getInstance().openVideoInBrowser) {
                try {
                    startVideoInBrowser();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                showCover();
                initVideoHelper();
            }
        } else {
            playerContainer.setVisibility(View.VISIBLE);
        }

        populateInfo();
        // The cover button toggles the video and logs each tap.
        coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVideo();
                Events.logCustomEvent(CPExerciseInfoActivity.this, getPageName(), "点击视频按钮");
            }
        });
    }

    /**
     * Reached from both the close button and a tap on the animation; does nothing while data is
     * invalid.
     */
    public void onCloseClicked() {
        if (!isDataValid()) return;
        if (actionPlayView != null) {
            actionPlayView.pause();
        }
        finishWithResult();
    }

    public void populateInfo() {
        if (!isDataValid()) return;
        if (exerciseInfo == null) return;

        scrollView = findViewById(ViewIds.infoScrollView);
        if (scrollView != null) {
            bindDetails();
            scrollView.setVisibility(View.VISIBLE);

            // Example: "Squat" with time 12 gives "Squat x 12"; with unit "s" and time 30 it gives
            // "Squat 30s".
            String actionName = exerciseInfo.getName() + " x " + exercise.getTime();
            if (TextUtils.equals("s", exercise.getUnit())) {
                // Timed exercises show the duration in seconds instead of a repeat count.
                actionName = exerciseInfo.getName() + " " + exercise.getTime() + "s";
            }
            nameView.setText(actionName);
            // Each fill resets the scroll position to the top.
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }

    protected void bindDetails() {
        if (!isDataValid()) return;

        if (exerciseInfo == null || exercise == null) return;

        // Each bind gives the animation a new player from the configured factory.
        actionPlayView.setPlayer(AppConfigHolder.getInstance().actionPlayerFactory.createActionPlayer(this));
        actionPlayView.setActionFrames(ActionUtils.getActionFrames(this, exercise.getActionId()));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });

        // Reps appear only for counted, alternating exercises; the total is split per side with
        // integer division, so time 11 shows "x 5".
        if (TextUtils.equals("s", exercise.getUnit()) || !exerciseInfo.alternation) {
            repsView.setVisibility(View.GONE);
        } else {
            repsView.setVisibility(View.VISIBLE);
            String repsText = getString(StringIds.eachSide) + " x " + exercise.getTime() / 2;
            // Right-to-left locales right-align the text and put the number first.
            if (LocaleUtils.isRtlLocale(this)) {
                repsView.setGravity(Gravity.RIGHT);
                repsText = exercise.getTime() / 2 + " x " + getString(StringIds.eachSide);
            }
            repsView.setText(repsText);
        }

        videoLinkView.getPaint().setUnderlineText(true);
        descriptionView.setText(exerciseInfo.getDescription());

        // TextUtils.isEmpty also treats a null URL as empty, which hides the video section.
        if (TextUtils.isEmpty(exerciseInfo.videoUrl)) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
        }

        // Tapping the animation closes the screen like the close button.
        actionPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
    }
}
