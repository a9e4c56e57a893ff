package sn.safina.safinagroupe.rest.priere;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Priere {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("nompriere")
    @Expose
    private String nompriere;
    @SerializedName("datepriere")
    @Expose
    private String datepriere;
    @SerializedName("logo")
    @Expose
    private String logo;

    /**
     *
     * @return
     * The id
     */
    public Integer getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The nompriere
     */
    public String getNompriere() {
        return nompriere;
    }

    /**
     *
     * @param nompriere
     * The nompriere
     */
    public void setNompriere(String nompriere) {
        this.nompriere = nompriere;
    }

    /**
     *
     * @return
     * The datepriere
     */
    public String getDatepriere() {
        return datepriere;
    }

    /**
     *
     * @param datepriere
     * The datepriere
     */
    public void setDatepriere(String datepriere) {
        this.datepriere = datepriere;
    }

    /**
     *
     * @return
     * The logo
     */
    public String getLogo() {
        return logo;
    }

    /**
     *
     * @param logo
     * The logo
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

}
