/*
 * Holds the Gson-mapped body of the dimanches endpoint, which is a single list read from the JSON
 * key "dimanches".
 */
package sn.safina.safinagroupe.rest.ProgramDimanche;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DimancheResponse {

    /**
     * Starts as an empty list, so a fresh instance returns no null, though setDimanches can
     * replace it with null.
     */
    @SerializedName("dimanches")
    @Expose
    private List<Dimanche> dimanches = new ArrayList<Dimanche>();

    /**
     *
     * @return
     * The dimanches
     */
    public List<Dimanche> getDimanches() {
        return dimanches;
    }

    /**
     *
     * @param dimanches
     * The dimanches
     */
    public void setDimanches(List<Dimanche> dimanches) {
        this.dimanches = dimanches;
    }

}
