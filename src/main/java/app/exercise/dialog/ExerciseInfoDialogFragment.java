/*
 * Displays one exercise from a list in a dialog: an animated preview, the name, the description, a
 * position counter and previous/next arrows that step through the list. onCreate reads the
 * arguments packed by newInstance. onCreateView sizes the panel from the screen, then calls
 * bindViews and refreshContent, and refreshContent resolves the exercise for the current position
 * through updateExerciseView. Arrow clicks change currentPosition and rerun refreshContent, while
 * the video button opens a separate activity. Every dismissal goes through overrides that print
 * errors instead of throwing and only act while the dialog is showing.
 */
package app.exercise.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.actionplayview.ActionPlayView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.analytics.Events;
import config.AppConfigHolder;
import app.exercise.ExerciseVo;
import model.ExerciseInfoParams;
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils;

import com.obrobex.customplan.CPExerciseInfoActivity;
import com.obrobex.customplan.DrawableIds;
import com.obrobex.customplan.LayoutIds;
import com.obrobex.customplan.ViewIds;
import com.obrobex.customplan.utils.ActionUtils;
import com.obrobex.customplan.utils.VideoResourceChecker;

import java.util.ArrayList;

/**
 * 锻炼动作信息Dialog
 */
public class ExerciseInfoDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance and onCreate. The origin and navigation flags use inline
     * literal keys instead, and those literals must match in both methods.
     */
    private static final String KEY_ACTION_LIST = "arg_action_list";
    private static final String KEY_CURRENT_POSITION = "arg_current_position";
    private static final String KEY_IS_STRETCH = "arg_is_stretch";

    private int dialogWidth;
    private int dialogHeight;

    private TextView titleView;
    private TextView descriptionView;

    private View topBar;
    private View bottomBar;
    private TextView hintText;

    private ScrollView scrollView;
    private ActionPlayView actionPlayView;
    private LinearLayout videoButton;
    private View closeButton;
    private ImageView previousButton;
    private ImageView nextButton;

    private RelativeLayout placeholderLayout;
    private LinearLayout contentLayout;

    private TextView stretchLabel;

    /**
     * Index into actionList of the exercise on screen. updateNavigationButtons clamps it into the
     * list bounds.
     */
    private int currentPosition;
    private int displayMode = 1;

    /**
     * currentAction is the list entry at currentPosition. currentExercise is the exercise looked
     * up by that entry's action id; when the lookup misses it stays null and the dialog dismisses
     * itself.
     */
    private ExerciseInfoParams currentAction;
    private ExerciseInfoParams lastAction;
    private ExerciseVo currentExercise;

    private int fromSource;

    private boolean isStretch;
    private TextView positionText;
    private TextView totalText;

    private ArrayList<ExerciseInfoParams> actionList;

    /**
     * When false, both arrows are drawn disabled and made unclickable, so the position never
     * changes.
     */
    private boolean showNavigationButton;

    /**
     * Packs the list and options into the arguments bundle so they survive fragment recreation.
     * The list is stored as a Serializable.
     */
    public static ExerciseInfoDialogFragment newInstance(ArrayList<ExerciseInfoParams> actionList, int currentPosition, boolean isStretch, int from, boolean showNavigationButton) {
        ExerciseInfoDialogFragment dialog = new ExerciseInfoDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ACTION_LIST, actionList);
        args.putInt(KEY_CURRENT_POSITION, currentPosition);
        args.putBoolean(KEY_IS_STRETCH, isStretch);
        args.putInt("arg_from", from);
        args.putBoolean("arg_show_navigation_button", showNavigationButton);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default. actionList then stays null, so
        // refreshContent returns early and fills nothing.
        if (getArguments() != null) {
            actionList = (ArrayList<ExerciseInfoParams>) getArguments().getSerializable(KEY_ACTION_LIST);
            currentPosition = getArguments().getInt(KEY_CURRENT_POSITION);
            isStretch = getArguments().getBoolean(KEY_IS_STRETCH);
            fromSource = getArguments().getInt("arg_from");
            showNavigationButton = getArguments().getBoolean("arg_show_navigation_button");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Bottom-sheet mode uses the full screen width, otherwise eight ninths of it; the height
        // is 70% of the screen in both modes. Example: a 1080x1920 screen gives a 960x1344 panel
        // in the centred mode (1080*8/9 and 1920*70/100).
        if (AppConfigHolder.getInstance().showAsBottomSheet) {
            dialogWidth = width;
        } else {
            dialogWidth = width * 8 / 9;
        }
        dialogHeight = (height * 70) / 100;

        @SuppressLint("InflateParams") final View root = LayoutInflater.from(getContext()).inflate(LayoutIds.dialogExerciseInfo, container);

        final LinearLayout dialogView = root.findViewById(ViewIds.dialogContainer);
        // The container's size is set with RelativeLayout params, so its parent in the layout has
        // to be a RelativeLayout.
        dialogView.setLayoutParams(new RelativeLayout.LayoutParams(dialogWidth, dialogHeight));

        bindViews(root);

        // refreshContent runs only after bindViews because it writes to the cached views. The
        // fragment is already added at this point, so its isAdded check passes.
        refreshContent();
        if (AppConfigHolder.getInstance().showAsBottomSheet) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // requestFeature only takes effect before the dialog's content view is set, and the
            // fragment sets that view after onCreateView returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            // Once the dialog is shown, the root's width is forced to the full screen width so the
            // bottom-anchored sheet spans edge to edge.
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    ViewGroup.LayoutParams fragmentLayoutParams = root.getLayoutParams();
                    fragmentLayoutParams.width = width;
                    root.setLayoutParams(fragmentLayoutParams);

                }
            });
        } else {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return root;
    }

    /**
     * Caches every view that the refresh and navigation code writes to, and gives the preview a
     * player from the shared config's factory. It must run before refreshContent or
     * updateExerciseView.
     */
    private void bindViews(View root) {
        titleView = root.findViewById(ViewIds.titleText);
        descriptionView = root.findViewById(ViewIds.descriptionText);
        scrollView = root.findViewById(ViewIds.scrollView);
        videoButton = root.findViewById(ViewIds.videoButton);
        topBar = root.findViewById(ViewIds.topBar);
        bottomBar = root.findViewById(ViewIds.bottomBar);
        hintText = root.findViewById(ViewIds.hintText);
        closeButton = root.findViewById(ViewIds.closeButton);
        placeholderLayout = root.findViewById(ViewIds.placeholderLayout);
        contentLayout = root.findViewById(ViewIds.contentLayout);
        positionText = root.findViewById(ViewIds.positionText);
        totalText = root.findViewById(ViewIds.totalText);
        previousButton = root.findViewById(ViewIds.previousButton);
        nextButton = root.findViewById(ViewIds.nextButton);
        stretchLabel = root.findViewById(ViewIds.stretchLabel);
        actionPlayView = (ActionPlayView) root.findViewById(ViewIds.actionPlayView);
        actionPlayView.setPlayer(AppConfigHolder.getInstance().actionPlayerFactory.createActionPlayer(requireContext()));
    }

    /**
     * Rebuilds the dialog for currentPosition. It returns early, leaving the views unchanged, when
     * the fragment is detached, when there is no list, or when the position is past the end of the
     * list.
     */
    public void refreshContent() {
        if (!isAdded()) {
            return;
        }

        if (actionList == null || currentPosition >= actionList.size()) {
            return;
        }

        lastAction = currentAction = actionList.get(currentPosition);

        updateExerciseView();

        placeholderLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // updateExerciseView runs first, and its setOnClickListener calls make the arrows
        // clickable again. setClickable(false) therefore has to come after it to lock them.
        if (!showNavigationButton) {
            previousButton.setClickable(false);
            previousButton.setImageResource(DrawableIds.previousDisabled);
            nextButton.setClickable(false);
            nextButton.setImageResource(DrawableIds.nextDisabled);
        } else {
            updateNavigationButtons();
        }

        scrollView.setBackgroundResource(DrawableIds.infoBackground);
        closeButton.setOnClickListener(this);

        // 小屏幕上始终显示滚动条
        if (getResources().getDisplayMetrics().widthPixels <= 480) {
            scrollView.setScrollbarFadingEnabled(false);
        }

        // Scrolls back to the top so a newly selected exercise starts at its title instead of
        // keeping the previous scroll offset.
        scrollView.scrollTo(0, 0);

        if (showNavigationButton) {
            updateNavigationButtons();
        }

        // No exercise matched the action id. The dialog is dismissed, and the stretch label is left as it was.
        if (currentExercise == null) {
            dismissSafely();
            return;
        }

        if (isStretch) {
            stretchLabel.setVisibility(View.VISIBLE);
        } else {
            stretchLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Draws each arrow enabled or disabled from the position and clamps currentPosition into
     * 0..size-1 on the way. Example: with 5 actions, position 4 gets an enabled previous arrow and
     * a disabled next arrow, and a position of 7 is reset to 4. Clickability is not changed here;
     * onClick does its own bounds checks.
     */
    private void updateNavigationButtons() {
        if (currentPosition <= 0) {
            currentPosition = 0;
            previousButton.setImageResource(DrawableIds.previousDisabled);
            previousButton.setBackgroundResource(android.R.color.transparent);
        } else {
            previousButton.setImageResource(DrawableIds.previousEnabled);
        }
        if (currentPosition >= actionList.size() - 1) {
            currentPosition = actionList.size() - 1;
            nextButton.setImageResource(DrawableIds.nextDisabled);
            nextButton.setBackgroundResource(android.R.color.transparent);
        } else {
            nextButton.setImageResource(DrawableIds.nextEnabled);
        }
    }

    /**
     * Ignores a null manager or a dialog that is already showing, so repeated taps don't stack
     * copies. Exceptions from the fragment transaction, such as committing after state was saved,
     * are printed instead of thrown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }
        if (getDialog() != null && getDialog().isShowing()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the exercise for currentAction in the action map and fills the preview, texts and
     * buttons. A failed lookup dismisses the dialog. When the exercise has no action list, the
     * method returns right after setting the preview height, so the previous texts, frames and
     * listeners stay in place.
     */
    private void updateExerciseView() {
        if (!isAdded()) {
            return;
        }

        if (currentAction == null) {
            return;
        }


        currentExercise = (ExerciseVo) ActionUtils.getActionMap(getContext()).get(currentAction.getActionId());
        if (currentExercise == null) {
            dismissSafely();
            return;
        }
        // Reports each displayed exercise id to the optional global callback, tagged with a fixed
        // source label.
        if (AppConfigHolder.getInstance().resultCallback != null) {
            AppConfigHolder.getInstance().resultCallback.onResult(currentExercise.getId(), "CpDialogInfo");
        }
        // The preview height is 40% of the dialog width; a 960-pixel dialog gives 384 pixels.
        actionPlayView.getLayoutParams().height = this.dialogWidth * 4 / 10;

        if (ActionUtils.getActionListByItem(getContext(), currentExercise) == null) {
            return;
        }

        actionPlayView.setActionFrames(ActionUtils.getActionFrames(requireContext(), currentAction.getActionId()));

        // 设置属性
        AppUtils.INSTANCE.setTextSafe(titleView, currentExercise.getName());
        String description = currentExercise.getDescription();
        AppUtils.INSTANCE.setTextSafe(descriptionView, description);
        // The counter is one-based: position 0 of a 5-item list reads 1 and /5.
        AppUtils.INSTANCE.setTextSafe(positionText, (currentPosition + 1) + "");
        AppUtils.INSTANCE.setTextSafe(totalText, "/" + this.actionList.size());

        // Listeners are attached here rather than in bindViews, so these buttons do nothing until
        // an exercise has been shown.
        videoButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        if (TextUtils.isEmpty(currentExercise.videoUrl)) {
            videoButton.setVisibility(View.GONE);
        } else {
            videoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the preview player before the fragment is destroyed. actionPlayView is null if
        // onCreateView never ran.
        if (actionPlayView != null) {
            actionPlayView.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (!isAdded()) {
            return;
        }

        if (actionList == null || currentAction == null) {
            return;
        }

        // Each arrow moves one step and refreshes. The bounds checks turn taps at either end into
        // no-ops, so the position never leaves the list.
        if (view.getId() == ViewIds.previousButton) {
            if (currentPosition == 0) {
                return;
            }
            currentPosition--;
            updateNavigationButtons();
            refreshContent();
        } else if (view.getId() == ViewIds.nextButton) {
            if (currentPosition >= actionList.size() - 1) {
                return;
            }
            currentPosition++;
            updateNavigationButtons();
            refreshContent();
        } else if (view.getId() == ViewIds.videoButton) {
            Events.logClick(getContext(), "DialogExerciseInfo-点击video");
            if (actionList == null || currentAction == null) {
                return;
            }
            if (this.currentExercise == null) {
                return;
            }
            String videoUrl = currentExercise.videoUrl;
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            // The video opens in the detail activity only when the checker reports the resource
            // available. Otherwise the checker shows its own missing-resource dialog.
            VideoResourceChecker checker = new VideoResourceChecker(getContext(), videoUrl);
            if (checker.isAvailable()) {
                //启动锻炼详情页播放视频
                Intent intent = new Intent(getContext(), CPExerciseInfoActivity
                        .class);
                // A fresh params object carries the action's id, time and unit plus the resolved
                // name. The extras describe it as a one-item list at index 0 with the video shown.
                ExerciseInfoParams exerciseInfoParams = new ExerciseInfoParams();
                exerciseInfoParams.setActionId(currentAction.getActionId());
                exerciseInfoParams.setTime(currentAction.getTime());
                exerciseInfoParams.setUnit(currentAction.getUnit());
                exerciseInfoParams.setName(currentExercise.getName());
                intent.putExtra("data", exerciseInfoParams);
                intent.putExtra("from", 2);
                intent.putExtra("size", 1);
                intent.putExtra("index", 0);
                intent.putExtra("show_video", true);
                startActivity(intent);
            } else {
                checker.showMissingDialog();
            }
        } else if (view.getId() == ViewIds.closeButton) {
            try {
                dismissSafely();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by the lookup-failure paths and the close button. Any exception from dismissal is
     * printed rather than thrown.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes every dismiss through the state-loss variant, so closing after the activity has saved
     * its state does not throw.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    /**
     * Only a dialog that exists and is showing gets dismissed. Calls made before the dialog is
     * created, or after it has closed, do nothing.
     */
    @Override
    public void dismissAllowingStateLoss() {
        try {
            if (getDialog() != null) {
                if (getDialog().isShowing()) {
                    super.dismissAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
