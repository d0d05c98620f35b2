/*
 * Holds user-facing message texts for adding and removing the Spago nature, the matching failures,
 * and the case of a project lacking that nature.
 */
package it.eng.java.jdt.spago.ui.common;

/**
 * These fields are static but not final, so any assignment at runtime changes the text for every
 * later reader.
 */
public class Messages {
	
	public static String ADDING_NATURE = "Adding Spago Nature...";
	
	public static String SPAGO_NATURE_ADDED = "Finished adding Spago Nature to the selected project";
	
	public static String ERROR_ADDING_NATURE = "Error adding Spago jars to the project";
	
	/**
	 * Despite its name, WIZARD holds an error text shown when the wizard cannot open.
	 */
	public static String WIZARD = "Error opening the wizard";
	
	public static String REMOVING_NATURE = "Removing Spago Nature...";
	
	public static String SPAGO_NATURE_REMOVED = "Finished removing Spago Nature from the selected project";
	
	public static String ERROR_REMOVING_NATURE = "Error removing Spago jars from the project";
	
	public static String NO_SPAGO_NATURE = "The selected project does not have a Spago nature.";
	
	public static String ADD_N_TRY = "Please add the Spago nature and try again.";
	
	public static String NO_ACTION = "Unable to execute the action";

}
