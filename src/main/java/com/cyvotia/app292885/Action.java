package com.cyvotia.app292885;

/**
 * An action that can be run, either plainly or for a given id.
 */
public interface Action
{
	/**
	 * Runs the action.
	 */
	public void run();

	/**
	 * Runs the action for the given id.
	 * 
	 * @param id
	 */
	public void runWithId(int id);
	
}
