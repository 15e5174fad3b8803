// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.contributors;

import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.contributors.AbstractMFExecutableExtension;
import com.cyderex.commons.mf.ui.MFUIPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The contributors declared on {@value #POINT}: elements explorerContributor, lightweightDecoratorContributor,
 * perspectiveContributor, each with a class; created once, ordered by their priority.
 */
public final class MFContributors {
	public static final String POINT = "com.cyderex.commons.mf.ui.contributors";

	private static List<IMFExplorerContributor> explorerContributors;
	private static List<IMFLightweightDecoratorContributor> decoratorContributors;
	private static List<IMFPerspectiveContributor> perspectiveContributors;

	private MFContributors() {
	}

	public static synchronized List<IMFExplorerContributor> getExplorerContributors() {
		if (explorerContributors == null) {
			explorerContributors = create("explorerContributor", IMFExplorerContributor.class);
		}
		return explorerContributors;
	}

	public static synchronized List<IMFLightweightDecoratorContributor> getLightweightDecoratorContributors() {
		if (decoratorContributors == null) {
			decoratorContributors = create("lightweightDecoratorContributor", IMFLightweightDecoratorContributor.class);
		}
		return decoratorContributors;
	}

	public static synchronized List<IMFPerspectiveContributor> getPerspectiveContributors() {
		if (perspectiveContributors == null) {
			perspectiveContributors = create("perspectiveContributor", IMFPerspectiveContributor.class);
		}
		return perspectiveContributors;
	}

	/** The elements of the given name on the point. */
	public static List<IConfigurationElement> getElements(String name) {
		List<IConfigurationElement> elements = new ArrayList<IConfigurationElement>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(POINT)) {
			if (name.equals(element.getName())) {
				elements.add(element);
			}
		}
		return elements;
	}

	private static <T> List<T> create(String name, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (IConfigurationElement element : getElements(name)) {
			try {
				result.add(type.cast(element.createExecutableExtension("class")));
			} catch (CoreException e) {
				Logs.logError(e, MFUIPlugin.getDefault().getBundle());
			}
		}
		result.sort(Comparator.comparingInt(c -> c instanceof AbstractMFExecutableExtension
				? ((AbstractMFExecutableExtension) c).getPriority() : 0));
		return result;
	}
}
