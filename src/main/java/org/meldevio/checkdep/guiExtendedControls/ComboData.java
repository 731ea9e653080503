/*
 * Holds the revision log behind an SWT combo box (revision ids plus each revision's date, author
 * and log message, all keyed by the id) and turns it into combo items and back. setupComboList
 * writes one label per id as "id : date : author : first message line", and getSelectedRevisionID
 * parses the id back out of such a label. clone copies the set and maps and clears owner, so a
 * copy must get a combo through getCopy before its owner-based methods are used.
 */
package org.meldevio.checkdep.guiExtendedControls;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.widgets.Combo;

public class ComboData implements Cloneable{
	private Combo owner;
	public Set<Long> itemsList;
	public Map<Long,Date> dateMap;
	public Map<Long,String> authorMap;
	public Map<Long,String> revisionComboLogMessageMap;
	
	public ComboData(Combo o){
		owner=o;
		itemsList=null;
		dateMap=null;
		authorMap=null;
		revisionComboLogMessageMap=null;
	}
	
	public ComboData(Combo cb, Set<Long> items, Map<Long,Date> dates, Map<Long,String> authors, Map<Long,String> messages){
		owner=cb;
		itemsList=items;
		dateMap=dates;
		authorMap=authors;
		revisionComboLogMessageMap=messages;
	}
	
	/**
	 * The set and maps are copied into new collections, so adding or removing entries in the copy
	 * does not change this object's collections. The id set is rebuilt as a TreeSet in descending
	 * order, e.g. {3, 10, 7} iterates 10, 7, 3, so the copy's combo lists the largest id first.
	 */
	@Override
	protected Object clone(){
		Object result=null;
		try{
			result=super.clone();
			ComboData clonedResult=(ComboData)result;
			clonedResult.owner=null;
			if(itemsList!=null){
				clonedResult.itemsList=new TreeSet<Long>(new Comparator<Long>(){ 
					public int compare(Long left,Long right){ 
						return right.compareTo(left);
					}
				});
				clonedResult.itemsList.addAll(itemsList);
			}
			else{
				clonedResult.itemsList=null;
			}
			if(dateMap!=null){
				clonedResult.dateMap=new HashMap<Long, Date>(dateMap);
			}
			else{
				clonedResult.dateMap=null;
			}
			if(authorMap!=null){
				clonedResult.authorMap=new HashMap<Long, String>(authorMap);
			}
			else{
				clonedResult.authorMap=null;
			}
			if(revisionComboLogMessageMap!=null){
				clonedResult.revisionComboLogMessageMap=new HashMap<Long, String>(this.revisionComboLogMessageMap);
			}
			else{
				clonedResult.revisionComboLogMessageMap=null;
			}
		}
		catch(CloneNotSupportedException err){
			
		}
		return result;
	}
	
	public ComboData getCopy(Combo cb){
		ComboData clonedData=(ComboData)this.clone();
		clonedData.owner=cb;
		return clonedData;
	}
	
	public void setLogData(Set<Long> items, Map<Long,Date> dates, Map<Long,String> authors, Map<Long,String> messages){
		itemsList=items;
		dateMap=dates;
		authorMap=authors;
		revisionComboLogMessageMap=messages;
	}
	
	/**
	 * The id is the text before the first colon, trimmed, e.g. "1234   :   date : author : msg"
	 * gives 1234, and " 57 " with no colon gives 57; if the text starts with a colon nothing is
	 * cut and Long.parseLong throws NumberFormatException.
	 */
	public Long getSelectedRevisionID(){
		String revisionText = owner.getText();
		int sepIndex=revisionText.indexOf(':');
		if(sepIndex>0){
			revisionText=revisionText.substring(0, sepIndex);
		}
		revisionText=revisionText.trim();
		return new Long(Long.parseLong(revisionText));
	}
	
	public static Long getSelectedRevisionID(String selectedText){
		String revisionText = selectedText;
		int sepIndex=revisionText.indexOf(':');
		if(sepIndex>0){
			revisionText=revisionText.substring(0, sepIndex);
		}
		revisionText=revisionText.trim();
		return new Long(Long.parseLong(revisionText));
	}
	
	/**
	 * Returns "" when there is no map or no entry for the revision; otherwise the text before the
	 * first newline, e.g. "fix build\ndetails" gives "fix build".
	 */
	public String getLogMessageFirstLine(Long revision){
		String result="";
		if(revisionComboLogMessageMap!=null && revisionComboLogMessageMap.containsKey(revision)){
			result = revisionComboLogMessageMap.get(revision);
			String[] resultLines=result.split("\n");
			result = resultLines[0];
		}
		return result;
	}
	
	/**
	 * Every id in itemsList needs an entry in dateMap and authorMap, because each value's
	 * toString() is called directly. An empty or null id list leaves the combo's current items as
	 * they are.
	 */
	public void setupComboList(){
		if(itemsList!=null && !itemsList.isEmpty()){
			owner.removeAll();
			for(Long currRev:itemsList){
				String itemLabel = "";
				itemLabel += currRev.toString() + "   :   " + dateMap.get(currRev).toString()+ 
						" : " + authorMap.get(currRev).toString() + " : " + getLogMessageFirstLine(currRev);
				owner.add(itemLabel);
			}
		}
		else{
			return;
		}
	}
}
