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
    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;

    }

    // This method returns the Fragment for every position in the ViewPager
    @Override
    public Fragment getItem(int position) {


        // Example: position 1 gives RadioFragment; position 4, and any position above 12, give
        // ArticleActivity.
        if (position == 0) // if the position is 0 we are returning the VideoActivity

        {
            VideoActivity tab1 = new VideoActivity();
            return tab1;
        } else if (position == 1)
        {
            RadioFragment tab3 = new RadioFragment();
            return tab3;
        } else if (position == 2) {
            JournalActivity tab4 = new JournalActivity();
            return tab4;
        } else if (position == 3) {
            EmissionActivity tab5 = new EmissionActivity();
            return tab5;
        } else if (position == 4) {
            ArticleActivity tab5 = new ArticleActivity();
            return tab5;
        } else if (position == 5) {
            PriereActivity tab3 = new PriereActivity();
            return tab3;
        } else if (position == 6) {
            LunActivity tab4 = new LunActivity();
            return tab4;
        } else if (position == 7) {
            MardiActivity tab5 = new MardiActivity();
            return tab5;
        }else if (position == 8) {
            MercrediActivity tab6 = new MercrediActivity();
            return tab6;
        }else if (position == 9) {
            JeudiActivity tab7 = new JeudiActivity();
            return tab7;
        }else if (position == 10) {
            VendrediActivity tab8 = new VendrediActivity();
            return tab8;
        }else if (position == 11) {
            SamediActivity tab9 = new SamediActivity();
            return tab9;
        }else if (position == 12) {
            DimancheActivity tab10 = new DimancheActivity();
            return tab10;
        }else {
            ArticleActivity tab5 = new ArticleActivity();
            return tab5;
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
