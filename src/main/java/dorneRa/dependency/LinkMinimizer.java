/*
 * Removes coarse dependencies that a finer one already implies: after a class or feature is
 * visited, matching edges are dropped from its enclosing class and package. The base visitor's
 * automatic traversal is switched off. Instead, the postprocess hooks walk each outbound target
 * themselves, pushing the enclosing nodes as the current node that the visitOutbound hooks read.
 */
package dorneRa.dependency;

/**
 * Compresses the graph to ensure that full dependencies are being represented.
 */
public class LinkMinimizer extends VisitorBase
{
	/**
	 * All four traversal flags are cleared so the base class does not walk dependencies itself;
	 * the postprocess methods do that explicitly.
	 */
	public LinkMinimizer()
	{
		this.getStrategy().setPreOutboundTraversal( false );
		this.getStrategy().setPreInboundTraversal( false );
		this.getStrategy().setPostOutboundTraversal( false );
		this.getStrategy().setPostInboundTraversal( false );
	}

	public LinkMinimizer( TraversalStrategy strategy )
	{
		super( strategy );
		this.getStrategy().setPreOutboundTraversal( false );
		this.getStrategy().setPreInboundTraversal( false );
		this.getStrategy().setPostOutboundTraversal( false );
		this.getStrategy().setPostInboundTraversal( false );
	}

	protected void postprocessPackageNode( PackageNode node )
	{
		this.traverseOutbound( node.getOutboundDependencies() );
		super.postprocessPackageNode( node );
	}

	protected void postprocessClassNode( ClassNode node )
	{
		// For each target, the package's own edge to it is removed first. The target is then
		// visited with the class and then with the package as the current node, so that for a
		// class target visitOutboundClassNode strips their edges to the target's package.
		for (Node target : this.getStrategy().order( node.getOutboundDependencies() ))
		{
			node.getPackageNode().removeDependency( target );
			target.acceptOutbound( this );
			// don't need to traverse up, we already have the dependency back to the class
			this.pushNode( node.getPackageNode() );
			target.acceptOutbound( this );
			this.popNode();
		}

		super.postprocessClassNode( node );
	}

	public void visitOutboundClassNode( ClassNode node )
	{
		this.getCurrentNode().removeDependency( node.getPackageNode() );
	}

	protected void postprocessFeatureNode( FeatureNode node )
	{
		// Works the same way one level down. The class and package lose their direct edges to the
		// target, which is then visited with the feature, its class and its package in turn as the
		// current node, so visitOutboundFeatureNode can drop their edges to the target's class and
		// package.
		for (Node target : this.getStrategy().order( node.getOutboundDependencies() ))
		{
			node.getClassNode().removeDependency( target );
			node.getClassNode().getPackageNode().removeDependency( target );
			target.acceptOutbound( this );
			this.pushNode( node.getClassNode() );
			target.acceptOutbound( this );
			this.popNode();
			this.pushNode( node.getClassNode().getPackageNode() );
			target.acceptOutbound( this );
			this.popNode();
		}

		super.postprocessFeatureNode( node );
	}

	public void visitOutboundFeatureNode( FeatureNode node )
	{
		this.getCurrentNode().removeDependency( node.getClassNode() );
		this.getCurrentNode().removeDependency( node.getClassNode().getPackageNode() );
	}
}
