/*
 * Models a class field as a feature node that records its declared type and accepts a dependency
 * to any node.
 */
package dorneRa.dependency;

public class FieldNode extends FeatureNode
{
	public String fieldType;

	public FieldNode(ClassNode parent, String name, boolean concrete, String type)
	{
		super(parent, name, concrete);
		this.fieldType = type;
	}

	public boolean canAddDependencyTo(Node to) { return true; }
}
