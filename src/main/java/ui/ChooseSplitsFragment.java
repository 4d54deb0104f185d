/*
 * Presents two selectable cards and a start button, then reports the confirmed choice to a
 * SelectionListener. onCreate reads the "from" argument and the isPremium flag. createView
 * inflates the layout. initData stores the views in fields, and initListeners, which needs those
 * fields, sets texts and click handlers. A card tap records cardChoice, the start button maps it
 * to chooseFirst or chooseSecond, and those set selection and notify the listener.
 */
package ui;

import app.ids.DrawableRes;
import app.ids.ResourceIds;
import app.ids.ViewIds;

import util.DimensionUtils;

import app.mvi.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.ui.binding.DetailPanelBinding;

import java.util.Objects;

import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper;
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils;
import com.cylalor.thirtydaylib.utils.ABTestHelper;

public class ChooseSplitsFragment extends BaseFragment {

    public TextView tvTitle;
    public View leftCard;
    public View rightCard;
    public TextView tvStart;
    public TextView tvLeftLabel;
    public TextView tvLeftDays;
    public TextView tvRightLabel;
    public TextView tvRightDays;
    public ImageView ivLeftCheck;
    public ImageView ivRightCheck;
    public TextView tvPercent;

    private ImageView imgInfo;
    private TextView tvInfo;
    /**
     * Read from the "from" argument in onCreate; stays 0 when no arguments were set.
     */
    private int fromSource = 0;
    private boolean isSelected = false;
    /**
     * Set in onCreate from ABTestHelper; it decides which branch initListeners builds.
     */
    private boolean isPremium;
    /**
     * Becomes 1 after a left-card tap and 0 after a right-card tap. Its default is 0, so pressing
     * start without tapping acts like choosing the right card.
     */
    private int cardChoice;

    /**
     * notifyListener compares this with lowValue (0) and highValue (1): chooseFirst stores 0 and
     * chooseSecond stores 1.
     */
    private int selection = 0;
    private final int lowValue = 0;
    private final int highValue = 1;
    private SelectionListener listener;

    /**
     * 适配小屏
     */
    private void adjustForSmallScreen() {
        int screenWidth = DimensionUtils.getScreenWidth(requireContext());
        // Screens wider than 480, as measured by DimensionUtils.getScreenWidth, keep the default
        // layout.
        if (screenWidth > 480) {
            return;
        }

        imgInfo.setVisibility(View.GONE);

        // The cast needs tvInfo's parent to be a ConstraintLayout; the 37dp margins are converted
        // to pixels first.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvInfo.getLayoutParams();
        params.leftMargin = DimensionUtils.dpToPx(requireContext(), 37.0f);
        params.rightMargin = DimensionUtils.dpToPx(requireContext(), 37.0f);
        tvInfo.setLayoutParams(params);
    }


    /**
     * Only the card background and the check icon's visibility follow the selected state.
     */
    private void setCardState(View cardView, TextView tvLabel, TextView tvDays, ImageView imgCheck, boolean isSelected) {
        requireContext();
        if (isSelected) {
            cardView.setBackgroundResource(DrawableRes.selectedCardBackground);
            imgCheck.setVisibility(View.VISIBLE);
        } else {
            cardView.setBackgroundResource(DrawableRes.unselectedCardBackground);
            imgCheck.setVisibility(View.GONE);
        }
    }

    private void notifyListener() {
        // When detached or without a listener, selection is still updated but nothing is reported.
        if (isNotAttached() || listener == null) {
            return;
        }
        // Traced: a right-card tap sets cardChoice 0, then start calls chooseSecond, which stores
        // 1, so onFirstChosen is called here.
        if (selection == highValue) {
            listener.onFirstChosen();
        } else if (selection == lowValue) {
            listener.onSecondChosen();
        }
    }

    private void selectLeftCard(View view) {
        setCardState(leftCard, tvLeftLabel, tvLeftDays, ivLeftCheck, true);
        setCardState(rightCard, tvRightLabel, tvRightDays, ivRightCheck, false);
        cardChoice = 1;
    }

    private void selectRightCard(View view) {
        setCardState(leftCard, tvLeftLabel, tvLeftDays, ivLeftCheck, false);
        setCardState(rightCard, tvRightLabel, tvRightDays, ivRightCheck, true);
        cardChoice = 0;
    }

