package fragments;

import android.os.Bundle;

import androidx.fragment.app.q_2;

/**
 * Each override only delegates to super and adds no behaviour.
 */
public abstract class BaseFragment extends q_2 {

    @Override
    public void T0(Bundle savedInstanceState) {
        super.T0(savedInstanceState);
    }

    @Override
    public void Y0() {
        super.Y0();
    }

    @Override
    public void j1() {
        super.j1();
    }

    @Override
    public void o1() {
        super.o1();
    }
}
