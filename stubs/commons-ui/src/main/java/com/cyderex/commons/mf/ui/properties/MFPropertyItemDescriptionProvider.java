// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.IMFElement;

import org.osgi.framework.Bundle;

/** Names the descriptions of the properties of a plug-in's model elements (by element, category and property). */
public abstract class MFPropertyItemDescriptionProvider {
	private final Bundle bundle;

	protected MFPropertyItemDescriptionProvider(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}

	/** The key of the description of a property of an element. */
	public abstract PropertyItemDescriptionKey createKey1(IMFElement model, String propertyCategory, String propertyKey);

	/** "UserTask" → "User Task". */
	protected static String getSplittedByUpperChars(String s) {
		return s.replaceAll("(?<=[a-z0-9])(?=[A-Z])", " ");
	}

	/** What a property description is looked up by. */
	public static final class PropertyItemDescriptionKey {
		public final String elementRefText;
		public final String elementRefsText;
		public final String elementKey;
		public final String propertyCategory;
		public final String propertyKey;
		public final String onlyForNatureId;

		public PropertyItemDescriptionKey(String elementRefText, String elementRefsText, String elementKey,
				String propertyCategory, String propertyKey, String onlyForNatureId) {
			this.elementRefText = elementRefText;
			this.elementRefsText = elementRefsText;
			this.elementKey = elementKey;
			this.propertyCategory = propertyCategory;
			this.propertyKey = propertyKey;
			this.onlyForNatureId = onlyForNatureId;
		}
	}
}
