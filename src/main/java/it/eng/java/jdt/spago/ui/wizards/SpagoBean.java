package it.eng.java.jdt.spago.ui.wizards;

/**
 * Marks the beans behind one side of an association row: an action or a publisher.
 */
public interface SpagoBean {
}
