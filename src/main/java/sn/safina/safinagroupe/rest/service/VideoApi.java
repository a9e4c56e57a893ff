/*
 * Retrofit endpoint: GET /videos runs asynchronously, handing a VideoResponse to the callback.
 */
package sn.safina.safinagroupe.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.safina.safinagroupe.rest.video.VideoResponse;

public interface VideoApi {
    @GET("/videos")
    void getVideo(Callback<VideoResponse> cb);
}
