package dorneRa.dependency;

import java.util.EventListener;

/**
 * Base <code>java.util.EventListener</code> for
 * <code>dependencyExtractor</code>. It takes the structure of
 * <code>dependencyExtractor</code> with the <i>begin/end * Session</i> and
 * <i>begin/end* Class</i> analysis.
 */
public interface DependencyListener extends EventListener
{
	/**
	 * This method is called once the analysis has started.
	 * 
	 * @param e
	 *            DependencyEvent
	 */
	public void beginSession(DependencyEvent e);

	/**
	 * This method is called everytime a class is analyzed.
	 * 
	 * @param e
	 *            DependencyEvent
	 */
	public void beginClass(DependencyEvent e);

	/**
	 * This method is called for each dependency found. This method is called
	 * after a beginClass() and before an endClass().
	 * 
	 * @param e
	 *            DependencyEvent
	 */
	public void dependency(DependencyEvent e);

	/**
	 * This method is called after a class has been parsed.
	 * 
	 * @param e
	 *            DependencyEvent
	 */
	public void endClass(DependencyEvent e);

	/**
	 * This method is called once all the classes have been analyzed.
	 * 
	 * @param e
	 *            DependencyEvent
	 */
	public void endSession(DependencyEvent e);
}
