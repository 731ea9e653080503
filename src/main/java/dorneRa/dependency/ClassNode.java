/*
 * Models a class or interface. The constructor registers it with its package, features register
 * themselves in its feature set, and the accept methods send a visitor to the class callbacks.
 */
package dorneRa.dependency;

import java.util.Collection;
import java.util.HashSet;

/**
 * A class or interface. It adds itself to the classes of its package.
 */
public class ClassNode extends Node
{
	private PackageNode parent;
	private boolean isInterface = false;
	private Collection<FeatureNode> features = new HashSet<FeatureNode>();

	public ClassNode(PackageNode parent, String name, boolean concrete)
	{
		super(name, concrete);
		this.parent = parent;
		// Nodes are equal by kind and name, so a second class of the same name leaves the
		// package's set unchanged.
		parent.getClasses().add(this);
	}

	public PackageNode getPackageNode()
	{
		return parent;
	}

	public Collection<FeatureNode> getFeatures()
	{
		return features;
	}

	public void setInterface(boolean isInterface)
	{
		this.isInterface = isInterface;
	}

	/**
	 * "interface" or "class".
	 */
	public String getType()
	{
		return isInterface ? "interface" : "class";
	}

	public void acceptOutbound(VisitorBase visitor)
	{
		visitor.visitOutboundClassNode(this);
	}

	public void acceptInbound(VisitorBase visitor)
	{
		visitor.visitInboundClassNode(this);
	}
}
