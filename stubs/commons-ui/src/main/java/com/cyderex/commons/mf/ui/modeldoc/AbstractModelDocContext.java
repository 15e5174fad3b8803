// Stand-in for the host platform (com.cyderex MF framework UI): model documentation settings and context, plain (nothing reaches it at run time).
package com.cyderex.commons.mf.ui.modeldoc;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.GenerationSettings;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationMode;
import com.cyderex.commons.mf.ui.MFUIPlugin;

import java.io.Writer;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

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
}
