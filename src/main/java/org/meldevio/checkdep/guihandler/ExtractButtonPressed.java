/*
 * Compiles both sections, extracts and compares their dependencies, and reports summary counts
 * when the extract button is pressed. A worker thread reads the name filter and both sections'
 * inputs in one syncExec call and disables the button, then compiles the first and second sections
 * in turn. DependencyExtractor then runs on whichever compiled directories exist: both give a
 * comparison, one gives a single extraction. Compile results and the comparison sit in public
 * static fields, which CompileButtonPressed also writes. A final syncExec re-enables the extract
 * and visualize buttons and writes package, class, feature and edge counts for the chosen graph
 * type to the dependency log.
 */
package org.meldevio.checkdep.guihandler;

import dorneRa.dependency.DependencyCompareAshg;
import dorneRa.dependencyfinder.cli.DependencyExtractor;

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
import org.meldevio.checkdep.guiExtendedControls.GraphTypeMonitor;

/**
 * <b>ExtractButtonPressed</b> is the selection listener class for the "Extract" button in the GUI.
 * It handles compiling dependency source code files and extracting the dependency
 * information  from the class files and comparing them.
 * In addition, it displays information regarding the detected dependencies.  
 */

public class ExtractButtonPressed extends SelectionAdapter{

	private Display mainDisplay;
	private Map<String,Control> inputControls;
	/**
	 * Name filter read on the UI thread; it stays null when no filter control exists, and null or
	 * empty means no filtering.
	 */
	private String filterText = null;
	
	/**
	 * Snapshot of both sections' inputs, f for the first and s for the second; defaults are empty
	 * strings and no forced compile.
	 */
	private class Val{
		public String fSrcString;
		public String fWorkspace;
		public String fClasspathString;
		public boolean fForceCompileBool;
		public String sSrcString;
		public String sWorkspace;
		public String sClasspathString;
		public boolean sForceCompileBool;
		
		Val(){
			fSrcString = "";
			fWorkspace = "";
			fClasspathString = "";
			fForceCompileBool = false;
			sSrcString = "";
			sWorkspace = "";
			sClasspathString = "";
			sForceCompileBool = false;
		}
	}
	
	/**
	 * Written here and by CompileButtonPressed; every extraction overwrites both, because both
	 * compiles run again on each press.
	 */
	public static CompileTaskResult firstCompileResult = null;
	public static CompileTaskResult secondCompileResult = null;
	/**
	 * Cleared at the start of each extraction, so it stays null when no compiled directory exists
	 * or extraction throws.
	 */
	public static DependencyCompareAshg comparisonResult = null;
	
	
	public ExtractButtonPressed(Display mainDisp, Map<String,Control> ctrls){
		this.mainDisplay = mainDisp;
		this.inputControls = ctrls;
	}

