/*
 * Holds the five properties of one action as a mutable value object: name, class, type, scope and
 * a distributed flag. It is filled either through the all-arguments constructor or field by field
 * through setters, and it keeps no checks or derived values.
 */
package it.eng.java.jdt.spago.ui.wizards;

public class ActionBean implements SpagoBean {

	private String actionName ;
	private String actionClass;
	private String actionType;
	private String actionScope;
	private boolean actionDistributed;

	
	/**
	 * Every string field starts as the marker "NOTHING" and the flag as false, so a bean built
	 * this way returns non-null values until a setter replaces them.
	 */
	public ActionBean() { 
		actionName = "NOTHING";
		actionClass = "NOTHING";
		actionType = "NOTHING";
		actionScope = "NOTHING";
		actionDistributed = false;
	}
	/**
	 * Stores each argument exactly as given, with no validation, so null or empty strings pass
	 * straight through to the getters.
	 */
	public ActionBean(String actionName, String actionClass, String actionType, String actionScope, boolean actionDistributed) {
		this.actionName = actionName;
		this.actionClass = actionClass;
		this.actionType = actionType;
		this.actionScope = actionScope;
		this.actionDistributed = actionDistributed;
	}
	
	public String getActionClass() {
		return actionClass;
	}

	public void setActionClass(String actionClass) {
		this.actionClass = actionClass;
	}

	public boolean isActionDistributed() {
		return actionDistributed;
	}

	public void setActionDistributed(boolean actionDistributed) {
		this.actionDistributed = actionDistributed;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getActionScope() {
		return actionScope;
	}

	public void setActionScope(String actionScope) {
		this.actionScope = actionScope;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