    private void onStartClicked(View view) {
        // Any cardChoice other than 0 or 1 makes the start button do nothing.
        if (cardChoice == 0) {
            chooseSecond();
        } else if (cardChoice == 1) {
            chooseFirst();
        }
    }

    /**
     * The argument sits in the fragment's Bundle, so onCreate can read it again after the fragment
     * is recreated.
     */
    public static ChooseSplitsFragment newInstance(int from) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);

        ChooseSplitsFragment fragment = new ChooseSplitsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void chooseFirst() {
        selection = lowValue;
        isSelected = true;
        notifyListener();
    }

    public void chooseSecond() {
        selection = highValue;
        isSelected = true;
        notifyListener();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onFirstChosen();

        void onSecondChosen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            fromSource = getArguments().getInt("from");
        }

        // Read again on each onCreate, before initListeners uses it to pick the card or no-card
        // layout.
        isPremium = ABTestHelper.isReleaseEnabled(requireContext());
    }

    @Override
    public void initData() {
        // Each lookup fills a field that initListeners and the card handlers use later.
        tvTitle = (TextView) findViewInRoot(ViewIds.titleText);

        leftCard = findViewInRoot(ViewIds.leftCard);
        rightCard = findViewInRoot(ViewIds.rightCard);

        tvStart = (TextView) findViewInRoot(ViewIds.startButton);

        tvLeftLabel = (TextView) findViewInRoot(ViewIds.leftLabel);
        tvLeftDays = (TextView) findViewInRoot(ViewIds.leftDays);
        ivLeftCheck = (ImageView) findViewInRoot(ViewIds.leftCheck);

        tvRightLabel = (TextView) findViewInRoot(ViewIds.rightLabel);
        tvRightDays = (TextView) findViewInRoot(ViewIds.rightDays);
        ivRightCheck = (ImageView) findViewInRoot(ViewIds.rightCheck);

        tvPercent = (TextView) findViewInRoot(ViewIds.percentText);

        TextView tvActivate = (TextView) findViewInRoot(ViewIds.activateText);
        tvActivate.setText(getString(ResourceIds.activateFormat, "60"));

        imgInfo = (ImageView) findViewInRoot(ViewIds.infoImage);
        tvInfo = (TextView) findViewInRoot(ViewIds.infoText);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the root returned here is not yet added to container.
        return DetailPanelBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public void initListeners() {
        // When detached, returns before any click handler is set, so the cards and start button
        // stay inert.
        if (isNotAttached()) {
            return;
        }
        TextView tvMainTag = (TextView) findViewInRoot(ViewIds.mainTag);
        String language = AppUtils.currentLanguage();
        // A substring match, so any language string containing "en" or "ko" shows the tag.
        if (language.contains("en") || language.contains("ko")) {
            tvMainTag.setVisibility(View.VISIBLE);
        } else {
            tvMainTag.setVisibility(View.GONE);
        }

        requireContext();
        if (isPremium) {
            // The left card shows the PurchaseHelper month price and the right card the yearly
            // subscription price, both formatted with "3" as the first argument.
            tvLeftDays.setText(getString(ResourceIds.monthPriceFormat, "3", PurchaseHelper.INSTANCE.getMonthPrice()));
            leftCard.setOnClickListener(this::selectLeftCard);

            tvRightDays.setText(getString(ResourceIds.yearPriceFormat, "3", PurchaseHelper.INSTANCE.getSubYearPrice()));
            rightCard.setOnClickListener(this::selectRightCard);

            tvPercent.setText(getString(ResourceIds.percentFormat, "67%"));
        } else {
            // Without premium the card group is hidden and the start button shows the yearly
            // price. cardChoice stays 0, so a tap goes through chooseSecond.
            Group group = (Group) findViewInRoot(ViewIds.cardGroup);
            // Throws NullPointerException if the layout has no view with the cardGroup id.
            Objects.requireNonNull(group).setVisibility(View.GONE);

            String startText = getString(ResourceIds.yearPriceFormat, "3", PurchaseHelper.INSTANCE.getSubYearPrice());
            tvStart.setAllCaps(false);
            tvStart.setTextSize(17f);
            tvStart.setText(startText);
        }

        // Set in both branches, so start confirms whatever cardChoice holds when tapped.
        tvStart.setOnClickListener(this::onStartClicked);

        adjustForSmallScreen();
    }

}
