/*
 * Static helpers that move Spago resources between the core plugin bundle and a workspace project,
 * plus persistent property helpers. The bundle named by CommonNames.CORE_PATH is the source: its
 * Bundle-ClassPath jars can be appended to or filtered out of a raw classpath, and its library
 * folders are copied into, or deleted from, the lib folder under the first WEB-INF folder found in
 * the project. Plugin entries are turned into local file paths through Platform.asLocalURL before
 * being read. Properties are kept under the UI_PATH qualifier as the text true, and "false"
 * removes the key.
 */
package it.eng.java.jdt.spago.ui.util;

import it.eng.java.jdt.spago.ui.common.CommonNames;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Dictionary;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.osgi.util.ManifestElement;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

public class SpagoUtils {

    private static Logger logger = Logger.getLogger(SpagoUtils.class.getName());

    /**
     * Gets classpath entries from bundle
     */
    private static ManifestElement[] getElements(String bundleName) throws BundleException {
        // Reads the raw Bundle-ClassPath manifest header of the named bundle and parses it into
        // one ManifestElement per comma-separated entry; each element's value is a jar path
        // relative to the bundle root.
        Bundle bundle = Platform.getBundle(bundleName);
        Dictionary headers = bundle.getHeaders();
        String requires = (String) headers.get("Bundle-ClassPath");
        return ManifestElement.parseHeader("Bundle-ClassPath", requires);
    }

    public static IClasspathEntry[] addSpagoJarsAsLinks(IClasspathEntry[] rawCP) throws Exception {
        ManifestElement[] elements_core = getElements(CommonNames.CORE_PATH);

        // Transforms virtual path of Jars in URLs of target location in the host file
        // system
        Bundle bundle = Platform.getBundle(CommonNames.CORE_PATH);
        URL pluginURL = bundle.getEntry("/");

        // Existing entries come first and one library entry per bundle jar is appended; with three
        // entries and two jars the array has five slots and the jars fill indices 3 and 4.
        IClasspathEntry[] newRawCP = new IClasspathEntry[rawCP.length + elements_core.length];

        System.arraycopy(rawCP, 0, newRawCP, 0, rawCP.length);
        int oldLength = rawCP.length;

        for (int i = 0; i < elements_core.length; i++) {
            // Each jar path is resolved against the bundle root URL and converted to a local file
            // URL, whose path becomes a library entry with no source attachment.
            URL jarURL = new URL(pluginURL, elements_core[i].getValue());
            URL localURL = Platform.asLocalURL(jarURL);
            newRawCP[oldLength + i] = JavaCore.newLibraryEntry(Path.fromPortableString(localURL
                    .getPath()), null, null);
        }
        return newRawCP;
    }

    public static void addSpagoJars(IJavaProject javaProject) throws Exception {
        IResource[] res = javaProject.getProject().members();
        // WEB-INF is located by a depth-first search of the whole project, and both plugin folders
        // are copied into its lib subfolder, merging with what is already there.
        IFolder j2eeFolder = findWEB_INF(javaProject, res);

        IFolder libFolder = j2eeFolder.getFolder(CommonNames.WEBAPP_LIB_FOLDER);

        copyTo(libFolder.getProjectRelativePath(), javaProject, CommonNames.SPAGO_LIB_FOLDER);
        copyTo(libFolder.getProjectRelativePath(), javaProject, CommonNames.SPAGO_EXT_FOLDER);
    }

    public static void removeSpagoJars(IJavaProject javaProject) throws Exception {
        IResource[] res = javaProject.getProject().members();
        IFolder j2eeFolder = findWEB_INF(javaProject, res);

        IFolder libFolder = j2eeFolder.getFolder(CommonNames.WEBAPP_LIB_FOLDER);
        // Only files whose names occur in the plugin folders are deleted, so other jars in the lib
        // folder stay.
        removeFrom(libFolder.getProjectRelativePath(), javaProject, CommonNames.SPAGO_LIB_FOLDER);
        removeFrom(libFolder.getProjectRelativePath(), javaProject, CommonNames.SPAGO_EXT_FOLDER);
    }

