/*
 * Keeps a single MardiApi created by RestClientChannel.create at class load; the private
 * constructor prevents instances.
 */
package sn.safina.safinagroupe.rest;

import sn.safina.safinagroupe.rest.service.MardiApi;

public class RestClientMardi {

    private static final MardiApi REST_CLIENT_Mardi = RestClientChannel.create(MardiApi.class);

    private RestClientMardi() {
    }

    public static MardiApi getRestClient() {
        return REST_CLIENT_Mardi;
    }
}
