/*
 * Static-only helper that holds a lazily fetched model factory and three fix entry points, for
 * input couplings, output couplings and expressions.
 */
package com.cyderex.bpm.core.operations;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.model.IExpressionHolder;
import com.cyderex.bpm.model.IInputCouplingHolder;
import com.cyderex.bpm.model.IOutputCouplingHolder;
import com.cyderex.commons.internal.mf.MFFactory;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

/**
 * Helper for post-update strategies. The fix methods currently apply no change and always return false.
 */
final class PostUpdateStrategyOperationHelper {

	/**
	 * Null until getModelFactory first runs; after that it holds the factory registered under
	 * "bpm".
	 */
	private static MFFactory MODEL_FACTORY;

	private static MFFactory getModelFactory() {
		// The registry is queried only while the cache is empty. A null result fails the
		// Preconditions check with a NullPointerException, and because the field stays null, the
		// next call queries the registry again.
		if( MODEL_FACTORY == null ) {
			MODEL_FACTORY = MFRegistry.getModelFactory("bpm");
			Preconditions.checkNotNull(MODEL_FACTORY);
		}
		return MODEL_FACTORY;
	}

	/**
	 * The private constructor prevents instances, so members are reached statically.
	 */
	private PostUpdateStrategyOperationHelper() {
	}

	public static boolean fixInputCoupling(IInputCouplingHolder element, IMFRootElement rootElement, RedoUndoOperations operations) {
		return false;
	}

	public static boolean fixOutputCoupling(IOutputCouplingHolder element, IMFRootElement rootElement, RedoUndoOperations operations) {
		return false;
	}

	public static boolean fixExpression(IExpressionHolder element, IMFRootElement rootElement, RedoUndoOperations operations) {
		return false;
	}
}
