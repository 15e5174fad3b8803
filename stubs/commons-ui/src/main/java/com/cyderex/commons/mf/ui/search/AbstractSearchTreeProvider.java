// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.search;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/** The tree of a search result: the model's levels above the files; the found elements under each file. */
public abstract class AbstractSearchTreeProvider implements ITreeContentProvider {
	/** The children of the search result and of the levels above the files. */
	public abstract Object[] computeChildren(Object parentElement);

	public ILabelProvider getLabelProvider() {
		return new AbstractSearchTreeLabelProvider() {
		};
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof SearchResultElementsContainer) {
			return ((SearchResultElementsContainer) parentElement).getResultElements().toArray();
		}
		if (parentElement instanceof ISearchResultElement) {
			return new Object[0];
		}
		return computeChildren(parentElement);
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	/** Texts and images of the found elements and of the files. */
	public abstract static class AbstractSearchTreeLabelProvider extends LabelProvider {
		/** The label provider with the workbench's decorations. */
		public static ILabelProvider createLabelDecorator(ILabelProvider provider) {
			return new DecoratingLabelProvider(provider,
					PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator());
		}

		@Override
		public String getText(Object element) {
			if (element instanceof ISearchResultElement) {
				return ((ISearchResultElement) element).getLabel();
			}
			if (element instanceof SearchResultElementsContainer) {
				return ((SearchResultElementsContainer) element).getFile().getName();
			}
			return super.getText(element);
		}

		@Override
		public Image getImage(Object element) {
			if (element instanceof ISearchResultElement) {
				return ((ISearchResultElement) element).getImage();
			}
			return super.getImage(element);
		}
	}
}
