/*
 * Plays the video whose address comes in the "URL" intent extra. onCreate parses the address and
 * hands it to an EMVideoView, and that view calls onPrepared once it is ready, which is where
 * playback starts. If download() showed a progress dialog, it is closed at that point.
 */
package sn.telecom.excafstreaming;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import com.devbrackets.android.exomedia.EMVideoView;

public class PlayerActivity extends Activity implements MediaPlayer.OnPreparedListener {

    EMVideoView emVideoView;

    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // The starting intent must carry a "URL" string; without it the value is null and parsing
        // it fails.
        String url_link = getIntent().getStringExtra("URL");

        setupVideoView(Uri.parse(url_link));
    }


    private void setupVideoView(Uri link) {
        emVideoView = (EMVideoView) findViewById(R.id.video_play_activity_video_view);


        // The listener is attached before the URI is set, so the prepared callback cannot fire
        // before anyone is listening.
        emVideoView.setOnPreparedListener(this);

        emVideoView.setVideoURI(link);

    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Start video when prepared
        if (pDialog != null) {
            // pDialog exists only if download() ran before the player became ready.
            pDialog.dismiss();
        }
        emVideoView.start();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a change to landscape, orientation is handed back to the sensor so the screen can
        // rotate freely from then on; this method runs only for configuration changes the activity
        // is declared to handle.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public void download() {
        // The dialog cannot be cancelled by the user, so it stays up until onPrepared dismisses
        // it.
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("StreamingHD Player");
        pDialog.setMessage("Chargement...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

    }


}
