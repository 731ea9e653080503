package org.meldevio.checkdep.subversionHandler;

import java.io.File;

import org.meldevio.checkdep.errorReport.ErrorMessage;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;
import org.tmatesoft.svn.core.wc.SVNWCClient;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * This is a subversion check out class, which checks out or updates a working copy
 * from the given subversion server/address/revision-number
 */
public class SubversionCheckout {

	/**
	 * Updates an existing working copy in checkoutFolder to revisionNumber. Otherwise checks out
	 * into checkoutFolder/autoCheckOut and returns null if that folder cannot be created. The
	 * username comes from the URL's user-info part.
	 */
	public static File checkout_svn_ssh(String svnUrl, String pass, String checkoutFolder, long revisionNumber) throws SVNException {

		File checkoutPath = null;
		SVNURL checkoutUrl = SVNURL.parseURIDecoded(svnUrl);
		DefaultSVNOptions svnOptions = SVNWCUtil.createDefaultOptions(true);
		String username = checkoutUrl.getUserInfo();

		// create authentication information
		SVNClientManager clientManager = SVNClientManager.newInstance(svnOptions, username, pass);
		SVNUpdateClient updateClient = clientManager.getUpdateClient();

		// set revision
		SVNRevision rev = SVNRevision.create(revisionNumber);

		// create check out directory
		File checkoutParentPath = new File(checkoutFolder);

		if (checkoutParentPath.exists()) {

			// check if the working copy exists
			checkoutPath = checkoutParentPath;
			SVNClientManager defaultClientManager = SVNClientManager.newInstance();
			SVNWCClient wcClient = defaultClientManager.getWCClient();
			String wcInfo = "";
			
			try {
				wcInfo = wcClient.doGetWorkingCopyID(checkoutPath, null);
				// An exported tree holds no working-copy data to update, so the folder is deleted
				// here and recreated by the mkdir below.
				if (wcInfo.equals("exported")) {
					deleteDir(checkoutPath);
				} else if (wcInfo.equals("Unversioned directory")) {
					// A plain folder keeps its own files; only an earlier checkout in its
					// autoCheckOut subfolder is removed, to be checked out afresh below.
					deleteDir(new File(checkoutPath, "autoCheckOut"));
				} else {
					try {
						updateClient.doUpdate(checkoutPath, rev, SVNDepth.INFINITY, false, false);
						clientManager.dispose();
						return checkoutPath;
					} catch (SVNException svnUpdateEx) {
						// After a failed update, execution falls through to a fresh checkout in
						// the autoCheckOut subfolder.
						ErrorMessage.showMessage(svnUpdateEx, "Error: A Problem Occured");
					}
				}

			} catch (SVNException e) {
				//do nothing, the given path does not have a working copy
			} finally {
				defaultClientManager.dispose();
			}
			
			

		}

		if (!checkoutParentPath.exists()) {
			// creates directory if path does not exist
			checkoutParentPath.mkdir();
		}

		//add the remaining path 
		checkoutPath = new File(checkoutParentPath, "autoCheckOut");

		boolean dirCreation = false;
		
		if (checkoutParentPath.exists()) {
			// mkdirs returns false when autoCheckOut already exists, for instance after a failed
			// update above; that ends in the error branch.
			dirCreation = checkoutPath.mkdirs();
		}
		

		if (dirCreation == true){
		    // do check out: HEAD is the most recent revision
		    updateClient.doCheckout(checkoutUrl, checkoutPath, SVNRevision.HEAD, rev, SVNDepth.INFINITY, false);
		}
		else{
		    // could not create directory for check out
			ErrorMessage.showMessage("The check out folder could not "+"be created.", "Error: A Problem Occured");
			clientManager.dispose();
		    return null;
		}

		clientManager.dispose();
		return checkoutPath;

	}

	/**
	 * Deletes depth first and stops at the first failure, so a false result can leave the tree
	 * partly deleted.
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// The directory is now empty so delete it
		return dir.delete();
	}

}
