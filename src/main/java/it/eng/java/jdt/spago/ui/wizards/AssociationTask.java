/*
 * Presents one action and one publisher as a single table row: each property getter and setter
 * forwards to either the wrapped ActionBean or the wrapped PublisherBean, and the publisher fields
 * get a Publisher prefix. The constructors take either bean, both or neither, create any missing
 * bean with its no-argument constructor, and log the resulting field values at info level.
 */
package it.eng.java.jdt.spago.ui.wizards;

import org.apache.log4j.Logger;

public class AssociationTask extends AbstractAssociationTask {
    /**
     * Publisher half of the row; all Publisher accessors read and write this object.
     */
    private PublisherBean adapteePub;

    /**
     * Action half of the row; all Action accessors read and write this object.
     */
    private ActionBean adapteeAct;
    
	/**
	 * Shared by all instances and used only to trace construction.
	 */
	static Logger logger = Logger.getLogger(AssociationTask.class.getName());

    public AssociationTask() {
        adapteeAct = new ActionBean();
        adapteePub = new PublisherBean();
        // Builds the message by calling getters on both beans, so each constructor dereferences
        // its arguments and a null bean throws NullPointerException here.
        logger.info("Created Association Task-"+adapteeAct.getActionName()+"-"+adapteeAct.getActionClass()+
        		"-"+adapteePub.getName()+"-"+adapteePub.getResource()+"-"+adapteePub.getChannel()+
        		"-"+adapteePub.getType()+"-"+adapteePub.getMode()+"-"+adapteePub.getProg());
    }

    /**
     * Keeps the given beans themselves, so later edits through this task change those objects and
     * are seen by anything else that holds them.
     */
    public AssociationTask(ActionBean adapteeAct, PublisherBean adapteePub) {
        this.adapteePub = adapteePub;
        this.adapteeAct = adapteeAct;
        logger.info("Created Association Task-"+adapteeAct.getActionName()+"-"+adapteeAct.getActionClass()+
        		"-"+adapteePub.getName()+"-"+adapteePub.getResource()+"-"+adapteePub.getChannel()+
        		"-"+adapteePub.getType()+"-"+adapteePub.getMode()+"-"+adapteePub.getProg());
    }

    /**
     * Keeps the given publisher and starts with a new default ActionBean.
     */
    public AssociationTask(PublisherBean adapteePub) {
        this.adapteePub = adapteePub;
        adapteeAct = new ActionBean();
        logger.info("Created Association Task-"+adapteeAct.getActionName()+"-"+adapteeAct.getActionClass()+
        		"-"+adapteePub.getName()+"-"+adapteePub.getResource()+"-"+adapteePub.getChannel()+
        		"-"+adapteePub.getType()+"-"+adapteePub.getMode()+"-"+adapteePub.getProg());
    }

    /**
     * Keeps the given action and starts with a new default PublisherBean.
     */
    public AssociationTask(ActionBean adapteeAct) {
        this.adapteeAct = adapteeAct;
        adapteePub = new PublisherBean();
        logger.info("Created Association Task-"+adapteeAct.getActionName()+"-"+adapteeAct.getActionClass()+
        		"-"+adapteePub.getName()+"-"+adapteePub.getResource()+"-"+adapteePub.getChannel()+
        		"-"+adapteePub.getType()+"-"+adapteePub.getMode()+"-"+adapteePub.getProg());
    }

    /**
     * Returns the wrapped instance, not a copy.
     */
    public ActionBean getAdapteeAct() {
        return adapteeAct;
    }

    public PublisherBean getAdapteePub() {
        return adapteePub;
    }

    public String getActionClass() {
        return adapteeAct.getActionClass();
    }

    public void setActionClass(String actionClass) {
        adapteeAct.setActionClass(actionClass);
    }

    public boolean isActionDistributed() {
        return adapteeAct.isActionDistributed();
    }

    public void setActionDistributed(boolean actionDistributed) {
        adapteeAct.setActionDistributed(actionDistributed);
    }

    public String getActionName() {
        return adapteeAct.getActionName();
    }

    public void setActionName(String actionName) {
        adapteeAct.setActionName(actionName);
    }

    public String getActionScope() {
        return adapteeAct.getActionScope();
    }

    public void setActionScope(String actionScope) {
        adapteeAct.setActionScope(actionScope);
    }

    public String getActionType() {
        return adapteeAct.getActionType();
    }

    public void setActionType(String actionType) {
        adapteeAct.setActionType(actionType);
    }

    public String getPublisherChannel() {
        return adapteePub.getChannel();
    }

    public void setPublisherChannel(String publisherChannel) {
        adapteePub.setChannel(publisherChannel);
    }

    public String getPublisherMode() {
        return adapteePub.getMode();
    }

    public void setPublisherMode(String publisherMode) {
        adapteePub.setMode(publisherMode);
    }

    public String getPublisherName() {
        return adapteePub.getName();
    }

    public void setPublisherName(String publisherName) {
        adapteePub.setName(publisherName);
    }

    /**
     * Held as an int, unlike the other publisher fields; the cell modifier converts it to and from
     * text for its choice list.
     */
    public int getPublisherProg() {
        return adapteePub.getProg();
    }

    public void setPublisherProg(int publisherProg) {
        adapteePub.setProg(publisherProg);
    }

    public String getPublisherResource() {
        return adapteePub.getResource();
    }

    public void setPublisherResource(String publisherResource) {
        adapteePub.setResource(publisherResource);
    }

    public String getPublisherType() {
        return adapteePub.getType();
    }

    public void setPublisherType(String publisherType) {
        adapteePub.setType(publisherType);
    }
}
