package sn.telecom.excafstreaming.rest.modele_channel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of GET /chaines: {"_embedded": {"chaines": [...]}}.
 */
public class ChainesResponse {

    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public Embedded getEmbedded() {
        return embedded;
    }

    /** The "_embedded" object: the list under the key "chaines". */
    public static class Embedded {

        @SerializedName("chaines")
        @Expose
        private List<Chaine> chaines = new ArrayList<Chaine>();

        public List<Chaine> getChaines() {
            return chaines;
        }
    }
}
