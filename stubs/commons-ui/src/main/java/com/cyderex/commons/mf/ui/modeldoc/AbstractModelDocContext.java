// Stand-in for the host platform (com.cyderex MF framework UI): model documentation settings and context, plain (nothing reaches it at run time).
package com.cyderex.commons.mf.ui.modeldoc;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.modeldoc.GenerationSettings;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationMode;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.startup.commons.Pair;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.swt.graphics.Image;

/** The documentation context of one generation run; a model supplies labels, images and references. */
public abstract class AbstractModelDocContext implements IModelDocContext {
	protected final List<IMFElement> models;
	protected final Set<IMFElement> diagramModels;
	protected final IFile projectFile;
	protected final IGenerationMode mode;
	protected final GenerationSettings generationSettings;
	protected final MFUIPlugin.ImageFormat imageFormat;
	protected final boolean generateAppendix;
	protected final Comparator<Object> baseObjectComparator;
	private final Writer log;

	protected AbstractModelDocContext(List<IMFElement> models, Set<IMFElement> diagramModels, IFile projectFile,
			IGenerationMode mode, GenerationSettings generationSettings, MFUIPlugin.ImageFormat imageFormat,
			boolean generateAppendix, Comparator<Object> baseObjectComparator, Writer log) {
		this.models = models;
		this.diagramModels = diagramModels;
		this.projectFile = projectFile;
		this.mode = mode;
		this.generationSettings = generationSettings;
		this.imageFormat = imageFormat;
		this.generateAppendix = generateAppendix;
		this.baseObjectComparator = baseObjectComparator;
		this.log = log;
	}

	@Override
	public final Collection<IMFElement> getModels() {
		return Collections.unmodifiableList(models);
	}

	@Override
	public final Writer getLogWriter() {
		return log;
	}

	/** The selected elements less the skipped ones (sorted when a comparator is given), and those of them drawn as diagrams. */
	protected static Pair<List<IMFElement>, Set<IMFElement>> getElements(List<IMFElement> selectedElements,
			Set<IMFElement> elementsToSkip, Comparator<Object> baseObjectComparator) {
		List<IMFElement> models = new ArrayList<IMFElement>();
		for (IMFElement element : selectedElements) {
			if (elementsToSkip == null || !elementsToSkip.contains(element))
				models.add(element);
		}
		if (baseObjectComparator != null)
			Collections.sort(models, baseObjectComparator);
		return new Pair<List<IMFElement>, Set<IMFElement>>(models, new LinkedHashSet<IMFElement>(models));
	}

	@Override
	public IMFRootElement getProjectRootElement() {
		return MFPlugin.getDefault().getModel(projectFile);
	}

	@Override
	public String getTitle() {
		return projectFile.getName();
	}

	@Override
	public IGenerationMode getMode() {
		return mode;
	}

	public final Comparator<Object> getBaseObjectComparator() {
		return baseObjectComparator;
	}

	/** The identifier of an element in the documentation: its qualified name, or its uuid / id. */
	@Override
	public String getIdentifier(IMFElement element) {
		if (useQNameAsIdentified(element))
			return element.getQualifiedName();
		String id = element.valueOf("@uuid");
		if (StringUtils.isBlank(id))
			id = element.valueOf("@id");
		return StringUtils.isBlank(id) ? element.getXPath() : id;
	}

	protected abstract boolean useQNameAsIdentified(IMFElement element);

	/** The elements of the documentation drawn in the diagram of an element: the diagram models under it. */
	@Override
	public List<IMFElement> getDiagramChildren(IMFElement diagramElement, IMFElement element) {
		List<IMFElement> children = new ArrayList<IMFElement>();
		for (IMFElement child : element.<IMFElement>selectElements("*")) {
			if (child != diagramElement && diagramModels.contains(child))
				children.add(child);
		}
		return children;
	}

	/** The nearest documented model holding the element (or the element itself). */
	@Override
	public IMFElement getOwnerMainModel(IMFElement element) {
		for (IMFElement e = element; e != null; e = e.getParentElement()) {
			if (models.contains(e))
				return e;
		}
		return null;
	}

	/** The documentation's model attribute types (property tabs). */
	protected abstract List<ModelDocAttributeType> createModelDocAttributeTypes();

	private final Map<String, Image> iconsByTag = new HashMap<String, Image>();

	/** Records the icon of a tag and gives the path the documentation refers to it by. */
	protected final String registerIconForTag(Image image, String tag) {
		iconsByTag.put(tag, image);
		return "icons/" + tag + "." + imageFormat.name().toLowerCase();
	}
}
