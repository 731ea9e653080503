/*
 * Models a package: each class adds itself to this set when constructed, and the accept methods
 * route a visitor to the package callbacks during dependency traversal.
 */
package dorneRa.dependency;

import java.util.Collection;
import java.util.HashSet;

public class PackageNode extends Node
{
	private Collection<ClassNode> classes = new HashSet<ClassNode>();

	public PackageNode(String name, boolean concrete)
	{
		super(name, concrete);
	}

	public Collection<ClassNode> getClasses()
	{
		return classes;
	}

	public void acceptOutbound(VisitorBase visitor)
	{
		visitor.visitOutboundPackageNode(this);
	}

	public void acceptInbound(VisitorBase visitor)
	{
		visitor.visitInboundPackageNode(this);
	}
}
