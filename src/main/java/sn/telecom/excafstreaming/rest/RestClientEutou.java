/*
 * Holds a single EutouApi client. RestClient.create makes it with the eutou media type when the
 * class initializes, and getRestClient returns it unchanged.
 */
package sn.telecom.excafstreaming.rest;

import sn.telecom.excafstreaming.rest.service.EutouApi;

public class RestClientEutou {

    private static EutouApi REST_CLIENT_Eutou;

    static {
        REST_CLIENT_Eutou = RestClient.create(EutouApi.class, "application/vnd.eutou.v1+json");
    }

    private RestClientEutou() {
    }

    public static EutouApi getRestClient() {
        return REST_CLIENT_Eutou;
    }
}
