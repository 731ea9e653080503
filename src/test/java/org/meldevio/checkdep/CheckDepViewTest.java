/*
 * Exercises the dependency-checking form through its SWT widgets. One Display and a two-revision
 * Subversion repository are made once for the class, and each test opens a fresh Shell holding the
 * form and disposes it afterward. Helpers find widgets by the exact text of a button, label or
 * group, then set field values and fire selection events by hand. They pump the display's event
 * loop until the pressed button's text changes away and back, which is how a test knows a handler
 * has finished. The tests then check widget contents, files in the temporary folder and the text
 * of the log panels.
 */
package org.meldevio.checkdep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.meldevio.checkdep.errorReport.MessageParent;
import org.tmatesoft.svn.core.SVNURL;

/**
 * Drives the form that CheckDepView builds (the same form as NonPluginUI's window), as a user
 * would: fill the fields, press a button, and let the display run until its handler is done.
 */
public class CheckDepViewTest {

	/**
	 * Shared by every test: JUnit creates the folder before makeRepository and deletes it after
	 * disposeDisplay, so files made by one test stay visible to later ones.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Made once and reused: each test's Shell and every event pump in runUntil go through this
	 * Display.
	 */
	private static Display display;
	private static SVNURL url;
	/**
	 * wc1 is a checkout at revision 1; wc2 is the working copy that SampleProject.repository
	 * leaves at revision 2 under the folder name wc.
	 */
	private static String wc1, wc2;
	/**
	 * Recreated by openView for every test, so widget texts and selections never carry from one
	 * test to the next.
	 */
	private Shell shell;

	@BeforeClass
	public static void makeRepository() throws Exception {
		display = new Display();
		url = SampleProject.repository(tmp.getRoot());
		// Revision 1 serves as the older side of every comparison: extract puts it in the first
		// section and wc2 in the second.
		wc1 = SampleProject.checkout(url, new File(tmp.getRoot(), "wc1"), 1).getPath();
		// No checkout happens here; repository() has already filled this folder and updated it to
		// HEAD.
		wc2 = new File(tmp.getRoot(), "wc").getPath();
	}

	@AfterClass
	public static void disposeDisplay() {
		// Runs after the last closeView, so no shell is left open on this display.
		display.dispose();
	}

	@Before
	public void openView() {
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		// Fills the shell with the form; tab() and visualizeShowsTheGraph take the shell's first
		// child to be the form's CTabFolder.
		new CheckDepView().createPartControl(shell);
		MessageParent.setup(null, null);
		// Sized before opening so that the form is laid out with room for every section.
		shell.setSize(1300, 900);
		shell.open();
	}

	@After
	public void closeView() {
		// Disposing the shell disposes the form's widgets with it, leaving the shared Display
		// ready for the next test's shell.
		shell.dispose();
	}

