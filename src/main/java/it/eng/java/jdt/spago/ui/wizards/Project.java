package it.eng.java.jdt.spago.ui.wizards;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.JavaCore;

/**
 * A Java project of the workspace; also the runtime class of the Spago nature, which the workspace
 * creates through the no-argument constructor and hands the project to.
 */
public class Project implements IProjectNature {
			
	/**
	 * Cached by allProjects() and replaced whenever getWorkspaceProjects() runs.
	 */
	private static Project[] allProjects = null; //a set of all java projects in workspace
    
	private IProject project = null; //the real project

	public Project() {
	}

	public Project(IProject project) {
		init(project);
	}
	private void init(IProject project){		
		this.project = project;
	}
	
	/**
	 * @return the cached java projects of the workspace, loading them on first use
	 */
	public static Project[] allProjects(){
		if (allProjects == null) 
		    allProjects = getWorkspaceProjects();
		return allProjects;
	}
	
	/**
	 * 
	 * @param project
	 */
	public static void addToWorkspace(Project project){
		// Replaces every cached entry for the argument's project; a project not already cached is
		// not added.
		for (int i = 0; i < allProjects().length; i++) {
			Project prt = allProjects[i];	
			if (prt.getProject().equals(project.getProject()))
				allProjects[i] = project;	
		}
	}
		
	/**
     * Get a set of all the java projects in a workspace
     * 
     * @return Project[] The projects array
     */
    public static Project[] getWorkspaceProjects() {
    	ArrayList list = new ArrayList();
    	try {
    		//get workspace & projects
    		IWorkspaceRoot myWorkspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
    		IProject[] prj = myWorkspaceRoot.getProjects();

    		//scan all projects in workspace
    		Project pr;
    		for (int i = 0; i < prj.length; i++) {
    				if (prj[i].isAccessible()) {
    					// Only open projects that carry the Java nature are kept.
    					IProjectNature nature = prj[i].getNature(JavaCore.NATURE_ID);
                		if (nature != null) {    						
    						pr = new Project(prj[i]); 
    						list.add(pr);
    					}
    				}	
    		}
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	//fill table
    	Project[] prjs = new Project[list.size()];
    	list.toArray(prjs);
    	// Refreshes the shared cache as a side effect.
    	allProjects = prjs;
    	return prjs;
    }
    
    public void configure() {
    }

    public void deconfigure() {
    }

    public IProject getProject() {
        return project;
    }
    
    public void setProject(IProject project) {
        this.project = project;
    }
}
