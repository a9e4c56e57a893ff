package sn.telecom.excafstreaming.rest.eutou;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of GET /eutou: {"_embedded": {"eutou": [...]}}.
 */
public class EutouResponse {

    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public Embedded getEmbedded() {
        return embedded;
    }

    /** The "_embedded" object: the list under the key "eutou". */
    public static class Embedded {

        @SerializedName("eutou")
        @Expose
        private List<Eutou> eutou = new ArrayList<Eutou>();

        public List<Eutou> getEutou() {
            return eutou;
        }
    }
}
