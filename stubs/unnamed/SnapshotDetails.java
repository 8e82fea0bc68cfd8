// Stand-in for Google datatransport's encoded event payload, which ConfigSnapshot (a copy of its
// EventInternal) carries; nothing here reads it.
package unnamed;

public final class SnapshotDetails {
}
