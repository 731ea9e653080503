/*
 * Gathers the Subversion log entries handed to handleLogEntry, keeping each revision number in a
 * descending set and its date, author and message in three maps keyed by that revision. exploreLog
 * passes this handler to the repository log call and returns it, so callers read the public fields
 * once the log run is complete.
 */
package org.meldevio.checkdep.subversionHandler;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;

public class ISVNLogEntryHandlerImplChkSrc implements ISVNLogEntryHandler {
  // revisions sorted newest first
  public Set<Long> revisions = new TreeSet<Long>(new Comparator<Long>() {
    @Override
    public int compare(Long first, Long second) {
      // Reversing the arguments orders the set high to low, so revisions added as 3, 12, 9 iterate
      // as 12, 9, 3.
      return second.compareTo(first);
    }
  });

  public Map<Long, Date> dateMap = new HashMap<Long, Date>();
  public Map<Long, String> authorMap = new HashMap<Long, String>();
  public Map<Long, String> messageMap = new HashMap<Long, String>();


  public void handleLogEntry(SVNLogEntry logEntry) throws SVNException {
    if (this.revisions != null && this.messageMap != null) {
      Long rev = new Long(logEntry.getRevision());
      // A repeated revision leaves the set unchanged, while the map puts below replace that
      // revision's earlier values.
      this.revisions.add(rev);
      this.dateMap.put(rev,logEntry.getDate());
      this.authorMap.put(rev,logEntry.getAuthor());
      this.messageMap.put(rev,logEntry.getMessage());
    }
  }
}
