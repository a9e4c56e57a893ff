/*
 * Holds a single vodApi client. RestClient.create makes it with the vod media type when the class
 * initializes, and getRestClient returns it unchanged.
 */
package sn.telecom.excafstreaming.rest;

import sn.telecom.excafstreaming.rest.service.vodApi;

public class RestClientVod {

    private static vodApi REST_CLIENT_Vod;

    static {
        REST_CLIENT_Vod = RestClient.create(vodApi.class, "application/vnd.vod.v1+json");
    }

    private RestClientVod() {
    }

    public static vodApi getRestClient() {
        return REST_CLIENT_Vod;
    }
}
