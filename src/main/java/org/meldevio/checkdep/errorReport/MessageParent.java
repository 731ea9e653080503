package org.meldevio.checkdep.errorReport;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Use within SWT-dependent application, to provide the parent display and shell objects
 * 	This data is then used internally to show warning or error dialog boxes
 *
 */
public class MessageParent {
	public static Display parentDisplay=null;
	public static Shell parentShell=null;
	
	/**
	 * Dialogs appear only while both values are non-null; passing null for either sends messages
	 * to the console streams.
	 */
	public static void setup(Display disp, Shell sh){
		parentDisplay=disp;
		parentShell=sh;
	}
	
}
