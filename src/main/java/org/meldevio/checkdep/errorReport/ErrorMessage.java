package org.meldevio.checkdep.errorReport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * 
 * Provides the same functions as WarningMessage;
 * 		i.e. showing an error message in a pop-up dialog box
 * If it cant, i.e. no SWT UI is available, output the message to standard error output stream
 *
 */
public class ErrorMessage {

	/**
	 * syncExec runs the dialog on the UI thread and blocks the caller until it is closed. Both
	 * display and shell must be set, otherwise the message goes to standard error.
	 */
	public static void showMessage(final String messageContent,final String messageTitle){
		if(MessageParent.parentDisplay!=null && MessageParent.parentShell!=null){
			MessageParent.parentDisplay.syncExec(new Runnable() {
				public void run(){
					MessageBox msgErr=new MessageBox(MessageParent.parentShell,SWT.OK | SWT.ICON_ERROR);
					msgErr.setMessage(messageContent);
					// A null or empty title falls back to the generic error title.
					if(messageTitle!=null && !messageTitle.equals("")){
						msgErr.setText(messageTitle);
					}
					else{
						msgErr.setText("ERROR: A Problem Occurred");
					}
					msgErr.open();
				}
			});
		}
		else{
			// In the console fallback a null title prints as "null".
			System.err.println(messageTitle+":\n"+messageContent+"\n\n");
		}
	}
	
	/**
	 * Displays the localized message of the given exception
	 * @param expContent
	 * @param messageTitle
	 */
	public static void showMessage(final Exception expContent,final String messageTitle){
		// Same as above, but shows the exception's localized message, which may be null.
		if(MessageParent.parentDisplay!=null && MessageParent.parentShell!=null){
			MessageParent.parentDisplay.syncExec(new Runnable() {
				public void run(){
					MessageBox msgErr=new MessageBox(MessageParent.parentShell,SWT.OK | SWT.ICON_ERROR);
					msgErr.setMessage(expContent.getLocalizedMessage());
					if(messageTitle!=null && !messageTitle.equals("")){
						msgErr.setText(messageTitle);
					}
					else{
						msgErr.setText("ERROR: A Problem Occurred");
					}
					msgErr.open();
				}
			});
		}
		else{
			System.err.println(messageTitle+":\n"+expContent.getLocalizedMessage()+"\n\n");
		}
	}
	
}
