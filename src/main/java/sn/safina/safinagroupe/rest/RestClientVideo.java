/*
 * Keeps a single VideoApi built by RestClientChannel.create at class load and returns it on every
 * call.
 */
package sn.safina.safinagroupe.rest;

import sn.safina.safinagroupe.rest.service.VideoApi;

public class RestClientVideo {

    private static final VideoApi REST_CLIENT_Video = RestClientChannel.create(VideoApi.class);

    private RestClientVideo() {
    }

    public static VideoApi getRestClient() {
        return REST_CLIENT_Video;
    }
}
