/*
 * A SwitchCompat that keeps a copy of its checked-change listener, so code can set the checked
 * state without firing that listener.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class CoolSwitchCompat extends SwitchCompat {

    private OnCheckedChangeListener checkedChangeListener;

    public CoolSwitchCompat(Context context) {
        super(context);
    }

    public CoolSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is detached before setChecked and the stored one is put back afterwards, so
     * this change fires no callback while later user toggles still do.
     */
    public void setCheckedNoListener(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(this.checkedChangeListener);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        super.setOnCheckedChangeListener(onCheckedChangeListener);
        // Keeping this copy lets setCheckedNoListener restore the same listener after silencing
        // it.
        this.checkedChangeListener = onCheckedChangeListener;
    }
}
