package app.playservices;

/**
 * Resource id of the Google Play services "unknown issue" message string.
 */
public final class GooglePlayServicesIds {

    /**
     * Compile-time constant inlined into callers, so changing it needs recompiling them.
     */
    public static final int common_google_play_services_unknown_issue = 2131492894;

}
