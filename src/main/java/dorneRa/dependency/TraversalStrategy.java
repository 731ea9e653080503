package dorneRa.dependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Tells a VisitorBase which dependencies to follow before and after a node's children, and in
 * which order to visit nodes.
 */
public class TraversalStrategy
{
	private boolean preOutboundTraversal = true;
	private boolean preInboundTraversal = true;
	private boolean postOutboundTraversal = false;
	private boolean postInboundTraversal = false;

	public boolean doPreOutboundTraversal()
	{
		return preOutboundTraversal;
	}

	public void setPreOutboundTraversal(boolean preOutboundTraversal)
	{
		this.preOutboundTraversal = preOutboundTraversal;
	}

	public boolean doPreInboundTraversal()
	{
		return preInboundTraversal;
	}

	public void setPreInboundTraversal(boolean preInboundTraversal)
	{
		this.preInboundTraversal = preInboundTraversal;
	}

	public boolean doPostOutboundTraversal()
	{
		return postOutboundTraversal;
	}

	public void setPostOutboundTraversal(boolean postOutboundTraversal)
	{
		this.postOutboundTraversal = postOutboundTraversal;
	}

	public boolean doPostInboundTraversal()
	{
		return postInboundTraversal;
	}

	public void setPostInboundTraversal(boolean postInboundTraversal)
	{
		this.postInboundTraversal = postInboundTraversal;
	}

	/**
	 * A copy sorted by name, so the caller may change the original while it iterates.
	 */
	public <T extends Node> List<T> order(Collection<T> collection)
	{
		List<T> result = new ArrayList<T>(collection);
		Collections.sort(result, new Comparator<T>()
		{
			public int compare(T left, T right)
			{
				int byName = left.getName().compareTo(right.getName());
				return byName != 0 ? byName : left.getClass().getName().compareTo(right.getClass().getName());
			}
		});
		return result;
	}
}
