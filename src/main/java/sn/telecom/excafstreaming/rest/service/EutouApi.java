/*
 * Retrofit contract that fetches /eutou asynchronously and hands the parsed EutouResponse or the
 * error to the callback.
 */
package sn.telecom.excafstreaming.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.telecom.excafstreaming.rest.eutou.EutouResponse;

public interface  EutouApi  {
    @GET("/eutou")
   public void getEutou(Callback<EutouResponse>repons);
}
