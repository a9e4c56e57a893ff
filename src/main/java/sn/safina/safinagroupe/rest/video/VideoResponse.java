/*
 * Gson reads the array under key videos into this list; an absent key leaves it as the empty list.
 */
package sn.safina.safinagroupe.rest.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoResponse {

    @SerializedName("videos")
    @Expose
    private List<Video> videos = new ArrayList<Video>();

    public List<Video> getVideos() {
        return videos;
    }

}
