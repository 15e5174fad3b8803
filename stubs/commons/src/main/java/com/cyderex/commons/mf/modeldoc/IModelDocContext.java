// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.modeldoc.model.AbstractAppendixPage;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationMode;
import com.cyderex.commons.startup.commons.Pair;

import java.io.Writer;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/** What the documentation of a set of models knows: the models, labels, images and references. */
public interface IModelDocContext {
	Collection<IMFElement> getModels();

	String getText(Object object);

	String getImagePath(Object object);

	String getIdentifier(IMFElement element);

	Comparator<IMFElement> getFlatElementComparator();

	List<Pair<String, IMFElement>> getIdRefs(IMFRootElement rootElement, String idRefs, String invalidIdRefChar);

	ModelDocPropertyFactory getModelDocPropertyFactory();

	Writer getLogWriter();

	/** The root element of the documented project's model. */
	IMFRootElement getProjectRootElement();

	String getTitle();

	IGenerationMode getMode();

	String getPropertyLabel(Object prop);

	String getLabelConditionalExpressionCustom(IMFElement conditionalExpression, String xmlAttrValue);

	String getLabelDerivationQuery(IMFElement element);

	/** The elements shown in the diagram of an element. */
	List<IMFElement> getDiagramChildren(IMFElement diagramElement, IMFElement element);

	/** The documented model an element belongs to. */
	IMFElement getOwnerMainModel(IMFElement element);

	ModelDocAppendix createModelDocAppendix(AppendixInfo appendixInfo);

	AbstractAppendixPage createAppendixPage(AppendixInfoKind appendixInfoKind);

	/** Which appendix to generate. */
	final class AppendixInfo {
		public final AppendixInfoKind kind;

		public AppendixInfo(AppendixInfoKind kind) {
			this.kind = kind;
		}
	}
}
