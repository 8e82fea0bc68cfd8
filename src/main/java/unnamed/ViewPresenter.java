/*
 * Gives presenters their host activity through the manager and inflates their layout lazily.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Base of the screens' presenters. The view of getLayoutId() is inflated on first use of getView(),
 * so subclasses may set their layout id in their own initializers. Until then the activity's own
 * content stands for the presenter's views.
 */
public abstract class ViewPresenter {
    private final FragmentManagerLike manager;
    private View view;

    public ViewPresenter(FragmentManagerLike manager) {
        this.manager = manager;
    }

    public abstract int getLayoutId();

    public Activity getActivity() {
        return manager.getActivity();
    }

    public View getView() {
        if (view == null) {
            // Inflated with no parent, so the layout root's own layout params are dropped; the
            // view is then kept and reused.
            view = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
        }
        return view;
    }

    public View getContentView() {
        // Never inflates: before getView runs, this returns the window's decor view.
        return view != null ? view : getActivity().getWindow().getDecorView();
    }

    public View getRootView() {
        return getContentView();
    }

    public void startActivity(Intent intent) {
        // Both start methods go through the manager's activity, so any results arrive at that
        // activity.
        getActivity().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
    }
}
