/*
 * Reads contributions to the contributors extension point from the Eclipse extension registry and
 * turns the BPMModelSaver entries into saver objects. getBPMModelSavers asks getConfElements for
 * the elements with that name, then creates each one's class in sorted priority order.
 */
package com.cyderex.bpm.model.contributors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ContributorsHandler {

	private static final String POINT_ID = "com.cyderex.bpm.model.contributors";
	private static final String BPM_MODEL_SAVER = "BPMModelSaver";

	/**
	 * Priorities are compared as text, not numbers, so "10" sorts before "9" because '1' < '9'.
	 */
	private static final Comparator<IConfigurationElement> EXTENSION_COMPARATOR = new Comparator<IConfigurationElement>() {

		@Override
		public int compare(IConfigurationElement o1, IConfigurationElement o2) {
			// A missing or empty priority counts as "0".
			String p1 = StringUtils.defaultIfEmpty(o1.getAttribute("priority"), "0");
			String p2 = StringUtils.defaultIfEmpty(o2.getAttribute("priority"), "0");
			return p1.compareToIgnoreCase(p2);
		}

	};

	public static List<IBPMModelSaver> getBPMModelSavers() {
		List<IBPMModelSaver> modelSavers = new ArrayList<IBPMModelSaver>();
		List<IConfigurationElement> elements = getConfElements(BPM_MODEL_SAVER);
		for (IConfigurationElement element : elements) {
			try {
				// An element whose class cannot be created is skipped after its stack trace is
				// printed, so the list may be shorter than the matching elements.
				modelSavers.add((IBPMModelSaver) element.createExecutableExtension("class"));
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		return modelSavers;
	}

	public static List<IConfigurationElement> getConfElements(String type) {

		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = registry.getExtensionPoint(POINT_ID);
		// If the point is not registered or has no contributions, an empty list is returned
		// instead of null.
		if (extensionPoint == null) {
			return new ArrayList<IConfigurationElement>();
		}

		IConfigurationElement[] elements = extensionPoint.getConfigurationElements();
		if (ArrayUtils.isEmpty(elements)) {
			return new ArrayList<IConfigurationElement>();
		}

		List<IConfigurationElement> contributors = new ArrayList<IConfigurationElement>();
		for (IConfigurationElement elem : elements) {
			String name = elem.getName();
			if (type.equals(name)) {
				contributors.add(elem);
			}
		}

		// Collections.sort is stable, so elements with equal priority keep their registry order.
		Collections.sort(contributors, EXTENSION_COMPARATOR);

		return contributors;
	}
}
