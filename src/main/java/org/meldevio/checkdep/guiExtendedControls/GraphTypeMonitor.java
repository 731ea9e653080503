/*
 * Reads, on the SWT display thread, the graph-choice buttons found by name in the given control
 * map and turns the selection into one graph-type string. syncExec blocks until the read finishes,
 * so the flags are set before they are tested.
 */
package org.meldevio.checkdep.guiExtendedControls;

import java.util.Map;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class GraphTypeMonitor{
	private Display mainDisplay;
	private Map<String,Control> inputControls;
	
	/**
	 * The Runnable cannot assign the method's locals, so the button states are written into the
	 * fields of this final holder instead.
	 */
	private class Val{
		boolean inheritanceGraph=false,methodCallGraph=false,classCallGraph=false,
				fieldGraph=false,wholeGraph=false,filterJava=true;
	}
	
	public GraphTypeMonitor(Display disp, Map<String,Control> ctrls){
		mainDisplay = disp;
		inputControls = ctrls;
	}
	
	public String getGraphChoiceUI(){
		final Val currentInputValues = new Val();
		
		mainDisplay.syncExec(new Runnable(){
			public void run(){

				// A missing key leaves its flag false; an entry under one of these keys that is
				// not a Button throws ClassCastException.
				Button methodCallChoice=(Button)inputControls.get("methodCallChoice");
				if(methodCallChoice!=null){
					currentInputValues.methodCallGraph = methodCallChoice.getSelection();
				}
				Button classCallChoice=(Button)inputControls.get("classCallChoice");
				if(classCallChoice!=null){
					currentInputValues.classCallGraph = classCallChoice.getSelection();
				}

				Button inheritanceChoice=(Button)inputControls.get("inheritanceChoice");
				if(inheritanceChoice!=null){
					currentInputValues.inheritanceGraph = inheritanceChoice.getSelection();
				}
				
				Button fieldTypeChoice=(Button)inputControls.get("fieldTypeChoice");
				if(fieldTypeChoice!=null){
					currentInputValues.fieldGraph = fieldTypeChoice.getSelection();
				}

				Button allChoice=(Button)inputControls.get("allChoice");
				if(allChoice!=null){
					currentInputValues.wholeGraph = allChoice.getSelection();
				}
			}
		});
		// When several buttons are selected, the first in this order wins: method-call,
		// class-call, inheritance, field, all. Null means none was selected or none of the
		// controls was found.
		if(currentInputValues.methodCallGraph){
			return "method-call";
		}
		else if(currentInputValues.classCallGraph){
			return "class-call";
		}
		else if(currentInputValues.inheritanceGraph){
			return "inheritance";
		}
		else if(currentInputValues.fieldGraph){
			return "field";
		}
		else if(currentInputValues.wholeGraph){
			return "all";
		}
		
		return null;
		
	}
}
