/*
 * Retrofit contract that fetches /chaines asynchronously and delivers a parsed ChainesResponse or
 * the failure to the callback.
 */
package sn.telecom.excafstreaming.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.telecom.excafstreaming.rest.modele_channel.ChainesResponse;

public interface  chainesApi  {
    @GET("/chaines")
   public void getChaines(Callback<ChainesResponse>repons);
}
