/*
 * Builds a standalone SWT window with three tabs (Input, Display, Log) and runs its event loop
 * until the window closes. The Input tab has two nearly identical revision sections, a general
 * settings group and a dependency log group. Each input control is stored under a string key in
 * one shared map, and that map is given to the external handler classes attached to the Explore,
 * Update, Compile, Extract, Visualize, Output RSF and Get Status buttons. Inline listeners handle
 * the folder and file dialogs, enable or disable the SVN controls, and copy the first section's
 * URL and password into the second while "Same" is checked. Construction blocks inside the event
 * loop, so main only creates the object.
 */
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
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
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

public class NonPluginUI
{
	/**
	 * Field initializers run before the constructor body, so the display and shell already exist
	 * when the constructor starts. Display.getCurrent() there returns this same display, because
	 * it was created on the calling thread.
	 */
	Display   display   = new Display ();
	Shell     shell     = new Shell (display);
	
	/**
	 * Builds every control in order, wires the listeners, then runs the event loop. The
	 * constructor returns only after the shell has been closed and the display disposed.
	 */
	public NonPluginUI()
	{
		//-----------------------------------------------------------------
		// define shell and behavior	
		//-----------------------------------------------------------------
		shell.setLayout(new FillLayout());
		//-----------------------------------------------------------------
		// initialize SVN
		//-----------------------------------------------------------------
		SVN_Setup.svn_init();
		//-----------------------------------------------------------------
		//prepare variables
		//-----------------------------------------------------------------
		Display main_display= Display.getCurrent();
		
		// Base cell width and height in pixels for the layout hints below. Wider fields multiply
		// the width by their column span, for example 130 * 5 = 650 for a five-column field.
		int preWidth     = 130;
		// Button heights add a small margin to this value: 20 + 3 = 23 for most buttons, and 20 +
		// 5 = 25 for the second section's Explore and Update buttons.
		int preHeight    =   20;
		
		// Shared registry that the handler classes use to look up controls by key. The same map is
		// passed to every handler while it is still being filled, but every key in this
		// constructor has been put before the event loop starts. Putting an existing key again
		// would replace the earlier control.
		Map<String,Control> inputControls=new HashMap<String,Control>();

		//-----------------------------------------------------------------
        // Initialize Message Dialogs
		//-----------------------------------------------------------------
		MessageParent.setup(main_display,shell);
		// The shell is registered under "parent" next to the input controls, so handlers can reach
		// it through the same map.
		inputControls.put("parent",shell);
		
		//-----------------------------------------------------------------
		// Tab Folder	
		//-----------------------------------------------------------------
		CTabFolder main_tab  =  new CTabFolder(shell, SWT.MULTI);
	
		//-----------------------------------------------------------------
		// Define and set the text for tab items	
		//-----------------------------------------------------------------
		CTabItem item_input = new CTabItem(main_tab, SWT.BOTTOM);
		// Tabs appear in the order their items are created: Input, Display, Log.
		item_input.setText("Input");		
	
		CTabItem item_display = new CTabItem(main_tab, SWT.BOTTOM);
		// The Display tab later hosts the embedded composite that is handed to the Visualize
		// handler.
		item_display.setText("Display");
		
		CTabItem item_log = new CTabItem(main_tab, SWT.BOTTOM);
		item_log.setText("Log");
		
		//-----------------------------------------------------------------
		// Set the selection of the tab items 
		//-----------------------------------------------------------------
		main_tab.setSelection(item_input);		
		
		//-----------------------------------------------------------------
		// Define and set tab contents 
		//-----------------------------------------------------------------
		   
		//Input
		Composite userInputTabContent = new Composite(main_tab, SWT.SHADOW_NONE);
		
		// A single grid column makes the four groups of the Input tab stack vertically, one under
		// another.
		userInputTabContent.setLayout(new GridLayout(1, false));
		
		//Display
		Composite ccvisuContent = new Composite(main_tab, SWT.EMBEDDED|SWT.SHADOW_NONE);
		
		//Log
		Composite logPane= new Composite(main_tab, SWT.SHADOW_NONE);
		
		//-----------------------------------------------------------------
		// Set content of tab items
		//-----------------------------------------------------------------		
		item_input.setControl(userInputTabContent);
		// The Display tab's composite is created with SWT.EMBEDDED and is passed, together with
		// main_tab and item_display, to the Visualize handler.
		item_display.setControl(ccvisuContent);
		item_log.setControl(logPane);
		
		//-----------------------------------------------------------------
		// Fields
		//-----------------------------------------------------------------		
		//User Interface Main Part:_________________________________________
		   
		   // Definition of Grid Layout for General Purpose
		   GridData gData_RevSection= new GridData(GridData.FILL_BOTH);
		   
		   // First Revision Controls
		   // Main Group
		     Group firstRevision=new Group(userInputTabContent,SWT.SHADOW_NONE);
		     firstRevision.setText("First Revision");
		     firstRevision.setLayoutData(gData_RevSection);
		     // Eight equal-width columns. Children fill the grid left to right in creation order,
		     // so the order of the statements below decides where each control sits. Reordering or
		     // adding a control shifts every later cell.
		     firstRevision.setLayout(new GridLayout(8, true));
		   // Destination Folder
		     Label fDestLab=new Label(firstRevision,SWT.SHADOW_IN );
		           fDestLab.setText("Workspace:");
		           fDestLab.setAlignment(SWT.RIGHT);
		           // This one GridData is reused for almost every label and check box in all three
		           // groups: one column, right-aligned, 130 by 20.
		           GridData gData_lab1=new GridData(GridData.HORIZONTAL_ALIGN_END);
		                    gData_lab1.widthHint=preWidth;
		                    gData_lab1.heightHint=preHeight;
		                    fDestLab.setLayoutData(gData_lab1);
		     // Destination Text Box
		     GridData gData_col26=new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_CENTER);
             gData_col26.heightHint=preHeight;
             // Five-column span with a width hint of 130 * 5 = 650. Used by the target revision
             // combos and by the name filter and RSF fields.
             gData_col26.horizontalSpan=5;
             gData_col26.widthHint=preWidth*gData_col26.horizontalSpan;   
		           
