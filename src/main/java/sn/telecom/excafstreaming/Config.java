package sn.telecom.excafstreaming;

/**
 * This class is used to store your credentials.
 *
 * Define a private constructor to prevent instance creation.
 */
public class Config {

    /**
     * Replace this with your Android Key generated via Google Developers Console.
     */
    public static final String YOUTUBE_API_KEY ="YOUR_YOUTUBE_API_KEY";

    /**
     * Private constructor to prevent instance creation.
     */
    private Config() {
    }

}
