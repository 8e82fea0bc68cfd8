// Stand-in for the consent types of the Firebase Analytics measurement SDK that SessionIdFetcher checks;
// the SDK is not served.
package unnamed;

public enum ConsentType {
    ANALYTICS_STORAGE
}
