/*
 * Supplies the tab pages of a ViewPager: each position maps to a newly built fragment, and titles
 * and page count come from the constructor arguments. FragmentStatePagerAdapter calls getItem only
 * when it needs a page it has not kept, so each call builds a fresh instance. Positions 0 to 12
 * each have their own fragment class; any higher position gives another ArticleActivity.
 */
package sn.safina.safinagroupe;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    CharSequence Titles[];

    // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created
    int NumbOfTabs;


    // Constructor
    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int numbOfTabs) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = numbOfTabs;

    }

    // This method returns the Fragment for every position in the ViewPager
    @Override
    public Fragment getItem(int position) {


        // Example: position 1 gives RadioFragment; position 4, and any position above 12, give
        // ArticleActivity.
        if (position == 0) // if the position is 0 we are returning the VideoActivity

        {
            return new VideoActivity();
        } else if (position == 1)
        {
            return new RadioFragment();
        } else if (position == 2) {
            return new JournalActivity();
        } else if (position == 3) {
            return new EmissionActivity();
        } else if (position == 4) {
            return new ArticleActivity();
        } else if (position == 5) {
            return new PriereActivity();
        } else if (position == 6) {
            return new LunActivity();
        } else if (position == 7) {
            return new MardiActivity();
        }else if (position == 8) {
            return new MercrediActivity();
        }else if (position == 9) {
            return new JeudiActivity();
        }else if (position == 10) {
            return new VendrediActivity();
        }else if (position == 11) {
            return new SamediActivity();
        }else if (position == 12) {
            return new DimancheActivity();
        }else {
            return new ArticleActivity();
        }

    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        // No bounds check: a position past the end of Titles throws
        // ArrayIndexOutOfBoundsException.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
