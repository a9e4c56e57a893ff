/*
 * Streams a remote audio address through a VideoView as soon as the view is created, with a
 * MediaController anchored to that view supplying the playback controls.
 */
package sn.safina.safinagroupe;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

public class RadioFragment extends Fragment{
	
	  //define path to the radio stream as string
    String vidAddress = "http://s16.myradiostream.com:6372";
    //parse address as URI for VideoView
    Uri vidUri = Uri.parse(vidAddress);
	

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root means the layout's root params are not resolved against
		// container.
		View v = inflater.inflate(R.layout.radio_layout, null);
		
		  //get views
       
        VideoView videoview = (VideoView) v.findViewById(R.id.myVideo);
        //apply data to videoview
        videoview.setVideoURI(vidUri);
        //create media controller
        MediaController vidControl = new MediaController(getActivity());
        //set video view as anchorview
        vidControl.setAnchorView(videoview);
        //implement
        videoview.setMediaController(vidControl);
        //start video
        videoview.start();
	
		
		return v;
		
		 

	}

}
