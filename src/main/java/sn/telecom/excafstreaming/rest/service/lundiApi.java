/*
 * Retrofit contract that asynchronously fetches /lundi and passes the parsed LundiResponse or the
 * error to the callback.
 */
package sn.telecom.excafstreaming.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.telecom.excafstreaming.rest.Lundi.LundiResponse;

public interface  lundiApi  {
    @GET("/lundi")
   public void getLundi(Callback<LundiResponse>repons);
}
