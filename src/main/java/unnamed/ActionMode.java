package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 *
 * This class represents a contextual mode of the user interface.
 * An action mode has a menu of action items to present to the user
 * as well as a title and/or subtitle to identify the current context.
 *
 */
public abstract class ActionMode {
	/**
	 * Any object or null may be stored here. getTag returns it unchanged.
	 */
	public Object tag;

	/**
	 * Plain stored flag: setTitleOptionalHint only writes it and getTitleOptionalHint only reads it,
	 * with no other effect.
	 */
	public boolean titleOptionalHint;

	/**
	 * Returns the tag object that has been assigned to this action mode.
	 *
	 * @return the assigned tag value (may be <code>null</code> if not assigned).
	 */
	public Object getTag() {
		return tag;
	}

	/**
	 * Returns the flag set through {@link #setTitleOptionalHint(boolean)}.
	 *
	 * @return the stored flag.
	 */
	public boolean getTitleOptionalHint() {
		return titleOptionalHint;
	}

	/**
	 * Assigns a tag object to this action mode.
	 *
	 * @param tag the tag object set for this action mode.
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * Sets the flag returned by {@link #getTitleOptionalHint()}.
	 *
	 * @param flag the new flag value.
	 */
	public void setTitleOptionalHint(boolean flag) {
		this.titleOptionalHint = flag;
	}

	/**
	 * Gets the menu for this action mode.
	 *
	 * @return The menu for this action mode.
	 */
	public abstract Menu getMenu();

	/**
	 * Retrieve a menu inflater for this action mode.
	 *
	 * @return The menu inflater for this mode.
	 */
	public abstract MenuInflater getMenuInflater();

	/**
	 * Set the title of the action mode.
	 *
	 * @param title the text
	 *              title of the action mode.
	 */
	public abstract void setTitle(CharSequence title);

	/**
	 * Set the subtitle of the action mode.
	 *
	 * @param subtitle the text subtitle of the action mode.
	 */
	public abstract void setSubtitle(CharSequence subtitle);

	/**
	 * Returns the current title of the action mode.
	 *
	 * @return title the current title.
	 */
	public abstract CharSequence getTitle();

	/**
	 * Returns the current subtitle of the action mode.
	 *
	 * @return title the current subtitle.
	 */
	public abstract CharSequence getSubtitle();

	/**
	 * Set the action mode's custom view.
	 *
	 * @param view Custom view to present in the action mode
	 */
	public abstract void setCustomView(View view);

	/**
	 * Set the title of the action mode from a resource id.
	 *
	 * @param resId The new title.
	 */
	public abstract void setTitleRes(int resId);

	/**
	 * Set the subtitle of the action mode from a resource id.
	 *
	 * @param resId The new subtitle.
	 */
	public abstract void setSubtitleRes(int resId);

	/**
	 * @return Whether the title of this action mode is optional
	 */
	public abstract boolean isTitleOptional();

	/**
	 * Callback interface for action modes.
	 */
	public interface ActionModeCallback {
		/**
		 * Called when action mode is created.
		 * @param mode The mode that is created
		 * @param menu The menu of the action mode
		 */
		boolean onCreate(ActionMode mode, Menu menu);

		/**
		 * Called when an action item is selected.
		 * @param mode The current ActionMode
		 * @param item The item that was selected
		 */
		boolean onActionItemClicked(ActionMode mode, MenuItem item);

		/**
		 * Called when action mode is being prepared.
		 * @param mode The current ActionMode.
		 * @param menu The ActionMode's menu.
		 */
		boolean onPrepare(ActionMode mode, Menu menu);

		/**
		 * Called when an ActionMode is destroyed.
		 * @param mode The current ActionMode being destroyed
		 */
		void onDestroy(ActionMode mode);
	}

	/**
	 * Invalidate the action mode.
	 */
	public abstract void invalidate();

	/**
	 * Finish this action mode.
	 */
	public abstract void finish();

	/**
	 * Return the custom view used for this action mode, if present.
	 *
	 * @return the custom view, if applicable
	 */
	public abstract View getCustomView();
}
