package org.meldevio.checkdep.subversionHandler;

import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;

/**
 * This is a subversion setup class
 * Setup the repository access protocols
 */

public class SVN_Setup {
  /**
   * Registers the http(s), svn/svn+ssh and file protocol factories; call it before opening any
   * repository URL with these schemes.
   */
  public static void svn_init() {
    //DAV
    DAVRepositoryFactory.setup();
    //svn and svn+ssh
    SVNRepositoryFactoryImpl.setup();
    //file:///
    FSRepositoryFactory.setup();
  }
}
