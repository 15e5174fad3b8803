/*
 * Element carrying a distribution policy, stored in the distributionPolicy attribute.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IDistributionPolicyHolder extends IMFElement, IBPMElement {
	
	final static String DISTRIBUTION_POLICY_ATTRIBUTE_NAME = "distributionPolicy";
	
}
