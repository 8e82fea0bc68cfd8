// Stand-in for Firebase Dynamic Links' callback binder interface, which DynamicLinksService sends; the
// Dynamic Links SDK is not served.
package unnamed;

import android.os.IInterface;

public interface DynamicLinksCallback extends IInterface {
}
