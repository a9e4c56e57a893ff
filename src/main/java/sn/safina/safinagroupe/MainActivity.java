/*
 * The main screen: a ViewPager of 13 tabs (ViewPagerAdapter) with its tab strip, and the
 * containerMain frame over it, where the events list (EvenActivity) and its error screen are shown.
 * The options menu opens the settings, the events and the about screen.
 */
package sn.safina.safinagroupe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends ActionBarActivity {

    ViewPager pager;
    ViewPagerAdapter adapter;
    CharSequence Titles[] = {"Vidéos", "Radio", "Journal", "Émissions", "Articles", "Prières",
            "Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi", "Dimanche"};
    int Numboftabs = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_safina);

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        pager = (ViewPager) findViewById(R.id.pagerSafina);
        pager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        getMenuInflater().inflate(R.menu.menu_safina, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, StrHDPreferencesActivity.class));
                return true;
            case R.id.action_even_safina:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containerMain, new EvenActivity(), "even")
                        .addToBackStack(null)
                        .commit();
                return true;
            case R.id.action_propos_safina:
                startActivity(new Intent(this, ProposActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
