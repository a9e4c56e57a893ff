/*
 * Gson fills each field from the JSON key named in its @SerializedName. @Expose marks the fields
 * kept when Gson is set to use only exposed fields. All five values are plain strings, the times
 * included, and a key missing from the body leaves its field null.
 */
package sn.telecom.excafstreaming.rest.Lundi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A programme of the Monday schedule, GET /lundi.
 */
public class Lundi {

    @SerializedName("titre")
    @Expose
    private String titre;
    /**
     * Start and end times stay in the server's text form; nothing here parses them.
     */
    @SerializedName("heuredebut")
    @Expose
    private String heuredebut;
    @SerializedName("heurefin")
    @Expose
    private String heurefin;
    @SerializedName("chaine")
    @Expose
    private String chaine;
    @SerializedName("logo")
    @Expose
    private String logo;

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getHeuredebut() {
        return heuredebut;
    }

    public void setHeuredebut(String heuredebut) {
        this.heuredebut = heuredebut;
    }

    public String getHeurefin() {
        return heurefin;
    }

    public void setHeurefin(String heurefin) {
        this.heurefin = heurefin;
    }

    public String getChaine() {
        return chaine;
    }

    public void setChaine(String chaine) {
        this.chaine = chaine;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