             GridData gData_col25=new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_CENTER);
             gData_col25.heightHint=preHeight;
             // Four-column span with a width hint of 130 * 4 = 520. Used by the workspace and URL
             // text fields.
             gData_col25.horizontalSpan=4;
             gData_col25.widthHint=preWidth*gData_col25.horizontalSpan;       
			     
            GridData gData_button1 = new GridData(GridData.FILL_BOTH);
            gData_button1.widthHint = preWidth;
            gData_button1.heightHint = preHeight+5;  
            
            GridData gData_button2 = new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_CENTER);
            gData_button2.widthHint = preWidth;
            // 20 + 3 = 23 pixels high; shared by most push buttons.
            gData_button2.heightHint = preHeight+3;

		            Text fDestTxt=new Text(firstRevision,SWT.SINGLE);
		           	// First row of the group: label (1) + workspace text (4) + Browse (1) +
		           	// current revision label (1) + value label (1) = 8 columns.
		           	fDestTxt.setLayoutData(gData_col25);
		           	inputControls.put("fDestTxt",fDestTxt);
		     // Browse Button
		           	Button fWsBrowseBut = new Button(firstRevision, SWT.PUSH);
			       	fWsBrowseBut.setText("Browse");
			       	fWsBrowseBut.setLayoutData(gData_button2);
			       	fWsBrowseBut.setEnabled(true);
			       	fWsBrowseBut.setToolTipText("Choose the workspace");			 
						
					inputControls.put("fWsBrowseBut",fWsBrowseBut);
				
					// Anonymous listeners can capture only final locals in this Java style, so
					// each captured control gets a final alias.
					final Text fDestTxtClone=fDestTxt;
					
			       	fWsBrowseBut.addSelectionListener(new SelectionAdapter()
				    {
						public void widgetSelected(SelectionEvent e)
						{
						     // A new dialog is built on every click, parented on
						     // MessageParent.parentShell.
						     DirectoryDialog dirD=new DirectoryDialog(MessageParent.parentShell,SWT.OPEN);
						     dirD.setText("Open");
						     
						     // The text's current content becomes the dialog's start folder only
						     // if it names an existing path. For example, a typed folder that does
						     // not exist leaves the filter path null, and the dialog falls back to
						     // its own default.
						     String defaultAddress=fDestTxtClone.getText();
						     File defaultPath=null;
						     if (defaultAddress!=null)
						     {
						    	 defaultPath=new File(defaultAddress);
						     }
						     if (defaultPath!=null && defaultPath.exists())
							     dirD.setFilterPath(defaultAddress);
							 else
							    dirD.setFilterPath(null);
						     
							 // open() blocks until the dialog closes. A null result means the user
							 // cancelled, so the workspace text keeps its previous value.
							 String selected=dirD.open();
							 if(selected!=null)
						     {
						    	fDestTxtClone.setText(selected);
						     }
						}
				    });
		   // Current Revision
		     Label fCurrRevLab=new Label(firstRevision,SWT.SHADOW_IN );
		           fCurrRevLab.setText("Current Revision:");
		           fCurrRevLab.setAlignment(SWT.RIGHT);
		           fCurrRevLab.setLayoutData(gData_lab1);
		           
		           Label fCurrRevValLab=new Label(firstRevision,SWT.SHADOW_IN );
						           // Starts blank; it is registered in the map so handlers can
						           // fill it.
						           fCurrRevValLab.setText("");
						           GridData gData_text1=new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_CENTER);
						                 gData_text1.widthHint=preWidth;
						                 gData_text1.heightHint=preHeight;
						                 fCurrRevValLab.setLayoutData(gData_text1);
			       		
			       	inputControls.put("fCurrRevValLab",fCurrRevValLab);
			     // SVN Check Box
			     Button fSVNChk=new Button(firstRevision,SWT.CHECK);
			            fSVNChk.setText("SVN URL:");
			            fSVNChk.setAlignment(SWT.RIGHT);
			            // Second row: SVN check box (1) + URL (4) + password label (1) + password
			            // (1) + Explore (1) = 8 columns.
			            fSVNChk.setLayoutData(gData_lab1);
			            // Starts checked, which matches the enabled URL and password fields.
			            // setSelection does not fire a selection event, so the check box's
			            // listener below does not run for this initial state.
			            fSVNChk.setSelection(true);
			            
			            inputControls.put("fSVNChk",fSVNChk);
			     // SVN URL
					    Text fURLTxt=new Text(firstRevision,SWT.SINGLE);
						   // Enabled at start because the SVN check box above starts checked.
						   fURLTxt.setEnabled(true);
						   fURLTxt.setLayoutData(gData_col25);
						   
						   inputControls.put("fURLTxt",fURLTxt);
				     // Password Label
			    	    Label fPassLab=new Label(firstRevision,SWT.SHADOW_IN );
			             fPassLab.setText("Password: ");
			             fPassLab.setAlignment(SWT.RIGHT);
			             fPassLab.setLayoutData(gData_lab1);
				     // Password
					     Text fPassTxt=new Text(firstRevision,SWT.PASSWORD|SWT.SINGLE);
							       // SWT.PASSWORD masks what is typed, but getText still returns
							       // the plain value, which the "Same" logic below copies.
							       fPassTxt.setText("");
							       fPassTxt.setLayoutData(gData_text1);
							       
							inputControls.put("fPassTxt",fPassTxt);
					// Explore Button
						   Button fExploreButton=new Button(firstRevision,SWT.PUSH);
							      fExploreButton.setText("Explore");		
							      // This local is reused below for the Update and Compile
							      // tooltips.
							      String tooltip="Fetch revisions from the repository and the local copy (workspace)";
							      fExploreButton.setToolTipText(tooltip);
							      fExploreButton.setLayoutData(gData_button2);
							      
							      // set up the Controls map
							      inputControls.put("fExploreButton",fExploreButton);
							      
							      //attach the Action Handler
							      SelectionListener exploreListener=new ExploreButtonPressed(1,main_display,inputControls);
						          // The first constructor argument is 1 for this group's handlers
						          // and 2 for the matching handlers in the Second Revision group.
						          // Otherwise both groups share the same display and map.
						          fExploreButton.addSelectionListener(exploreListener);
				// Target Revision
				   Label fTarRevLab=new Label(firstRevision,SWT.SHADOW_IN );
					     fTarRevLab.setText("Target Revision:");
					     fTarRevLab.setAlignment(SWT.RIGHT);
					     fTarRevLab.setLayoutData(gData_lab1);
				   Combo fTarRevCom=new Combo(firstRevision,SWT.DROP_DOWN);
						 // Starts disabled even though SVN is checked. Only the SVN check box
						 // listener or the "Same" listener turns it on.
						 fTarRevCom.setEnabled(false);
						 // Third row: label (1) + combo (5) + spacer label (1) + Update (1) = 8
						 // columns.
						 fTarRevCom.setLayoutData(gData_col26);

						 inputControls.put("fTarRevCom",fTarRevCom);

						 ComboData cData1=new ComboData(fTarRevCom);
						 
						 // The combo carries its ComboData as widget data. The "Same" listener
						 // reads this back with a cast, so the data must stay a ComboData.
						 fTarRevCom.setData(cData1);
						                  
						 // handle selection event
		                 SelectionListener revComboListener=new ComboSelectionChangedListener(fTarRevCom);
		                 fTarRevCom.addSelectionListener(revComboListener);
		                 
				// Empty Label Just for making spaces
					  Label fSVNEmptyLab=new Label(firstRevision,SWT.SHADOW_IN );
							fSVNEmptyLab.setText("");
							fSVNEmptyLab.setAlignment(SWT.RIGHT);
							// This blank label fills column 7 so that Update lands in column 8.
							fSVNEmptyLab.setLayoutData(gData_lab1);
				// Update Button
					  Button fUpdateButton=new Button(firstRevision,SWT.PUSH);
							 fUpdateButton.setText("Update");
							 tooltip="Checkout the target revision from the repository and update the workspace";
							 fUpdateButton.setToolTipText(tooltip);
							 fUpdateButton.setLayoutData(gData_button2);
							 
							 inputControls.put("fUpdateButton",fUpdateButton);
							 
						      //attach the Action Handler
						     SelectionListener updateListener=new UpdateButtonPressed(1,main_display,inputControls);
						     fUpdateButton.addSelectionListener(updateListener);
				// Source_Folder					 
					   Label fSrcLab=new Label(firstRevision,SWT.SHADOW_IN );
						    fSrcLab.setText("Source Folder:");
						    fSrcLab.setAlignment(SWT.RIGHT);
						    fSrcLab.setLayoutData(gData_lab1);
					   Text fSrcTxt=new Text(firstRevision,SWT.SINGLE);
							// The source folder defaults to "src", relative to whatever the
							// handlers combine it with.
							fSrcTxt.setText("src");
							fSrcTxt.setLayoutData(gData_text1);
							
							inputControls.put("fSrcTxt",fSrcTxt);
					
										 
					  GridData gData_col46=new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_CENTER);

					    gData_col46.heightHint=preHeight;
					    gData_col46.horizontalSpan=3;
					    // Three-column span with a width hint of 130 * 3 = 390. The fourth row is
					    // source label (1) + source text (1) + classpath label (1) + classpath (3)
					    // + Force Compile (1) + Compile (1) = 8 columns.
					    gData_col46.widthHint=preWidth*gData_col46.horizontalSpan;	
					Label fClasspathLab=new Label(firstRevision,SWT.SHADOW_IN );
						  fClasspathLab.setText("Classpath (';' separated):");
						  fClasspathLab.setAlignment(SWT.RIGHT);
						  fClasspathLab.setLayoutData(gData_lab1);
				    Text fClasspathText=new Text(firstRevision,SWT.H_SCROLL);
				         fClasspathText.setLayoutData(gData_col46);
				    
				        inputControls.put("fClasspathText",fClasspathText);				        
				 // Force Compile Check Button        
				     Button fForceCompileChk=new Button(firstRevision,SWT.CHECK);
				            fForceCompileChk.setText("Force Compile");
				            fForceCompileChk.setLayoutData(gData_lab1);
				            // Unchecked by default. Per its tooltip, Compile then skips
				            // compilation when the output directory already exists.
				            fForceCompileChk.setSelection(false);
				            fForceCompileChk.setToolTipText("Perform the compilation even if the output directory already exists");
				            
				            inputControls.put("fForceCompileChk",fForceCompileChk);
					 
				// Build the java project on the workspace for the extraction tool
				     Button fCompileButton=new Button(firstRevision,SWT.PUSH);
							fCompileButton.setText("Compile");
							tooltip="Compile the java sources in workspace for dependency extraction";
							fCompileButton.setToolTipText(tooltip);
							fCompileButton.setLayoutData(gData_button2);
							
							inputControls.put("fCompileButton",fCompileButton);
							
						   //attach the Action Handler
						   SelectionListener compileListener=new CompileButtonPressed(1,main_display,inputControls);
						   fCompileButton.addSelectionListener(compileListener);
							
						final Button fSVNChkClone		    = fSVNChk;
				        final Text   fURLTxtClone		    = fURLTxt;
				        final Text   fPassTxtClone		    = fPassTxt;
				        final Button fUpdateButtonClone    = fUpdateButton;
				        // These aliases are shared by the SVN check box listener, the "Same"
				        // listener and the two modify listeners further down.
				        final Combo  fTarRevComClone		= fTarRevCom;
                        // Toggling SVN enables or disables the URL, password, Update button and
                        // target combo together. Explore, Browse and Compile are not touched, so
                        // they stay usable without SVN.
                        fSVNChk.addSelectionListener(new SelectionAdapter()
					    {
							public void widgetSelected(SelectionEvent e)
							{
								if (fSVNChkClone.getSelection())
								{
									fURLTxtClone       .setEnabled(true);
									fPassTxtClone      .setEnabled(true);
									fUpdateButtonClone .setEnabled(true);
									fTarRevComClone    .setEnabled(true);								
								}
								else
								{
									fURLTxtClone       .setEnabled(false);
									fPassTxtClone      .setEnabled(false);
									fUpdateButtonClone .setEnabled(false);
									fTarRevComClone    .setEnabled(false);							
								}
							}
						});
			     
            // Second Revision Controls
	        Group secondRevision=new Group(userInputTabContent,SWT.SHADOW_NONE);
			secondRevision.setText("Second Revision");
			secondRevision.setLayoutData(new GridData(GridData.FILL_BOTH));
			 // Same eight equal columns as the first group, so the two sections line up row for
			 // row.
			 secondRevision.setLayout(new GridLayout(8, true)); 
			// Destination Folder
	  		  Label sDestLab=new Label(secondRevision,SWT.SHADOW_IN );
	  			    sDestLab.setText("Workspace:");
	  			    sDestLab.setAlignment(SWT.RIGHT);
	  			    sDestLab.setLayoutData(gData_lab1);
	  		  Text sDestTxt=new Text(secondRevision,SWT.SINGLE);
						// Row one mirrors the first group: label (1) + workspace (4) + Browse (1)
						// + current revision label (1) + value (1).
						sDestTxt.setLayoutData(gData_col25);
						
						inputControls.put("sDestTxt",sDestTxt);
		   	// Browse Button
		           	Button sWsBrowseBut = new Button(secondRevision, SWT.PUSH);
			       	sWsBrowseBut.setText("Browse");
			       	sWsBrowseBut.setLayoutData(gData_button2);
			       	sWsBrowseBut.setEnabled(true);
			       	sWsBrowseBut.setToolTipText("Choose the workspace");			 
						
					inputControls.put("sWsBrowseBut",sWsBrowseBut);

					// Same browse behaviour as the first section, applied to this section's
					// workspace text.
					final Text sDestTxtClone=sDestTxt;
					
			       	sWsBrowseBut.addSelectionListener(new SelectionAdapter()
				    {
						public void widgetSelected(SelectionEvent e)
						{
						     DirectoryDialog dirD=new DirectoryDialog(MessageParent.parentShell,SWT.OPEN);
						     dirD.setText("Open");
						     
						     String defaultAddress=sDestTxtClone.getText();
						     File defaultPath=null;
						     if (defaultAddress!=null)
						     {
						    	 defaultPath=new File(defaultAddress);
						     }
						     if (defaultPath!=null && defaultPath.exists())
							     dirD.setFilterPath(defaultAddress);
							 else
							    dirD.setFilterPath(null);
						     
							 // A cancelled dialog returns null and leaves the text unchanged.
							 String selected=dirD.open();
							 if(selected!=null)
						     {
						    	sDestTxtClone.setText(selected);
						     }
						}
				    });
		    
	  	// Current Revision
	  		  Label sCurrRevLab=new Label(secondRevision,SWT.SHADOW_IN );
				   sCurrRevLab.setText("Current Revision:");
				   sCurrRevLab.setAlignment(SWT.RIGHT);
				   sCurrRevLab.setLayoutData(gData_lab1);
				   
				   Label sCurrRevValLab=new Label(secondRevision,SWT.SHADOW_IN );
						  sCurrRevValLab.setText("");
						  sCurrRevValLab.setLayoutData(gData_text1);
						  
						  // Registered so handlers can show this section's current revision.
						  inputControls.put("sCurrRevValLab",sCurrRevValLab);
		
				 
				  Composite svnControlUnit=new Composite(secondRevision,SWT.SHADOW_NONE);
				  // This composite takes one cell of the eight-column grid and splits it into two
				  // equal columns for the "Same" and "SVN URL:" check boxes. The second row is
				  // therefore composite (1) + URL (4) + password label (1) + password (1) +
				  // Explore (1) = 8.
				  svnControlUnit.setLayout(new GridLayout(2, true));
				  
				  Button sSameURLChk=new Button(svnControlUnit,SWT.CHECK);
				         sSameURLChk.setText("Same");
				         sSameURLChk.setToolTipText("Check this to copy Subversion information from the section above");
				         sSameURLChk.setSelection(false);
				         GridData gData_labHalf=new GridData(GridData.FILL_HORIZONTAL);
				         // Each half gets 130 / 2 - 3 = 62 pixels (integer division), so both
				         // boxes fit in the space of one regular label.
				         gData_labHalf.widthHint=preWidth/2-3;
				         gData_labHalf.heightHint=preHeight;
				         sSameURLChk.setLayoutData(gData_labHalf);
				         
				         inputControls.put("sSameURLChk",sSameURLChk);
	     
		      // SVN Check Box
					    Button sSVNChk=new Button(svnControlUnit,SWT.CHECK);
					           sSVNChk.setText("SVN URL:");
					           sSVNChk.setAlignment(SWT.RIGHT);
					           // Starts checked, matching the enabled URL and password fields, as
					           // in the first section.
					           sSVNChk.setSelection(true);
					           sSVNChk.setLayoutData(gData_labHalf);
					           
					           inputControls.put("sSVNChk",sSVNChk);
				// SVN URL
						    Text sURLTxt=new Text(secondRevision,SWT.SINGLE);
							   sURLTxt.setEnabled(true);
							   // Uses the same four-column span as the first section's URL field.
							   sURLTxt.setLayoutData(gData_col25);
							   inputControls.put("sURLTxt",sURLTxt);
					// Password Label
						   Label sPassLab=new Label(secondRevision,SWT.SHADOW_IN );
			             sPassLab.setText("Password: ");
			             sPassLab.setAlignment(SWT.RIGHT);
			             sPassLab.setLayoutData(gData_lab1);
					// Password
						   Text sPassTxt=new Text(secondRevision,SWT.PASSWORD|SWT.SINGLE);
							     sPassTxt.setText("");
							     sPassTxt.setLayoutData(gData_text1);
							     inputControls.put("sPassTxt",sPassTxt);
				   // Explore Button
						   Button sExploreButton=new Button(secondRevision,SWT.PUSH);
							      sExploreButton.setText("Explore");
							      sExploreButton.setToolTipText("Fetch revisions from the repository and the local copy (workspace)");
							      // FILL_HORIZONTAL with height 20 + 5 = 25, so this section's
							      // Explore and Update buttons are two pixels taller than the
							      // 23-pixel buttons in the first section.
							      GridData gData_button1Clone=new GridData(GridData.FILL_HORIZONTAL);
							      gData_button1Clone.widthHint=preWidth;
							      gData_button1Clone.heightHint=preHeight+5;	
							      sExploreButton.setLayoutData(gData_button1Clone);
							      
							      // set up the Controls map
							      inputControls.put("sExploreButton",sExploreButton);	
	 	                          
	 	                       //attach the Action Handler
	 	                      SelectionListener exploreListener2=new ExploreButtonPressed(2,main_display,inputControls);
	   				          sExploreButton.addSelectionListener(exploreListener2);		
	 	               // Target Revision
	 	                       Label sTarRevLab=new Label(secondRevision,SWT.SHADOW_IN );
	 					           sTarRevLab.setText("Target Revision:");
	 					           sTarRevLab.setAlignment(SWT.RIGHT);
	 					           sTarRevLab.setLayoutData(gData_lab1);
	 				       Combo sTarRevCom=new Combo(secondRevision,SWT.DROP_DOWN);
						 			  // Starts disabled like the first combo. This section's SVN
						 			  // listener, or "Same" with SVN checked, enables it.
						 			  sTarRevCom.setEnabled(false);
						 			  sTarRevCom.setLayoutData(gData_col26);

						 			  inputControls.put("sTarRevCom",sTarRevCom);

						 			  ComboData cData2=new ComboData(sTarRevCom);
									 
						 			  // This ComboData is replaced by a copy of the first combo's
						 			  // data when "Same" is checked.
						 			  sTarRevCom.setData(cData2);
											                  
						 				 // handle selection event
										  SelectionListener revComboListener2;
										  revComboListener2 = new ComboSelectionChangedListener(sTarRevCom);
										  sTarRevCom.addSelectionListener(revComboListener2);  
										  
		 				   // Empty Label Just for making spaces
	 					  Label sSVNEmptyLab=new Label(secondRevision,SWT.SHADOW_IN );
									sSVNEmptyLab.setText("");
									sSVNEmptyLab.setAlignment(SWT.RIGHT);
									// Spacer in column 7, so this Update button sits in column 8
									// as in the first section.
									sSVNEmptyLab.setLayoutData(gData_lab1);
						// Update Button
							  Button sUpdateButton=new Button(secondRevision,SWT.PUSH);
									 sUpdateButton.setText("Update");
									 sUpdateButton.setToolTipText("Checkout the target revision from the repository and update the workspace");
									 sUpdateButton.setLayoutData(gData_button1Clone);
									 
									 inputControls.put("sUpdateButton",sUpdateButton);

								      //attach the Action Handler
								     SelectionListener updateListener2=new UpdateButtonPressed(2,main_display,inputControls);
								     sUpdateButton.addSelectionListener(updateListener2);
						     // Source_Folder					 
							 Label sSrcLab=new Label(secondRevision,SWT.SHADOW_IN );
								    sSrcLab.setText("Source Folder:");
								    sSrcLab.setAlignment(SWT.RIGHT);
								    sSrcLab.setLayoutData(gData_lab1);
							 Text sSrcTxt=new Text(secondRevision,SWT.SINGLE);
									// Defaults to "src", like the first section.
									sSrcTxt.setText("src");
									sSrcTxt.setLayoutData(gData_text1);
									
									inputControls.put("sSrcTxt",sSrcTxt);
									
						  // Classpath
							  Label sClasspathLab=new Label(secondRevision,SWT.SHADOW_IN );
										sClasspathLab.setText("Classpath (';' separated):");
										sClasspathLab.setAlignment(SWT.RIGHT);
										sClasspathLab.setLayoutData(gData_lab1);
						     Text sClasspathText=new Text(secondRevision,SWT.H_SCROLL);
						    	  // Reuses the three-column GridData of the first section's
						    	  // classpath field.
						    	  sClasspathText.setLayoutData(gData_col46);
						    	  
						    	  inputControls.put("sClasspathText",sClasspathText);  
						    	  
					// Force Compile Check Button        
						    	  Button sForceCompileChk=new Button(secondRevision,SWT.CHECK);
						    	         sForceCompileChk.setText("Force Compile");
						    	         sForceCompileChk.setLayoutData(gData_lab1);
						    	         sForceCompileChk.setSelection(false);
						    	         sForceCompileChk.setToolTipText("Perform the compilation even if the output directory already exists");
						    	         
						    	         // Unchecked by default, independent of the first
						    	         // section's Force Compile box.
						    	         inputControls.put("sForceCompileChk",sForceCompileChk);
						    	         
					// Build the java project on the workspace for the extraction tool
						    	  Button sCompileButton=new Button(secondRevision,SWT.PUSH);
						    			 sCompileButton.setText("Compile");
						    			 sCompileButton.setToolTipText("Compile the java sources in workspace for dependency extraction");
						    			 sCompileButton.setLayoutData(gData_button2);
						    			 
						    			 inputControls.put("sCompileButton",sCompileButton);
						    			 
									   //attach the Action Handler
									   SelectionListener compileListener2=new CompileButtonPressed(2,main_display,inputControls);
									   sCompileButton.addSelectionListener(compileListener2);
						    			 
			        final Button sSVNChkClone	 	    = sSVNChk;
			        final Text   sURLTxtClone		    = sURLTxt;
			        final Text   sPassTxtClone		    = sPassTxt;
			        final Button sUpdateButtonClone   = sUpdateButton;
			        final Combo  sTarRevComClone		= sTarRevCom;
                                    // Same enable/disable rule as the first section, applied to
                                    // the second section's URL, password, Update and combo.
                                    sSVNChk.addSelectionListener(new SelectionAdapter()
								    {
										public void widgetSelected(SelectionEvent e)
										{
									        
											if (sSVNChkClone.getSelection())
											{
												sURLTxtClone       .setEnabled(true);
												sPassTxtClone      .setEnabled(true);
												sUpdateButtonClone .setEnabled(true);
												sTarRevComClone    .setEnabled(true);								
											}
											else
											{
												sURLTxtClone       .setEnabled(false);
												sPassTxtClone      .setEnabled(false);
												sUpdateButtonClone .setEnabled(false);
												sTarRevComClone    .setEnabled(false);							
											}

										}
								    });
						     
							
			   //Synchronize the second's section with the first's
			         final Button sSameURLChkClone=sSameURLChk;	
			         // Checking "Same" makes the second section follow the first. Unchecking gives
			         // back manual control, but does not restore the previous combo data or texts;
			         // the copied values stay.
			         sSameURLChk.addSelectionListener(new SelectionAdapter()
				     {
						public void widgetSelected(SelectionEvent e)
						{
							if (sSameURLChkClone.getSelection())
							{
								//update the content of combo box
								  // repetition of the Listener
								ComboData fTarRevComData=(ComboData) fTarRevComClone.getData();
								// getCopy is given the second combo and its result is installed as
								// that combo's data, so the second list is built from the first
								// section's data.
								ComboData sTarRevNewComData=fTarRevComData.getCopy(sTarRevComClone);
								sTarRevComClone.setData(sTarRevNewComData);
								sTarRevNewComData.setupComboList();
								// The combo is enabled only if it is disabled now and SVN is
								// checked. An already enabled combo, or an unchecked SVN box, is
								// left as it is.
								if (!sTarRevComClone.getEnabled())
									if (sSVNChkClone.getSelection())
										sTarRevComClone.setEnabled(true);
							
								// The SVN check box, URL and password are locked while they mirror
								// the first section. The Update button keeps its current state.
								sSVNChkClone       .setEnabled(false);
								sURLTxtClone	   .setEnabled(false);
								sPassTxtClone	   .setEnabled(false);
								//transfer from the first section to the second
								sURLTxtClone .setText(fURLTxtClone .getText());
								sPassTxtClone.setText(fPassTxtClone.getText());
							}
							else
							{
								// Unchecking first re-enables the SVN check box, then restores the
								// other four controls from its current selection, exactly as the
								// listener of sSVNChk does.
								sSVNChkClone       .setEnabled(true);
								if (sSVNChkClone.getSelection())
								{
									sURLTxtClone       .setEnabled(true);
									sPassTxtClone      .setEnabled(true);
									sUpdateButtonClone .setEnabled(true);
									sTarRevComClone    .setEnabled(true);								
								}
								else
								{
									sURLTxtClone       .setEnabled(false);
									sPassTxtClone      .setEnabled(false);
									sUpdateButtonClone .setEnabled(false);
									sTarRevComClone    .setEnabled(false);							
								}
							}							   
						}
				});
	         //Link SVN pass and URL text fields (the second revision checkout will follow the first)
	         fURLTxt.addModifyListener(new ModifyListener() {
		    	 // Runs on every change to the first URL field, including setText calls. The whole
		    	 // text is copied only while "Same" is checked, so the second field is overwritten
		    	 // rather than merged.
		    	 public void modifyText(ModifyEvent mEvent) {	
					if (sSameURLChkClone.getSelection())
						sURLTxtClone	   .setText(fURLTxtClone .getText());
				}
	    	});
	        
			fPassTxt.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent mEvent) {
					// Mirrors the first password into the second masked field under the same
					// condition. Both fields then hold the same plain value.
					if (sSameURLChkClone.getSelection())
						sPassTxtClone	   .setText(fPassTxtClone .getText());
				}
	    	});
	   
