package org.meldevio.checkdep.errorReport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * 
 * Small Utility class for displaying warning messages
 * 		i.e. Showing a warning dialog box in the SWT UI
 * Use MessageParent in order to set the display and the parent shell objects
 * If they are not available, output warning message to standard out stream 
 *
 */
public class WarningMessage {
	
	/**
	 * Displays a warning message
	 * @param messageContent
	 * @param messageTitle
	 */
	public static void showMessage(final String messageContent,final String messageTitle){
		// Blocks the caller until the dialog is dismissed.
		if(MessageParent.parentDisplay!=null && MessageParent.parentShell!=null){
			MessageParent.parentDisplay.syncExec(new Runnable() {
				public void run(){
					MessageBox msgWarn=new MessageBox(MessageParent.parentShell,SWT.OK | SWT.ICON_WARNING);
					msgWarn.setMessage(messageContent);
					if(messageTitle!=null && !messageTitle.equals("")){
						msgWarn.setText(messageTitle);
					}
					else{
						msgWarn.setText("WARNING");
					}
					msgWarn.open();
				}
			});
		}
		else{
			// Unlike ErrorMessage, this fallback prints to standard output.
			System.out.println(messageTitle+":\n"+messageContent+"\n\n");
		}
		
	}
	
	/**
	 * Displays a warning message given an exception
	 * @param expContent
	 * @param messageTitle
	 */
	public static void showMessage(Exception expContent,final String messageTitle){
		// The localized message may be null.
		showMessage(expContent.getLocalizedMessage(),messageTitle);
	}
	
}
