/*
 * Builds a Subversion fixture with SVNKit. write lays down one of two versions of a small shapes
 * project, and repository commits version 1 and then version 2 to a new local repository, so
 * revisions 1 and 2 hold exactly those versions. checkout then gives a working copy at any chosen
 * revision, using the URL that repository returned.
 */
package org.meldevio.checkdep;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Two versions of a small Java project under src/shapes. The second drops Square's Shape
 * interface, adds Circle, and renames Main's field shape to current.
 */
public class SampleProject {

	private static final String SHAPE = "package shapes;\npublic interface Shape { double area(); }\n";
	/**
	 * %s becomes " implements Shape" in version 1 and nothing in version 2.
	 */
	private static final String SQUARE = "package shapes;\npublic class Square%s {\n  double side;\n"
			+ "  public Square(double side) { this.side = side; }\n  public double area() { return side * side; }\n}\n";
	private static final String CIRCLE = "package shapes;\npublic class Circle implements Shape {\n  double radius;\n"
			+ "  public Circle(double radius) { this.radius = radius; }\n  public double area() { return 3 * radius * radius; }\n}\n";
	/**
	 * %1$s is the class that main constructs and %2$s is the field name, used three times: Square
	 * and shape in version 1, Circle and current in version 2.
	 */
	private static final String MAIN = "package shapes;\npublic class Main {\n  Shape %2$s;\n"
			+ "  public static void main(String[] args) {\n    Main m = new Main();\n    m.%2$s = new %1$s(2);\n"
			+ "    System.out.println(m.%2$s.area());\n  }\n}\n";

	/**
	 * Only the value 1 selects version 1; any other number writes version 2. Files are overwritten
	 * in place, and none are deleted.
	 */
	public static void write(File projectDir, int version) throws IOException {
		File dir = new File(projectDir, "src/shapes");
		dir.mkdirs();
		put(dir, "Shape", SHAPE);
		if (version == 1) {
			put(dir, "Square", String.format(SQUARE, " implements Shape"));
			put(dir, "Main", String.format(MAIN, "Square", "shape"));
		} else {
			put(dir, "Square", String.format(SQUARE, ""));
			put(dir, "Circle", CIRCLE);
			put(dir, "Main", String.format(MAIN, "Circle", "current"));
		}
	}

	private static void put(File dir, String name, String text) throws IOException {
		Files.write(new File(dir, name + ".java").toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A local repository in dir/repo with the two versions as revisions 1 and 2, and its working
	 * copy at revision 2 in dir/wc.
	 */
	public static SVNURL repository(File dir) throws SVNException, IOException {
		SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
		SVNClientManager client = SVNClientManager.newInstance();
		File wc = new File(dir, "wc");
		// Checking out the still-empty repository gives a working copy to add and commit from.
		client.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
		for (int version = 1; version <= 2; version++) {
			write(wc, version);
			// In the second round src is already versioned; the true force flag lets the add go
			// on, so the new Circle.java is still scheduled.
			client.getWCClient().doAdd(new File(wc, "src"), true, false, false, SVNDepth.INFINITY, false, false);
			// The commit messages become the revision log messages; the view test expects "first
			// version" beside revision 1.
			client.getCommitClient().doCommit(new File[] { wc }, false, version == 1 ? "first version" : "second version",
					null, null, false, false, SVNDepth.INFINITY);
		}
		// The update after the commits makes the whole working copy report revision 2, not a mix
		// of revisions.
		client.getUpdateClient().doUpdate(wc, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
		return url;
	}

	/**
	 * A working copy of the repository at the given revision.
	 */
	public static File checkout(SVNURL url, File wc, long revision) throws SVNException {
		SVNClientManager.newInstance().getUpdateClient().doCheckout(url, wc, SVNRevision.create(revision),
				SVNRevision.create(revision), SVNDepth.INFINITY, false);
		return wc;
	}
}
