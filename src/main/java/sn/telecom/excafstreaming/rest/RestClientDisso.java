/*
 * Holds a single DissoApi client. RestClient.create makes it with the disso media type when the
 * class initializes, and getRestClient returns it unchanged.
 */
package sn.telecom.excafstreaming.rest;

import sn.telecom.excafstreaming.rest.service.DissoApi;

public class RestClientDisso {

    private static DissoApi REST_CLIENT_Disso;

    static {
        REST_CLIENT_Disso = RestClient.create(DissoApi.class, "application/vnd.disso.v1+json");
    }

    private RestClientDisso() {
    }

    public static DissoApi getRestClient() {
        return REST_CLIENT_Disso;
    }
}
