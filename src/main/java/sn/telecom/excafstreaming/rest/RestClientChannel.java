/*
 * Builds one chainesApi client through RestClient.create, with its vendor media type, when the
 * class initializes; getRestClient hands every caller that same instance.
 */
package sn.telecom.excafstreaming.rest;

import sn.telecom.excafstreaming.rest.service.chainesApi;

public class RestClientChannel {

    private static chainesApi REST_CLIENT_Channel;

    static {
        REST_CLIENT_Channel = RestClient.create(chainesApi.class, "application/vnd.chaines.v1+json");
    }

    private RestClientChannel() {
    }

    public static chainesApi getRestClient() {
        return REST_CLIENT_Channel;
    }
}
