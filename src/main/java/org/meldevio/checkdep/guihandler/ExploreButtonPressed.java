/*
 * Fetches version-control information for one section when its explore button is pressed, on a
 * worker thread. The thread reads the section's workspace, URL, password, source and
 * revision-combo data in a syncExec call, disables the button, and then shows the working-copy
 * revision in a label. If the Subversion check box is cleared it stops there and restores the
 * button. Otherwise it reads the log through SubversionExploreLog, loads revisions, dates, authors
 * and messages into the combo's ComboData, and rebuilds the combo list on the UI thread. For
 * section 1 the data is also copied to the second section's combo when that section's same-URL box
 * is checked.
 */
package org.meldevio.checkdep.guihandler;

import java.util.Map;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.meldevio.checkdep.errorReport.ErrorMessage;
import org.meldevio.checkdep.guiExtendedControls.ComboData;
import org.meldevio.checkdep.subversionHandler.ISVNLogEntryHandlerImplChkSrc;
import org.meldevio.checkdep.subversionHandler.SubversionExploreLog;
import org.meldevio.checkdep.subversionHandler.SubversionWCInfo;
import org.tmatesoft.svn.core.SVNException;

/**
 * <b>ExploreButtonPressed</b> is the selection listener class for the
 * explore buttons in the GUI. 
 * 
 * It parses the log information of the version control system (e.g., Subversion) of the
 * specified target and base projects and adds it to the corresponding target revisions combo list.
 * The information includes:
 *<li>revision numbers</li>
 *<li>revision dates</li>
 *<li>revision log messages - usually submitted by the developers</li>
 */

public class ExploreButtonPressed extends SelectionAdapter{

	/**
	 * 1 or 2 selects the "f" or "s" control prefix and any other value an empty prefix; only
	 * section 1 copies its log data to the second combo.
	 */
	private int sectionTag;
	private Display mainDisplay;
	private Map<String,Control> inputControls;
	
	/**
	 * Snapshot filled on the UI thread; svnCheck defaults to true, so a missing check box still
	 * leads to the log fetch, and cData stays null when no revision combo is in the map.
	 */
	private class Val{
		public String workspace;
		public String urlString;
		public String passString;
		public String srcString;
		public ComboData cData;
		public boolean svnCheck;
		
		Val(){
			workspace = "";
			urlString = "";
			passString = "";
			srcString = "";
			cData = null;
			svnCheck = true;
		}
	}
	
	public ExploreButtonPressed(int section, Display mainDisp, Map<String,Control> ctrls){
		this.sectionTag = section;
		this.mainDisplay = mainDisp;
		this.inputControls = ctrls;
	}

