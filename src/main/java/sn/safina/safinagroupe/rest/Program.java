/*
 * Gson fills these six strings from JSON by the keys in @SerializedName; DimancheActivity copies
 * each through the setters into a new object before storing it, and nothing here converts or
 * checks a value.
 */
package sn.safina.safinagroupe.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One programme of the schedule as the REST server sends it: the day models (Lundi ... Dimanche)
 * and Emission are this same record.
 */
public class Program {

    /**
     * Each JSON key here is spelled exactly as its field name.
     */
    @SerializedName("titre")
    @Expose
    private String titre;

    /**
     * Start and end times stay the server's text; no time parsing happens here.
     */
    @SerializedName("heuredebut")
    @Expose
    private String heuredebut;

    @SerializedName("heurefin")
    @Expose
    private String heurefin;

    @SerializedName("presentateur")
    @Expose
    private String presentateur;

    /**
     * DimancheActivity appends this value to a fixed folder address to build the image URL.
     */
    @SerializedName("logo")
    @Expose
    private String logo;

    @SerializedName("description")
    @Expose
    private String description;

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

    public String getPresentateur() {
        return presentateur;
    }

    public void setPresentateur(String presentateur) {
        this.presentateur = presentateur;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
