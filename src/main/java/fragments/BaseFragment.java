/*
 * Abstract Fragment base that overrides onCreate, onDestroy, onPause and onResume only to call the
 * superclass, so subclasses share one parent with unchanged lifecycle behavior.
 */
package fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
