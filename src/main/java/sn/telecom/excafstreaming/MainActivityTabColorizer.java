/*
 * Gives SlidingTabLayout the same tabsScrollColor indicator for every tab, read through the owning
 * MainActivity's resources.
 */
package sn.telecom.excafstreaming;

class MainActivityTabColorizer implements SlidingTabLayout.TabColorizer {
    final MainActivity activity;

    MainActivityTabColorizer(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public int getIndicatorColor(int position) {
        return activity.getResources().getColor(R.color.tabsScrollColor);
    }
}
