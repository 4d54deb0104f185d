/*
 * Shows details for one exercise by placing an ActionInfoFragment into the view created by
 * FrameBinding. initData reads the exercise and its workout from the launching intent, along with
 * a watch status. It hands all three to the fragment in a Bundle that uses the same keys.
 * initListeners only styles the status and navigation bars.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities;

import app.ids.ColorIds;
import app.ids.ViewIds;
import app.mvi.BaseActivity;
import app.ui.binding.FrameBinding;
import fragments.ActionInfoFragment;
import com.obrobex.customplan.utils.NavigationBarHelper;
import statusbar.ViewUtils;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.data.vo.ActionListVo;
import androidx.lifecycle.data.vo.WorkoutVo;

public class ExerciseInfoActivity extends BaseActivity {


    private ActionListVo action;

    private WorkoutVo workout;

    private ActionInfoFragment infoFragment;

    /**
     * initData overwrites this from the intent, so the initial 0 only holds until then.
     */
    protected int watchStatus = 0;


    @Override
    public void initData() {
        action = (ActionListVo) getIntent().getSerializableExtra("action_data");
        workout = (WorkoutVo) getIntent().getSerializableExtra("workout_data");
        // A missing watch-status extra yields 1, not the field's initial 0.
        watchStatus = getIntent().getIntExtra("info_watch_status", 1);

        // Unless both objects are present, no fragment is created and the container stays empty.
        if (action == null || workout == null) {
            return;
        }

        infoFragment = new ActionInfoFragment();

        // The fragment gets the same keys the intent used, so it can read the values exactly as
        // this activity did.
        Bundle bundle = new Bundle();
        bundle.putSerializable("action_data", action);
        bundle.putSerializable("workout_data", workout);
        bundle.putInt("info_watch_status", watchStatus);
        infoFragment.c2(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().p();
        transaction.r(ViewIds.fragmentContainer, infoFragment);
        transaction.i();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListeners() {
        ViewUtils.setStatusBarColor(this, ContextCompat.getColor(this, ColorIds.statusBarColor));
        ViewUtils.applyStatusBarStyle(this);
        NavigationBarHelper.setNavigationBarColorMode(getWindow(), true);
    }

    @Override
    public View createContentView() {
        return FrameBinding.inflate(getLayoutInflater()).getRoot();
    }

    @Override
    public String getScreenName() {
        return "ExerciseInfoActivity";
    }

}
