/*
 * Wraps the array under key chaines; Chaine declares no fields, so each element parses to an empty
 * Chaine.
 */
package sn.safina.safinagroupe.rest.modele_channel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChainesResponse {

    @SerializedName("chaines")
    @Expose
    private List<Chaine> chaines = new ArrayList<Chaine>();

    public List<Chaine> getChaines() {
        return chaines;
    }

}
