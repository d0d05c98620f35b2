/*
 * Checks that addSpagoJarsAsLinks keeps the given entries first, as the same instances, and
 * appends one library entry for each Bundle-ClassPath element of the core bundle. It also checks
 * that removeSpagoJarsAsLinks takes those links out again, together with a variable entry, while
 * keeping the other entries in order.
 */
package it.eng.java.jdt.spago.ui.util;

import static it.eng.java.jdt.spago.SpagoTestSupport.coreEntry;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.osgi.util.ManifestElement;
import org.junit.Test;

public class SpagoUtilsIT {

	@Test
	public void jarLinksFollowTheCoreBundleClassPathAndAreRemovedAgain() throws Exception {
		IClasspathEntry source = JavaCore.newSourceEntry(new Path("/p/src"));
		IClasspathEntry other = JavaCore.newLibraryEntry(new Path("/opt/other.jar"), null, null);
		// parseHeader splits the header into one element for each jar path.
		ManifestElement[] jars = ManifestElement.parseHeader("Bundle-ClassPath",
				Platform.getBundle("it.eng.java.jdt.spago.core").getHeaders().get("Bundle-ClassPath"));

		IClasspathEntry[] linked = SpagoUtils.addSpagoJarsAsLinks(new IClasspathEntry[] { source, other });

		assertEquals(2 + jars.length, linked.length);
		assertSame(source, linked[0]);
		assertSame(other, linked[1]);
		for (int i = 0; i < jars.length; i++) {
			assertEquals(IClasspathEntry.CPE_LIBRARY, linked[2 + i].getEntryKind());
			// Each link points at the on-disk location of the bundle entry named by the matching
			// header element.
			assertEquals(new Path(coreEntry(jars[i].getValue()).getPath()), linked[2 + i].getPath());
		}

		// Holds source, then the variable entry, then linked without its first entry; for n linked
		// entries that makes [source, var, other, links...] of length n + 1.
		IClasspathEntry[] withRelative = new IClasspathEntry[linked.length + 1];
		withRelative[0] = source;
		withRelative[1] = JavaCore.newVariableEntry(new Path("SPAGO_HOME/Spago-extra.JAR"), null, null);
		System.arraycopy(linked, 1, withRelative, 2, linked.length - 1);
		// Only source and other survive, so the variable entry with its upper-case .JAR name is
		// removed along with the links.
		assertArrayEquals(new IClasspathEntry[] { source, other }, SpagoUtils.removeSpagoJarsAsLinks(withRelative));
	}
}
