/*
 * Runs the supplier on the first get and returns the cached value afterwards. A double-checked
 * lock on this keeps concurrent first calls from running the supplier twice. The supplier is then
 * dropped; if it throws, the value stays unset and the next get retries.
 */
package unnamed;

import java.util.function.Supplier;

public class LazyValue implements Supplier<Object> {

    public static final Object UNINITIALIZED = new Object();

    public volatile Object value = UNINITIALIZED;
    public volatile Supplier<Object> supplier;

    public LazyValue(Supplier<Object> supplier) {
        this.supplier = supplier;
    }

    @Override
    public Object get() {
        Object value = this.value;
        if (value == UNINITIALIZED) {
            synchronized (this) {
                value = this.value;
                if (value == UNINITIALIZED) {
                    value = this.supplier.get();
                    this.value = value;
                    supplier = null;
                }
            }
        }
        return value;
    }

}
