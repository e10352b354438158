/*
 * Sets up every screen in a fixed order in onCreate: the detail style goes onto the theme, then
 * the subclass lays out its content, then come the window colour, the toolbar and a View event for
 * analytics. Subclasses supply the layout and the analytics type, and they turn features on by
 * overriding the boolean hooks, which are all off except the toolbar. Up navigation acts only
 * where isParentReachable is true. It then starts the first parent class name with CLEAR_TOP and
 * finishes this screen.
 */
package com.garvalio.classic.cars.wallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: content view, toolbar with Up to the parent screen, detail style,
 * window colour and the screen view for analytics.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether an activity's parent screen, the first name of getParentClassNamesArray, is
     * one of this app's activities.
     */
    public static class ParentChecker {
        public boolean isReachable(AndromoActivity activity, String theme) {
            String[] parents = activity.getParentClassNamesArray();
            // An empty array gives false without any lookup. Otherwise the result is true only
            // where the package manager knows the first name as an activity.
            return parents.length > 0 && ActivityNavigator.isScreen(activity, parents[0]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate and setContentView, so the views inflated afterwards
            // pick up the overriding style's attributes.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (getHandleCustomWindowColor()) {
            getWindow().getDecorView().setBackgroundColor(ThemeColors.get(this));
        }
        if (isToolbarEnabled()) {
            // This runs after setContentView, which provides the toolbar view that findViewById
            // looks up here.
            setSupportActionBar(findViewById(R.id.toolbar));
            // The Up arrow shows only where the same check in onOptionsItemSelected lets it act.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
        Analytics.trackEventWithLabel(getActivityTypeForAnalytics(), "View", getActivityTitleForAnalytics());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // isParentReachable was just checked, so index 0 is taken as present. CLEAR_TOP brings
            // an existing parent instance forward and drops the screens above it, instead of
            // stacking a new copy.
            Intent up = new Intent().setClassName(this, getParentClassNamesArray()[0]);
            ActivityNavigator.navigate(this, up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract void setContentView();

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    public void onDelayedAdLoad() {
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected String getActivityTitleForAnalytics() {
        return String.valueOf(getTitle());
    }

    protected abstract String getActivityTypeForAnalytics();

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isParentReachable() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return new String[0];
    }
}
