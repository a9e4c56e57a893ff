/*
 * Holds one programme entry as Gson reads it from JSON. Each field takes the value under the key
 * in its SerializedName, and all ten fields are strings kept exactly as received. Nothing in the
 * class parses, checks or relates the values, and a key absent from the document leaves its field
 * null.
 */
package sn.telecom.excafstreaming.rest.modele;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A programme of GET /program.
 */
public class Program {

    @SerializedName("titre")
    @Expose
    private String titre;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * heure and heurefin stay text; no code here parses them or checks that one comes before the
     * other.
     */
    @SerializedName("heure")
    @Expose
    private String heure;
    @SerializedName("heurefin")
    @Expose
    private String heurefin;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("logo")
    @Expose
    private String logo;
    /**
     * duree is its own text and is not derived from heure and heurefin, so the three values can
     * disagree.
     */
    @SerializedName("duree")
    @Expose
    private String duree;
    @SerializedName("presentateur")
    @Expose
    private String presentateur;
    @SerializedName("chaine")
    @Expose
    private String chaine;
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * The accessors read and write the fields directly, with no copying or checks, so a setter
     * accepts null or any string.
     */
    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHeure() {
        return heure;
    }

    public void setHeure(String heure) {
        this.heure = heure;
    }

    public String getHeurefin() {
        return heurefin;
    }

    public void setHeurefin(String heurefin) {
        this.heurefin = heurefin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDuree() {
        return duree;
    }

    public void setDuree(String duree) {
        this.duree = duree;
    }

    public String getPresentateur() {
        return presentateur;
    }

    public void setPresentateur(String presentateur) {
        this.presentateur = presentateur;
    }

    public String getChaine() {
        return chaine;
    }

    public void setChaine(String chaine) {
        this.chaine = chaine;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
