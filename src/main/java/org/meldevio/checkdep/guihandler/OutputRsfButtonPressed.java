/*
 * Writes the edges of the last dependency comparison as RSF-style text lines, either to a file or
 * to standard output, when a button is pressed. widgetSelected runs on a new thread. It reads the
 * target path and the Java-exclude checkbox on the display thread and disables the button, then
 * applies the Java filter to the comparison and writes the output. A second syncExec re-enables
 * the button afterwards. printDependenciesToRsf walks the second, first and common edge sets, in
 * that order, labelled ADDED, REMOVED and COMMON; for each edge it asks rsfLineData for one line
 * and skips the edge when that returns null. The replace-file question is asked on the display
 * thread, and its answer is passed back through the msgBoxResult field.
 */
package org.meldevio.checkdep.guihandler;

import dorneRa.dependency.ClassNode;
import dorneRa.dependency.DependencyCompareAshg;
import dorneRa.dependency.EdgeInfoAshg;
import dorneRa.dependency.MethodNode;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import org.apache.oro.text.regex.MalformedPatternException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;
import org.meldevio.checkdep.errorReport.ErrorMessage;
import org.meldevio.checkdep.errorReport.MessageParent;
import org.meldevio.checkdep.guiExtendedControls.GraphTypeMonitor;

public class OutputRsfButtonPressed extends SelectionAdapter {
    private Display mainDisplay;

    private Map<String, Control> inputControls;

    /**
     * Answer of the replace-file dialog. It is written inside syncExec and read afterwards by the
     * calling thread, and it is -1 until a dialog has been opened.
     */
    private int msgBoxResult;

    /**
     * Holds values copied out of widgets on the display thread, so the worker thread can use them
     * without touching SWT controls. When a control is missing, the defaults apply: an empty path,
     * which means console output, and Java filtering switched on.
     */
    private class Val {
        private String rsfLocString = "";
        private boolean filterJava = true;
    }

    public OutputRsfButtonPressed(Display mainDisp, Map<String, Control> ctrls) {
        mainDisplay = mainDisp;
        inputControls = ctrls;
        msgBoxResult = -1;
    }

    public void widgetSelected(SelectionEvent selEvent) {
        Thread tr = new Thread() {
            public void run() {
                // Declared final so the anonymous Runnable below can fill in its fields.
                final Val currentInputValues = new Val();
                mainDisplay.syncExec(new Runnable() {
                    public void run() {
                        /* Extract input values. */
                        Text rsfTxt = (Text) inputControls.get("rsfTxt");
                        if (rsfTxt != null) {
                            currentInputValues.rsfLocString = rsfTxt.getText();
                        }
                        Button rsfOutputBut = (Button) inputControls.get("rsfOutputBut");
                        if (rsfOutputBut != null) {
                            // The button stays disabled until the final syncExec re-enables it, so
                            // it cannot be pressed again while an export is running.
                            rsfOutputBut.setEnabled(false);
                            rsfOutputBut.setText("Printing...");
                        }
                        Button javaExcludeCheck = (Button) inputControls.get("javaExcludeCheck");
                        if (javaExcludeCheck != null) {
                            currentInputValues.filterJava = javaExcludeCheck.getSelection();
                        }
                    }
                });

                /* Set the Java-specific filter based on the input. */
                if (ExtractButtonPressed.comparisonResult != null) {
                    // The checkbox value is applied whether it is true or false, so unchecking the
                    // box turns the filter off again for later exports.
                    ExtractButtonPressed.comparisonResult.setJavaFilter(currentInputValues.filterJava);
                }

                // The graph type is passed on as rsfLineData's dependencyType, so only
                // "method-call", "class-call", "inheritance", "field" or "all" produce lines; any
                // other value yields null for every edge and empty output.
                String graphTypeStr = new GraphTypeMonitor(mainDisplay, inputControls)
                        .getGraphChoiceUI();
                // The boolean result is ignored, so the button is restored whether or not the
                // export succeeded.
                printDependenciesToRsf(currentInputValues.rsfLocString,
                        ExtractButtonPressed.comparisonResult,
                        graphTypeStr);
                mainDisplay.syncExec(new Runnable() {
                    public void run() {
                        Button rsfOutputBut = (Button) inputControls.get("rsfOutputBut");
                        if (rsfOutputBut != null) {
                            rsfOutputBut.setText("Output RSF");
                            rsfOutputBut.setEnabled(true);
                        }
                    }
                });
            }
        };
        tr.start();
    }

