/*
 * Compiles one section's dependency sources when its compile button is pressed, without blocking
 * the SWT UI thread. A worker thread reads the workspace, source, classpath and force-compile
 * inputs from that section's controls inside a syncExec call and disables the button there. It
 * then runs CompileHandler.compile and stores the result in ExtractButtonPressed's static field
 * for that section. A second syncExec call re-enables the button and appends a compile report to
 * the shared log text. Controls are found in the shared map by joining a section prefix to a fixed
 * suffix.
 */
package org.meldevio.checkdep.guihandler;

import java.io.IOException;
import java.util.Map;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.meldevio.checkdep.compilerUnit.CompileHandler;
import org.meldevio.checkdep.compilerUnit.CompileTaskResult;
import org.meldevio.checkdep.errorReport.ErrorMessage;

/**
 * 
 *	CompileButtonPressed class is the selection listener class for the
 *	compile buttons in the GUI.
 *	It handles compiling dependency source code files. 
 *
 */
public class CompileButtonPressed extends SelectionAdapter{

	/**
	 * Chooses the control prefix and which static result field in ExtractButtonPressed receives
	 * the result: 1 or 2; any other value uses an empty prefix and stores nothing.
	 */
	private int sectionTag;
	private Display mainDisplay;
	/**
	 * Shared map from keys such as "fDestTxt" to widgets; a key missing from it leaves that input
	 * at its default.
	 */
	private Map<String,Control> inputControls;
	
	/**
	 * Input snapshot filled on the UI thread and read later on the worker thread; the defaults,
	 * empty strings and no forced compile, are what compile receives for any control absent from
	 * the map.
	 */
	private class Val{
		public String srcString;
		public String workspace;
		public String classpathString;
		public boolean forceCompileBool;
		
		Val(){
			srcString = "";
			workspace = "";
			classpathString = "";
			forceCompileBool = false;
		}
	}
	
	
	public CompileButtonPressed(int section, Display mainDisp, Map<String,Control> ctrls){
		this.sectionTag = section;
		this.mainDisplay = mainDisp;
		this.inputControls = ctrls;
	}

	@Override
	public void widgetSelected(SelectionEvent selEvent) {
		
		// The compile runs on a new thread; widgets are touched only through syncExec, which
		// blocks this thread until the UI runnable finishes, so the snapshot is complete before
		// compile reads it.
		Thread tr = new Thread(){
			public void run(){
				final Val currentInputValues = new Val();
				
				// section 1 uses the "f"-prefixed controls, section 2 the "s"-prefixed ones
				final String inputPrefix;
				if(CompileButtonPressed.this.sectionTag == 1) inputPrefix = "f";
		    	else if(CompileButtonPressed.this.sectionTag == 2) inputPrefix = "s";
		    	else inputPrefix = "";
				
				CompileButtonPressed.this.mainDisplay.syncExec(new Runnable(){
			    	
			    	public void run() {
			    		Text destTxt = (Text)CompileButtonPressed.this.inputControls.get(inputPrefix+"DestTxt"); 
			    		if(destTxt!=null){
			    			currentInputValues.workspace = destTxt.getText();
			    		}
			    		Text sourceText = (Text)CompileButtonPressed.this.inputControls.get(inputPrefix+"SrcTxt"); 
			    		if(sourceText!=null){
			    			currentInputValues.srcString = sourceText.getText();
			    		}
			    		Text classpathText = (Text)CompileButtonPressed.this.inputControls.get(inputPrefix+"ClasspathText"); 
			    		if(classpathText!=null){
			    			currentInputValues.classpathString = classpathText.getText();
			    		}
			    		Button forceCompileChk = (Button)CompileButtonPressed.this.inputControls.get(inputPrefix+"ForceCompileChk"); 
			    		if(forceCompileChk!=null){
			    			currentInputValues.forceCompileBool = forceCompileChk.getSelection();
			    		}
			    		// Disabled until the final syncExec restores it, so this section's button
			    		// cannot start a second compile mid-run.
			    		Button compileButton = (Button)CompileButtonPressed.this.inputControls.get(inputPrefix+"CompileButton");
			    		if(compileButton!=null){
			    			compileButton.setEnabled(false);
			    			compileButton.setText("Compiling...");
			    		}
			    	}
		    	});
				
				// Stays null if compile throws, and that null is still stored for the section,
				// replacing any earlier result.
				CompileTaskResult compiledResult = null;
				
				try {
					compiledResult = CompileHandler.compile(currentInputValues.workspace, currentInputValues.srcString, currentInputValues.classpathString, currentInputValues.forceCompileBool);	
				}catch (IOException e1) {
					ErrorMessage.showMessage(e1, "A Problem Occured While Compiling");
				}
				
				// Section 1 fills firstCompileResult and section 2 secondCompileResult, where the
				// extract step can find them.
				if(CompileButtonPressed.this.sectionTag == 1){
					ExtractButtonPressed.firstCompileResult = compiledResult;
				}
				
				else if(CompileButtonPressed.this.sectionTag == 2){
					ExtractButtonPressed.secondCompileResult = compiledResult;
				}
				
				// Final copy needed because the anonymous Runnable below can only capture final
				// locals.
				final CompileTaskResult compiledResultFixed = compiledResult;
			
				CompileButtonPressed.this.mainDisplay.syncExec(new Runnable(){
			    	
			    	public void run() {
			    		Button compileButton = (Button)CompileButtonPressed.this.inputControls.get(inputPrefix+"CompileButton");
			    		if(compileButton!=null){
			    			compileButton.setEnabled(true);
			    			compileButton.setText("Compile");
			    		}
			    		
			    		StyledText logText = (StyledText)CompileButtonPressed.this.inputControls.get("logText");
			    		logText.setText(logText.getText() + "Compilation log for " + currentInputValues.workspace + "\n\n");
			    		// Example: a non-null result with isSuccessfull true appends "
			    		// successful." with no newline; a null or failed result appends "
			    		// unsuccessful." plus a newline.
			    		logText.setText(logText.getText() +( compiledResultFixed!=null && compiledResultFixed.isSuccessfull?" successful.":" unsuccessful.\n"));
			    		
			    		if(compiledResultFixed!=null){
			    			logText.setText(logText.getText() + "++++++++++++++  Log Message:\n\n" + compiledResultFixed.compilationLog.toString());
			    			logText.setText(logText.getText() + "\n\n\n\n");
			    		}else{
			    			// A null result, including the one left by an IOException, is reported
			    			// as an invalid workspace.
			    			logText.setText(logText.getText() + "++++++++++++++  Log Message:\n\n" + "Invalid Workspace");
			    			logText.setText(logText.getText() + "\n\n\n\n");
			    		}
			    		
			    	}
				});
			}
		};
		
		tr.start();
	}

}
