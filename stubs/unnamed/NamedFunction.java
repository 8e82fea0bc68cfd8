// Stand-in for the Firebase Analytics measurement SDK's named function, which AppMetadataCallable builds;
// the SDK is not served. A name and the body that calling it runs.
package unnamed;

import java.util.concurrent.Callable;

public final class NamedFunction implements Callable<Object> {
    public final String name;
    public final Callable<?> body;

    public NamedFunction(String name, Callable<?> body) {
        this.name = name;
        this.body = body;
    }

    @Override
    public Object call() throws Exception {
        return body.call();
    }
}
