// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.viewers;

import com.cyderex.commons.mf.IMFElement;

import org.eclipse.jface.viewers.LabelProvider;

/** A JFace label provider of the elements of one model: by default their name, else their id or element name. */
public abstract class AbstractMFElementLabelProvider extends LabelProvider implements IMFElementLabelProvider {
	private final String modelId;

	protected AbstractMFElementLabelProvider(String modelId) {
		this.modelId = modelId;
	}

	public String getModelId() {
		return modelId;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof IMFElement) {
			IMFElement elem = (IMFElement) element;
			String name = elem.valueOf("@name");
			if (name.length() > 0) {
				return name;
			}
			String id = elem.getFinalId();
			return id != null && id.length() > 0 ? id : elem.getQualifiedName();
		}
		return super.getText(element);
	}
}
