/*
 * Binds a LogWriter to a fixed level and two flags, so each call forwards them along with the
 * message and up to three arguments, filling unused argument slots with null.
 */
package unnamed;

public final class LevelLogger {
    public final LogWriter logger;
    public final int level;
    public final boolean flagOne;
    public final boolean flagTwo;

    public LevelLogger(LogWriter logger, int level, boolean flagOne, boolean flagTwo) {
        this.logger = logger;
        this.level = level;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    public final void log(String message) {
        // Sends null for all three argument slots of the writer's seven-parameter call.
        this.logger.write(this.level, this.flagOne, this.flagTwo, message, null, null, null);
    }

    public final void logWithArg(String message, Object obj1) {
        this.logger.write(this.level, this.flagOne, this.flagTwo, message, obj1, null, null);
    }

    public final void logWithTwoArgs(String message, Object obj1, Object obj2) {
        this.logger.write(this.level, this.flagOne, this.flagTwo, message, obj1, obj2, null);
    }

    public final void logWithThreeArgs(String message, Object obj1, Object obj2, Object obj3) {
        this.logger.write(this.level, this.flagOne, this.flagTwo, message, obj1, obj2, obj3);
    }
}
