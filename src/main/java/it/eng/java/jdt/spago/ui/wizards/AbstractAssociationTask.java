/*
 * Declares the contract for a row that pairs an action with a publisher: matching getter and
 * setter pairs for action name, class, type, scope and a distributed flag, plus publisher name,
 * resource, channel, type, mode and a numeric order. No state or logic lives here, so any subclass
 * decides how the values are stored and checked.
 */
package it.eng.java.jdt.spago.ui.wizards;

public abstract class AbstractAssociationTask  {
	public abstract String getActionClass();
	public abstract void setActionClass(String actionClass);
	/**
	 * The distributed flag is the only boolean, so it uses the is prefix rather than get.
	 */
	public abstract boolean isActionDistributed();
	public abstract void setActionDistributed(boolean actionDistributed);
	public abstract String getActionName() ;
	public abstract void setActionName(String actionName);
	public abstract String getActionScope();
	public abstract void setActionScope(String actionScope);
	public abstract String getActionType();
	public abstract void setActionType(String actionType);
	public abstract String getPublisherChannel();
	public abstract void setPublisherChannel(String publisherChannel);
	public abstract String getPublisherMode();
	public abstract void setPublisherMode(String publisherMode);
	public abstract String getPublisherName();
	public abstract void setPublisherName(String publisherName);
	/**
	 * The publisher order is the only int property; callers that show it as text must convert it
	 * themselves.
	 */
	public abstract int getPublisherProg();
	public abstract void setPublisherProg(int publisherProg);
	public abstract String getPublisherResource();
	public abstract void setPublisherResource(String publisherResource);
	public abstract String getPublisherType();
	public abstract void setPublisherType(String publisherType);

}
