/*
 * A single MercrediApi, made by RestClientChannel.create when the class initializes, is returned
 * by every getRestClient call.
 */
package sn.safina.safinagroupe.rest;

import sn.safina.safinagroupe.rest.service.MercrediApi;

public class RestClientMercredi {

    private static final MercrediApi REST_CLIENT_Mercredi = RestClientChannel.create(MercrediApi.class);

    private RestClientMercredi() {
    }

    public static MercrediApi getRestClient() {
        return REST_CLIENT_Mercredi;
    }
}