// General Settings  
		//general Settings Components
				Group generalSettingsGrp=new Group(userInputTabContent,SWT.SHADOW_NONE);
		        generalSettingsGrp.setText("General Settings");
		        generalSettingsGrp.setLayoutData(new GridData(GridData.FILL_BOTH));
		        // Eight equal columns. First row: radio group (4) + Exclude check (1) + Extract
		        // (1) + Visualize (1) + spacer (1) = 8.
		        generalSettingsGrp.setLayout(new GridLayout(8, true));

		// Radio Buttons for dependency type:
			   Group grpRadio=new Group(generalSettingsGrp,SWT.SHADOW_NONE);
			   grpRadio.setText("Dependency Type");
			   GridData gData_choiceGroup14=new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_CENTER);

			   // Fixed 30-pixel height for the radio group, spanning four of the eight columns.
			   gData_choiceGroup14.heightHint=30;
			   gData_choiceGroup14.horizontalSpan=4;
			   grpRadio.setLayoutData(gData_choiceGroup14);
			   // Five equal columns hold the five radio buttons in a single row.
			   grpRadio.setLayout(new GridLayout(5, true));
			   
			   GridData  grRadioButtons=new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_CENTER);
			   
			   Button methodCallChoice=new Button(grpRadio,SWT.RADIO);
			          methodCallChoice.setText("Method-Call");
			          methodCallChoice.setLayoutData(grRadioButtons);
					  methodCallChoice.setSelection(false);
					  
					  inputControls.put("methodCallChoice",methodCallChoice);
					  
			   Button classCallChoice=new Button(grpRadio,SWT.RADIO);
					  classCallChoice.setText("Class-Call");
					  classCallChoice.setLayoutData(grRadioButtons);
					  classCallChoice.setSelection(false);
					  
					  inputControls.put("classCallChoice",classCallChoice);		  
				Button inheritanceChoice=new Button(grpRadio,SWT.RADIO);
					   inheritanceChoice.setText("Inheritance");
					   inheritanceChoice.setLayoutData(grRadioButtons);
					   // Radio buttons that share a parent are mutually exclusive in SWT, so only
					   // one choice holds at a time. Inheritance is the default, and the handlers
					   // read each button's state from the map.
					   inheritanceChoice.setSelection(true);
					   
					   inputControls.put("inheritanceChoice",inheritanceChoice);
			 Button fieldTypeChoice=new Button(grpRadio,SWT.RADIO);
					fieldTypeChoice.setText("Field Type");
					fieldTypeChoice.setLayoutData(grRadioButtons);
					fieldTypeChoice.setSelection(false);
					
					inputControls.put("fieldTypeChoice",fieldTypeChoice);
				 Button allChoice=new Button(grpRadio,SWT.RADIO);
						allChoice.setText("All");
						allChoice.setLayoutData(grRadioButtons);
						allChoice.setSelection(false);
						
						inputControls.put("allChoice",allChoice);	
						   
		
		  // Java exclusion check button
			   Button javaExcludeCheck=new Button(generalSettingsGrp,SWT.CHECK);
			       javaExcludeCheck.setText("Exclude \"java.*\"");
				   GridData gData_check1=new GridData(GridData.HORIZONTAL_ALIGN_END|GridData.VERTICAL_ALIGN_CENTER);
				   gData_check1.widthHint=preWidth;
				   gData_check1.heightHint=preHeight;
				   javaExcludeCheck.setLayoutData(gData_check1);
				   // Checked by default, so "java.*" entities are excluded unless the user opts
				   // in.
				   javaExcludeCheck.setSelection(true);
				   
				   inputControls.put("javaExcludeCheck",javaExcludeCheck);	
				   
		 // Execute the extraction procedure button
				   
                   Button extractDepsBut = new Button(generalSettingsGrp, SWT.PUSH);
				  	      extractDepsBut.setText("Extract");
				  	      extractDepsBut.setLayoutData(gData_button2);
				  	      extractDepsBut.setEnabled(true);
				  	      extractDepsBut.setToolTipText("Extract and compare the dependencies, and produce the appropriate graph");
				  	      
				  	      inputControls.put("extractDepsBut",extractDepsBut);	
				  	      
			       //attach the Action Handler
					      SelectionListener extractBL=new ExtractButtonPressed(main_display,inputControls);
			               extractDepsBut.addSelectionListener(extractBL);		   

		// Visualize the ccvisu graph produced by the extraction procedure
					  Button visualizeBut = new Button(generalSettingsGrp, SWT.PUSH);
					  	   visualizeBut.setText("Visualize");
					  	   visualizeBut.setLayoutData(gData_button2);
					  	   // Starts disabled, unlike the other buttons in this group.
					  	   visualizeBut.setEnabled(false);
					  	   visualizeBut.setToolTipText("Visualize the generated dependency difference graph");
					  	   
					  	   inputControls.put("visualizeBut",visualizeBut);	
					  	    
				       //attach the Action Handler
						   SelectionListener visualizeBL=new VisualizeButtonPressed(ccvisuContent,main_tab,item_display,main_display,inputControls);
				           visualizeBut.addSelectionListener(visualizeBL);	    
					  
					  

				// Empty Label Just for making spaces in Extraction grid
					  Label emptyGenFstlineLab=new Label(generalSettingsGrp,SWT.SHADOW_IN );
							emptyGenFstlineLab.setText("");
							emptyGenFstlineLab.setAlignment(SWT.RIGHT);
							// Starts the second row: spacer (1) + name filter label (1) + filter
							// text (5) + spacer (1) = 8 columns.
							emptyGenFstlineLab.setLayoutData(gData_lab1);
				// Name filter
							Label incNameFilterLab=new Label(generalSettingsGrp,SWT.SHADOW_IN );
						     incNameFilterLab.setText("Name Includes:");				   
						     incNameFilterLab.setAlignment(SWT.RIGHT);
						     incNameFilterLab.setLayoutData(gData_lab1);
						Text incNameFilterTxt=new Text(generalSettingsGrp,SWT.SINGLE);
							       incNameFilterTxt.setText("");
							       incNameFilterTxt.setToolTipText("Filter vertices. Only consider the software entities the full signature of which contain at least on of the entity names specified in the following text box, or is adjacent to such a vertex");
							       // Uses the five-column span, which completes the row with the
							       // trailing spacer label.
							       incNameFilterTxt.setLayoutData(gData_col26);
							       
							       inputControls.put("incNameFilterTxt",incNameFilterTxt);
				// Empty Label Just for making spaces in Extraction grid  2 lines
					  Label emptyGenSndlineLab1=new Label(generalSettingsGrp,SWT.SHADOW_IN );
							emptyGenSndlineLab1.setText("");
							emptyGenSndlineLab1.setAlignment(SWT.RIGHT);
							// These two blank labels close the filter row and start the next one,
							// so the RSF label lands in column 2.
							emptyGenSndlineLab1.setLayoutData(gData_lab1);
					  
					  Label emptyGenSndlineLab2=new Label(generalSettingsGrp,SWT.SHADOW_IN );
							emptyGenSndlineLab2.setText("");
							emptyGenSndlineLab2.setAlignment(SWT.RIGHT);
							emptyGenSndlineLab2.setLayoutData(gData_lab1);		  					
				// Define the output folder for RSF file(s)
						    Label rsfLab=new Label(generalSettingsGrp,SWT.SHADOW_IN );
						    rsfLab.setText("RSF Output Folder:");
						    rsfLab.setAlignment(SWT.RIGHT);
						    rsfLab.setLayoutData(gData_lab1);
					    Text rsfTxt=new Text(generalSettingsGrp,SWT.SINGLE);
						        rsfTxt.setText("");
						        rsfTxt.setToolTipText("Print the dependency structure to an RSF file");
						        // RSF row: spacer (1) + label (1) + text (5) + Browse (1) = 8. The
						        // Output RSF button wraps to the following row.
						        rsfTxt.setLayoutData(gData_col26);	
						        
						        inputControls.put("rsfTxt",rsfTxt);
					// Browse Button
						   		Button rsfBrowseBut = new Button(generalSettingsGrp, SWT.PUSH);
						       	rsfBrowseBut.setText("Browse");
						       	rsfBrowseBut.setLayoutData(gData_button2);
						       	rsfBrowseBut.setEnabled(true);
						       	rsfBrowseBut.setToolTipText("Choose the output folder");			 
						     	    
								inputControls.put("rsfBrowseBut",rsfBrowseBut);
							
								final Text rsfTxtClone=rsfTxt;
								
						       	rsfBrowseBut.addSelectionListener(new SelectionAdapter()
							    {
									public void widgetSelected(SelectionEvent e)
									{
									     // A save-style file dialog, so the user may name a file
									     // that does not exist yet.
									     FileDialog fd=new FileDialog(MessageParent.parentShell,SWT.SAVE);
										 fd.setText("Save");
									     
									     String defaultAddress=rsfTxtClone.getText();
									     File defaultPath=null;
									     if (defaultAddress!=null)
									     {
									    	 defaultPath=new File(defaultAddress);
									     }
									     // As with the workspace dialogs, an existing path seeds
									     // the start folder and anything else leaves it null.
									     if (defaultPath!=null && defaultPath.exists())
										     fd.setFilterPath(defaultAddress);
										 else
										    fd.setFilterPath(null);
									     
									     // The dialog offers "*.rsf" first and "*.*" as the
									     // fallback.
									     String [] filterExt={"*.rsf","*.*"};
								    	 fd.setFilterExtensions(filterExt);
								    	 
										 String selected=fd.open();
										 
										 if(selected!=null)
									     {
									    	 rsfTxtClone.setText(selected);
									     }
									     else
									     {
									    	 // Unlike the workspace Browse buttons, cancelling
									    	 // here clears the RSF path instead of keeping the old
									    	 // one.
									    	 rsfTxtClone.setText("");
									     }
									}
							    });

						   	// Output RSF button
						    	   
				                   Button rsfOutputBut = new Button(generalSettingsGrp, SWT.PUSH);
				                   rsfOutputBut.setText("Output RSF");
						  	      rsfOutputBut.setLayoutData(gData_button2);
						  	      rsfOutputBut.setEnabled(true);
						  	      rsfOutputBut.setToolTipText("Visualize the generated dependency difference graph");
						  	    
								  	      inputControls.put("rsfOutputBut",rsfOutputBut);	
								  	  
							       //attach the Action Handler
									      SelectionListener rsfOutputBL=new OutputRsfButtonPressed(main_display,inputControls);
							               rsfOutputBut.addSelectionListener(rsfOutputBL);		

		//Log Display
			   Group logGrp=new Group(userInputTabContent,SWT.SHADOW_NONE);
			         logGrp.setText("Dependency Log");
			         logGrp.setLayoutData(new GridData(GridData.FILL_BOTH));
			         // Eight equal columns. The log text spans all eight, so Get Status goes to
			         // the next row.
			         logGrp.setLayout(new GridLayout(8, true));
			   StyledText   depLogTxt= new StyledText(logGrp,SWT.MULTI|SWT.READ_ONLY|SWT.H_SCROLL|SWT.V_SCROLL);
			        	   depLogTxt.setText("");
			        	   depLogTxt.setToolTipText("Information regarding the extracted dependencies");
			        	   GridData gDep_Log=new GridData(GridData.FILL_HORIZONTAL);
			        	   gDep_Log.horizontalSpan=8;
			        	   // Five base rows tall: 5 * 20 = 100 pixels.
			        	   gDep_Log.heightHint=5*preHeight;
			        	   depLogTxt.setLayoutData(gDep_Log);
			        	   
			        	   
			        	   // Registered so handlers can write dependency information into this
			        	   // read-only field.
			        	   inputControls.put("depLogTxt",depLogTxt);
			        	   
			  // Button to Get the Status of Dependencies
			        	   Button getStatusBut=new Button( logGrp,SWT.PUSH);
			        	   getStatusBut.setText("Get Status");
			        	   getStatusBut.setLayoutData(gData_button2);
			     		   getStatusBut.setEnabled(true);	
			     		   getStatusBut.setToolTipText("Get the dependency information log");

			     		   inputControls.put("getStatusBut",getStatusBut);	

			                // attach the Action Handler
			     		   SelectionListener getStatusListener= new GetStatusButtonPressed(main_display,inputControls);
			     		   getStatusBut.addSelectionListener(getStatusListener);	
			     		   
