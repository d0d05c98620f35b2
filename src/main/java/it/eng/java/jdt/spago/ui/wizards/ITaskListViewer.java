package it.eng.java.jdt.spago.ui.wizards;

/**
 * Told by AssociationTaskList of every row added, removed or changed.
 */
public interface ITaskListViewer {

	/**
	 * Called after the row is in the list; removeTask is called after it has left.
	 */
	public void addTask(AssociationTask task);

	public void removeTask(AssociationTask task);

	public void updateTask(AssociationTask task);
}
