/*
 * Holds one int constant that code reads by name.
 */
package unnamed;

public abstract class PlayServicesStrings {
    public static final int common_google_play_services_unknown_issue = 2131558454;
}
