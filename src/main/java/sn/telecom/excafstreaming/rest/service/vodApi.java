/*
 * Retrofit contract that asynchronously fetches /vod and passes the parsed VodResponse or the
 * error to the callback.
 */
package sn.telecom.excafstreaming.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.telecom.excafstreaming.rest.vod.VodResponse;

public interface  vodApi  {
    @GET("/vod")
   public void getVod(Callback<VodResponse>repons);
}
