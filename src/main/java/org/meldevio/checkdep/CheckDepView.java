/*
 * Builds an Eclipse view with three bottom tabs: Input, Display and Log. The Input tab holds a
 * group of controls for each of two revisions, a general settings group and a dependency log.
 * Nearly every control is registered under a string key in one map, inputControls, and that same
 * map object is passed to each button handler (Explore, Update, Compile, Extract, Visualize,
 * Output RSF, Get Status), so the handlers reach widgets by key. Revision-specific handlers also
 * receive 1 or 2 to tell the two groups apart. Anonymous listeners defined here toggle and mirror
 * the Subversion fields, including keeping the second revision in step with the first when "Same"
 * is checked.
 */
package org.meldevio.checkdep;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;
import org.meldevio.checkdep.errorReport.MessageParent;
import org.meldevio.checkdep.guiExtendedControls.ComboData;
import org.meldevio.checkdep.guihandler.ComboSelectionChangedListener;
import org.meldevio.checkdep.guihandler.CompileButtonPressed;
import org.meldevio.checkdep.guihandler.ExploreButtonPressed;
import org.meldevio.checkdep.guihandler.ExtractButtonPressed;
import org.meldevio.checkdep.guihandler.GetStatusButtonPressed;
import org.meldevio.checkdep.guihandler.OutputRsfButtonPressed;
import org.meldevio.checkdep.guihandler.UpdateButtonPressed;
import org.meldevio.checkdep.guihandler.VisualizeButtonPressed;
import org.meldevio.checkdep.subversionHandler.SVN_Setup;

/**
 * Eclipse view part that keeps no widgets in fields; everything is created as locals inside
 * createPartControl and reached afterwards through the handlers and the key map.
 */
public class CheckDepView extends ViewPart {

