// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.startup.commons.resources;

import org.eclipse.core.resources.IFile;

/**
 * A workspace file known to a {@link AbstractMFResourceCache}: its ids (read by the cache)
 * and its model, loaded on demand by {@link #retrieveModel()}.
 */
public abstract class AbstractMFCachedResource<M> {

	/** A loaded model; kept for later calls when {@code keep} is true, until it is obsolete. */
	protected abstract static class _Model<M> {
		private final M root;
		private final boolean keep;

		public _Model(M root, boolean keep) {
			this.root = root;
			this.keep = keep;
		}

		/** True when the kept model must be loaded again. */
		public abstract boolean isObsolete();
	}

	private final IFile file;
	AbstractMFResourceCache.CachedResourceIds ids;
	private _Model<M> model;

	public AbstractMFCachedResource(IFile file) {
		this.file = file;
	}

	public final IFile getFile() {
		return file;
	}

	/** Loads the model of the file, or returns null when it cannot be read. */
	protected abstract _Model<M> retrieveModel();

	public final synchronized M getModel() {
		if (model == null || model.isObsolete()) {
			model = retrieveModel();
		}
		if (model == null) {
			return null;
		}
		M root = model.root;
		if (!model.keep) {
			model = null;
		}
		return root;
	}

	protected String doGetMainId() {
		return ids == null ? null : ids.mainId;
	}
}