    /**
     * Removes all classpath entries pointing to spago jars archives.
     * 
     * @param rawCP
     *            classpath entries already associated to java project to remove classpath entries
     *            pointing Spago Jars
     * 
     */
    public static IClasspathEntry[] removeSpagoJarsAsLinks(IClasspathEntry[] rawCP)
            throws Exception {
        // Working on a list copy lets entries be removed in place while the input array stays as
        // it was.
        ArrayList arrL = new ArrayList(rawCP.length);
        for (int i = 0; i < rawCP.length; i++) {
            arrL.add(rawCP[i]);
        }
        try {
            ManifestElement[] elements_core = getElements(CommonNames.CORE_PATH);
            for (int j = 0; j < arrL.size(); j++) {

                // Transforms virtual path of Jars in URLs of target location in the host file
                // system
                Bundle bundle = Platform.getBundle(CommonNames.CORE_PATH);
                URL pluginURL = bundle.getEntry("/");

                boolean add = true;
                IClasspathEntry icp = (IClasspathEntry) arrL.get(j);
                for (int i = 0; i < elements_core.length; i++) {
                    URL jarURL = new URL(pluginURL, elements_core[i].getValue());
                    URL localURL = Platform.asLocalURL(jarURL);

                    String icpPath = icp.getPath().toString().toLowerCase();
                    // The name test looks at the whole lowercased path text, so a path such as
                    // spago-util.jar matches while one beginning with a folder, like
                    // /web/lib/spago.jar, does not; an entry equal to a bundle jar entry is
                    // removed either way.
                    boolean isSpagoJar = (icpPath.startsWith("spago") && icpPath.endsWith(".jar"));
                    if (icp.equals(JavaCore.newLibraryEntry(Path.fromPortableString(localURL
                            .getPath()), null, null))
                            || isSpagoJar) {
                        add = false;
                    }
                }
                // After a removal the index steps back so the element that shifted into slot j is
                // checked next; with A, B, C and B removed at j = 1, j returns to 1 and C is
                // examined.
                if (!add) {
                    arrL.remove(j);
                    j--;
                }
            }
            // Convert ArrayList to IClasspathEntry array
            IClasspathEntry[] newRawCP = new IClasspathEntry[arrL.size()];
            for (int i = 0; i < arrL.size(); i++) {
                newRawCP[i] = (IClasspathEntry) arrL.get(i);
            }
            return newRawCP;
        } catch (Exception e) {
            // Failures are printed and rethrown unchanged, so callers still see them.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * identifies WEB-INF folder in current project file exploration
     * 
     * @param javaProject
     * @param res
     * @return
     * @throws CoreException
     */
    public static IFolder findWEB_INF(IJavaProject javaProject, IResource[] res)
            throws CoreException {
        IFolder result = null;
        // Only folders are inspected: one named exactly WEB-INF (case-sensitive) is returned at
        // once, other folders not starting with a dot are searched recursively when non-empty, and
        // the first match in member order wins. Null comes back when no such folder exists.
        for (int j = 0; j < res.length; j++) {
            if (res[j].getType() == IResource.FOLDER) {
                String resName = res[j].getName();
                IPath resPath = res[j].getProjectRelativePath();
                // The handle is rebuilt from the project-relative path, so a match is returned as
                // an IFolder of this project.
                IFolder folder = javaProject.getProject().getFolder(resPath);
                if (resName.compareTo("WEB-INF") == 0) {

                    return folder;

                } else if (resName.startsWith(".") == false) {

                    IResource[] members = folder.members();
                    if (members.length > 0) {
                        result = findWEB_INF(javaProject, members);
                        if (result != null) {
                            return result;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * returns J2EE root folder path
     * 
     * @param javaProject
     * @return
     * @throws CoreException
     */
    public static IFolder findJ2EERoot(IJavaProject javaProject) throws CoreException {
        IResource[] res = javaProject.getProject().members();

        IFolder webinfPath = findWEB_INF(javaProject, res);

        // Returns null when the project has no WEB-INF folder.
        if (webinfPath != null) {
            return webinfPath.getParent().getFolder(null);
        }

        return null;
    }

    /**
     * Copies resources from the plugin tree to the given folder of the project.
     * 
     * @param destinationPath
     * @param project
     * @param srcPath
     * @return boolean always true
     */
    public static boolean copyTo(IPath destinationPath, IJavaProject project, String srcPath) {

        try {

            // Resolves srcPath inside the core bundle to a local directory and mirrors its
            // non-hidden content into destinationPath, recursing with srcPath extended by the
            // child name for each subdirectory. IOException and CoreException are printed rather
            // than thrown, and true is returned in every case, so callers cannot detect a failed
            // copy.
            Bundle bundle = Platform.getBundle(CommonNames.CORE_PATH);
            URL srcDir = bundle.getEntry(srcPath);
            logger.info("Entry for conf " + srcDir);

            logger.info("The location is " + bundle.getLocation().toString());

            String pluginStatePath = bundle.getLocation();
            logger.info("The plugin state location is " + pluginStatePath);

            URL localConf = Platform.asLocalURL(srcDir);
            IPath path = Path.fromPortableString(localConf.getPath());
            logger.info("The path of conf is " + path.toOSString());

            File f = new File(path.toOSString());
            File[] spagoFiles = f.listFiles();

            logger.info("Ready to copy files to " + destinationPath.toOSString());

            IFolder parentFolder = project.getProject().getFolder(destinationPath);

            for (int i = 0; i < spagoFiles.length; ++i) {
                logger.info(spagoFiles[i].toString());

                String fileName = spagoFiles[i].getName();

                if (fileName.startsWith(".") == false) { // skips hidden files and folders

                    if (spagoFiles[i].isDirectory()) {

                        IFolder spagoFolder = parentFolder.getFolder(fileName);
                        if (spagoFolder.exists() == false) {
                            // Missing folders are created first so the recursive call has a parent
                            // to put files into; the first flag forces creation even when the
                            // local file system is out of sync.
                            spagoFolder.create(true, true, null);
                        }
                        IPath spagoPath = spagoFolder.getProjectRelativePath();

                        copyTo(spagoPath, project, srcPath + "/" + fileName);

                    } else {
                        IFile spagoFile = parentFolder.getFile(fileName);
                        FileInputStream fileStream = new FileInputStream(spagoFiles[i].toString());
                        // New files are created without force; an existing file is first copied to
                        // a sibling with .bak added, for example spago.jar to spago.jar.bak, then
                        // overwritten with force and without keeping local history.
                        if (spagoFile.exists() == false) {
                            spagoFile.create(fileStream, false, null);
                        } else {
                            try {
                                IPath spagoPath = spagoFile.getFullPath();
                                IPath backupPath = spagoPath.addFileExtension("bak");
                                spagoFile.copy(backupPath, true, null);
                            } catch (Exception e) {
                                // A failed backup, for example when the .bak file already exists,
                                // is only printed and the file is still overwritten.
                                e.printStackTrace();
                            }
                            spagoFile.setContents(fileStream, true, false, null);
                        }

                    }
                }
            }
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }

        catch (CoreException e1) {
            e1.printStackTrace();
        }
        return true;
    }

    /**
     * Removes the resources of the plugin tree from the given folder of the project.
     * 
     * @param destinationPath
     * @param project
     * @param srcPath
     * @return boolean always true
     */
    public static boolean removeFrom(IPath destinationPath, IJavaProject project, String srcPath) {

        try {

            // Mirrors copyTo over the same plugin tree but deletes instead: it recurses only into
            // subfolders that exist in the project and deletes files with matching names, while
            // the folders themselves are left in place. Errors are printed and true is returned.
            Bundle bundle = Platform.getBundle(CommonNames.CORE_PATH);
            URL srcDir = bundle.getEntry(srcPath);
            logger.info("Entry for conf " + srcDir);

            logger.info("The location is " + bundle.getLocation().toString());

            String pluginStatePath = bundle.getLocation();
            logger.info("The plugin state location is " + pluginStatePath);

            URL localConf = Platform.asLocalURL(srcDir);
            IPath path = Path.fromPortableString(localConf.getPath());
            logger.info("The path of conf is " + path.toOSString());

            File f = new File(path.toOSString());
            File[] spagoFiles = f.listFiles();
            logger.info("Ready to copy files to " + destinationPath.toOSString());

            IFolder parentFolder = project.getProject().getFolder(destinationPath);

            for (int i = 0; i < spagoFiles.length; ++i) {
                logger.info(spagoFiles[i].toString());

                String fileName = spagoFiles[i].getName();
                if (fileName.startsWith(".") == false) { // skips hidden files and folders

                    if (spagoFiles[i].isDirectory()) {

                        IFolder spagoFolder = parentFolder.getFolder(fileName);
                        if (spagoFolder.exists() == true) {
                            IPath spagoPath = spagoFolder.getProjectRelativePath();
                            removeFrom(spagoPath, project, srcPath + "/" + fileName);
                        }

                    } else {
                        IFile spagoFile = parentFolder.getFile(fileName);

                        if (spagoFile.exists() == true) {
                            // Deletion is not forced, so a file out of sync with the file system
                            // makes delete throw, and the CoreException ends the walk of this
                            // call's folder level.
                            spagoFile.delete(false, null);
                        }
                    }
                }
            }
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }

        catch (CoreException e1) {
            e1.printStackTrace();
        }
        return true;
    }

    /**
     * Reads a persistent property Supposes property was encoded true/false
     */
    public static boolean isSetProperty(IProject proj, String propertyKey) throws CoreException {
        String value = proj.getPersistentProperty(new QualifiedName(CommonNames.UI_PATH,
                propertyKey));
        // Only the exact lowercase text true counts; a missing property (null) or any other value
        // such as TRUE gives false.
        if (value != null && value.compareTo("true") == 0) {
            return true;
        }
        return false;
    }

    /**
     * Sets a persistent property
     * 
     * @param proj
     *            selected project
     * @param propertyValue
     *            "false" removes the property, anything else sets it
     * @param keyName
     *            name of property
     * @throws CoreException
     */
    public static void setProperty(IProject proj, String propertyValue, String keyName)
            throws CoreException {
        try {
            // if value is "false" the property is removed from the properties file
            if (propertyValue != null) {
                // Only the exact lowercase text false is mapped to null; other text such as False
                // is stored as given.
                if (propertyValue.compareTo("false") == 0) {
                    propertyValue = null;
                }
            }
            // Closed projects are skipped, leaving the property unchanged.
            if (proj.isOpen()) {
                proj.setPersistentProperty(new QualifiedName(CommonNames.UI_PATH, keyName),
                        propertyValue);

            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so callers never receive the declared
            // CoreException from this body.
            logger.error("", e);
        }
    }
}
