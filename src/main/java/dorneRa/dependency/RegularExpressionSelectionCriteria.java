/*
 * Holds the global exclude patterns. Setting them replaces any earlier list with a new list
 * holding just the given pattern string.
 */
package dorneRa.dependency;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection by Perl5-style patterns, such as "/^java\\./".
 */
public class RegularExpressionSelectionCriteria implements SelectionCriteria
{
	private List<String> globalExcludes = new ArrayList<String>();

	public void setGlobalExcludes(String globalExcludes)
	{
		this.globalExcludes = new ArrayList<String>();
		this.globalExcludes.add(globalExcludes);
	}

	public List<String> getGlobalExcludes()
	{
		return globalExcludes;
	}
}
