// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.model.AbstractContainer;
import com.cyderex.commons.mf.modeldoc.sections.DetailsSection;
import com.cyderex.commons.mf.modeldoc.sections.DiagramSection;
import com.cyderex.commons.mf.modeldoc.sections.HeaderSection;
import com.cyderex.commons.mf.modeldoc.sections.PropertySection;
import com.cyderex.commons.mf.modeldoc.sections.SummarySection;
import com.cyderex.commons.mf.modeldoc.sheets.SheetChildrenMapKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.map.ListOrderedMap;

/** The documentation page of one model element: header, diagram, properties, summary and details sections. */
public abstract class ModelDocSheet {
	public static final DocSheetKind STANDARD_SHEET_KIND = new DocSheetKind("STANDARD", "");
	public static boolean DEBUG_PRINT_OUT_SECTION_STEPS = false;
	public static boolean DISABLE_PAGE_LAYOUT_GENERATION = false;
	public static boolean ENABLE_ELEMENT_SORTING = true;

	protected final IModelDocContext modelDocContext;
	private final String id;
	private final DocSheetKind sheetKind;
	private final List<AbstractContainer> sections = new ArrayList<AbstractContainer>();

	protected ModelDocSheet(IMFElement model, String id, IModelDocContext modelDocContext, DocSheetKind sheetKind) {
		this.id = id;
		this.modelDocContext = modelDocContext;
		this.sheetKind = sheetKind;
		initSheet(model);
		AbstractContainer[] all = { createHeaderSection(model), createDiagramSection(model), createPropertySection(model),
				createSummarySection(model), createDetailsSection(model) };
		for (AbstractContainer section : all) {
			if (section != null)
				sections.add(section);
		}
	}

	public final String getId() {
		return id;
	}

	public final DocSheetKind getSheetKind() {
		return sheetKind;
	}

	protected abstract void initSheet(IMFElement model);

	public abstract boolean showChildrenOnlyInDetailsSection(IMFElement element);

	protected abstract HeaderSection createHeaderSection(IMFElement model);

	protected abstract DiagramSection createDiagramSection(IMFElement model);

	protected abstract PropertySection createPropertySection(IMFElement model);

	protected abstract SummarySection createSummarySection(IMFElement model);

	protected abstract DetailsSection createDetailsSection(IMFElement model);

	/** Attribute types left out of the property sections. */
	public static final class PropertySectionConfiguration {
		public static final Set<ModelDocAttributeType> HIDDEN_DOC_ATTRIBUTE_TYPES = new HashSet<ModelDocAttributeType>();

		private PropertySectionConfiguration() {
		}
	}

	/** A child element shown on a sheet, ordered by its label. */
	public static final class ChildInfo implements Comparable<ChildInfo> {
		public final IMFElement element;
		private final String text;

		private ChildInfo(IMFElement element, String text) {
			this.element = element;
			this.text = text != null ? text : "";
		}

		public static List<ChildInfo> computeChildInfoList(List<IMFElement> elements, IModelDocContext modelDocContext) {
			List<ChildInfo> list = new ArrayList<ChildInfo>();
			for (IMFElement element : elements)
				list.add(new ChildInfo(element, modelDocContext.getText(element)));
			return list;
		}

		@SuppressWarnings("unchecked")
		public static void registerChildren(SheetChildrenMapKey key, List<ChildInfo> children, ListOrderedMap childrenMap,
				IModelDocContext modelDocContext) {
			childrenMap.put(key, children);
		}

		@Override
		public int compareTo(ChildInfo other) {
			return text.compareToIgnoreCase(other.text);
		}
	}
}
