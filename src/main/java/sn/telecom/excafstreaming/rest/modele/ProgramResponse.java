package sn.telecom.excafstreaming.rest.modele;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of GET /program: {"_embedded": {"program": [...]}}.
 */
public class ProgramResponse {

    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public Embedded getEmbedded() {
        return embedded;
    }

    /** The "_embedded" object: the list under the key "program". */
    public static class Embedded {

        @SerializedName("program")
        @Expose
        private List<Program> program = new ArrayList<Program>();

        public List<Program> getProgram() {
            return program;
        }
    }
}
