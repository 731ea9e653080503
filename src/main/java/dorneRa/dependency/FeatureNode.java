package dorneRa.dependency;

/**
 * A method or field. It adds itself to the features of its class.
 */
public abstract class FeatureNode extends Node
{
	private ClassNode parent;

	public FeatureNode(ClassNode parent, String name, boolean concrete)
	{
		super(name, concrete);
		this.parent = parent;
		parent.getFeatures().add(this);
	}

	public ClassNode getClassNode()
	{
		return parent;
	}

	public void acceptOutbound(VisitorBase visitor)
	{
		visitor.visitOutboundFeatureNode(this);
	}

	public void acceptInbound(VisitorBase visitor)
	{
		visitor.visitInboundFeatureNode(this);
	}
}
