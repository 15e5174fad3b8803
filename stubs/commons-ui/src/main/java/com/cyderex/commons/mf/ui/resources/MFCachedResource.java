// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.resources;

import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.startup.commons.resources.AbstractMFCachedResource;

import org.eclipse.core.resources.IFile;

/** A cached workspace file whose model is the MF model of {@code modelId}, shared with MFPlugin. */
public class MFCachedResource<M extends IMFRootElement> extends AbstractMFCachedResource<M> {
	private final String modelId;
	private final Class<M> modelClass;

	public MFCachedResource(IFile file, String modelId, Class<M> modelClass) {
		super(file);
		this.modelId = modelId;
		this.modelClass = modelClass;
	}

	/** The model MFPlugin holds for the file (read through the persister of the model when not loaded yet). */
	@Override
	protected _Model<M> retrieveModel() {
		IMFRootElement root = MFPlugin.getModelOrCreate(getFile(), modelId);
		if (!modelClass.isInstance(root)) {
			return null;
		}
		final M model = modelClass.cast(root);
		return new _Model<M>(model, true) {
			@Override
			public boolean isObsolete() {
				return MFPlugin.getDefault().getModel(getFile()) != model;
			}
		};
	}
}
