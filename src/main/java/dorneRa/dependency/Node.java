package dorneRa.dependency;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * A named element of the dependency graph. Two nodes of the same kind and name are equal, so the
 * nodes of two separately extracted graphs match.
 */
public abstract class Node
{
	private String name;
	private boolean concrete;
	private Collection<Node> outbound = new HashSet<Node>();
	private Collection<Node> inbound = new HashSet<Node>();

	public Node(String name, boolean concrete)
	{
		this.name = name;
		this.concrete = concrete;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * A concrete node was found in the analyzed classes; the others are only referenced.
	 */
	public boolean isConcrete()
	{
		return concrete;
	}

	public void setConcrete(boolean concrete)
	{
		this.concrete = concrete;
	}

	/**
	 * No node depends on itself.
	 */
	public boolean canAddDependencyTo(Node to)
	{
		return !equals(to);
	}

	public void addDependency(Node to)
	{
		if (!equals(to) && canAddDependencyTo(to))
		{
			outbound.add(to);
			to.inbound.add(this);
		}
	}

	public void removeDependency(Node to)
	{
		outbound.remove(to);
		to.inbound.remove(this);
	}

	public Collection<Node> getOutboundDependencies()
	{
		return Collections.unmodifiableCollection(outbound);
	}

	public Collection<Node> getInboundDependencies()
	{
		return Collections.unmodifiableCollection(inbound);
	}

	public abstract void acceptOutbound(VisitorBase visitor);

	public abstract void acceptInbound(VisitorBase visitor);

	public boolean equals(Object obj)
	{
		return obj != null && getClass() == obj.getClass() && name.equals(((Node) obj).name);
	}

	public int hashCode()
	{
		return name.hashCode();
	}

	public String toString()
	{
		return name;
	}
}
