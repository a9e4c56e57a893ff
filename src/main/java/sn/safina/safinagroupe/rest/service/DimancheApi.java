/*
 * Retrofit endpoint: GET /dimanches runs asynchronously and hands a DimancheResponse to the given
 * callback.
 */
package sn.safina.safinagroupe.rest.service;

import retrofit.Callback;
import retrofit.http.GET;

import sn.safina.safinagroupe.rest.ProgramDimanche.DimancheResponse;

public interface DimancheApi {
    @GET("/dimanches")
    void getDimanches(Callback<DimancheResponse> cb);
}
