package it.eng.java.jdt.spago.ui.wizards;

import org.eclipse.jdt.core.IJavaProject;

/**
 * A wizard that creates the Java project its pages work on.
 */
public interface IModuleWizard {

	/**
	 * Pages reach the project this wizard creates through this call.
	 */
	public IJavaProject getProjectContainer();
}
