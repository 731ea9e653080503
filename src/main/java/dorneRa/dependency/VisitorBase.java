/*
 * Walks the node tree package by package, visiting classes and then features, each level sorted by
 * the strategy. Around each node it follows dependencies as the strategy allows. Each neighbour
 * calls back into the typed visit methods through its accept method. The push and pop calls
 * bracket each walk so that getCurrentNode gives the node whose dependencies are being visited.
 */
package dorneRa.dependency;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Walks packages, their classes and their features. Before and after a node's children, the
 * strategy decides whether its outbound and inbound dependencies are visited too. The node being
 * walked is on top of the stack of current nodes.
 */
public abstract class VisitorBase
{
	private TraversalStrategy strategy;
	private LinkedList<Node> currentNodes = new LinkedList<Node>();

	public VisitorBase()
	{
		// The default strategy follows outbound and inbound dependencies before the children and
		// none after them.
		this(new TraversalStrategy());
	}

	public VisitorBase(TraversalStrategy strategy)
	{
		this.strategy = strategy;
	}

	protected TraversalStrategy getStrategy()
	{
		return strategy;
	}

	public void traverseNodes(Collection<PackageNode> packages)
	{
		for (PackageNode node : getStrategy().order(packages))
		{
			visitPackageNode(node);
		}
	}

	public void visitPackageNode(PackageNode node)
	{
		pushNode(node);
		// Dependencies are visited after the push, so a callback reached from here sees this
		// package as the current node.
		preprocess(node);
		for (ClassNode child : getStrategy().order(node.getClasses()))
		{
			visitClassNode(child);
		}
		// Postprocessing goes through an overridable hook, so a subclass can act once all children
		// are done.
		postprocessPackageNode(node);
		popNode();
	}

	public void visitClassNode(ClassNode node)
	{
		pushNode(node);
		preprocess(node);
		for (FeatureNode child : getStrategy().order(node.getFeatures()))
		{
			visitFeatureNode(child);
		}
		postprocessClassNode(node);
		popNode();
	}

	public void visitFeatureNode(FeatureNode node)
	{
		pushNode(node);
		preprocess(node);
		postprocessFeatureNode(node);
		popNode();
	}

	private void preprocess(Node node)
	{
		if (getStrategy().doPreOutboundTraversal())
		{
			traverseOutbound(node.getOutboundDependencies());
		}
		if (getStrategy().doPreInboundTraversal())
		{
			traverseInbound(node.getInboundDependencies());
		}
	}

	private void postprocess(Node node)
	{
		if (getStrategy().doPostOutboundTraversal())
		{
			traverseOutbound(node.getOutboundDependencies());
		}
		if (getStrategy().doPostInboundTraversal())
		{
			traverseInbound(node.getInboundDependencies());
		}
	}

	protected void postprocessPackageNode(PackageNode node)
	{
		postprocess(node);
	}

	protected void postprocessClassNode(ClassNode node)
	{
		postprocess(node);
	}

	protected void postprocessFeatureNode(FeatureNode node)
	{
		postprocess(node);
	}

	protected void traverseOutbound(Collection<Node> nodes)
	{
		for (Node node : getStrategy().order(nodes))
		{
			// The neighbour picks the callback that matches its own kind, in the outbound variant.
			node.acceptOutbound(this);
		}
	}

	protected void traverseInbound(Collection<Node> nodes)
	{
		for (Node node : getStrategy().order(nodes))
		{
			node.acceptInbound(this);
		}
	}

	/**
	 * Callbacks do nothing by default, so a subclass overrides only the kinds it needs.
	 */
	public void visitOutboundPackageNode(PackageNode node) {}

	public void visitInboundPackageNode(PackageNode node) {}

	public void visitOutboundClassNode(ClassNode node) {}

	public void visitInboundClassNode(ClassNode node) {}

	public void visitOutboundFeatureNode(FeatureNode node) {}

	public void visitInboundFeatureNode(FeatureNode node) {}

	protected void pushNode(Node node)
	{
		currentNodes.addLast(node);
	}

	protected Node popNode()
	{
		// Each push is matched by one pop in the same visit method. Popping an empty stack throws
		// NoSuchElementException.
		return currentNodes.removeLast();
	}

	protected Node getCurrentNode()
	{
		return currentNodes.getLast();
	}
}
