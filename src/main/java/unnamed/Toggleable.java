package unnamed;

/**
 * Read-only view of three independent states. It has no setters, so implementations decide how
 * each state changes.
 */
public interface Toggleable {
	/**
	 * Returns whether a component is enabled or disabled.
	 * 
	 * @return <code>true</code>, if a component is enabled, else <code>false</code>
	 */
	public boolean isEnabled();
	
	/**
	 * Returns whether a component is visible or invisible.
	 * 
	 * @return <code>true</code>, if a component is visible, else <code>false</code>
	 */
	public boolean isVisible();
	
	/**
	 * Returns whether a component is selected or unselected.
	 * 
	 * @return <code>true</code>, if a component is selected, else <code>false</code>
	 */
	public boolean isSelected();
		
}
