/*
 * Supplies the tab pages of a pager: positions 0, 1 and 2 get VodDTV, DissoDTV and EutouDTV, and
 * every other position gets Program_sn. Titles are looked up by position in the array passed in,
 * and the count passed in sets how many pages exist. The titles array therefore needs at least
 * that many entries.
 */
package sn.telecom.excafstreaming;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class VodPagerAdapter extends FragmentStatePagerAdapter {

    //Integer to count number of tabs
    int NumbOfTabs;

    //Tags used for the Tabs
    CharSequence Titles[];

    //Constructor to the class
    public VodPagerAdapter(FragmentManager fm, CharSequence mTitles[], int numbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = numbOfTabs;
    }

    //This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment, and positions 3 and above all map to the same page
        // type.
        if(position == 0)
        {
            return new VodDTV();
        }
        else if (position == 1)
        {
            return new DissoDTV();
        }
        else if (position == 2)
        {
            return new EutouDTV();
        }
        else
        {
            return new Program_sn();
        }



    }

    // This method return the titles for the Tabs in the Tab Strip //
    @Override
    public CharSequence getPageTitle(int position) {
        // A position at or past the array length throws ArrayIndexOutOfBoundsException.
        return Titles[position];
    }



    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        // Limits the pager to positions 0 through NumbOfTabs − 1.
        return NumbOfTabs;
    }
}
