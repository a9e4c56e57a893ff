package sn.telecom.excafstreaming.rest.vod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of GET /vod: {"_embedded": {"vod": [...]}}.
 */
public class VodResponse {

    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public Embedded getEmbedded() {
        return embedded;
    }

    /** The "_embedded" object: the list under the key "vod". */
    public static class Embedded {

        @SerializedName("vod")
        @Expose
        private List<Vod> vod = new ArrayList<Vod>();

        public List<Vod> getVod() {
            return vod;
        }
    }
}
