/*
 * Base activity that inflates the layout from getLayoutId, tracks whether it is stopped or has
 * saved its state, and finishes itself when a finish-all event arrives. It registers with the
 * default EventBus in onCreate and unregisters in onDestroy, so postFinishAll from any instance
 * closes every instance that has been created and not yet destroyed. The background flag is set on
 * stop and on state save, and cleared on create, start and resume. In between, back presses and
 * key presses are ignored.
 */
package splits.splitstraining.dothesplits.splitsin30days.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.obrobex.firebase_analytics.d;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeviceUtils;
import unnamed.FinishAllEvent;
import unnamed.Intrinsics;

public abstract class BaseActivity extends AppCompatActivity{

    private boolean isInBackground;

    public abstract int getLayoutId();

    @Override
    protected void attachBaseContext(Context newBase){
        if ( newBase == null ){
            Intrinsics.throwNpe();
            throw null;
        }
        super.attachBaseContext(DeviceUtils.wrapContext(newBase));
    }

    @Override
    public void onBackPressed() {
        if (!isInBackground) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero id skips setContentView, which leaves the subclass to supply its own content.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        isInBackground = false;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(FinishAllEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        FinishAllEvent.Type type = event.type;
        // A null type, or any type other than FINISH_ALL, is ignored.
        if (type != null) {
            switch (type) {
                case FINISH_ALL:
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (!isInBackground) {
            return super.onKeyDown(keyCode, event);
        } else {
            // Returning true reports the key as handled, so it is swallowed while in the
            // background.
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInBackground = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        // Saving state is treated as going to the background only on HONEYCOMB and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            isInBackground = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isInBackground = false;
        // Any Exception or Error from this call, which receives the activity and its simple class
        // name, is printed and swallowed so that onStart still completes.
        try {
            d.c(this, getSimpleClassName());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isInBackground = true;
    }

    public final void postFinishAll() {
        EventBus.getDefault().post(new FinishAllEvent(FinishAllEvent.Type.FINISH_ALL));
    }

    public final String getSimpleClassName() {
        String simpleName = getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        return simpleName;
    }
}
