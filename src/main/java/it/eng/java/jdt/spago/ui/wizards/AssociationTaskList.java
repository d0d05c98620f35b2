/*
 * Keeps the association rows in insertion order in a list and tells a set of ITaskListViewer
 * listeners of each change, always updating the list before notifying. Viewers register with
 * addChangeListener and from then on receive addTask, removeTask and updateTask calls. The getters
 * at the end hand out the constant value lists that the wizard page and the table editor fill
 * their combos from.
 */
package it.eng.java.jdt.spago.ui.wizards;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ViewerSorter;

/**
 * The association rows of the wizard page, in order; every add, remove and change is passed on to
 * the registered viewers.
 */
public class AssociationTaskList {

	/**
	 * Index i holds the digit i as a string, so a combo index chosen from this list equals the
	 * prog value it names.
	 */
	private static final String[] PROGS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

	/**
	 * Raw list of AssociationTask; getTasks returns it as it is, so changes made through that
	 * reference reach no viewer.
	 */
	private List tasks = new ArrayList();

	/**
	 * A HashSet: a viewer added twice is notified once, and viewers are called in no fixed order.
	 */
	private Set changeListeners = new HashSet();

	public List getTasks() {
		return tasks;
	}

	public void add(AssociationTask task) {
		tasks.add(task);
		Iterator iterator = changeListeners.iterator();
		while (iterator.hasNext())
			((ITaskListViewer) iterator.next()).addTask(task);
	}

	/**
	 * Appends a new empty row.
	 */
	public void addTask(ViewerSorter sorter) {
		add(new AssociationTask());
	}

	public void removeTask(AssociationTask task) {
		// List.remove drops only the first equal occurrence, and viewers are told even when the
		// task was not in the list.
		tasks.remove(task);
		Iterator iterator = changeListeners.iterator();
		while (iterator.hasNext())
			((ITaskListViewer) iterator.next()).removeTask(task);
	}

	/**
	 * Leaves the list alone; it only asks each viewer to redraw the task.
	 */
	public void taskChanged(AssociationTask task) {
		Iterator iterator = changeListeners.iterator();
		while (iterator.hasNext())
			((ITaskListViewer) iterator.next()).updateTask(task);
	}

	public void addChangeListener(ITaskListViewer viewer) {
		changeListeners.add(viewer);
	}

	public void removeChangeListener(ITaskListViewer viewer) {
		changeListeners.remove(viewer);
	}

	/**
	 * These getters return the shared Parameters arrays themselves, so writing into one changes it
	 * for every reader.
	 */
	public String[] getScopes() {
		return Parameters.SCOPES;
	}

	public String[] getChannel() {
		return Parameters.CHANNELS;
	}

	public String[] getType() {
		return Parameters.ALL_TYPES;
	}

	public String[] getMode() {
		return Parameters.ALL_MODES;
	}

	public String[] getProg() {
		return PROGS;
	}
}
