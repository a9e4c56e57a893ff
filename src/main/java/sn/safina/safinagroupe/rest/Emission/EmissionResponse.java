/*
 * Gson puts the JSON array under key emissions into this list; a missing key leaves the initial
 * empty list.
 */
package sn.safina.safinagroupe.rest.Emission;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmissionResponse {

    @SerializedName("emissions")
    @Expose
    private List<Emission> emissions = new ArrayList<Emission>();

    public List<Emission> getEmissions() {
        return emissions;
    }

}
