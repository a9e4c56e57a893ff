package sn.telecom.excafstreaming.rest.Lundi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of GET /lundi: {"_embedded": {"lundi": [...]}}.
 */
public class LundiResponse {

    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public Embedded getEmbedded() {
        return embedded;
    }

    /** The "_embedded" object: the list under the key "lundi". */
    public static class Embedded {

        @SerializedName("lundi")
        @Expose
        private List<Lundi> lundi = new ArrayList<Lundi>();

        public List<Lundi> getLundi() {
            return lundi;
        }
    }
}
