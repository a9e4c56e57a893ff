package sn.telecom.excafstreaming.db.models;

/**
 * A row of the programs table (ChannelsDataSource): a programme with its row id. Its image is
 * stored by setImage and read by getLogo.
 */
public class dbChannel {

    private long id;
    private String titre;
    private String description;
    private String heure;
    private String code;
    private String image;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeur(String heure) {
        this.heure = heure;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLogo() {
        return image;
    }
}
