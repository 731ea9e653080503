/*
 * Represents one directed dependency between two nodes, together with the set of reason strings
 * (such as call, inheritance or field) that produced it. Equality and hashing both rest on source,
 * destination and reasons, with hashCode going through toString, so edges built separately match
 * by value in hash sets.
 */
package dorneRa.dependency;

import java.util.HashSet;

public class EdgeInfoAshg {

	public Node sourceNode;
	public Node destinationNode;
	public HashSet<String> edgeReasons;

	public EdgeInfoAshg(Node source, Node destination) {
		this.sourceNode = source;
		this.destinationNode = destination;
		this.edgeReasons = new HashSet<String>();
	}

	/**
	 * Keeps the given set itself, so later changes the caller makes to that set also change this
	 * edge's reasons and hash.
	 */
	public EdgeInfoAshg(Node source, Node destination, HashSet<String> edgeRs) {
		this.sourceNode = source;
		this.destinationNode = destination;
		this.edgeReasons = edgeRs;
	}

	/**
	 * Because the hash comes from the current reasons, an edge whose reasons change while it is in
	 * a HashSet can no longer be found there.
	 */
	public int hashCode() {
		String edgeToStr = this.toString();
		return edgeToStr.hashCode();
	}

	public boolean equals(Object obj) {
		boolean result;
		if (this == obj) {
			result = true;
		} else if ((obj == null) || (getClass() != obj.getClass())) {
			result = false;
		} else {
			EdgeInfoAshg edgeInfo = (EdgeInfoAshg) obj;
			result = (this.sourceNode.equals(edgeInfo.sourceNode))
					&& (this.destinationNode.equals(edgeInfo.destinationNode))
					&& (this.edgeReasons.equals(edgeInfo.edgeReasons));
		}

		return result;
	}

	/**
	 * Needs both ends to be classes. Interface to interface gives "extends-i", a non-interface to
	 * an interface gives "implements", and anything to a non-interface gives "extends".
	 */
	public String getInheritanceType() {
		if (this.edgeReasons.contains("inheritance")) {
			if ((this.sourceNode instanceof ClassNode)
					&& (this.destinationNode instanceof ClassNode)) {
				ClassNode src = (ClassNode) this.sourceNode;
				ClassNode dst = (ClassNode) this.destinationNode;
				if (dst.getType().equals("interface")) {
					if (src.getType().equals("interface")) {
						return "extends-i";
					} else {
						return "implements";
					}
				} else {
					return "extends";
				}
			}
			return "Error: This should not happen! There is a problem.";
		} else {
			return "Not Applicable";
		}
	}

	/**
	 * Lists the reasons between underscores in HashSet iteration order. For example, {call,
	 * inheritance} from a class to an interface gives "_call_implements_" or "_implements_call_",
	 * and no reasons gives "_".
	 */
	public String getFullEdgeLabel() {
		String edgeLabel = "_";
		for (String currReason : this.edgeReasons) {
			if (currReason.equals("inheritance")) {
				edgeLabel += getInheritanceType() + "_";
			} else {
				edgeLabel += currReason + "_";
			}
		}
		return edgeLabel;
	}

	public String toString() {
		String result = new StringBuilder(String.valueOf(this.sourceNode
				.toString())).append(" -- ")
				.append(this.edgeReasons.toString()).append(" --> ")
				.append(this.destinationNode.toString()).toString();
		return result;
	}
}