// Log designer

      logPane.setLayout(new GridLayout(1,true));
      // Read-only multi-line log on the Log tab, with both scroll bars.
      StyledText logText= new StyledText(logPane, SWT.MULTI|SWT.READ_ONLY|SWT.H_SCROLL|SWT.V_SCROLL);
      GridData gData_Log=new GridData(GridData.FILL_BOTH);
      // These hints are read before shell.pack() has laid out the window, so they reflect
      // main_tab's size at this point, not its final size.
      gData_Log.widthHint=main_tab.getSize().x;
      gData_Log.heightHint=main_tab.getSize().y;
      logText.setLayoutData(gData_Log);
      // Added last, so every control key, including "logText", is in the map before any event can
      // reach a handler.
      inputControls.put("logText",logText);

    
		// pack() sizes the shell from the preferred sizes and hints set above; open() then shows
		// it.
		shell.pack();
		shell.open();
		// Every listener and handler runs on this thread inside this loop. When no event is
		// pending, readAndDispatch returns false and the thread sleeps until the next one.
		while (!shell.isDisposed())
		{
			if (!display.readAndDispatch())
				display.sleep();
		}
		// Reached only after the shell has been closed; releases the display's resources before
		// the constructor returns.
		display.dispose();
	}

	private void init(){}

	public static void main(String[] args)
	{
		// Construction builds the window and runs it to completion, so main returns only after the
		// window is closed.
		new NonPluginUI();
	}
}
