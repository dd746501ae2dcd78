/*
 * Lets the caller veto feedback text; false cancels sending it.
 */
package com.velvatec.androidtools.mail;

public interface IDTextChecker {
	public boolean ShouldProcess(String text);
}
