// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.explorer.views;

import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.contributors.IMFExplorerContributor;
import com.cyderex.commons.mf.ui.contributors.MFContributors;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;

/**
 * The models' explorer: an Eclipse common navigator over the workspace (or over working sets) that shows the
 * tree through the content provider, label provider, filter and comparator an explorerContributor of
 * com.cyderex.commons.mf.ui.contributors names (classes built with this view), with the workbench's decorations;
 * its context menu holds the contributors' menu groups; a double-click opens a file.
 */
public class MFExplorerView extends CommonNavigator {
	public static final String ID = MFExplorerView.class.getName();

	private final List<MFExplorerMenuContributor> menuContributors = new ArrayList<MFExplorerMenuContributor>();

	/** Whether working sets are shown at the top of the tree (the viewer's input is then a working set). */
	public boolean isShowWorkingSets() {
		return getCommonViewer() != null && getCommonViewer().getInput() instanceof IWorkingSet;
	}

	/** The navigator's viewer, whose own sorter (set by createPartControl) gives way to a contributor's comparator. */
	@Override
	protected CommonViewer createCommonViewerObject(Composite parent) {
		return new CommonViewer(getViewSite().getId(), parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL) {
			@Override
			public void setSorter(ViewerSorter sorter) {
				if (getComparator() == null) {
					super.setSorter(sorter);
				}
			}
		};
	}

	@Override
	protected CommonViewer createCommonViewer(Composite parent) {
		CommonViewer viewer = super.createCommonViewer(parent);
		for (IConfigurationElement element : MFContributors.getElements("explorerContributor")) {
			IContentProvider content = create(element, "contentProvider", MFExplorerView.class, this);
			if (content != null) {
				viewer.setContentProvider(content);
			}
			ILabelProvider label = create(element, "labelProvider", MFExplorerLabelProvider.AdornmentElementsProvider.class, null);
			if (label != null) {
				DecoratingLabelProvider decorating = new DecoratingLabelProvider(label,
						PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator());
				DecorationContext context = new DecorationContext();
				context.putProperty(IDecoration.ENABLE_REPLACE, Boolean.TRUE);
				decorating.setDecorationContext(context);
				viewer.setLabelProvider(decorating);
			}
			ViewerFilter filter = create(element, "filter", MFExplorerView.class, this);
			if (filter != null) {
				viewer.addFilter(filter);
			}
			ViewerComparator comparator = create(element, "comparator", MFExplorerView.class, this);
			if (comparator != null) {
				viewer.setComparator(comparator);
			}
		}
		return viewer;
	}

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		for (IMFExplorerContributor contributor : MFContributors.getExplorerContributors()) {
			menuContributors.addAll(contributor.getMenuContributors(getSite()));
		}
		MenuManager menu = new MenuManager();
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(manager -> {
			manager.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
			for (MFExplorerMenuContributor contributor : menuContributors) {
				contributor.setContext(new ActionContext(getCommonViewer().getSelection()));
				contributor.fillContextMenu(manager);
			}
		});
		getCommonViewer().getControl().setMenu(menu.createContextMenu(getCommonViewer().getControl()));
		getSite().registerContextMenu(ID + ".menu", menu, getCommonViewer());
	}

	@Override
	protected void handleDoubleClick(DoubleClickEvent anEvent) {
		Object element = ((IStructuredSelection) anEvent.getSelection()).getFirstElement();
		if (element instanceof IFile) {
			try {
				IDE.openEditor(getSite().getPage(), (IFile) element);
			} catch (PartInitException e) {
				Logs.logError(e, MFUIPlugin.getDefault().getBundle());
			}
			return;
		}
		super.handleDoubleClick(anEvent);
	}

	@Override
	public void dispose() {
		for (MFExplorerMenuContributor contributor : menuContributors) {
			contributor.dispose();
		}
		super.dispose();
	}

	@SuppressWarnings("unchecked")
	private static <T> T create(IConfigurationElement element, String attribute, Class<?> parameterType, Object argument) {
		String className = element.getAttribute(attribute);
		if (className == null) {
			return null;
		}
		try {
			Class<?> type = Platform.getBundle(element.getContributor().getName()).loadClass(className);
			return (T) type.getConstructor(parameterType).newInstance(argument);
		} catch (Exception e) {
			Logs.logError(e, MFUIPlugin.getDefault().getBundle());
			return null;
		}
	}
}