    /**
     * Builds one output line for an edge, or returns null when either end is filtered out or the
     * edge lacks the reason the type asks for. The format is LABEL STATUS "source" "destination"
     * followed by a blank line; for example, an added method call from a to b gives CALL ADDED "a"
     * "b".
     */
    private String rsfLineData(EdgeInfoAshg edge, String dependencyType, String dependencyStatus,
            DependencyCompareAshg comp) {
        /*
         * Deal with filters: Filter those edges whose nodes are being filtered by the filter
         * patterns.
         */
        try {
            // One filtered end is enough to drop the edge.
            if (comp.isFiltered(edge.sourceNode) || comp.isFiltered(edge.destinationNode)) {
                return null;
            }
        } catch (MalformedPatternException e) {
            // A malformed filter pattern drops the edge after showing the error; because this runs
            // once per edge, the message can appear once for every edge.
            ErrorMessage.showMessage(e, null);
            return null;
        }

        /* Check whether the edge contains the reason(s) that dependencyType is asking for. */
        String edgeLabel;
        // "method-call" and "class-call" are matched ignoring case, while the other types must
        // match exactly. Both call kinds need a "call" reason, and both nodes must be MethodNode
        // or both ClassNode respectively.
        if (dependencyType.equalsIgnoreCase("method-call")) {
            if (!(edge.sourceNode instanceof MethodNode) || !(edge.destinationNode instanceof MethodNode)) {
                return null;
            }
            if (!edge.edgeReasons.contains("call")) {
                return null;
            }
            edgeLabel = "call";
        } else if (dependencyType.equalsIgnoreCase("class-call")) {
            if (!(edge.sourceNode instanceof ClassNode) || !(edge.destinationNode instanceof ClassNode)) {
                return null;
            }
            if (!edge.edgeReasons.contains("call")) {
                return null;
            }
            edgeLabel = "call";
        } else if (dependencyType.equals("inheritance")) {
            if (!edge.edgeReasons.contains("inheritance")) {
                return null;
            }
            // For inheritance, the label comes from the edge itself rather than from a fixed word.
            edgeLabel = edge.getInheritanceType();
        } else if (dependencyType.equals("field")) {
            if (!edge.edgeReasons.contains("field")) {
                return null;
            }
            edgeLabel = "field";
        } else if (dependencyType.equals("all")) {
            // "all" accepts every unfiltered edge, whatever its reasons, and uses its full label.
            edgeLabel = edge.getFullEdgeLabel();
        } else {
            return null;
        }

        /* The sourceNode and destinationNode are not being filtered or these are allowed. */
        edgeLabel = edgeLabel.toUpperCase();
        // The label is upper-cased before the status is appended; for example, "field" with status
        // "COMMON" starts the line with FIELD COMMON.
        String edgeOutData = edgeLabel;
        edgeOutData += (" " + dependencyStatus);

        /* Outputting the node names. */
        edgeOutData += " \"" + edge.sourceNode.toString() + "\"";
        edgeOutData += " \"" + edge.destinationNode.toString() + "\"";
        // Two newlines end each line; on the console, println adds a third.
        edgeOutData += "\n\n";
        return edgeOutData;
    }

