/*
 * Holds one SamediApi from RestClientChannel.create, built at class load; getRestClient returns it
 * on every call.
 */
package sn.safina.safinagroupe.rest;

import sn.safina.safinagroupe.rest.service.SamediApi;

public class RestClientSamedi {

    private static final SamediApi REST_CLIENT_Samedi = RestClientChannel.create(SamediApi.class);

    private RestClientSamedi() {
    }

    public static SamediApi getRestClient() {
        return REST_CLIENT_Samedi;
    }
}
