package sn.telecom.excafstreaming.rest;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

import sn.telecom.excafstreaming.rest.service.channelsApi;

public class RestClient {

    private static channelsApi REST_CLIENT;
    /** The API server of this package; the system property excaf.api sets another one. */
    private static final String BASE_URL = System.getProperty("excaf.api", "http://192.168.1.35:8888");

    static {
        setupRestClient();
    }

    private RestClient() {
    }

    public static channelsApi getRestClient() {
        return REST_CLIENT;
    }

    private static void setupRestClient() {
        REST_CLIENT = create(channelsApi.class, "application/vnd.channels.v1+json");
    }

    /**
     * Builds the Retrofit client of one API on BASE_URL; every REST client of this package gets
     * its client here.
     */
    static <T> T create(Class<T> api, final String accept) {

        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Accept", accept);
            }
        };

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(BASE_URL)
                .setRequestInterceptor(requestInterceptor)
                .build();

        return restAdapter.create(api);
    }
}
