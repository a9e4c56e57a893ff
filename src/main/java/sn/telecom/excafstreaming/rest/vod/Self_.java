package sn.telecom.excafstreaming.rest.vod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "self" link of a video's "_links" (see Links_).
 */
public class Self_ {

    @SerializedName("href")
    @Expose
    private String href;
}