    /**
     * Returns true once output has been written. It returns false when there is no comparison,
     * when the user declines to replace the file, on an I/O error, or when the path is a
     * directory. A null or empty path prints to the console.
     */
    public boolean printDependenciesToRsf(String rsfPath,
            DependencyCompareAshg comparisonResult,
            String dependencyType) {
        if (comparisonResult == null) {
            ErrorMessage.showMessage("No dependencies have been extracted yet.", null);
            return false;
        }
        File rsfFile = null;
        // A null or empty path leaves rsfFile null, which selects console output further down.
        if (rsfPath != null && !rsfPath.isEmpty()) {
            rsfFile = new File(rsfPath);
        }
        String rsfLine;
        // A null or empty path goes to console output; an existing directory falls through to the
        // error in the else branch.
        if (rsfFile == null || !rsfFile.isDirectory()) {
            // With no display (the command line) nobody can be asked, so the file is replaced.
            if (rsfFile != null && rsfFile.exists() && mainDisplay != null) {
                // The dialog has to be built and opened on the display thread, so the answer
                // travels back through the msgBoxResult field.
                mainDisplay.syncExec(new Runnable() {
                    @Override
                    public void run() {
                        MessageBox msgReplace =
                                new MessageBox(MessageParent.parentShell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
                        msgReplace.setText("Replace");
                        msgReplace.setMessage("The indicated rsf file already exist. Do you want to replace it?");
                        msgBoxResult = msgReplace.open();
                    }
                });

                // NO, or closing the dialog, returns false without touching the existing file.
                if (msgBoxResult != SWT.YES) {
                    return false;
                }
            }
            // This is also reached when there is no display, so an existing file is replaced
            // without asking.
            if (rsfFile != null && rsfFile.exists()) {
                /* Remove the previous file if the user wants to replace it. */
                rsfFile.delete();
                // The old file is deleted and then recreated empty before writing starts; a
                // failure to create it returns false.
                try {
                    rsfFile.createNewFile();
                } catch (IOException ioExp) {
                    ErrorMessage.showMessage(ioExp, null);
                    return false;
                }
            }

            /* An actual file name has been provided in the path. Otherwise, print to console. */
            try {
                if (rsfFile != null) {
                    // The file receives ADDED, REMOVED and COMMON lines in that order, taken from
                    // the second, first and common edge sets.
                    BufferedWriter fo = new BufferedWriter(new FileWriter(rsfFile));
                    for (EdgeInfoAshg currEdge : comparisonResult.secondEdges) {
                        rsfLine = rsfLineData(currEdge, dependencyType, "ADDED", comparisonResult);
                        if (rsfLine != null) {
                            fo.write(rsfLine);
                        }
                    }
                    for (EdgeInfoAshg currEdge : comparisonResult.firstEdges) {
                        rsfLine = rsfLineData(currEdge, dependencyType, "REMOVED", comparisonResult);
                        if (rsfLine != null) {
                            fo.write(rsfLine);
                        }
                    }
                    for (EdgeInfoAshg currEdge : comparisonResult.commonEdges) {
                        rsfLine = rsfLineData(currEdge, dependencyType, "COMMON", comparisonResult);
                        if (rsfLine != null) {
                            fo.write(rsfLine);
                        }
                    }
                    // close flushes the buffered lines into the file.
                    fo.close();
                } else {
                    // The console branch prints the same three groups, in the same order, as the
                    // file branch.
                    for (EdgeInfoAshg currEdge : comparisonResult.secondEdges) {
                        rsfLine = rsfLineData(currEdge, dependencyType, "ADDED", comparisonResult);
                        if (rsfLine != null) {
                            System.out.println(rsfLine);
                        }
                    }
                    for (EdgeInfoAshg currEdge : comparisonResult.firstEdges) {
                        rsfLine = rsfLineData(currEdge, dependencyType, "REMOVED", comparisonResult);
                        if (rsfLine != null) {
                            System.out.println(rsfLine);
                        }
                    }
                    for (EdgeInfoAshg currEdge : comparisonResult.commonEdges) {
                        rsfLine = rsfLineData(currEdge, dependencyType, "COMMON", comparisonResult);
                        if (rsfLine != null) {
                            System.out.println(rsfLine);
                        }
                    }
                }
                // true is returned even when no edge passed the filters and nothing was written.
                return true;
            } catch (IOException ioExp) {
                ErrorMessage.showMessage(ioExp, null);
                return false;
            }
        } else {
            // Reached only when the path names an existing directory.
            ErrorMessage.showMessage("The rsf output destination is a directory, not an rsf file.",
                    null);
            return false;
        }
    }
}
