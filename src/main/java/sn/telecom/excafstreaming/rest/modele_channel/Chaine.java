/*
 * Holds one channel entry as Gson maps it from JSON: the keys label, link and logo go to the
 * String fields of the same names. Values are kept unchecked, an absent key leaves its field null,
 * and each setter overwrites its field outright.
 */
package sn.telecom.excafstreaming.rest.modele_channel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A channel of GET /chaines: its name, its stream link and its logo address.
 */
public class Chaine {

    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("logo")
    @Expose
    private String logo;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
