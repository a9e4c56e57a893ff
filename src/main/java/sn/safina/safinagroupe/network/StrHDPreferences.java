package sn.safina.safinagroupe.network;

public class StrHDPreferences
{
    public static final String NETWORK_USR_PREF="networkPrefs";

    /*
     * Enum used to identify the different networkds status
     */
    public enum NETWORK_STATUS
    {
        CONNECTED, NOT_CONNECTED, GSM_AVAILABLE
    };

    public enum APP_STATUS
    {
        LIST, PLAYER_FS, PLAYER_SS, ERROR
    };

    public enum APP_ERROR{
        SERVER_NOT_REACHABLE, SERVER_RESPONSE_EMPTY, NO_NETWORK_CONNECTION , GSM_AVAILABLE, //network errors
        CHANNEL_UNAVAILABLE, // video info errors
        UNKNOWN_ERROR
    }

    public static final String PREF_APP_HAS_CRASHED = "pref_app_has_crashed";

    public static final String HOKO_TOKEN ="YOUR_HOKO_TOKEN";
    public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    /**
     * rate me maybe
     */
    public static final String NAME = "rate_me_maybe";

    // Counter to determine the number of times the app has been launched
    public static final String TOTAL_LAUNCH_COUNT = "PREF_TOTAL_LAUNCH_COUNT";

    // Counter since last prompt
    public static final String LAUNCHES_SINCE_LAST_PROMPT = "PREF_LAUNCHES_SINCE_LAST_PROMPT";

    // The time of the absolute first app launch
    public static final String TIME_OF_ABSOLUTE_FIRST_LAUNCH = "PREF_TIME_OF_ABSOLUTE_FIRST_LAUNCH";

    // The time of the last prompt
    public static final String TIME_OF_LAST_PROMPT = "PREF_TIME_OF_LAST_PROMPT";

    // Stores whether or not user has selected Don't Show Again please
    public static final String DONT_SHOW_AGAIN = "PREF_DONT_SHOW_AGAIN";

    public static final String SHARED_PREFS_NAME = "app_rate_prefs";

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