	/**
	 * A new instance runs for each press, and each run builds its own Val, so two runs never share
	 * an input snapshot.
	 */
	private class ExploreButtonThread extends Thread{
		@Override
		public void run(){
			final Val currentInputValues = new Val();
			// section 1 uses the "f"-prefixed controls, section 2 the "s"-prefixed ones
			final String inputPrefix; 
			if(ExploreButtonPressed.this.sectionTag == 1) inputPrefix = "f";
	    	else if(ExploreButtonPressed.this.sectionTag == 2) inputPrefix = "s";
	    	else inputPrefix = "";
			
			ExploreButtonPressed.this.mainDisplay.syncExec(new Runnable(){
		    	
		    	public void run() {
		    		Text destTxt = (Text)ExploreButtonPressed.this.inputControls.get(inputPrefix+"DestTxt"); 
		    		if(destTxt!=null){
		    			currentInputValues.workspace = destTxt.getText();
		    		}
		    		
		    		Text urlText = (Text)ExploreButtonPressed.this.inputControls.get(inputPrefix+"URLTxt"); 
		    		if(urlText!=null){
		    			currentInputValues.urlString = urlText.getText();
		    		}
		    		
		    		Text passwordField = (Text)ExploreButtonPressed.this.inputControls.get(inputPrefix+"PassTxt"); 
		    		if(passwordField!=null){
		    			currentInputValues.passString = passwordField.getText();
		    		}
		    		
		    		Text sourceText = (Text)ExploreButtonPressed.this.inputControls.get(inputPrefix+"SrcTxt"); 
		    		if(sourceText!=null){
		    			currentInputValues.srcString = sourceText.getText();
		    		}
		    		
		    		Combo revCombo = (Combo)ExploreButtonPressed.this.inputControls.get(inputPrefix+"TarRevCom"); 
		    		if(revCombo!=null){
		    			currentInputValues.cData = (ComboData)revCombo.getData();
		    		}
		    		
		    		Button svnCheckButton = (Button)ExploreButtonPressed.this.inputControls.get(inputPrefix+"SVNChk"); 
		    		if(svnCheckButton!=null){
		    			currentInputValues.svnCheck = svnCheckButton.getSelection();
		    		}
		    		
		    		Button exploreButton = (Button)ExploreButtonPressed.this.inputControls.get(inputPrefix+"ExploreButton");
		    		if(exploreButton!=null){
		    			exploreButton.setEnabled(false);
		    			exploreButton.setText("Fetching info...");
		    		}
		    	}
			});
			
			// Computed on the worker thread; the final local lets the next Runnable capture it for
			// the revision label.
			final String wcRevInfo = SubversionWCInfo.getWorkingCopyInformation(currentInputValues.workspace);
			
			ExploreButtonPressed.this.mainDisplay.syncExec(new Runnable(){
				public void run() {
					Label xCurrRevValLab = (Label)ExploreButtonPressed.this.inputControls.get(inputPrefix+"CurrRevValLab"); 
	    			if(xCurrRevValLab!=null) xCurrRevValLab.setText(wcRevInfo);
				}
			});
			
			// With the check box cleared only the working-copy revision is shown; the button has
			// to be restored here because the return skips the final syncExec.
			if(!currentInputValues.svnCheck){
				ExploreButtonPressed.this.mainDisplay.syncExec(new Runnable(){
					public void run() {
						Button exploreButton = (Button)ExploreButtonPressed.this.inputControls.get(inputPrefix+"ExploreButton");
			    		if(exploreButton!=null){
			    			exploreButton.setText("Explore");
			    			exploreButton.setEnabled(true);
			    		}
					}
				});
				
				return;
			}
			
			ISVNLogEntryHandlerImplChkSrc exploreLogResult = null;
			try {
				// The returned handler's revisions and its date, author and message maps go into
				// the combo data on this thread, while setupComboList is left to the syncExec
				// below.
				exploreLogResult = SubversionExploreLog.exploreLog(currentInputValues.urlString, 
						currentInputValues.passString, currentInputValues.srcString);
				currentInputValues.cData.setLogData(exploreLogResult.revisions, 
						exploreLogResult.dateMap, exploreLogResult.authorMap, exploreLogResult.messageMap);
				
			} catch (SVNException svnException) {
				// After an SVNException the error is shown and the flow still continues to rebuild
				// the combo and restore the button.
				ErrorMessage.showMessage(svnException,"Error");
			}
			
			ExploreButtonPressed.this.mainDisplay.syncExec(new Runnable(){
		    	
		    	public void run() {
		    		currentInputValues.cData.setupComboList();
		    		Combo revCombo = (Combo)ExploreButtonPressed.this.inputControls.get(inputPrefix+"TarRevCom"); 
		    		// Enabled after the list is rebuilt, whether or not the log fetch succeeded.
		    		if(revCombo!=null&&!revCombo.isEnabled())
		    			revCombo.setEnabled(true);
		    		
		    		// When the second section is marked as using the same URL, getCopy is given
		    		// sTarRevCom and the result becomes that combo's data before its list is
		    		// rebuilt.
		    		if(ExploreButtonPressed.this.sectionTag == 1){
		    			Button sSameURLChk = (Button)ExploreButtonPressed.this.inputControls.get("sSameURLChk");
		    			if(sSameURLChk != null && sSameURLChk.getSelection()){
		    				Combo sTarRevCom = (Combo)ExploreButtonPressed.this.inputControls.get("sTarRevCom");
		    				if(sTarRevCom != null){
		    					ComboData newComboData = currentInputValues.cData.getCopy(sTarRevCom);
		    					sTarRevCom.setData(newComboData);
		    					newComboData.setupComboList();
		    				}
		    			}
		    		}
		    		
		    		Button exploreButton = (Button)ExploreButtonPressed.this.inputControls.get(inputPrefix+"ExploreButton");
		    		if(exploreButton!=null){
		    			exploreButton.setText("Explore");
		    			exploreButton.setEnabled(true);
		    		}
		    	}
			});
			
		}
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Each press starts a new thread, so the listener returns at once.
		Thread tr = new ExploreButtonThread();	
		tr.start();
	}

	

}
