// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare.properties;

import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.ICustomClipboardAttributeDescriptor;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.UndoManager;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/** Attribute descriptors (id references shown by the labels of the referenced elements) and text descriptors. */
public class MFPropertyDescriptorFactory implements IMFPropertyDescriptorFactory {
	protected final IMFCompareManager compareManager;

	public MFPropertyDescriptorFactory(IMFCompareManager compareManager) {
		this.compareManager = compareManager;
	}

	public IPropertyDescriptor createAttributeDescriptor(IClipboardAttributeDescriptor attributeDescriptor,
			boolean enabled) {
		if (attributeDescriptor instanceof ICustomClipboardAttributeDescriptor) {
			return createCustomAttributeDescriptor((ICustomClipboardAttributeDescriptor) attributeDescriptor, enabled);
		}
		if (attributeDescriptor.isIdRefsType()) {
			return new AttributePropertyDescriptor(attributeDescriptor.getAttributeName(), attributeDescriptor.getLabel(),
					enabled, attributeDescriptor.getDefaultValue(), compareManager) {
				@Override
				public void updateControls(Control controls, IMFElement elem, IProject project,
						IMFElement secondaryElem, IProject secondaryProject) {
					String value = getContent(elem, project);
					((Text) controls).setText(value == null ? "" : compareManager.getCompareLabelProvider()
							.getIdRefsValueAsText(elem.getRootElement(), value, project));
				}
			};
		}
		return new AttributePropertyDescriptor(attributeDescriptor.getAttributeName(), attributeDescriptor.getLabel(),
				enabled, attributeDescriptor.getDefaultValue(), compareManager);
	}

	public IPropertyDescriptor createAttributeDescriptor(String attributeName, String label, boolean enabled) {
		return new AttributePropertyDescriptor(attributeName, label, enabled, null, compareManager);
	}

	public IPropertyDescriptor createCustomAttributeDescriptor(ICustomClipboardAttributeDescriptor attributeDescriptor,
			boolean enabled) {
		return new AttributePropertyDescriptor(attributeDescriptor.getAttributeName(), attributeDescriptor.getLabel(),
				enabled, attributeDescriptor.getDefaultValue(), compareManager);
	}

	public IPropertyDescriptor createTextDescriptor(final String xpath, String label, boolean enabled) {
		if (!".".equals(xpath)) {
			return createAttributeDescriptor(xpath.substring(xpath.indexOf('@') + 1), label, enabled);
		}
		return new AbstractPropertyDescriptor(xpath, label, enabled, compareManager) {
			@Override
			protected String readValue(IMFElement element) {
				return element.getDOMElement().getText();
			}

			@Override
			protected UndoManager.Operation writeValue(final MFElement element, String newValue, final String oldValue) {
				element.getDOMElement().setText(newValue == null ? "" : newValue);
				return new UndoManager.Operation(element) {
					@Override
					public void undo() {
						element.getDOMElement().setText(oldValue == null ? "" : oldValue);
					}
				};
			}
		};
	}
}
