/*
 * Copies and pastes parameter elements. On top of the inherited attributes it carries their type,
 * domain class and maximum cardinality. On paste it redirects a pool target to that pool's
 * parameters container before the generic paste runs.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardContext;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;
import com.cyderex.commons.startup.commons.Pair;

import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.eclipse.core.runtime.IProgressMonitor;

public class ParameterClipboardHandler extends AbstractBPMClipboardHandler {

	/**
	 * The two values the maxCard attribute can take; index 0 supplies the default.
	 */
	public static final String[] MAX_CARD_VALUES = { "one", "many" };
	public static final String DEFAULT_MAX_CARD = MAX_CARD_VALUES[0];

	public static final IClipboardAttributeDescriptor MAX_CARD_PROPERTY =
			new ClipboardAttributeDescriptor("maxCard", "Max Card.", ModelDocAttributeType.GENERAL,
					MFCommonPropertyGroup.GENERAL);

	public static final IClipboardAttributeDescriptor DOMAIN_CLASS_PROPERTY =
					new ClipboardDomainClassAttributeDescriptor("class", "Class", ModelDocAttributeType.GENERAL,
							MFCommonPropertyGroup.GENERAL);

	public ParameterClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> handlerMap,
			Class<? extends IMFElement> publicType) {
		super(handlerMap, publicType);
	}

	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> attributesToCopy) {
		super.fillAttributesToCopy(attributesToCopy);
		// Type is a plain general attribute, while the domain class has its own descriptor kind.
		attributesToCopy.add(new ClipboardAttributeDescriptor("type", "Type", ModelDocAttributeType.GENERAL,
				MFCommonPropertyGroup.GENERAL));
		attributesToCopy.add(DOMAIN_CLASS_PROPERTY);
		attributesToCopy.add(MAX_CARD_PROPERTY);
	}

	@Override
	public Pair<IMFElement, IMFElement> getElementToPaste(Element copy, ClipboardContext clipboardContext,
			String pathToUnit, IMFElement targetElem, String parentId, IProgressMonitor monitor) {
		IMFElement newTargetElem = targetElem;
		// A parameter dropped on a pool lands in the pool's parameters container, not directly
		// under the pool.
		if (newTargetElem instanceof IPool) {
			newTargetElem = ((IPool) newTargetElem).getParameters();
			// With no such container there is nowhere to paste, so null is returned and the
			// superclass is never reached.
			if (newTargetElem == null) {
				return null;
			}
		}

		// Any target that is not a pool is passed through unchanged.
		return super.getElementToPaste(copy, clipboardContext, pathToUnit, newTargetElem, parentId, monitor);
	}
}
