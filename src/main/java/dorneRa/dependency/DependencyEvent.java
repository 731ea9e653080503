package dorneRa.dependency;

import java.util.EventObject;

/**
 * The event a DependencyListener receives.
 */
public class DependencyEvent extends EventObject
{
	public DependencyEvent(Object source)
	{
		super(source);
	}
}
