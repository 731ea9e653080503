package dorneRa.dependency;

/**
 * Criteria that select the nodes of a graph.
 */
public interface SelectionCriteria
{
}
