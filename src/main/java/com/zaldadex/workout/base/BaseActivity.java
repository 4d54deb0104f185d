/*
 * Base activity that inflates the layout a subclass names, then runs its view, data and listener
 * hooks in that order. It wraps the base context through LocaleUtils before anything else is
 * attached, and logs each lifecycle step under the runtime class name. Subclasses supply
 * getLayoutId and override the empty hooks.
 */
package com.zaldadex.workout.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import unnamed.Intrinsics;
import unnamed.KProperty;
import unnamed.LocaleUtils;
import unnamed.LogHelper;
import unnamed.PropertyReference1Impl;
import unnamed.Reflection;
import unnamed.ViewBinder;

public abstract class BaseActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {
    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseActivity.class), "toolbar", "getToolbar()Landroidx/appcompat/widget/Toolbar;");
        Reflection.property1(property);
        properties[0] = property;
    }

    public BaseActivity() {
        ViewBinder.bindView(this, R.id.toolbar);
    }

    protected void attachBaseContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "newBase");
        // The context is wrapped before super receives it, so resources and configuration read by
        // the activity afterwards come from the wrapped context.
        super.attachBaseContext(LocaleUtils.wrapContext(context));
    }

    /**
     * Layout resource passed to setContentView at the start of onCreate's hook sequence.
     */
    public abstract int getLayoutId();

    public void initData() {
    }

    public void initListeners() {
    }

    public void initViews() {
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getClass() gives the runtime subclass, so a subclass HomeActivity logs "HomeActivity
        // onCreate"; the same pattern repeats in each lifecycle callback below.
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" onCreate");
        LogHelper.getInstance().log(sb.toString());
        // Content is set before the hooks so initViews can look up views in it; initData then runs
        // before initListeners, so listeners are attached after data is loaded.
        setContentView(getLayoutId());
        initViews();
        initData();
        initListeners();
    }

    protected void onDestroy() {
        super.onDestroy();
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" onDestroy");
        LogHelper.getInstance().log(sb.toString());
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returning true reports every toolbar menu click as handled; subclasses override this to
        // act on specific items.
        return true;
    }

    protected void onPause() {
        super.onPause();
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" onPause");
        LogHelper.getInstance().log(sb.toString());
    }

    protected void onResume() {
        super.onResume();
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" onResume");
        LogHelper.getInstance().log(sb.toString());
    }

    protected void onStart() {
        super.onStart();
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" onStart");
        LogHelper.getInstance().log(sb.toString());
    }

    protected void onStop() {
        super.onStop();
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" onStop");
        LogHelper.getInstance().log(sb.toString());
    }

    public void onToolbarRightTextClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }
}
