// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;

/**
 * What an element type does when one of its elements is added, about to be deleted or about to get a new
 * attribute value: it asks the updater for the further changes (deletions, post-updates) this implies.
 */
public interface IMFUpdateStrategy<T extends IMFElement> {
	void added(IMFElement elem, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo);

	void aboutToDelete(IMFElement elem, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo);

	void aboutToSetAttribute(IMFElement elem, String attrName, String value, MFUpdater updater,
			MFUpdater.MFUpdaterDebugInfo debugInfo);

	/** A strategy that implies nothing; subclasses override what they need. */
	abstract class Stub<T extends IMFElement> implements IMFUpdateStrategy<T> {
		public void added(IMFElement elem, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo) {
		}

		public void aboutToDelete(IMFElement elem, MFUpdater updater, MFUpdater.MFUpdaterDebugInfo debugInfo) {
		}

		public void aboutToSetAttribute(IMFElement elem, String attrName, String value, MFUpdater updater,
				MFUpdater.MFUpdaterDebugInfo debugInfo) {
		}
	}
}