	@Override
	public void widgetSelected(SelectionEvent selEvent) {
		
		// Everything runs on one new thread; each syncExec blocks it until the UI work finishes,
		// so inputs are set before compiling starts.
		Thread tr = new Thread(){
			public void run(){
				final Val currentInputValues = new Val();
				
				ExtractButtonPressed.this.mainDisplay.syncExec(new Runnable(){
			    	
			    	public void run() {
			    		Text incNameFilterTxt = 
			    				(Text)ExtractButtonPressed.this.inputControls.get("incNameFilterTxt");
			    		if(incNameFilterTxt!=null)
			    			filterText = incNameFilterTxt.getText();
			    		
			    		// Disabled for the whole run and re-enabled in the final syncExec.
			    		Button extractButton = (Button)ExtractButtonPressed.this.inputControls.get("extractDepsBut");
			    		if(extractButton!=null) {
			    			extractButton.setEnabled(false);
			    			extractButton.setText("Extracting...");
			    		}
			    		
			    		Text destTxt = (Text)ExtractButtonPressed.this.inputControls.get("fDestTxt"); 
			    		if(destTxt!=null){
			    			currentInputValues.fWorkspace = destTxt.getText();
			    		}
			    		Text sourceText = (Text)ExtractButtonPressed.this.inputControls.get("fSrcTxt"); 
			    		if(sourceText!=null){
			    			currentInputValues.fSrcString = sourceText.getText();
			    		}
			    		Text classpathText = (Text)ExtractButtonPressed.this.inputControls.get("fClasspathText"); 
			    		if(classpathText!=null){
			    			currentInputValues.fClasspathString = classpathText.getText();
			    		}
			    		Button forceCompileChk = (Button)ExtractButtonPressed.this.inputControls.get("fForceCompileChk"); 
			    		if(forceCompileChk!=null){
			    			currentInputValues.fForceCompileBool = forceCompileChk.getSelection();
			    		}
			    		
			    		destTxt = (Text)ExtractButtonPressed.this.inputControls.get("sDestTxt"); 
			    		if(destTxt!=null){
			    			currentInputValues.sWorkspace = destTxt.getText();
			    		}
			    		sourceText = (Text)ExtractButtonPressed.this.inputControls.get("sSrcTxt"); 
			    		if(sourceText!=null){
			    			currentInputValues.sSrcString = sourceText.getText();
			    		}
			    		classpathText = (Text)ExtractButtonPressed.this.inputControls.get("sClasspathText"); 
			    		if(classpathText!=null){
			    			currentInputValues.sClasspathString = classpathText.getText();
			    		}
			    		forceCompileChk = (Button)ExtractButtonPressed.this.inputControls.get("sForceCompileChk"); 
			    		if(forceCompileChk!=null){
			    			currentInputValues.sForceCompileBool = forceCompileChk.getSelection();
			    		}
			    	}
			    	
				});
				
				// Each compile has its own try, so a failure in the first still lets the second
				// run. A failed compile leaves that field null.
				try {
					firstCompileResult = CompileHandler.compile(currentInputValues.fWorkspace, 
									currentInputValues.fSrcString, currentInputValues.fClasspathString, 
									currentInputValues.fForceCompileBool);	
				}catch (IOException ioExp) {
					firstCompileResult = null;
					ErrorMessage.showMessage(ioExp, "A Problem Occured While Compiling");
				}
				
				try {
					secondCompileResult = CompileHandler.compile(currentInputValues.sWorkspace, 
									currentInputValues.sSrcString, currentInputValues.sClasspathString, 
									currentInputValues.sForceCompileBool);	
				}catch (IOException ioExp) {
					secondCompileResult = null;
					ErrorMessage.showMessage(ioExp, "A Problem Occured While Compiling");
				}
				
				comparisonResult = null;
				try {
					// A null array is passed to the extractor when the filter text is null or
					// empty.
					String nameFilters[] = null;
					if(filterText != null && !filterText.isEmpty())
						nameFilters = CompileHandler.parseSemicolonSepStr(filterText);
					
					// Example: if the first compile threw, leaving firstCompileResult null, and
					// the second's directory exists, only the third branch runs; with neither
					// directory, comparisonResult stays null.
					if(firstCompileResult != null && firstCompileResult.compiledDirectory.exists() && 
							secondCompileResult != null && secondCompileResult.compiledDirectory.exists()){		
						comparisonResult = DependencyExtractor.execute(firstCompileResult.compiledDirectory.getAbsolutePath(), 
															secondCompileResult.compiledDirectory.getAbsolutePath(), nameFilters);
					}else if(firstCompileResult != null && firstCompileResult.compiledDirectory.exists()){
						comparisonResult = DependencyExtractor.execute(firstCompileResult.compiledDirectory.getAbsolutePath(), nameFilters);
					}else if(secondCompileResult != null && secondCompileResult.compiledDirectory.exists()){
						comparisonResult = DependencyExtractor.execute(secondCompileResult.compiledDirectory.getAbsolutePath(), nameFilters);
					}
				}catch(Exception e1) {
					ErrorMessage.showMessage(e1, "A Problem Occured While Extracting the Dependencies");
				}
				
				ExtractButtonPressed.this.mainDisplay.syncExec(new Runnable(){
			    	
			    	public void run() {
			    		Button extractButton = (Button)ExtractButtonPressed.this.inputControls.get("extractDepsBut");
			    		if(extractButton!=null) {
			    			extractButton.setEnabled(true);
			    			extractButton.setText("Extract");
			    		}
			    		
			    		// Enabled after every run, including runs where comparisonResult is null.
			    		Button visButton = (Button)ExtractButtonPressed.this.inputControls.get("visualizeBut");
			    		if(visButton!=null) {
			    			visButton.setText("Visualize");
			    			visButton.setEnabled(true);
			    		}
			    		StyledText depLogTxt = (StyledText)ExtractButtonPressed.this.inputControls.get("depLogTxt");
			    		if(depLogTxt!=null) {
			    			depLogTxt.setText("");
			    			// A null result shows an error line instead of any counts.
			    			if(comparisonResult == null) 
			    				depLogTxt.setText("Error: Could not retrieve the information.");
			    			else {
			    				// The current graph choice decides which edges the three
			    				// dependency counts below include.
			    				String graphTypeStr = (new GraphTypeMonitor(ExtractButtonPressed.this.mainDisplay
			    						, ExtractButtonPressed.this.inputControls)).getGraphChoiceUI();
			    				
			    				// Each total adds items found only in the first build, only in the
			    				// second and in both; for example 3, 2 and 10 packages give 15.
			    				long packagesNumber = comparisonResult.firstPackages.size()
			    							+comparisonResult.secondPackages.size()
			    								+comparisonResult.commonPackages.size();
			    				long classesNumber = comparisonResult.firstClasses.size()
			    						+comparisonResult.secondClasses.size()
			    							+comparisonResult.commonClasses.size();
			    				long featuresNumber = comparisonResult.firstFeatures.size()
			    						+comparisonResult.secondFeatures.size()
			    							+comparisonResult.commonFeatures.size();
			    				depLogTxt.setText("Based on the specified name-filtering of the software elements:\n");
			    				depLogTxt.setText(depLogTxt.getText() + "Information regarding the graph category \""+
				    									graphTypeStr +"\":\n\n");
			    				depLogTxt.setText(depLogTxt.getText() + "Total Number of Packages:  " + 
			    						packagesNumber+"\n");
			    				depLogTxt.setText(depLogTxt.getText() + "Total number of Classes:  " + 
			    						classesNumber+"\n");
			    				depLogTxt.setText(depLogTxt.getText() + "Total number of Features (methods, data fields, etc.):  " + 
			    						featuresNumber+"\n");
			    				// "second" edges are reported as newly added, "first" as obsolete
			    				// and "common" as unchanged, each filtered to the chosen graph
			    				// type.
			    				depLogTxt.setText(depLogTxt.getText() + "Number of newly added dependencies:  " + 
			    						comparisonResult.filterEdgesWrtGraphType("second",graphTypeStr).size()+"\n");
			    				depLogTxt.setText(depLogTxt.getText() + "Number of obsolete dependencies:  " + 
			    						comparisonResult.filterEdgesWrtGraphType("first",graphTypeStr).size()+"\n");
			    				depLogTxt.setText(depLogTxt.getText() + "Number of unchanged dependencies:  " + 
			    						comparisonResult.filterEdgesWrtGraphType("common",graphTypeStr).size()+"\n");
			    			}
			    		
			    			}
			    		}
				});
			}
		};
		
		// The listener returns as soon as the thread is started.
		tr.start();
	}

}
