/*
 * Lets a PreferenceActivity use an AppCompat action bar and widgets by routing content, menu,
 * title and lifecycle calls through a lazily created AppCompatDelegate. Subclasses get
 * getSupportActionBar. Every setContentView variant and addContentView go to the delegate, which
 * builds the view hierarchy in place of the platform window.
 */
package cc.solveza.hamclock;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class DelegatePreferenceActivity extends PreferenceActivity {

    private AppCompatDelegate delegate;

    /**
     * The delegate is created on first use, so any override can call it whatever the order of the
     * callbacks. The null argument means no AppCompatCallback is given.
     */
    private AppCompatDelegate ensureDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    public ActionBar getSupportActionBar() {
        return ensureDelegate().getSupportActionBar();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        ensureDelegate().addContentView(view, layoutParams);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return ensureDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        ensureDelegate().invalidateOptionsMenu();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ensureDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installViewFactory must run before super.onCreate so that widgets inflated later come
        // out AppCompat-styled. The delegate's onCreate also runs ahead of the platform one.
        ensureDelegate().installViewFactory();
        ensureDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // On teardown, pause and post-create the platform callback runs first and the delegate's
        // follows.
        super.onDestroy();
        ensureDelegate().onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ensureDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        ensureDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ensureDelegate().onStop();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Forwarding the title keeps the support action bar's title in step with the activity
        // title.
        ensureDelegate().setTitle(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        ensureDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        ensureDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        ensureDelegate().setContentView(view, layoutParams);
    }

}
