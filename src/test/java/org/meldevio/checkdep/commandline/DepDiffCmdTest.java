/*
 * Runs the command-line entry point in a separate JVM on the test's own class path, so exit
 * status, standard output and standard error are checked as a caller sees them. Class setup builds
 * the same two-revision repository as the view test. Each test passes options for the first (-f)
 * and second (-s) project's workspace, source folder and dependency type. The tests then check
 * printed summaries, written RSF files and exit codes.
 */
package org.meldevio.checkdep.commandline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.meldevio.checkdep.SampleProject;
import org.tmatesoft.svn.core.SVNURL;

/**
 * Runs DepDiffCmd as its users do, in a child java process, against a local repository.
 */
public class DepDiffCmdTest {

	/**
	 * Shared by all tests and also used as the child processes' working directory.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static SVNURL url;
	private static String wc1, wc2;

	@BeforeClass
	public static void makeRepository() throws Exception {
		url = SampleProject.repository(tmp.getRoot());
		wc1 = SampleProject.checkout(url, new File(tmp.getRoot(), "wc1"), 1).getPath();
		wc2 = new File(tmp.getRoot(), "wc").getPath();
	}

	/**
	 * Outcome of one child run: exit status plus the captured output and error text.
	 */
	private static class Run {
		int status;
		String out, err;
	}

	private static Run run(String... args) throws Exception {
		// Starts the java binary of the running JVM with its class path, so the child sees the
		// same classes as the test.
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), DepDiffCmd.class.getName()));
		command.addAll(Arrays.asList(args));
		// Standard error goes to a file while standard output is read through the pipe. Reading
		// stdout fully before waitFor keeps the child from blocking on a full pipe, and the file
		// means stderr has no pipe to fill.
		File err = tmp.newFile();
		// Relative output of the child, such as a checkDepBin folder, lands in the temporary root;
		// singleProjectAndExistingRsfFile checks for it there.
		Process process = new ProcessBuilder(command).directory(tmp.getRoot()).redirectError(err).start();
		Run result = new Run();
		result.out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		result.status = process.waitFor();
		result.err = new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8);
		return result;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void twoLocalWorkingCopies() throws Exception {
		File rsf = new File(tmp.getRoot(), "method.rsf");
		// -m selects method-call, as the printed category heading confirms.
		Run run = run("-fLocal", "-fWs", wc1, "-sLocal", "-sWs", wc2, "-fSrc", "src", "-sSrc", "src", "-m", "-out", "RSF",
				rsf.getPath());
		assertEquals(run.err, 0, run.status);
		assertTrue(run.out, run.out.contains("Information regarding the graph category \"method-call\":\n\n"
				+ "Total Number of Packages:  3\nTotal number of Classes:  7\n"
				+ "Total number of Features (methods, data fields, etc.):  14\nNumber of newly added dependencies:  2\n"
				+ "Number of obsolete dependencies:  1\nNumber of unchanged dependencies:  5\n"));
		String lines = read(rsf);
		String main = "\"shapes.Main.main(java.lang.String[])\" ";
		assertTrue(lines, lines.contains("CALL ADDED " + main + "\"shapes.Circle.Circle(double)\"\n\n"));
		assertTrue(lines, lines.contains("CALL ADDED \"shapes.Circle.Circle(double)\" \"java.lang.Object.Object()\"\n\n"));
		assertTrue(lines, lines.contains("CALL REMOVED " + main + "\"shapes.Square.Square(double)\"\n\n"));
		assertTrue(lines, lines.contains("CALL COMMON " + main + "\"java.io.PrintStream.println(double)\"\n\n"));
		// Records are separated by blank lines: eight in all, four of them asserted above.
		assertEquals(8, lines.split("\n\n").length);
	}

	@Test
	public void checkoutFromRepository() throws Exception {
		File first = new File(tmp.getRoot(), "co1"), second = new File(tmp.getRoot(), "co2");
		// An existing autoCheckOut folder and an unrelated file are placed in the first workspace.
		// The run must check revision 1 into that folder without Circle.java and leave notes.txt
		// in place.
		new File(first, "autoCheckOut").mkdirs();
		Files.write(new File(first, "notes.txt").toPath(), "kept".getBytes(StandardCharsets.UTF_8));
		Run run = run("-fWs", first.getPath(), "-fSvnUrl", url.toString(), "-fRev", "1", "-sWs", second.getPath(),
				"-sSvnUrl", url.toString(), "-sRev", "head", "-fSrc", "src", "-sSrc", "src", "-t", "-jFilter");
		assertEquals(run.err, 0, run.status);
		// -t gives inheritance output, and -jFilter keeps java.* names such as java.lang.Object
		// out of it.
		assertTrue(run.out, run.out.contains("IMPLEMENTS REMOVED \"shapes.Square\" \"shapes.Shape\""));
		assertTrue(run.out, run.out.contains("IMPLEMENTS ADDED \"shapes.Circle\" \"shapes.Shape\""));
		assertFalse(run.out, run.out.contains("java.lang.Object"));
		assertFalse(new File(first, "autoCheckOut/src/shapes/Circle.java").exists());
		assertTrue(new File(second, "autoCheckOut/src/shapes/Circle.java").exists());
		assertTrue(new File(first, "notes.txt").exists());
	}

	@Test
	public void singleProjectAndExistingRsfFile() throws Exception {
		File rsf = tmp.newFile("class.rsf");
		// The file already holds other text, so the exact comparison below shows it is replaced,
		// not appended to.
		Files.write(rsf.toPath(), "stale".getBytes(StandardCharsets.UTF_8));
		// Only a second project is given, so every dependency counts as common and both added and
		// obsolete are zero.
		Run run = run("-sLocal", "-sWs", wc2, "-sSrc", "src", "-c", "-jFilter", "-out", "RSF", rsf.getPath());
		assertEquals(run.err, 0, run.status);
		assertTrue(run.out, run.out.contains("Number of newly added dependencies:  0\nNumber of obsolete dependencies:  0\n"));
		// No checkDepBin folder may appear in the child's working directory.
		assertFalse(new File(tmp.getRoot(), "checkDepBin").exists());
		// Sorting the records through a TreeSet makes the comparison independent of write order;
		// duplicate records would also collapse into one.
		assertEquals("CALL COMMON \"shapes.Main\" \"shapes.Circle\"\n\nCALL COMMON \"shapes.Main\" \"shapes.Shape\"\n\n",
				String.join("\n\n", new java.util.TreeSet<String>(Arrays.asList(read(rsf).split("\n\n")))) + "\n\n");
	}

	@Test
	public void usageErrors() throws Exception {
		// An unknown option and an option without its value both end with status 1 and a usage
		// message on standard error.
		Run run = run("-m", "-bogus");
		assertEquals(1, run.status);
		assertTrue(run.err, run.err.contains("Usage error: Option '-bogus' unknown."));
		run = run("-m", "-fWs");
		assertEquals(1, run.status);
		assertTrue(run.err, run.err.contains("Usage error: Option '-fWs' requires an argument (file)."));
	}

	@Test
	public void plainFolderIsNoWorkingCopy() throws Exception {
		// Holds the version 2 sources but no Subversion metadata, so as a -sLocal workspace it is
		// rejected with status 1.
		File plain = tmp.newFolder("plain");
		SampleProject.write(plain, 2);
		Run run = run("-sLocal", "-sWs", plain.getPath(), "-sSrc", "src", "-t");
		assertEquals(1, run.status);
		assertTrue(run.err, run.err.contains("The provided workspace is not a valid svn local copy"));
	}
}