	/**
	 * Depth-first search through nested composites for the first Button, Label or Group whose text
	 * equals the given text exactly, or null if none does. Children are visited in order, so with
	 * duplicate texts the earliest control wins; callers therefore narrow the search to one group
	 * first.
	 */
	private static Control find(Composite root, String text) {
		for (Control child : root.getChildren()) {
			if ((child instanceof Button && ((Button) child).getText().equals(text))
					|| (child instanceof Label && ((Label) child).getText().equals(text))
					|| (child instanceof Group && ((Group) child).getText().equals(text))) {
				return child;
			}
			// A Group is also a Composite, so a group whose own text did not match is still
			// searched inside.
			if (child instanceof Composite) {
				Control found = find((Composite) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private Group group(String text) {
		return (Group) find(shell, text);
	}

	/**
	 * Searching only inside the named group lets the same text, such as Update or the SVN URL:
	 * checkbox, appear in both revision sections.
	 */
	private Button button(String group, String text) {
		return (Button) find(group(group), text);
	}

	/** The control that follows the label in its group. */
	@SuppressWarnings("unchecked")
	private <T extends Control> T field(String groupText, String label) {
		// A missing label makes find return null, and the loop below then throws
		// NullPointerException instead of returning null.
		Group group = group(groupText);
		Control control = find(group, label);
		// Climbs from the matched control to the ancestor that is a direct child of the group,
		// because the label may sit inside an inner composite.
		while (control.getParent() != group) {
			control = control.getParent();
		}
		// The field is the child right after that ancestor, so this relies on the form placing
		// each label immediately before its control; if the label is the group's last child,
		// children[i + 1] throws ArrayIndexOutOfBoundsException.
		Control[] children = group.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] == control) {
				// Unchecked cast: a wrong T only shows up as a ClassCastException where the caller
				// uses the result.
				return (T) children[i + 1];
			}
		}
		return null;
	}

	private Control tab(String text) {
		// Returns the control shown on the tab with the matching title, or null when no tab has
		// that title.
		for (CTabItem item : ((CTabFolder) shell.getChildren()[0]).getItems()) {
			if (item.getText().equals(text)) {
				return item.getControl();
			}
		}
		return null;
	}

	/**
	 * Pumps the SWT event queue on the test thread until the condition holds, failing after 120000
	 * ms. Work posted to the display with asyncExec or syncExec runs only while this loop
	 * dispatches.
	 */
	private void runUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 120000;
		while (!done.getAsBoolean()) {
			// The deadline is checked before each dispatch, so a condition that already holds on
			// entry never fails.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// readAndDispatch returns false when nothing is queued; the 10 ms sleep then keeps the
			// loop from spinning.
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
	}

	/**
	 * setSelection alone sends no event, so Selection is fired by hand to make the form's
	 * listeners react to the new check state.
	 */
	private static void select(Button button, boolean selected) {
		button.setSelection(selected);
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** Presses the button and runs the display until its handler has put the label back. */
	private void press(final Button button, final String doneLabel) throws InterruptedException {
		// The starting text is remembered so that the first wait can tell when the handler has
		// changed the label.
		final String label = button.getText();
		// notifyListeners runs the handlers on this thread before returning.
		button.notifyListeners(SWT.Selection, new Event());
		// Waiting only for doneLabel could return at once, because the button still shows that
		// text before the handler has changed it.
		runUntil(() -> !button.getText().equals(label));
		// doneLabel can differ from the starting text: Visualize comes back as Re-visualize.
		runUntil(() -> button.getText().equals(doneLabel) && button.getEnabled());
	}

	/**
	 * Selects exactly one radio by its text and clears the others without firing Selection. The
	 * tests rely on the chosen type being read only when Extract or Get Status is pressed, and
	 * every child of the Dependency Type group must be a Button.
	 */
	private void chooseType(String type) {
		for (Control radio : group("Dependency Type").getChildren()) {
			((Button) radio).setSelection(((Button) radio).getText().equals(type));
		}
	}

	/**
	 * Explores the revision-2 working copy against the repository URL; the tests then expect
	 * revisions 2 and 1 in the Target Revision combo.
	 */
	private void explore() throws InterruptedException {
		this.<Text>field("First Revision", "Workspace:").setText(wc2);
		this.<Text>field("First Revision", "SVN URL:").setText(url.toString());
		press(button("First Revision", "Explore"), "Explore");
	}

	/**
	 * Compares revision 1 in the first section against revision 2 in the second for the given
	 * dependency type.
	 */
	private void extract(String type) throws InterruptedException {
		this.<Text>field("First Revision", "Workspace:").setText(wc1);
		this.<Text>field("Second Revision", "Workspace:").setText(wc2);
		chooseType(type);
		press(button("General Settings", "Extract"), "Extract");
	}

	/**
	 * The log's StyledText is taken to be the first child of the Dependency Log group.
	 */
	private String dependencyLog() {
		return ((StyledText) group("Dependency Log").getChildren()[0]).getText();
	}

	@Test
	public void exploreShowsRevisionsAndTheirLogs() throws Exception {
		explore();
		assertEquals("2", this.<Label>field("First Revision", "Current Revision:").getText());
		Combo revisions = field("First Revision", "Target Revision:");
		assertTrue(revisions.getEnabled());
		assertEquals(2, revisions.getItemCount());
		// Items are listed newest first: item 0 begins with revision 2, and item 1 ends with
		// revision 1's commit message.
		assertTrue(revisions.getItem(0), revisions.getItem(0).startsWith("2   :   "));
		assertTrue(revisions.getItem(1), revisions.getItem(1).endsWith(" : first version"));
		revisions.select(1);
		// select() fires no event, so Selection is sent by hand; the form is expected to answer by
		// setting the tooltip to the chosen revision's message.
		revisions.notifyListeners(SWT.Selection, new Event());
		assertEquals("first version", revisions.getToolTipText());
	}

	@Test
	public void updateChecksOutTheChosenRevision() throws Exception {
		explore();
		Combo revisions = field("First Revision", "Target Revision:");
		revisions.select(1);
		Text workspace = field("First Revision", "Workspace:");
		workspace.setText(new File(tmp.getRoot(), "updated").getPath());
		press(button("First Revision", "Update"), "Update");
		// Update is expected to check the chosen revision out into autoCheckOut under the typed
		// path and write that path back into the field. Square.java without Circle.java shows that
		// revision 1 was taken, because Circle exists only in version 2.
		File checkout = new File(tmp.getRoot(), "updated/autoCheckOut");
		assertEquals(checkout.getPath(), workspace.getText());
		assertTrue(new File(checkout, "src/shapes/Square.java").exists());
		assertFalse(new File(checkout, "src/shapes/Circle.java").exists());
	}

	@Test
	public void compileWritesTheLog() throws Exception {
		this.<Text>field("Second Revision", "Workspace:").setText(wc2);
		// Checked through select so that the form's listener sees Force Compile before Compile is
		// pressed.
		select(button("Second Revision", "Force Compile"), true);
		press(button("Second Revision", "Compile"), "Compile");
		String log = ((StyledText) ((Composite) tab("Log")).getChildren()[0]).getText();
		// The log must begin with exactly this header, and the class file under the workspace's
		// checkDepBin shows that the sources were compiled there.
		assertTrue(log, log.startsWith("Compilation log for " + wc2 + "\n\n successful.++++++++++++++  Log Message:"));
		assertTrue(new File(wc2, "checkDepBin/shapes/Circle.class").exists());
	}

	@Test
	public void extractSummarizesTheChosenType() throws Exception {
		extract("Method-Call");
		// These are the same method-call counts that DepDiffCmdTest expects from the command line
		// for the same two revisions.
		assertTrue(dependencyLog(), dependencyLog().contains("graph category \"method-call\":\n\n"
				+ "Total Number of Packages:  3\nTotal number of Classes:  7\n"
				+ "Total number of Features (methods, data fields, etc.):  14\nNumber of newly added dependencies:  2\n"
				+ "Number of obsolete dependencies:  1\nNumber of unchanged dependencies:  5\n"));
		// Visualize is expected to be enabled once an extraction has produced a result.
		assertTrue(button("General Settings", "Visualize").getEnabled());
	}

	@Test
	public void getStatusSummarizesTheTypeChosenNow() throws Exception {
		// Extracts inheritance and then switches to Field Type without extracting again; Get
		// Status must report the field category, not the extracted one.
		extract("Inheritance");
		chooseType("Field Type");
		// Fired directly instead of through press, so the wait is for the field category heading
		// to appear in the log rather than for a button label.
		button("Dependency Log", "Get Status").notifyListeners(SWT.Selection, new Event());
		runUntil(() -> dependencyLog().contains("\"field\""));
		assertTrue(dependencyLog(), dependencyLog().endsWith("Number of newly added dependencies:  4\n"
				+ "Number of obsolete dependencies:  2\nNumber of unchanged dependencies:  3\n"));
	}

	@Test
	public void outputRsfWritesTheChosenType() throws Exception {
		extract("Inheritance");
		File rsf = new File(tmp.getRoot(), "inheritance.rsf");
		// The RSF Output Folder field takes a full file path here, not a folder.
		this.<Text>field("General Settings", "RSF Output Folder:").setText(rsf.getPath());
		press(button("General Settings", "Output RSF"), "Output RSF");
		// With java.* excluded, only the two interface changes remain: Circle gains Shape and
		// Square loses it.
		assertEquals("IMPLEMENTS ADDED \"shapes.Circle\" \"shapes.Shape\"\n\n"
				+ "IMPLEMENTS REMOVED \"shapes.Square\" \"shapes.Shape\"\n\n",
				new String(Files.readAllBytes(rsf.toPath()), StandardCharsets.UTF_8));
		// Unchecking the exclusion lets edges to java.lang.Object through into a second file.
		select(button("General Settings", "Exclude \"java.*\""), false);
		File withJava = new File(tmp.getRoot(), "withJava.rsf");
		this.<Text>field("General Settings", "RSF Output Folder:").setText(withJava.getPath());
		press(button("General Settings", "Output RSF"), "Output RSF");
		String lines = new String(Files.readAllBytes(withJava.toPath()), StandardCharsets.UTF_8);
		assertTrue(lines, lines.contains("\"java.lang.Object\""));
	}

	@Test
	public void failedExtractLeavesNoResultToOutput() throws Exception {
		// A successful extract comes first, so the check below shows that the failed extract
		// discards it: Output RSF afterwards must write no file.
		extract("Inheritance");
		String missing = new File(tmp.getRoot(), "missing").getPath();
		this.<Text>field("First Revision", "Workspace:").setText(missing);
		this.<Text>field("Second Revision", "Workspace:").setText(missing);
		press(button("General Settings", "Extract"), "Extract");
		assertEquals("Error: Could not retrieve the information.", dependencyLog());
		File rsf = new File(tmp.getRoot(), "none.rsf");
		this.<Text>field("General Settings", "RSF Output Folder:").setText(rsf.getPath());
		press(button("General Settings", "Output RSF"), "Output RSF");
		assertFalse(rsf.exists());
	}

	@Test
	public void visualizeShowsTheGraph() throws Exception {
		extract("Class-Call");
		// Passes Re-visualize as the done label, because the button keeps that text once the graph
		// is shown.
		press(button("General Settings", "Visualize"), "Re-visualize");
		CTabFolder tabs = (CTabFolder) shell.getChildren()[0];
		assertEquals("Display", tabs.getSelection().getText());
		// The Display tab holds an SWT_AWT frame; one AWT component in it means a graph view was
		// added.
		assertEquals(1, SWT_AWT.getFrame((Composite) tab("Display")).getComponentCount());
	}

	@Test
	public void svnCheckAndSameSwitchTheSectionControls() throws Exception {
		// The SVN URL: checkbox toggles the repository controls: unchecked disables the URL,
		// password and Update; checked enables them again.
		Button svn = button("First Revision", "SVN URL:");
		select(svn, false);
		assertFalse(field("First Revision", "SVN URL:").getEnabled());
		assertFalse(field("First Revision", "Password: ").getEnabled());
		assertFalse(button("First Revision", "Update").getEnabled());
		select(svn, true);
		assertTrue(field("First Revision", "SVN URL:").getEnabled());
		assertTrue(field("First Revision", "Target Revision:").getEnabled());

		explore();
		// While Same is checked, the second section copies the first URL and revision list and
		// disables its own URL field.
		select(button("Second Revision", "Same"), true);
		Text secondUrl = field("Second Revision", "SVN URL:");
		assertEquals(url.toString(), secondUrl.getText());
		assertFalse(secondUrl.getEnabled());
		assertEquals(2, this.<Combo>field("Second Revision", "Target Revision:").getItemCount());
		// setText fires a Modify event, which is what is expected to carry the new URL into the
		// second section.
		this.<Text>field("First Revision", "SVN URL:").setText("file:///elsewhere");
		assertEquals("file:///elsewhere", secondUrl.getText());
		select(button("Second Revision", "Same"), false);
		assertTrue(secondUrl.getEnabled());
	}
}
