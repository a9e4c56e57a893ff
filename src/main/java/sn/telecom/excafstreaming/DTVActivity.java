/*
 * Shows a three-tab video screen built from a ViewPager and a SlidingTabLayout, and on creation starts
 * two REST requests, one for channels and one for programs. onCreate fires both requests before it
 * builds the pager. Their callbacks later fill channelsList and programList, which are only
 * logged, so the tabs never wait for or depend on them. The options menu opens
 * StrHDPreferencesActivity for settings.
 */
package sn.telecom.excafstreaming;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sn.telecom.excafstreaming.rest.RestClient;
import sn.telecom.excafstreaming.rest.RestClientChannel;
import sn.telecom.excafstreaming.rest.modele.Program;
import sn.telecom.excafstreaming.rest.modele.ProgramResponse;
import sn.telecom.excafstreaming.rest.modele_channel.Chaine;
import sn.telecom.excafstreaming.rest.modele_channel.ChainesResponse;
import sn.telecom.excafstreaming.rest.service.chainesApi;
import sn.telecom.excafstreaming.rest.service.channelsApi;

public class DTVActivity extends ActionBarActivity {

    //Declaring Variables
    Toolbar toolbar;
    ViewPager pager;
    VodPagerAdapter adapter;
    SlidingTabLayout tabs;
    /**
     * Titles and Numboftabs are passed together to VodPagerAdapter, so Numboftabs has to match the
     * number of titles, here 3.
     */
    CharSequence Titles[] = {"Hayatou Sahabiya", "Disso","Eutoub Islam"};
    int Numboftabs = 3;
    Button btn ;
    /**
     * Set only by getApi's success callback, so it is null until that request returns.
     */
    private List<Chaine> channelsList;
    /**
     * Set only by getProgramApi's success callback from the program endpoint, and null until then.
     */
    private List<Program> programList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_main);

        // Both calls return at once and finish later on Retrofit callbacks, so the pager below is
        // built without their results.
        getApi();
        getProgramApi();

        // Creating The VodPagerAdapter and Passing Fragment Manager, Titles fot the Tabs and Number Of Tabs.
        adapter =  new VodPagerAdapter(getSupportFragmentManager(),Titles,Numboftabs);

        // Assigning ViewPager View and setting the adapter
        pager = (ViewPager) findViewById(R.id.pager1);


        pager.setAdapter(adapter);

        // Assiging the Sliding Tab Layout View
        tabs = (SlidingTabLayout)findViewById(R.id.tab);
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Returns the same color for every position, so all tab indicators look the same.
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });

        // Setting tabs to ViewPager
        tabs.setViewPager(pager);



    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vod, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            // The settings item opens the preferences screen; after the break the item still goes
            // to super, whose result is returned.
            case R.id.action_settings:

                Intent i = new Intent(this, StrHDPreferencesActivity.class);
                startActivity(i);
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    public void getApi() {
        chainesApi api = RestClientChannel.getRestClient();
        api.getChaines(new Callback<ChainesResponse>() {
                           @Override
                           public void success(ChainesResponse chainesResponse, Response response) {
                               // Replaces any earlier value with the embedded chaines list;
                               // nothing in this class reads it except the logging below.
                               channelsList = chainesResponse.getEmbedded().getChaines();
                               Log.e("**************", channelsList.toString());
                               Log.e("size", "size" + channelsList);
                           }

                           @Override
                           public void failure(RetrofitError error) {
                           }
                       }


        );
    }

    public void getProgramApi(){
        // This uses RestClient and channelsApi, not the RestClientChannel and chainesApi pair used
        // by getApi.
        channelsApi api = RestClient.getRestClient();
        api.getProgram(new Callback<ProgramResponse>(){
                           @Override
                           public void success(ProgramResponse programResponse, Response response) {
                               // Stores the embedded program list, which only the log lines below
                               // read.
                               programList = programResponse.getEmbedded().getProgram();
                               Log.e("**************", programList.toString());
                               Log.e("size", "size" + programList);
                           }

                           @Override
                           public void failure(RetrofitError error) {
                           }
                       }


        );
    }





}
