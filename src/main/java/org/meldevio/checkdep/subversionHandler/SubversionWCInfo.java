package org.meldevio.checkdep.subversionHandler;

import java.io.File;

import org.meldevio.checkdep.errorReport.WarningMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNWCClient;

/**
 * This class is dedicated for distinguishing a special case : export from subversion repository
 * The opposite of this case is a SVN working copy
 */

public class SubversionWCInfo {
	/**
	 * Returns the working-copy ID string, or "" when dest is missing, not a directory, or cannot
	 * be read as a working copy; those cases also show a warning. The command line treats
	 * "exported" and "Unversioned directory" (a folder that is not a working copy) as no working copy.
	 */
	public static String getWorkingCopyInformation(String dest) {


		String wcInfo = "";

		File ws = new File(dest);

		if (ws.exists() && ws.isDirectory()) {
			SVNClientManager clientManager = SVNClientManager.newInstance();
			SVNWCClient wcClient = clientManager.getWCClient();

			try {
				wcInfo = wcClient.doGetWorkingCopyID(ws, null);
			} catch (SVNException svnE) {
				WarningMessage.showMessage(svnE.getLocalizedMessage(),null);
				wcInfo="";
			}
			clientManager.dispose();
		} else {
			String warningMessage = "Either the path specified as the workspace does not exist, or it is not a directory";
			WarningMessage.showMessage(warningMessage,null);
		}

		return wcInfo;

	}

}
