// Stand-in for the token value that Descriptor (a copy of Firebase Installations' response) holds; that
// SDK is not served, and nothing here reads it.
package unnamed;

public final class Timestamp {
}