  /**
   * Called by the workbench on the UI thread to build the whole view under parent. Widgets in each
   * GridLayout fill cells in creation order, so reordering any two creation blocks in a group
   * moves controls to other rows and columns.
   */
  @Override
  public void createPartControl(Composite parent) {
    
    // Subversion setup runs first, before any widget or handler that may trigger a repository
    // operation exists.
    SVN_Setup.svn_init();
    // Display.getCurrent returns the display bound to the calling thread, here the workbench UI
    // thread; it is null on a non-UI thread. The same display object is handed to every handler
    // below.
    Display mainDisplay = Display.getCurrent();
    
    // Base cell size in pixels; most width and height hints below are multiples or small offsets
    // of these two values.
    final int preWidth = 140;
    final int preHeight = 30;
    
    // Shared registry from key to control, filled throughout this method and passed as the same
    // map object to every handler; keys must match the strings the handlers look up.
    Map<String,Control> inputControls = new HashMap<String,Control>();
    
    // Stores the display and shell before any dialog is built; the Browse listeners below open
    // their dialogs on MessageParent.parentShell, so this call has to come first.
    MessageParent.setup(mainDisplay, parent.getShell());
    
    // The root composite is registered too, under "parent", so handlers can reach the view's
    // top-level container.
    inputControls.put("parent", parent);
    
    /*-------------------------------------------------------------------------------------------
     * Create the tabs
     *-------------------------------------------------------------------------------------------*/
    CTabFolder mainTab = new CTabFolder(parent, SWT.MULTI);
    
    // Each tab item gets its content composite through setControl below, and that composite must
    // be a child of mainTab.
    CTabItem itemInput = new CTabItem(mainTab, SWT.BOTTOM);
    itemInput.setText("Input");
    
    CTabItem itemDisplay = new CTabItem(mainTab, SWT.BOTTOM);
    itemDisplay.setText("Display");
    
    CTabItem itemLog = new CTabItem(mainTab, SWT.BOTTOM);
    itemLog.setText("Log");
    
    // The Input tab is shown first when the view opens.
    mainTab.setSelection(itemInput);

    // Single-column grid, so the four groups (two revisions, general settings, log) stack
    // vertically and each fills the width.
    Composite userInputTabContent = new Composite(mainTab,SWT.SHADOW_NONE);
    userInputTabContent.setLayout(new GridLayout(1,false));
        
    // SWT.EMBEDDED lets this composite host an AWT frame through the SWT/AWT bridge; it is given
    // to the Visualize handler together with mainTab and the Display tab item.
    Composite ccvisuContent = new Composite(mainTab,SWT.EMBEDDED | SWT.SHADOW_NONE);
    
    Composite logPane = new Composite(mainTab, SWT.SHADOW_NONE);
            
    itemInput.setControl(userInputTabContent);
    itemDisplay.setControl(ccvisuContent);
    itemLog.setControl(logPane);
      
    /*-------------------------------------------------------------------------------------------
     * Input panel for the first revision
     *-------------------------------------------------------------------------------------------*/
    // group of UI components dedicated to the first revision
    Group firstRevision = new Group(userInputTabContent,SWT.SHADOW_NONE);
    // Title shown on the group border for the first revision's controls.
    firstRevision.setText("First Revision");
    GridData gData_RevSection = new GridData(GridData.FILL_BOTH);
    firstRevision.setLayoutData(gData_RevSection);
    // Eight equal-width columns. Each row here adds up to eight spans, for example row one is
    // label 1 + workspace text 4 + Browse 1 + current-revision label 1 + value 1 = 8.
    firstRevision.setLayout(new GridLayout(8,true));
    
    // label for the field containing the workspace directory
    Label fDestLab = new Label(firstRevision,SWT.SINGLE);
    fDestLab.setText("Workspace:");
    fDestLab.setAlignment(SWT.RIGHT);
    // Right-aligned label cell of one column, 140 by 30 pixels, used by every label in the
    // revision and general groups.
    GridData gData_lab1 = new GridData(GridData.HORIZONTAL_ALIGN_END);
    gData_lab1.widthHint = preWidth;
    gData_lab1.heightHint = preHeight;
    fDestLab.setLayoutData(gData_lab1);
    
    // Five-column cell with a width hint of 140 * 5 = 700 pixels, used for the target revision
    // combos and the wide general-settings text fields.
    GridData gData_col26 = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    gData_col26.heightHint = preHeight;
    gData_col26.horizontalSpan = 5;
    gData_col26.widthHint = preWidth * gData_col26.horizontalSpan;
    
    // Four-column cell with a width hint of 140 * 4 = 560 pixels, used for workspace and URL text
    // fields.
    GridData gData_col25 = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    gData_col25.heightHint = preHeight;
    gData_col25.horizontalSpan = 4;
    gData_col25.widthHint = preWidth * gData_col25.horizontalSpan;
    
    GridData gData_button1 = new GridData(GridData.FILL_BOTH);
    gData_button1.widthHint = preWidth;
    gData_button1.heightHint = preHeight + 5;
    // One-column button cell, 3 pixels taller than text rows (33 instead of 30), so buttons line
    // up vertically with the fields beside them.
    GridData gData_button2 = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    gData_button2.widthHint = preWidth;
    gData_button2.heightHint = preHeight + 3;
    
    // input field of the workspace directory
    final Text fDestTxt = new Text(firstRevision, SWT.SINGLE);
    // Starts empty, so the first Browse opens without a start directory.
    fDestTxt.setText("");
    fDestTxt.setLayoutData(gData_col25);
    // Key "fDestTxt" holds the first revision's workspace path for the handlers.
    inputControls.put("fDestTxt", fDestTxt);
    
    // button to browse for directory
    final Button fWsBrowseBut = new Button(firstRevision, SWT.PUSH);
    fWsBrowseBut.setText("Browse");
    fWsBrowseBut.setLayoutData(gData_button2);
    fWsBrowseBut.setEnabled(true);
    fWsBrowseBut.setToolTipText("Choose the workspace");
    inputControls.put("fWsBrowseBut", fWsBrowseBut);
    // Final alias captured by the anonymous browse listener below.
    final Text fDestTxtClone = fDestTxt;
    
    // listener for browse
    fWsBrowseBut.addSelectionListener(
        new SelectionAdapter() {
          // Opens a directory chooser, preselecting the current workspace text if that path exists
          // on disk.
          public void widgetSelected(SelectionEvent e) {
            DirectoryDialog dirD = new DirectoryDialog(MessageParent.parentShell, SWT.OPEN);
            dirD.setText("Open");
            String defaultAddress = fDestTxtClone.getText();
            File defaultPath = null;
            if(defaultAddress != null) {
              defaultPath = new File(defaultAddress);
            }
            // An empty or nonexistent path falls to the else branch and sets a null filter path,
            // so the dialog starts at the platform's default location.
            if (defaultPath != null && defaultPath.exists()) {
              dirD.setFilterPath(defaultAddress);
            }
            else {
              dirD.setFilterPath(null);
            }
      
            // open blocks until the dialog closes and returns null on cancel; in that case the
            // text field keeps its previous value.
            String selected = dirD.open();
            if (selected != null) {
              fDestTxtClone.setText(selected);
            }
          }
        }
      );
    
    //--- Current revision ---------------------------------------------------------------------
    Label fCurrRevLab = new Label(firstRevision,SWT.SINGLE);
    fCurrRevLab.setText("Current Revision:");
    fCurrRevLab.setAlignment(SWT.RIGHT);
    fCurrRevLab.setLayoutData(gData_lab1);
    // Starts blank; registered as "fCurrRevValLab" so handlers can write a revision number into
    // it.
    Label fCurrRevValLab = new Label(firstRevision, SWT.SINGLE);
    fCurrRevValLab.setText("");
    GridData gData_text1 = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    gData_text1.widthHint = preWidth;
    gData_text1.heightHint = preHeight;
    fCurrRevValLab.setLayoutData(gData_text1);
    inputControls.put("fCurrRevValLab", fCurrRevValLab);
    
    // label (check button) enabling the Subversion controls
    Button fSVNChk = new Button(firstRevision, SWT.CHECK);
    fSVNChk.setText("SVN URL:");
    fSVNChk.setAlignment(SWT.RIGHT);
    String svnUrlTooltip = "URL of the Subversion repository";
    fSVNChk.setToolTipText(svnUrlTooltip);
    fSVNChk.setLayoutData(gData_lab1);
    fSVNChk.setSelection(true);
    inputControls.put("fSVNChk", fSVNChk);
    
    // text field containing the URL
    final Text fURLTxt = new Text(firstRevision, SWT.SINGLE);
    fURLTxt.setText("");
    fURLTxt.setEnabled(true);
    fURLTxt.setLayoutData(gData_col25);
    inputControls.put("fURLTxt", fURLTxt);
    
    //--- Password -----------------------------------------------------------------------------
    // label for the field containing the password
    Label fPassLab = new Label(firstRevision,SWT.SINGLE);
    fPassLab.setText("Password: ");
    fPassLab.setAlignment(SWT.RIGHT);
    fPassLab.setLayoutData(gData_lab1);
    
    // field containing the password
    final Text fPassTxt = new Text(firstRevision, SWT.PASSWORD | SWT.SINGLE);
    fPassTxt.setText("");
    fPassTxt.setLayoutData(gData_text1);
    inputControls.put("fPassTxt", fPassTxt);
    
    // Explore sits in column eight of row two, after SVN check 1 + URL 4 + password label 1 +
    // password 1 = 7 columns.
    Button fExploreButton = new Button(firstRevision, SWT.PUSH);
    fExploreButton.setText("Explore");
    String exploreButtonTooltip = "Fetch revisions from the repository and the local copy (workspace)";
    fExploreButton.setToolTipText(exploreButtonTooltip);
    fExploreButton.setLayoutData(gData_button2);
    inputControls.put("fExploreButton", fExploreButton);
    
    // The leading 1 identifies the first revision's controls; the second group's Explore passes 2
    // with the same map.
    fExploreButton.addSelectionListener(
        new ExploreButtonPressed(1, mainDisplay, inputControls));
    
    // label for the field that specifies the target revision that the developer
    // must switch to
    Label fTarRevLab = new Label(firstRevision,SWT.SINGLE);
    fTarRevLab.setText("Target Revision:");
    fTarRevLab.setAlignment(SWT.RIGHT);
    fTarRevLab.setLayoutData(gData_lab1);
    // a combo box containing the revisions to select from
    Combo fTarRevCom = new Combo(firstRevision,SWT.DROP_DOWN);
    // Starts disabled even though the SVN check starts selected; the SVN and Same listeners below
    // can enable it, and the handlers can reach it through the "fTarRevCom" key.
    fTarRevCom.setEnabled(false);
    fTarRevCom.setLayoutData(gData_col26);
    inputControls.put("fTarRevCom", fTarRevCom);
    // initialize the associated data
    ComboData cData1 = new ComboData(fTarRevCom);
    fTarRevCom.setData(cData1);
    fTarRevCom.addSelectionListener(
      new ComboSelectionChangedListener(fTarRevCom)
    );
    
    // Empty placeholder filling column seven of row three: target label 1 + combo 5 + placeholder
    // 1 + Update 1 = 8.
    Label fSVNEmptyLab = new Label(firstRevision,SWT.SINGLE);
    fSVNEmptyLab.setText("");
    fSVNEmptyLab.setAlignment(SWT.RIGHT);
    fSVNEmptyLab.setLayoutData(gData_lab1);
    
    // button
    Button fUpdateButton = new Button(firstRevision, SWT.PUSH);
    fUpdateButton.setText("Update");
    String updateButtonTooltip = "Checkout the target revision from the repository and update the workspace";
    fUpdateButton.setToolTipText(updateButtonTooltip);
    fUpdateButton.setLayoutData(gData_button2);
    inputControls.put("fUpdateButton", fUpdateButton);
    
    // listener for the update button
    fUpdateButton.addSelectionListener(
      new UpdateButtonPressed(1, mainDisplay, inputControls)
    );
    
    //--- Source Folder ------------------------------------------------------------------------
    Label fSrcLab = new Label(firstRevision,SWT.SINGLE);
    fSrcLab.setText("Source Folder:");
    fSrcLab.setAlignment(SWT.RIGHT);
    fSrcLab.setLayoutData(gData_lab1);
    Text fSrcTxt = new Text(firstRevision, SWT.SINGLE);
    // Defaults to "src" as the source folder, read by the handlers through the "fSrcTxt" key.
    fSrcTxt.setText("src");
    fSrcTxt.setLayoutData(gData_text1);
    inputControls.put("fSrcTxt", fSrcTxt);
    
    // Three-column cell, width hint 140 * 3 = 420 pixels, for the classpath fields; row four is
    // source label 1 + source 1 + classpath label 1 + classpath 3 + Force Compile 1 + Compile 1 =
    // 8.
    GridData gData_col46 = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    gData_col46.heightHint = preHeight;
    gData_col46.horizontalSpan = 3;
    gData_col46.widthHint = preWidth * gData_col46.horizontalSpan;
    
    Label fClasspathLab = new Label(firstRevision,SWT.SINGLE);
    fClasspathLab.setText("Classpath (';' separated):");
    final String classpathTooltipStr = "Classpath (';' separated)";
    fClasspathLab.setToolTipText(classpathTooltipStr);
    fClasspathLab.setAlignment(SWT.RIGHT);
    fClasspathLab.setLayoutData(gData_lab1);
    // The classpath field scrolls horizontally so long ';'-separated lists stay on one line.
    Text fClasspathText = new Text(firstRevision, SWT.H_SCROLL);
    fClasspathText.setText("");
    fClasspathText.setLayoutData(gData_col46);
    inputControls.put("fClasspathText", fClasspathText);
    
    // Unchecked by default; the tooltip ties it to compiling even when the output directory
    // exists, a choice read through the "fForceCompileChk" key.
    Button fForceCompileChk = new Button(firstRevision, SWT.CHECK);
    fForceCompileChk.setText("Force Compile");
    fForceCompileChk.setLayoutData(gData_lab1);
    fForceCompileChk.setSelection(false);
    fForceCompileChk.setToolTipText("Perform the compilation even if the output directory already exists");
    inputControls.put("fForceCompileChk", fForceCompileChk);
    
    Button fCompileButton = new Button(firstRevision, SWT.PUSH);
    fCompileButton.setText("Compile");
    String compileButtonTooltip = "Compile the java sources in workspace for dependency extraction";
    fCompileButton.setToolTipText(compileButtonTooltip);
    fCompileButton.setLayoutData(gData_button2);
    inputControls.put("fCompileButton", fCompileButton);
    
    fCompileButton.addSelectionListener(new CompileButtonPressed(1,mainDisplay,inputControls));
    
    // Final aliases for the anonymous listeners; fTarRevComClone and fURLTxtClone/fPassTxtClone
    // are also used later by the second group's Same and mirror listeners.
    final Button fSVNChkClone = fSVNChk;
    final Text fURLTxtClone = fURLTxt;
    final Text fPassTxtClone = fPassTxt;
    final Button fUpdateButtonClone = fUpdateButton;
    final Combo fTarRevComClone = fTarRevCom;
    
    // Toggling the SVN check enables or disables exactly four controls: URL, password, Update
    // button and target combo. Browse, Explore and Compile are left as they are.
    fSVNChk.addSelectionListener(
        new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e) {
            if(fSVNChkClone.getSelection()) {
              fURLTxtClone.setEnabled(true);
              fPassTxtClone.setEnabled(true);
              fUpdateButtonClone.setEnabled(true);
              fTarRevComClone.setEnabled(true);
            }
            else {
              fURLTxtClone.setEnabled(false);
              fPassTxtClone.setEnabled(false);
              fUpdateButtonClone.setEnabled(false);
              fTarRevComClone.setEnabled(false);
            }
          }
        }
      );
    
    /*-------------------------------------------------------------------------------------------
     * Input panel for the second revision
     *-------------------------------------------------------------------------------------------*/
    // group of UI components dedicated to the second revision
    Group secondRevision = new Group(userInputTabContent,SWT.SHADOW_NONE);
    // Second-revision group, built in the same eight-column pattern as the first so matching
    // controls line up between the two groups.
    secondRevision.setText("Second Revision");
    secondRevision.setLayoutData(new GridData(GridData.FILL_BOTH));
    secondRevision.setLayout(new GridLayout(8,true));
    
    // label for the field containing the workspace directory
    Label sDestLab = new Label(secondRevision,SWT.SINGLE);
    sDestLab.setText("Workspace:");
    sDestLab.setAlignment(SWT.RIGHT);
    sDestLab.setLayoutData(gData_lab1);
    
    // input field of the workspace directory
    final Text sDestTxt = new Text(secondRevision, SWT.SINGLE);
    sDestTxt.setText("");
    sDestTxt.setLayoutData(gData_col25);
    // Key "sDestTxt" is the second revision's workspace path; the keys of this group use the "s"
    // prefix instead of "f".
    inputControls.put("sDestTxt", sDestTxt);
    
    // button to browse for directory
    final Button sWsBrowseBut = new Button(secondRevision, SWT.PUSH);
    sWsBrowseBut.setText("Browse");
    sWsBrowseBut.setLayoutData(gData_button2);
    sWsBrowseBut.setEnabled(true);
    sWsBrowseBut.setToolTipText("Choose the workspace");
    inputControls.put("sWsBrowseBut", sWsBrowseBut);
    final Text sDestTxtClone = sDestTxt;
    
    // listener for browse
    sWsBrowseBut.addSelectionListener(
        new SelectionAdapter() {
          // Same directory-browse behaviour as the first group, writing into the second workspace
          // field.
          public void widgetSelected(SelectionEvent e) {
            DirectoryDialog dirD = new DirectoryDialog(MessageParent.parentShell, SWT.OPEN);
            dirD.setText("Open");
            String defaultAddress = sDestTxtClone.getText();
            File defaultPath = null;
            if(defaultAddress != null) {
              defaultPath = new File(defaultAddress);
            }
            if (defaultPath != null && defaultPath.exists()) {
              dirD.setFilterPath(defaultAddress);
            }
            else {
              dirD.setFilterPath(null);
            }
      
            // A cancelled dialog returns null and the field keeps its current value.
            String selected = dirD.open();
            if (selected != null) {
              sDestTxtClone.setText(selected);
              
            }
          }
        }
      );
    
    //--- Current revision ---------------------------------------------------------------------
    Label sCurrRevLab = new Label(secondRevision,SWT.SINGLE);
    sCurrRevLab.setText("Current Revision:");
    sCurrRevLab.setAlignment(SWT.RIGHT);
    sCurrRevLab.setLayoutData(gData_lab1);
    Label sCurrRevValLab = new Label(secondRevision, SWT.SINGLE);
    sCurrRevValLab.setText("");
    sCurrRevValLab.setLayoutData(gData_text1);
    inputControls.put("sCurrRevValLab", sCurrRevValLab);
    
    // Nested two-column composite that takes a single cell of the eight-column grid, so the "Same"
    // and "SVN URL" checks share the label column of row two.
    Composite svnControlUnit = new Composite(secondRevision, SWT.SHADOW_NONE);
    svnControlUnit.setLayout(new GridLayout(2, true));
    
    Button sSameURLChk = new Button(svnControlUnit, SWT.CHECK);
    sSameURLChk.setText("Same");
    sSameURLChk.setToolTipText("Check this to copy Subversion information from the section above");
    sSameURLChk.setSelection(false);
    GridData gData_labHalf = new GridData(GridData.FILL_HORIZONTAL);
    // Each half is 140 / 2 - 3 = 67 pixels wide with integer division, which keeps the two checks
    // within roughly one 140-pixel column.
    gData_labHalf.widthHint = preWidth/2-3;
    gData_labHalf.heightHint = preHeight;
    sSameURLChk.setLayoutData(gData_labHalf);
    // Unchecked by default, so the second revision starts with its own Subversion fields.
    inputControls.put("sSameURLChk", sSameURLChk);
    
    // label (check button) enabling the Subversion controls
    Button sSVNChk = new Button(svnControlUnit, SWT.CHECK);
    sSVNChk.setText("SVN URL:");
    sSVNChk.setAlignment(SWT.RIGHT);
    // Starts checked, matching the first group, so URL and password start enabled.
    sSVNChk.setSelection(true);
    sSVNChk.setToolTipText(svnUrlTooltip);
    sSVNChk.setLayoutData(gData_labHalf);
    inputControls.put("sSVNChk", sSVNChk);
    
    // text field containing the URL
    final Text sURLTxt = new Text(secondRevision, SWT.SINGLE);
    sURLTxt.setText("");
    sURLTxt.setEnabled(true);
    sURLTxt.setLayoutData(gData_col25);
    inputControls.put("sURLTxt", sURLTxt);
    
    //--- Password -----------------------------------------------------------------------------
    // label for the field containing the password
    Label sPassLab = new Label(secondRevision,SWT.SINGLE);
    sPassLab.setText("Password: ");
    sPassLab.setAlignment(SWT.RIGHT);
    sPassLab.setLayoutData(gData_lab1);

    // field containing the password
    final Text sPassTxt = new Text(secondRevision, SWT.PASSWORD | SWT.SINGLE);
    sPassTxt.setText("");
    sPassTxt.setLayoutData(gData_text1);
    inputControls.put("sPassTxt", sPassTxt);
    
    Button sExploreButton = new Button(secondRevision, SWT.PUSH);
    sExploreButton.setText("Explore");
    sExploreButton.setToolTipText(exploreButtonTooltip);
    // Separate one-column layout, 35 pixels tall (30 + 5), used for this group's Explore and
    // Update buttons.
    GridData gData_button1Clone = new GridData(GridData.FILL_HORIZONTAL);
    gData_button1Clone.widthHint = preWidth;
    gData_button1Clone.heightHint = preHeight + 5;
    sExploreButton.setLayoutData(gData_button1Clone);
    inputControls.put("sExploreButton", sExploreButton);
    
    // The 2 selects the second revision's controls in the shared map.
    sExploreButton.addSelectionListener(
        new ExploreButtonPressed(2, mainDisplay, inputControls));
    
    // label for the field that specifies the target revision that the developer
    // must switch to
    Label sTarRevLab = new Label(secondRevision,SWT.SINGLE);
    sTarRevLab.setText("Target Revision:");
    sTarRevLab.setAlignment(SWT.RIGHT);
    sTarRevLab.setLayoutData(gData_lab1);
    // a combo box containing the revisions to select from
    Combo sTarRevCom = new Combo(secondRevision,SWT.DROP_DOWN);
    // Disabled until the SVN check toggles it on, the Same check enables it, or a handler changes
    // it.
    sTarRevCom.setEnabled(false);
    sTarRevCom.setLayoutData(gData_col26);
    inputControls.put("sTarRevCom", sTarRevCom);
    // initialize the associated data
    ComboData cData2 = new ComboData(sTarRevCom);
    sTarRevCom.setData(cData2);
    sTarRevCom.addSelectionListener(
      new ComboSelectionChangedListener(sTarRevCom)
    );
    
    // Placeholder filling column seven of row three, as in the first group.
    Label sSVNEmptyLab = new Label(secondRevision, SWT.SINGLE);
    sSVNEmptyLab.setText("");
    sSVNEmptyLab.setAlignment(SWT.RIGHT);
    sSVNEmptyLab.setLayoutData(gData_lab1);
    
    // button
    Button sUpdateButton = new Button(secondRevision, SWT.PUSH);
    sUpdateButton.setText("Update");
    sUpdateButton.setToolTipText(updateButtonTooltip);
    sUpdateButton.setLayoutData(gData_button1Clone);
    inputControls.put("sUpdateButton", sUpdateButton);
    
    // listener for the update button
    sUpdateButton.addSelectionListener(
      new UpdateButtonPressed(2, mainDisplay, inputControls)
    );
    
    //--- Source Folder ------------------------------------------------------------------------
    Label sSrcLab = new Label(secondRevision,SWT.SINGLE);
    sSrcLab.setText("Source Folder:");
    sSrcLab.setAlignment(SWT.RIGHT);
    sSrcLab.setLayoutData(gData_lab1);
    Text sSrcTxt = new Text(secondRevision, SWT.SINGLE);
    // Also defaults to "src"; the two revisions can point at different source folders.
    sSrcTxt.setText("src");
    sSrcTxt.setLayoutData(gData_text1);
    inputControls.put("sSrcTxt", sSrcTxt);
    
    Label sClasspathLab = new Label(secondRevision,SWT.SINGLE);
    sClasspathLab.setText("Classpath (';' separated):");
    sClasspathLab.setAlignment(SWT.RIGHT);
    sClasspathLab.setToolTipText(classpathTooltipStr);
    sClasspathLab.setLayoutData(gData_lab1);
    Text sClasspathText = new Text(secondRevision, SWT.H_SCROLL);
    sClasspathText.setText("");
    sClasspathText.setLayoutData(gData_col46);
    inputControls.put("sClasspathText", sClasspathText);
    
    Button sForceCompileChk = new Button(secondRevision, SWT.CHECK);
    sForceCompileChk.setText("Force Compile");
    sForceCompileChk.setLayoutData(gData_lab1);
    sForceCompileChk.setSelection(false);
    sForceCompileChk.setToolTipText("Perform the compilation even if the output directory already exists");
    inputControls.put("sForceCompileChk", sForceCompileChk);
    
    Button sCompileButton = new Button(secondRevision, SWT.PUSH);
    sCompileButton.setText("Compile");
    sCompileButton.setToolTipText(compileButtonTooltip);
    sCompileButton.setLayoutData(gData_button2);
    inputControls.put("sCompileButton", sCompileButton);
    
    sCompileButton.addSelectionListener(new CompileButtonPressed(2,mainDisplay,inputControls));
    
    final Button sSVNChkClone = sSVNChk;
    final Text sURLTxtClone = sURLTxt;
    final Text sPassTxtClone = sPassTxt;
    final Button sUpdateButtonClone = sUpdateButton;
    final Combo sTarRevComClone = sTarRevCom;
    
    // Mirrors the first group's SVN toggle for the second revision's four Subversion controls.
    sSVNChk.addSelectionListener(
      new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          if(sSVNChkClone.getSelection()) {
            sURLTxtClone.setEnabled(true);
            sPassTxtClone.setEnabled(true);
            sUpdateButtonClone.setEnabled(true);
            sTarRevComClone.setEnabled(true);
          }
          else {
            sURLTxtClone.setEnabled(false);
            sPassTxtClone.setEnabled(false);
            sUpdateButtonClone.setEnabled(false);
            sTarRevComClone.setEnabled(false);
          }
        }
      }
    );
    
    // Alias so the Same listener and the two modify listeners below can read the check's state.
    final Button sSameURLChkClone = sSameURLChk;
    sSameURLChk.addSelectionListener(
      new SelectionAdapter() {
        // Checking "Same" makes the second revision reuse the first revision's repository data;
        // unchecking it gives control back to the second group's SVN check.
        public void widgetSelected(SelectionEvent e) {
          if(sSameURLChkClone.getSelection()) {
            // Reads the first combo's ComboData; getCopy is given the second combo so the copy is
            // tied to it.
            ComboData fTarRevComData = (ComboData) fTarRevComClone.getData();
            ComboData sTarRevNewComData = fTarRevComData.getCopy(sTarRevComClone);
            // The copy is stored on the second combo before setupComboList is called on it,
            // replacing whatever ComboData it held.
            sTarRevComClone.setData(sTarRevNewComData);
            sTarRevNewComData.setupComboList();
            // The combo is only enabled when the second SVN check is selected; if SVN is off the
            // combo stays disabled even with copied data.
            if(!sTarRevComClone.getEnabled() && sSVNChkClone.getSelection()) {
              sTarRevComClone.setEnabled(true);
            }
            // The SVN check is disabled but keeps its selection, so the user cannot change it
            // while mirroring; URL and password are locked because they now follow the first
            // group.
            sSVNChkClone.setEnabled(false);
            sURLTxtClone.setEnabled(false);
            sPassTxtClone.setEnabled(false);
            // A one-time copy of the current URL and password; the modify listeners on the first
            // fields keep them in step after this.
            sURLTxtClone.setText(fURLTxtClone.getText());
            sPassTxtClone.setText(fPassTxtClone.getText());
          }
          else {
            // On uncheck, the enable state of the four Subversion controls is restored from the
            // SVN check, the same rule its own listener uses. The copied URL, password and combo
            // data are left in place.
            sSVNChkClone.setEnabled(true);
            if(sSVNChkClone.getSelection()) {
              sURLTxtClone.setEnabled(true);
              sPassTxtClone.setEnabled(true);
              sUpdateButtonClone.setEnabled(true);
              sTarRevComClone.setEnabled(true);
            }
            else {
              sURLTxtClone.setEnabled(false);
              sPassTxtClone.setEnabled(false);
              sUpdateButtonClone.setEnabled(false);
              sTarRevComClone.setEnabled(false);
            }
          }
        }
      }
    );
    
    // While "Same" is checked, every edit of the first URL is copied into the second; with it
    // unchecked, the two fields are independent. Copying only goes one way.
    fURLTxt.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent mEvent) {
        if(sSameURLChkClone.getSelection()) {
          sURLTxtClone.setText(fURLTxtClone.getText());              
        }
      }
    });
    // Same one-way mirroring for the password field, active only while "Same" is checked.
    fPassTxt.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent mEvent) {
        if(sSameURLChkClone.getSelection()) {
          sPassTxtClone.setText(fPassTxtClone.getText());              
        }
      }
    });
    
    /*-------------------------------------------------------------------------------------------
     * General panel
     *-------------------------------------------------------------------------------------------*/
    // group of UI components dedicated to the common settings, regardless of revision
    Group generalSettingsGrp = new Group(userInputTabContent,SWT.SHADOW_NONE);
    generalSettingsGrp.setText("General Settings");
    generalSettingsGrp.setLayoutData(new GridData(GridData.FILL_BOTH));
    // Eight-column grid. Row one is dependency-type group 4 + Exclude 1 + Extract 1 + Visualize 1
    // + placeholder 1 = 8, and row three is RSF label 1 + text 5 + Browse 1 + Output RSF 1 = 8.
    generalSettingsGrp.setLayout(new GridLayout(8,true));
    
    //--- dependency settings ------------------------------------------------------------------
    // choice panel for the dependency types
    final Group grpRadio = new Group(generalSettingsGrp, SWT.SHADOW_NONE);
    grpRadio.setText("Dependency Type");
    GridData gData_choiceGroup14 = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    gData_choiceGroup14.heightHint = preHeight;
    // The radio group spans four of the eight columns, with its height hinted to one 30-pixel row.
    gData_choiceGroup14.horizontalSpan = 4;
    grpRadio.setLayoutData(gData_choiceGroup14);
    // Five equal columns so all five radio buttons sit on one line.
    grpRadio.setLayout(new GridLayout(5, true));

    // One layout object shared by the five radio buttons, all filling their column horizontally.
    GridData grRadioButtons = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    
    // method call radio button
    final Button methodCallChoice = new Button(grpRadio, SWT.RADIO);
    methodCallChoice.setText("Method-Call");
    methodCallChoice.setLayoutData(grRadioButtons);
    methodCallChoice.setSelection(false);
    inputControls.put("methodCallChoice", methodCallChoice);

    // class call radio button
    final Button classCallChoice = new Button(grpRadio, SWT.RADIO);
    classCallChoice.setText("Class-Call");
    classCallChoice.setLayoutData(grRadioButtons);
    classCallChoice.setSelection(false);
    inputControls.put("classCallChoice", classCallChoice);

    // inheritance radio button
    final Button inheritanceChoice = new Button(grpRadio, SWT.RADIO);
    inheritanceChoice.setText("Inheritance");
    inheritanceChoice.setLayoutData(grRadioButtons);
    inheritanceChoice.setSelection(true);
    inputControls.put("inheritanceChoice", inheritanceChoice);

    // field type radio button
    final Button fieldTypeChoice = new Button(grpRadio, SWT.RADIO);
    fieldTypeChoice.setText("Field Type");
    fieldTypeChoice.setLayoutData(grRadioButtons);
    fieldTypeChoice.setSelection(false);
    inputControls.put("fieldTypeChoice", fieldTypeChoice);

    // all radio button
    final Button allChoice = new Button(grpRadio, SWT.RADIO);
    allChoice.setText("All");
    allChoice.setLayoutData(grRadioButtons);
    allChoice.setSelection(false);
    inputControls.put("allChoice", allChoice);
    
    // check for exclusion of java.* dependencies
    Button javaExcludeCheck = new Button(generalSettingsGrp, SWT.CHECK);
    javaExcludeCheck.setText("Exclude \"java.*\"");
    // Right-aligned one-column cell, 140 by 30 pixels, placing the check next to the Extract
    // button.
    GridData gData_check1 = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
    gData_check1.widthHint = preWidth;
    gData_check1.heightHint = preHeight;
    javaExcludeCheck.setLayoutData(gData_check1);
    javaExcludeCheck.setSelection(true);
    inputControls.put("javaExcludeCheck", javaExcludeCheck);
    
    //-----------------------------------------------------------------------------------------
    Button extractDepsBut = new Button(generalSettingsGrp, SWT.PUSH);
    extractDepsBut.setText("Extract");
    extractDepsBut.setLayoutData(gData_button2);
    extractDepsBut.setEnabled(true);
    extractDepsBut.setToolTipText("Extract and compare the dependencies, and produce the appropriate graph");
    inputControls.put("extractDepsBut", extractDepsBut);
    
    // Extract receives no revision index; it works on the whole map, covering both revision groups
    // and the general settings.
    extractDepsBut.addSelectionListener(
      new ExtractButtonPressed(mainDisplay, inputControls)
    );
    
    Button visualizeBut = new Button(generalSettingsGrp, SWT.PUSH);
    visualizeBut.setText("Visualize");
    visualizeBut.setLayoutData(gData_button2);
    // Starts disabled, and nothing in this method enables it; it stays off until some other code
    // enables the control stored under "visualizeBut".
    visualizeBut.setEnabled(false);
    visualizeBut.setToolTipText("Visualize the generated dependency difference graph");
    inputControls.put("visualizeBut", visualizeBut);
    
    // Besides the shared map and display, this handler gets the embedded Display composite, the
    // tab folder and the Display tab item.
    visualizeBut.addSelectionListener(
      new VisualizeButtonPressed(ccvisuContent,mainTab,itemDisplay, mainDisplay, inputControls)
    );
    
    //--- Name Filter --------------------------------------------------------------------------
    Label emptyGenFstlineLab = new Label(generalSettingsGrp,SWT.SINGLE);
    emptyGenFstlineLab.setText("");
    emptyGenFstlineLab.setAlignment(SWT.RIGHT);
    emptyGenFstlineLab.setLayoutData(gData_lab1);
    
    // name filter
    Label incNameFilterLab = new Label(generalSettingsGrp,SWT.SINGLE);
    incNameFilterLab.setText("Name Includes:");
    incNameFilterLab.setAlignment(SWT.RIGHT);
    incNameFilterLab.setLayoutData(gData_lab1);
    // Name filter text; the tooltip describes keeping only entities whose signature contains one
    // of the listed names, or that are adjacent to such an entity.
    Text incNameFilterTxt = new Text(generalSettingsGrp, SWT.SINGLE);
    incNameFilterTxt.setText("");
    incNameFilterTxt.setToolTipText("Filter vertices. Only consider the software entities "
      + "the full signature of which contain at least on of the entity names specified in the "
      + "following text box, or is adjacent to such a vertex");
    incNameFilterTxt.setLayoutData(gData_col26);
    inputControls.put("incNameFilterTxt", incNameFilterTxt);
    
    // Two empty labels fill columns seven and eight of row two: label 1 + filter text 5 + 1 + 1 =
    // 8.
    Label emptyGenSndlineLab1 = new Label(generalSettingsGrp,SWT.SINGLE);
    emptyGenSndlineLab1.setText("");
    emptyGenSndlineLab1.setAlignment(SWT.RIGHT);
    emptyGenSndlineLab1.setLayoutData(gData_lab1);
    
    Label emptyGenSndlineLab2 = new Label(generalSettingsGrp,SWT.SINGLE);
    emptyGenSndlineLab2.setText("");
    emptyGenSndlineLab2.setAlignment(SWT.RIGHT);
    emptyGenSndlineLab2.setLayoutData(gData_lab1);
    
    //--- RSF Output ---------------------------------------------------------------------------
    // field containing the RSF output file
    Label rsfLab = new Label(generalSettingsGrp,SWT.SINGLE);
    rsfLab.setText("RSF Output Folder:");
    rsfLab.setAlignment(SWT.RIGHT);
    rsfLab.setLayoutData(gData_lab1);
    // Output path for the RSF file, read by OutputRsfButtonPressed through the "rsfTxt" key.
    Text rsfTxt = new Text(generalSettingsGrp, SWT.SINGLE);
    rsfTxt.setText("");
    rsfTxt.setToolTipText("Print the dependency structure to an RSF file");
    rsfTxt.setLayoutData(gData_col26);
    inputControls.put("rsfTxt", rsfTxt);
    
    // button to browse for the RSF output file
    final Button rsfBrowseBut = new Button(generalSettingsGrp, SWT.PUSH);
    rsfBrowseBut.setText("Browse");
    rsfBrowseBut.setLayoutData(gData_button2);
    rsfBrowseBut.setEnabled(true);
    rsfBrowseBut.setToolTipText("Choose the output folder");
    inputControls.put("rsfBrowseBut", rsfBrowseBut);
    final Text rsfTxtClone = rsfTxt;
    
    // listener for browse
    rsfBrowseBut.addSelectionListener(
        new SelectionAdapter() {
          // Opens a save dialog starting at the current path if it exists, offering "*.rsf" first
          // and "*.*" second.
          public void widgetSelected(SelectionEvent e) {
            FileDialog fd = new FileDialog(MessageParent.parentShell, SWT.SAVE);
            fd.setText("Save");
            String defaultAddress = rsfTxtClone.getText();
            File defaultPath = null;
            if(defaultAddress != null) {
              defaultPath = new File(defaultAddress);
            }
            if (defaultPath != null && defaultPath.exists()) {
              fd.setFilterPath(defaultAddress);
            }
            else {
              fd.setFilterPath(null);
            }
            String[] filterExt = { "*.rsf", "*.*" };
            fd.setFilterExtensions(filterExt);
            String selected = fd.open();
            // Unlike the workspace Browse buttons, cancelling here clears the field instead of
            // keeping the old path.
            if (selected != null) {
              rsfTxtClone.setText(selected);
            }
            else {
              rsfTxtClone.setText("");
            }
          }
        }
      );
    
    Button rsfOutputBut = new Button(generalSettingsGrp, SWT.PUSH);
    rsfOutputBut.setText("Output RSF");
    rsfOutputBut.setLayoutData(gData_button2);
    rsfOutputBut.setEnabled(true);
    rsfOutputBut.setToolTipText("Visualize the generated dependency difference graph");
    inputControls.put("rsfOutputBut", rsfOutputBut);
    
    // Like Extract, this handler takes no revision index, only the display and the shared map.
    rsfOutputBut.addSelectionListener(
      new OutputRsfButtonPressed(mainDisplay, inputControls)
    );
    
    // dependency log
    Group logGrp = new Group(userInputTabContent, SWT.SHADOW_NONE);
    logGrp.setText("Dependency Log");
    logGrp.setLayoutData(new GridData(GridData.FILL_BOTH));
    logGrp.setLayout(new GridLayout(8,true));
    // Read-only and scrollable both ways; it spans all eight columns with a height hint of 5 * 30
    // = 150 pixels, so Get Status wraps onto the next row.
    StyledText depLogTxt = new StyledText(logGrp, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
    depLogTxt.setText("");
    depLogTxt.setToolTipText("Information regarding the extracted dependencies");
    GridData gDep_Log = new GridData(GridData.FILL_HORIZONTAL);
    gDep_Log.horizontalSpan = 8;
    gDep_Log.heightHint = 5*preHeight;
    depLogTxt.setLayoutData(gDep_Log);
    // Registered as "depLogTxt" so handlers can write into the log.
    inputControls.put("depLogTxt", depLogTxt);
    
    Button getStatusBut = new Button(logGrp, SWT.PUSH);
    getStatusBut.setText("Get Status");
    getStatusBut.setLayoutData(gData_button2);
    getStatusBut.setEnabled(true);
    getStatusBut.setToolTipText("Get the dependency information log");
    inputControls.put("getStatusBut", getStatusBut);
    
    // The Get Status handler gets the same map, from which it can reach depLogTxt.
    getStatusBut.addSelectionListener(
      new GetStatusButtonPressed(mainDisplay, inputControls)
    );
    
    /*-------------------------------------------------------------------------------------------
     * Log
     *-------------------------------------------------------------------------------------------*/    
    logPane.setLayout(new GridLayout(1,true));
    // Read-only, scrollable text area that fills the single column of the Log tab.
    final StyledText logText = new StyledText(logPane,SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
    
    // FILL_BOTH lets the text grow with the pane; the width and height hints come from mainTab's
    // size at the moment this line runs.
    GridData gData_Log = new GridData(GridData.FILL_BOTH);
    gData_Log.widthHint = mainTab.getSize().x;
    gData_Log.heightHint = mainTab.getSize().y;
    logText.setLayoutData(gData_Log);
    
    // This key is added after every handler has been constructed with inputControls; it goes into
    // the same map object those handlers were given.
    inputControls.put("logText", logText);
    
  }

  /**
   * Does nothing; no control is asked to take focus when the view is activated.
   */
  @Override
  public void setFocus() {
  }

}
