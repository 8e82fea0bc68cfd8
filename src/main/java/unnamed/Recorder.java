/*
 * Tagged, startable and stoppable recorder of timed messages with a byte payload.
 */
package unnamed;

public interface Recorder {

    String getTag();

    void record(long time, String message);

    byte[] getPayload();

    void start();

    void stop();
}
