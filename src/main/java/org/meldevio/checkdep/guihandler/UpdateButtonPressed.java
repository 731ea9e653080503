/*
 * Checks out a Subversion working copy for one of two input sections when that section's Update
 * button is pressed. The section number given at construction picks a key prefix, "f" for 1 and
 * "s" for 2, so one class serves both sections by reading controls such as "fURLTxt" or "sURLTxt".
 * widgetSelected starts a thread that reads the URL, password, destination folder and target
 * revision on the display thread and disables the button. The thread then runs
 * SubversionCheckout.checkout_svn_ssh off the display thread. Finally it writes the returned path
 * back into the destination field and restores the button.
 */
package org.meldevio.checkdep.guihandler;

import java.io.File;
import java.util.Map;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.meldevio.checkdep.errorReport.ErrorMessage;
import org.meldevio.checkdep.guiExtendedControls.ComboData;
import org.meldevio.checkdep.subversionHandler.SubversionCheckout;
import org.tmatesoft.svn.core.SVNException;

public class UpdateButtonPressed extends SelectionAdapter {
    private Display mainDisplay;

    /**
     * Section number: 1 selects the "f" controls, 2 selects the "s" controls, and any other value
     * uses an empty prefix, giving keys such as "URLTxt".
     */
    private int sectionTag;

    private Map<String, Control> inputControls;

    /**
     * A snapshot of the inputs, filled on the display thread and read by the checkout.
     * targetRevision stays -1 when no revision combo is found.
     */
    private class Val {
        public String urlString = "";
        public String passString = "";
        public String srcString = "";
        public String checkoutFolder = "";
        public long targetRevision = -1;
    }

    public UpdateButtonPressed(int section, Display mainDisp, Map<String, Control> ctrls) {
        sectionTag = section;
        mainDisplay = mainDisp;
        inputControls = ctrls;
    }

    @Override
    public void widgetSelected(SelectionEvent selEvent) {
        Thread tr = new Thread() {
            @Override
            public void run() {
                // Declared final so the anonymous Runnable can fill in its fields.
                final Val currentInputValues = new Val();

                final String inputPrefix;
                // For example, section 2 makes the URL key "sURLTxt" and the button key
                // "sUpdateButton".
                if (sectionTag == 1) {
                    inputPrefix = "f";
                } else if (sectionTag == 2) {
                    inputPrefix = "s";
                } else {
                    inputPrefix = "";
                }

                mainDisplay.syncExec(new Runnable() {
                    @Override
                    public void run() {
                        /* Extract the input specified by the user. */
                        Text destTxt = (Text) inputControls.get(inputPrefix + "DestTxt");
                        if (destTxt != null) {
                            currentInputValues.checkoutFolder = destTxt.getText();
                        }

                        Text urlText = (Text) inputControls.get(inputPrefix + "URLTxt");
                        if (urlText != null) {
                            currentInputValues.urlString = urlText.getText();
                        }

                        Text passwordField = (Text) inputControls.get(inputPrefix + "PassTxt");
                        if (passwordField != null) {
                            currentInputValues.passString = passwordField.getText();
                        }

                        Combo revCombo = (Combo) inputControls.get(inputPrefix + "TarRevCom");
                        if (revCombo != null) {
                            // The revision is read from the ComboData object stored as the combo's
                            // data, not from the combo's visible text.
                            ComboData cData = (ComboData) revCombo.getData();
                            currentInputValues.targetRevision = cData.getSelectedRevisionID();
                        }

                        Button updateButton = (Button) inputControls.get(inputPrefix
                                + "UpdateButton");
                        if (updateButton != null) {
                            /*
                             * De-activate the Update button while the checkout is
                             * being done.
                             */
                            updateButton.setEnabled(false);
                            updateButton.setText("Checking out...");
                        }
                    }
                });

                /* Checkout based on the input. */
                File resultLocation = null;
                try {
                    // Runs on the worker thread, so the GUI keeps responding during the checkout.
                    // On SVNException the error is shown and resultLocation stays null.
                    resultLocation = SubversionCheckout.checkout_svn_ssh(
                            currentInputValues.urlString, currentInputValues.passString,
                            currentInputValues.checkoutFolder, currentInputValues.targetRevision);
                } catch (SVNException checkoutExc) {
                    ErrorMessage.showMessage(checkoutExc, "Error: A Problem Occured");
                }

                /* Update the result location value in GUI, and enable the Update button. */
                final File resultLocationClone = resultLocation;
                // resultLocationClone is a final copy because the anonymous Runnable can only
                // capture final local variables.
                mainDisplay.syncExec(new Runnable() {
                    @Override
                    public void run() {
                        // The destination field is overwritten only when the checkout returned a
                        // location; on failure it keeps what the user typed.
                        if (resultLocationClone != null) {
                            Text destTxt = (Text) inputControls.get(inputPrefix + "DestTxt");
                            if (destTxt != null) {
                                destTxt.setText(resultLocationClone.getPath());
                            }
                        }

                        Button updateButton = (Button) inputControls.get(inputPrefix
                                + "UpdateButton");
                        if (updateButton != null) {
                            /* Re-activate the Update button now that the checkout is over. */
                            updateButton.setEnabled(true);
                            // The button is re-enabled whether or not the checkout succeeded.
                            updateButton.setText("Update");
                        }
                    }
                });
            }
        };
        tr.start();
    }
}
