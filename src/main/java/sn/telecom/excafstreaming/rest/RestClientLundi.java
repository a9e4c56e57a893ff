/*
 * Holds a single lundiApi client. RestClient.create makes it with the lundi media type when the
 * class initializes, and getRestClient returns it unchanged.
 */
package sn.telecom.excafstreaming.rest;

import sn.telecom.excafstreaming.rest.service.lundiApi;

public class RestClientLundi {

    private static lundiApi REST_CLIENT_Lundi;

    static {
        REST_CLIENT_Lundi = RestClient.create(lundiApi.class, "application/vnd.lundi.v1+json");
    }

    private RestClientLundi() {
    }

    public static lundiApi getRestClient() {
        return REST_CLIENT_Lundi;
    }
}
