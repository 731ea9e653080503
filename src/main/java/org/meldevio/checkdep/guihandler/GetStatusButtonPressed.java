/*
 * Shows a text summary of the last dependency comparison in the "depLogTxt" styled text when a
 * button is pressed. widgetSelected starts a new thread, which hands the whole job back to the
 * display thread with syncExec. There it reads the comparison held in
 * ExtractButtonPressed.comparisonResult and builds the report one appended line at a time. The
 * package, class and feature totals are sums over the first, second and common sets. The added,
 * obsolete and unchanged counts come from filterEdgesWrtGraphType, using the graph type chosen in
 * the GUI.
 */
package org.meldevio.checkdep.guihandler;

import dorneRa.dependency.DependencyCompareAshg;

import java.util.Map;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.meldevio.checkdep.guiExtendedControls.GraphTypeMonitor;

public class GetStatusButtonPressed extends SelectionAdapter {
    private Display mainDisplay;

    /**
     * Controls looked up by string key; when a key is absent, the step that needs that control is
     * skipped.
     */
    private Map<String, Control> inputControls;

    public GetStatusButtonPressed(Display mainDisp, Map<String, Control> ctrls) {
        mainDisplay = mainDisp;
        inputControls = ctrls;
    }

    /**
     * The new thread only calls syncExec, so all reading and writing of widgets happens on the
     * display thread, as SWT requires.
     */
    public void widgetSelected(SelectionEvent selEvent) {
        Thread tr = new Thread() {
            public void run() {
                mainDisplay.syncExec(new Runnable() {
                    public void run() {
                        /* Extract the results of the dependency comparison. */
                        StyledText depLogTxt = (StyledText) inputControls.get("depLogTxt");
                        // If no "depLogTxt" control is registered, nothing is shown, not even the
                        // error text below.
                        if (depLogTxt != null) {
                            DependencyCompareAshg comparisonResult = ExtractButtonPressed.comparisonResult;
                            depLogTxt.setText("");
                            if (comparisonResult == null) {
                                depLogTxt.setText("Error: Could not retrieve the information.");
                            } else {
                                // The graph type string serves twice: as the category shown in the
                                // heading and as the filter for the three edge counts below.
                                String graphTypeStr = new GraphTypeMonitor(mainDisplay, inputControls)
                                        .getGraphChoiceUI();
                                // The three set sizes are summed into a long; for example, 3
                                // packages only in the first, 5 only in the second and 10 common
                                // give 18.
                                long packagesNumber =
                                        comparisonResult.firstPackages.size()
                                                + comparisonResult.secondPackages.size()
                                                + comparisonResult.commonPackages.size();
                                long classesNumber =
                                        comparisonResult.firstClasses.size()
                                                + comparisonResult.secondClasses.size()
                                                + comparisonResult.commonClasses.size();
                                long featuresNumber = comparisonResult.firstFeatures.size()
                                        + comparisonResult.secondFeatures.size()
                                        + comparisonResult.commonFeatures.size();

                                /*
                                 * TODO: The number of packages, classes and methods are wrong this
                                 * way. This information must UNDERGO the same processing required
                                 * to classify dependency sections, such as filtering based on name
                                 * and types, etc.
                                 */
                                depLogTxt.setText("Based on the specified name-filtering of the software elements:\n");
                                // Each append sets the whole text to the old text plus the new
                                // line, so lines appear in the order written here.
                                depLogTxt.setText(depLogTxt.getText() + "Information regarding the graph category \""
                                        + graphTypeStr + "\":\n\n");
                                depLogTxt.setText(depLogTxt.getText() + "Total Number of Packages:  "
                                        + packagesNumber + "\n");
                                depLogTxt.setText(depLogTxt.getText() + "Total number of Classes:  "
                                        + classesNumber + "\n");
                                depLogTxt.setText(depLogTxt.getText() + "Total number of Features (methods, data fields, etc.):  "
                                        + featuresNumber + "\n");

                                /*
                                 * TODO: Instead, the following "first, second, common" should have
                                 * a more traceable notation. Improve this later on.
                                 */
                                depLogTxt.setText(depLogTxt.getText() + "Number of newly added dependencies:  "
                                        + comparisonResult.filterEdgesWrtGraphType("second", graphTypeStr).size()
                                        + "\n");
                                // The "first" edge set is reported as obsolete here, while
                                // "second" counts as newly added; the RSF export uses the same
                                // mapping for REMOVED and ADDED.
                                depLogTxt.setText(depLogTxt.getText() + "Number of obsolete dependencies:  "
                                        + comparisonResult.filterEdgesWrtGraphType("first", graphTypeStr).size()
                                        + "\n");
                                // Unchanged dependencies are the "common" edges, filtered by the
                                // same graph type as the two counts above.
                                depLogTxt.setText(depLogTxt.getText() + "Number of unchanged dependencies:  "
                                        + comparisonResult.filterEdgesWrtGraphType("common", graphTypeStr).size()
                                        + "\n");
                            }
                        }
                    }
                });
            }
        };
        // start returns at once, so the selection callback does not wait for the report.
        tr.start();
    }
}
