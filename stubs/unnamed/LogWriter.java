// Stand-in for the Firebase Analytics measurement SDK's log sink, which LevelLogger writes to; the SDK is
// not served. MeasurementLog implements it.
package unnamed;

public interface LogWriter {
    void write(int level, boolean flagOne, boolean flagTwo, String message, Object arg1, Object arg2, Object arg3);
}
