/*
 * Hosts the four pages in a ViewPager with a SlidingTabLayout, starts the channel and programme
 * fetches at creation, and links the live TV page to a player. The channels callback and LiveTV's
 * readiness both call showChaines, which binds the grid only once the list and LiveTV's view both
 * exist, so either may come first. A tap on a channel closes any open player and adds a new
 * PlayerFragment to containerMain, fed from ChainesDataSource. A close request or a player error
 * removes it again.
 */
package sn.telecom.excafstreaming;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

import sn.telecom.excafstreaming.adapter.ChainesGridAdapter;
import sn.telecom.excafstreaming.db.ChainesDataSource;
import sn.telecom.excafstreaming.fragment.PlayerFragment;
import sn.telecom.excafstreaming.rest.RestClient;
import sn.telecom.excafstreaming.rest.RestClientChannel;
import sn.telecom.excafstreaming.rest.modele.Program;
import sn.telecom.excafstreaming.rest.modele_channel.Chaine;

/**
 * The main screen: the tabs Télévision, Radio, Lundi and Programmes, and over them containerMain,
 * where the pages put their error screen and where the player of a tapped TV channel plays.
 */
public class MainActivity extends ActionBarActivity implements LiveTV.ChainesFragmentListener,
        PlayerFragment.PlayerFragmentListener {

    /** The pages' titles; the order keeps LiveTV and Program_sn (both on recyclerViewMain1) apart. */
    CharSequence Titles[] = {"Télévision", "Radio", "Lundi", "Programmes"};

    /** Filled by MainActivityChainesCallback; the live TV grid shows it. */
    List<Chaine> Chaines;
    /** Filled by MainActivityProgramCallback. */
    List<Program> programList;

    /**
     * Set in onAttachFragment to the latest LiveTV attached; showChaines reads it to find the
     * grid.
     */
    private LiveTV mLiveTV;
    /**
     * The player now in containerMain, or null when none is open; onPlayerCloseListener sets it
     * back to null.
     */
    private PlayerFragment mPlayerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_excaf);

        // Both requests start before the pager exists, so their answers may come before or after
        // LiveTV's view; showChaines copes with either order.
        RestClientChannel.getRestClient().getChaines(new MainActivityChainesCallback(this));
        RestClient.getRestClient().getProgram(new MainActivityProgramCallback(this));

        ViewPager pager = (ViewPager) findViewById(R.id.pagerExcaf);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new LiveTV();
                    case 1:
                        return new LiveRadio();
                    case 2:
                        return new LundiProgram();
                    // Position 3 lands here; getCount is Titles.length, so positions run from 0 to
                    // 3.
                    default:
                        return new Program_sn();
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return Titles[position];
            }

            @Override
            public int getCount() {
                return Titles.length;
            }
        });

        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabsExcaf);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new MainActivityTabColorizer(this));
        tabs.setViewPager(pager);
    }

    /**
     * Catches each LiveTV the fragment manager attaches, including one the pager recreates, so the
     * listener is registered on the instance in use.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof LiveTV) {
            mLiveTV = (LiveTV) fragment;
            mLiveTV.registerForListener(this);
        }
    }

    /**
     * Binds the live TV grid to Chaines once both are there: called when LiveTV's list is ready
     * and when Chaines arrives. A screen that a rotation replaced leaves the retained LiveTV to
     * the new one.
     */
    void showChaines() {
        if (Chaines == null || mLiveTV == null || mLiveTV.getActivity() != this || mLiveTV.getView() == null) {
            return;
        }
        RecyclerView grid = (RecyclerView) mLiveTV.getView().findViewById(R.id.recyclerViewMain1);
        grid.setAdapter(new ChainesGridAdapter(this, Chaines));
    }

    @Override
    public void onListReadyListener() {
        showChaines();
    }

    @Override
    public void onItemClickedListener(int position) {
        // Only one player at a time: an open one is stopped and removed before the new one is
        // added.
        if (mPlayerFragment != null) {
            onPlayerCloseListener();
        }
        // The player gets every row of ChainesDataSource, and the tapped position is used as an
        // index into that list.
        ChainesDataSource dataSource = new ChainesDataSource(this);
        dataSource.open();

        mPlayerFragment = new PlayerFragment();
        mPlayerFragment.registerForListener(this);
        mPlayerFragment.setDbValues(dataSource.getAllChannels());
        mPlayerFragment.startChannel(position);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.containerMain, mPlayerFragment, "player")
                .commit();
    }

    /**
     * Left empty: full screen and resize need no action here.
     */
    @Override
    public void onPlayerFullScreenListener() {
    }

    @Override
    public void onPlayerResizedListener() {
    }

    @Override
    public void onPlayerCloseListener() {
        if (mPlayerFragment != null) {
            mPlayerFragment.stopPlayer();
            // The commit runs later, but mPlayerFragment is cleared at once, so a new tap builds a
            // fresh player instead of reusing this one.
            getSupportFragmentManager().beginTransaction().remove(mPlayerFragment).commit();
            mPlayerFragment = null;
        }
    }

    @Override
    public void onPlayerStartListener() {
    }

    @Override
    public void onPlayerStopListener() {
    }

    /**
     * Any playback error closes the player; what and extra are not used.
     */
    @Override
    public void onPlayerErrorListener(int what, int extra) {
        onPlayerCloseListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Both menus go into the same Menu, so the items of menu_main and menu_excaf show
        // together.
        getMenuInflater().inflate(R.menu.menu_excaf, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings, Lundi and VOD each open their activity and report the item as handled; other
        // items fall through to the base class.
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, StrHDPreferencesActivity.class));
                return true;
            case R.id.action_excaf_lundi:
                startActivity(new Intent(this, ProgramLundi.class));
                return true;
            case R.id.action_excaf_vod:
                startActivity(new Intent(this, DTVActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
