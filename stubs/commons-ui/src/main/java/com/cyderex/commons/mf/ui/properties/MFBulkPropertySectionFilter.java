// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.views.properties.tabbed.ISectionDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.IFilter;
import org.eclipse.ui.views.properties.tabbed.AbstractSectionDescriptor;
import org.eclipse.ui.views.properties.tabbed.ISection;

/**
 * The filter of a registered property section (attribute "filter" of a propertySection): the section is shown when
 * every selected element (or the model of every selected edit part) is accepted for the section.
 */
public abstract class MFBulkPropertySectionFilter implements IFilter, IExecutableExtension {
	private ISectionDescriptor descriptor;

	/** Whether the section of the descriptor is shown for the element. */
	public abstract boolean evaluateModelForDescription(IMFElement model, ISectionDescriptor descriptor);

	public boolean select(Object toTest) {
		Object model = toTest instanceof EditPart ? ((EditPart) toTest).getModel() : toTest;
		return model instanceof IMFElement && isInput(model.getClass())
				&& evaluateModelForDescription((IMFElement) model, descriptor);
	}

	/** Whether the type is one of the section's input types (Eclipse asks the filter before it checks them). */
	private boolean isInput(Class<?> type) {
		if (type == null) {
			return false;
		}
		if (descriptor.getInputTypes().contains(type.getName())) {
			return true;
		}
		for (Class<?> i : type.getInterfaces()) {
			if (isInput(i)) {
				return true;
			}
		}
		return isInput(type.getSuperclass());
	}

	/** Learns the section it filters from its registration. */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		descriptor = new Descriptor(config, this);
	}

	private static final class Descriptor extends AbstractSectionDescriptor implements ISectionDescriptor {
		private final IConfigurationElement config;
		private final IFilter filter;

		Descriptor(IConfigurationElement config, IFilter filter) {
			this.config = config;
			this.filter = filter;
		}

		public String getId() {
			return config.getAttribute("id");
		}

		public String getTargetTab() {
			return config.getAttribute("tab");
		}

		@Override
		public String getAfterSection() {
			String after = config.getAttribute("afterSection");
			return after != null ? after : super.getAfterSection();
		}

		@Override
		public List<String> getInputTypes() {
			List<String> types = new ArrayList<String>();
			for (IConfigurationElement input : config.getChildren("input")) {
				types.add(input.getAttribute("type"));
			}
			return types;
		}

		@Override
		public IFilter getFilter() {
			return filter;
		}

		public ISection getSectionClass() {
			try {
				return (ISection) config.createExecutableExtension("class");
			} catch (CoreException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
