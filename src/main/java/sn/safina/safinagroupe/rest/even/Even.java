/*
 * One event as the server sends it; Gson fills six plain strings by their @SerializedName keys,
 * each with a getter and setter.
 */
package sn.safina.safinagroupe.rest.even;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Even {

    @SerializedName("titre")
    @Expose
    private String titre;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("dateEven")
    @Expose
    private String dateEven;

    /**
     * The place is free text; nothing checks it.
     */
    @SerializedName("lieu")
    @Expose
    private String lieu;

    @SerializedName("logo")
    @Expose
    private String logo;

    /**
     * Free text; no allowed values are checked here.
     */
    @SerializedName("typeEven")
    @Expose
    private String typeEven;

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

    public String getDateEven() {
        return dateEven;
    }

    public void setDateEven(String dateEven) {
        this.dateEven = dateEven;
    }

    public String getLieu() {
        return lieu;
    }

    public void setLieu(String lieu) {
        this.lieu = lieu;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTypeEven() {
        return typeEven;
    }

    public void setTypeEven(String typeEven) {
        this.typeEven = typeEven;
    }
}
