/*
 * Stores the Activity given at construction in a final field and returns that same reference from
 * getActivity.
 */
package unnamed;

import android.app.Activity;

/**
 * Hands an activity to the presenters that show their views in it. It is built in the
 * activity's field initializer, so it only keeps the reference.
 */
public final class FragmentManagerLike {
    private final Activity activity;

    public FragmentManagerLike(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
