/*
 * Shared base for task sections, adding nothing to the node section base.
 */
package com.cyderex.bpm.ui.properties;

abstract class AbstractTaskPropertySection extends
		AbstractBPMNodePropertySection {

}
