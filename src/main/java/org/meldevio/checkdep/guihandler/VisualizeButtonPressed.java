/*
 * Draws the last dependency comparison as a graph, using the CCVisu layout tool inside an AWT
 * frame embedded in an SWT composite. widgetSelected runs on a new thread. On the display thread
 * it disables the button, gets or creates the embedded frame for the parent composite, switches to
 * the paint tab and reads the Java-exclude checkbox. It then converts the comparison for the
 * chosen graph type into CCVisu's GraphData and runs CCVisu with fixed options. Finally it
 * restores the button with the label "Re-visualize". The Val object carries the frame and the
 * checkbox value from the display thread to the worker.
 */
package org.meldevio.checkdep.guihandler;

import ccvisu.CCVisu;
import ccvisu.DependencyGraphAdapter;
import ccvisu.GraphData;

import dorneRa.dependency.DependencyCompareAshg;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.meldevio.checkdep.errorReport.ErrorMessage;
import org.meldevio.checkdep.guiExtendedControls.GraphTypeMonitor;

public class VisualizeButtonPressed extends SelectionAdapter {
    /**
     * The composite that hosts the embedded AWT frame.
     */
    private Composite parent;

    private CTabFolder paintTabFolder;

    private CTabItem paintTabItem;

    private Display mainDisplay;

    private Map<String, Control> inputControls;

    /**
     * Values gathered on the display thread for use by the worker thread; filterJava defaults to
     * true when the checkbox is missing.
     */
    private class Val {
        /*
         * Graphic user interface elements: an AWT frame embedded in the SWT-based GUI that holds
         * the graph.
         */
        private Frame swtFrame = null;
        boolean inheritanceGraph;
        boolean filterJava = true;
    }

    public VisualizeButtonPressed(Composite parentC, CTabFolder tabFolder, CTabItem tabItem,
            Display disp, Map<String, Control> ctrls) {
        parent = parentC;
        paintTabFolder = tabFolder;
        paintTabItem = tabItem;
        mainDisplay = disp;
        inputControls = ctrls;
    }

    public void widgetSelected(SelectionEvent selEvent) {
        Thread tr = new Thread() {
            public void run() {
                // Declared final so the anonymous Runnable can store the frame and checkbox value
                // in it.
                final Val currentInputValues = new Val();
                mainDisplay.syncExec(new Runnable() {
                    public void run() {
                        Button visButton = (Button) inputControls.get("visualizeBut");
                        if (visButton != null) {
                            visButton.setEnabled(false);
                            visButton.setText("Computing...");
                        }

                        /*
                         * Embed the Swing-based visualization panel into the SWT-based GUI when it
                         * is first required.
                         */
                        currentInputValues.swtFrame = SWT_AWT.getFrame(parent);
                        // SWT_AWT.getFrame returns the frame already embedded in the parent, or
                        // null. The first press creates the frame; later presses clear it, so each
                        // graph replaces the previous one.
                        if (currentInputValues.swtFrame != null) {
                            /* Remove the previously visualized graph. */
                            currentInputValues.swtFrame.removeAll();
                        } else {
                            /* Do this when the current visualization is the first one. */
                            currentInputValues.swtFrame = SWT_AWT.new_Frame(parent);
                        }

                        /* Select the paint tab and graphics composite. */
                        paintTabFolder.setSelection(paintTabItem);

                        /* Determine whether the graph should be filtered in terms of Java classes. */
                        Button javaExcludeCheck =
                                (Button) inputControls.get("javaExcludeCheck");
                        // If the checkbox is missing, the default of true from Val is kept.
                        if (javaExcludeCheck != null) {
                            currentInputValues.filterJava = javaExcludeCheck.getSelection();
                        }
                    }
                });

                // The graph type chosen in the GUI decides which dependencies the conversion
                // keeps.
                String graphTypeStr = new GraphTypeMonitor(mainDisplay, inputControls)
                        .getGraphChoiceUI();

                /*
                 * Convert the result of dependency comparison to the format used in the CCVisu
                 * plugin.
                 */
                GraphData resultGraph = null;
                // The static field is read once, so the null check and the conversion use the same
                // object.
                DependencyCompareAshg comparisonResult =
                        ExtractButtonPressed.comparisonResult;
                try {
                    if (comparisonResult != null) {
                        // As in the RSF output, the Java filter is set to the checkbox value in
                        // both directions.
                        comparisonResult.setJavaFilter(currentInputValues.filterJava);
                        // If the comparison is null or the conversion throws, resultGraph stays
                        // null, yet CCVisu still runs below, and any exception it throws is
                        // reported by the second catch.
                        resultGraph =
                                DependencyGraphAdapter.convertResultToCCVisu(comparisonResult,
                                        graphTypeStr);
                    }
                } catch (Exception e1) {
                    ErrorMessage.showMessage(e1, "A Problem Occured While Generating the Graph");
                }

                // The layout options are written in command-line form, then turned into a String
                // array for CCVisu.execute.
                List<String> args = new ArrayList<String>();
                args.add("-annotNone");
                args.add("-inFormat");
                args.add("AUT");
                args.add("-outFormat");
                args.add("DISP");
                args.add("-iter");
                args.add("950");
                String[] layoutArgs = new String[args.size()];
                layoutArgs = args.toArray(layoutArgs);
                try {
                    // The embedded frame is passed in so CCVisu draws into the SWT tab instead of
                    // a separate window.
                    CCVisu.execute(layoutArgs, resultGraph, currentInputValues.swtFrame);
                } catch (Exception e1) {
                    ErrorMessage.showMessage(e1, "A Problem Occured While Generating the Graph");
                }
                mainDisplay.syncExec(new Runnable() {
                    public void run() {
                        Button visButton = (Button) inputControls.get("visualizeBut");
                        // The button is relabelled and re-enabled only when it is still disabled.
                        if (visButton != null && !visButton.getEnabled()) {
                            visButton.setText("Re-visualize");
                            visButton.setEnabled(true);
                        }
                    }
                });
            }
        };
        tr.start();
    }
}
