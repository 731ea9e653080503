/*
 * Models a method as a feature node that may depend on whatever its owning class may depend on.
 */
package dorneRa.dependency;

public class MethodNode extends FeatureNode
{
	public MethodNode(ClassNode parent, String name, boolean concrete)
	{
		super(parent, name, concrete);
	}

	public boolean canAddDependencyTo(Node to)
	{
		return super.getClassNode().canAddDependencyTo(to);
	}
}
