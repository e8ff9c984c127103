package com.mivorio.dev623844.app664004;

/**
 * Base of the dashboard screens, which name the screens of the dashboard.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    protected abstract String[] getDashboardActivityNames();
}
