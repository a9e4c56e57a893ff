/*
 * Retrofit contract with three asynchronous GET calls. Each returns void and reports its parsed
 * response or its failure only through the callback it is given.
 */
package sn.telecom.excafstreaming.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.telecom.excafstreaming.rest.Lundi.LundiResponse;
import sn.telecom.excafstreaming.rest.modele.ProgramResponse;
import sn.telecom.excafstreaming.rest.modele_channel.ChainesResponse;

public interface channelsApi  {
    /**
     * Same path and response type as chainesApi.getChaines.
     */
    @GET("/chaines")
   public void getChaines(Callback<ChainesResponse>repons);

    @GET("/program")
    public void getProgram(Callback<ProgramResponse>repons);

    @GET("/lundi")
    public void getLundi(Callback<LundiResponse>repons);
}
