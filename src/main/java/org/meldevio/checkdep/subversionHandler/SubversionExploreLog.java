package org.meldevio.checkdep.subversionHandler;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * This class is intended for subversion changelog information acquiring.
 * The implemented feature is as following : 
 * 	give last revision number of a subversion server
 *  iterate on every single changelog of the given path to acquire revision-num <--> logmessage mapping
 */

public class SubversionExploreLog {
  /**
   * Returns a handler filled with every revision from 1 to the latest that touched srcRelPath. The
   * URL scheme must already be registered by svn_init.
   */
  public static ISVNLogEntryHandlerImplChkSrc exploreLog(String svnUrl, String pass, String srcRelPath) throws SVNException{

	  //set the repository
	  SVNURL repUrl = SVNURL.parseURIDecoded(svnUrl);
	  String username = repUrl.getUserInfo();
	  
	  ISVNAuthenticationManager authManager = SVNWCUtil.createDefaultAuthenticationManager(username, pass);
	  
	  SVNRepository repo=SVNRepositoryFactory.create(repUrl);
	  repo.setAuthenticationManager(authManager);
	  
	  //set revision range
	  
	  try {
		  long lastRev=repo.getLatestRevision();
		  
		  String paths[]=new String[1];
		  paths[0]=srcRelPath;
		  ISVNLogEntryHandlerImplChkSrc logHandler=new ISVNLogEntryHandlerImplChkSrc();
		  // The false flags skip changed-path lists and disable strict node history, so the log
		  // follows copies back past the copy source.
		  repo.log(paths,1L,lastRev,false,false,logHandler);
		  
		  return logHandler;
	  } finally {
		  repo.closeSession();
	  }
  }
}
