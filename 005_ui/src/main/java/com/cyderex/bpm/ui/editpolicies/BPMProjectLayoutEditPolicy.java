/*
 * Ordered layout for the project level that orders only pool children, keeping their order in the
 * "poolOrder" attribute under the command label "Change Pool Order".
 */
package com.cyderex.bpm.ui.editpolicies;

import com.cyderex.bpm.model.IPool;

import org.apache.commons.collections.Predicate;

public class BPMProjectLayoutEditPolicy extends AbstractBPMOrderedLayoutEditPolicy {
	private static final Predicate FILTER = new Predicate() {
		public boolean evaluate(Object object) {
			return object instanceof IPool;
		}
	};

	public BPMProjectLayoutEditPolicy() {
		super(FILTER, "poolOrder", "Change Pool Order");
	}
}
