// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare.comparators;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.MFStructureDiffViewer;

import java.lang.reflect.Constructor;
import java.util.Map;

import org.eclipse.core.resources.IProject;

/**
 * Makes comparators from a map of public type to comparator class (built with the compare
 * manager), unless {@link #getComparatorConstructor} gives a constructor for the type.
 */
public abstract class AbstractComparatorFactory implements IMFComparatorFactory {
	private final IMFCompareManager compareManager;
	private final Map<Class<? extends IMFElement>, Class<? extends IMFStructureComparator>> comparatorsByTypes;

	protected AbstractComparatorFactory(IMFCompareManager compareManager,
			Map<Class<? extends IMFElement>, Class<? extends IMFStructureComparator>> comparatorsByTypes) {
		this.compareManager = compareManager;
		this.comparatorsByTypes = comparatorsByTypes;
	}

	/** A constructor (taking the compare manager) for the type in the project, or null for the map's class. */
	protected abstract Constructor<? extends IMFStructureComparator> getComparatorConstructor(
			Class<? extends IMFElement> publicType, IProject project);

	public IMFStructureComparator createComparator(IMFElement element, MFStructureDiffViewer.Side side) {
		Class<? extends IMFElement> publicType = element.getPublicType();
		try {
			Constructor<? extends IMFStructureComparator> constructor = getComparatorConstructor(publicType,
					side == null ? null : side.getProject());
			if (constructor == null) {
				Class<? extends IMFStructureComparator> cls = comparatorsByTypes.get(publicType);
				if (cls == null) {
					return null;
				}
				constructor = cls.getConstructor(IMFCompareManager.class);
			}
			IMFStructureComparator comparator = constructor.newInstance(compareManager);
			comparator.init(element, side);
			return comparator;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot make the comparator of " + publicType, e);
		}
	}
}
