/*
 * Groups shared string constants used as preference file names and keys, plus enums for network
 * state, the app's display mode and its kinds of error.
 */
package sn.telecom.excafstreaming.network;

public class StrHDPreferences {

    /**
     * Name of the preference file for network settings, separate from SHARED_PREFS_NAME.
     */
    public final static String NETWORK_USR_PREF = "networkPrefs";

    public final static String NAME = "rate_me_maybe";
    public final static String LAUNCHES_SINCE_LAST_PROMPT = "PREF_LAUNCHES_SINCE_LAST_PROMPT";
    public final static String DONT_SHOW_AGAIN = "PREF_DONT_SHOW_AGAIN";
    public final static String TIME_OF_LAST_PROMPT = "PREF_TIME_OF_LAST_PROMPT";
    public final static String TIME_OF_ABSOLUTE_FIRST_LAUNCH = "PREF_TIME_OF_ABSOLUTE_FIRST_LAUNCH";
    public final static String TOTAL_LAUNCH_COUNT = "PREF_TOTAL_LAUNCH_COUNT";
    public final static String SHARED_PREFS_NAME = "app_rate_prefs";

    public static final String PREF_APP_HAS_CRASHED = "pref_app_has_crashed";

    public final static String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

    public final static String REGISTRATION_COMPLETE = "registrationComplete";
    public final static String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    public final static String HOKO_TOKEN = "YOUR_HOKO_TOKEN";

    /**
     * Connection state, with GSM_AVAILABLE kept apart from CONNECTED.
     */
    public enum NETWORK_STATUS {
        CONNECTED, NOT_CONNECTED, GSM_AVAILABLE
    }

    public enum APP_STATUS {
        LIST, PLAYER_FS, PLAYER_SS, ERROR
    }

    /**
     * GSM_AVAILABLE appears both here and in NETWORK_STATUS; the two enums are separate types that
     * share a constant name.
     */
    public enum APP_ERROR {
        SERVER_NOT_REACHABLE,
        SERVER_RESPONSE_EMPTY,
        NO_NETWORK_CONNECTION,
        GSM_AVAILABLE,
        CHANNEL_UNAVAILABLE,
        UNKNOWN_ERROR,
    }

}
