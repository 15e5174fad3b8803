/*
 * Lays out and keeps up to date the rows of bookmark tabs attached to a project figure. A
 * BPMProjectTabsBarType subclass supplies the models, tabs, fragment figures, bars and width
 * measures. createModels turns elements into tab models plus one adding-tab model, and group
 * splits those models across the available bars by free width. Each bar's refreshTabs then
 * rebuilds its own tabs from its group. Tabs are registered in the project figure's TabsCollector
 * so they can be found by element, and a bar shows its internal and external fragment figures only
 * while it has tabs. createBookmarkFigure must run before refreshTabs, and dispose clears the
 * bar's references.
 */
package com.cyderex.bpm.ui.figures;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.figures.AbstractBPMBookmarkTab.BPMBookmarkTabModel;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkButton.IMFAddingBookmarkButton;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkLayer.AbstractMFBookmarkFigure;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkLayer.IMFBookmarkFigureManager;
import com.cyderex.commons.mf.ui.editors.IMFBookmarkButton.IMFBookmarkButtonData;
import com.cyderex.commons.mf.ui.editors.MFBookmarkLayer.MFBookmarkFigure;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;
import com.cyderex.commons.startup.commons.MFDebugHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;

abstract class BPMProjectTabsBar {
	protected static final int SCROLLBAR_SIZE= 10;
	
	/**
	 * Index from model element to the tab showing it; tabs whose model has no element are not
	 * indexed, and a later registration for the same element replaces the earlier tab.
	 */
	public static final class TabsCollector {
		
		private final Map<IMFElement, AbstractBPMBookmarkTab> tabsByElements = new HashMap<IMFElement, AbstractBPMBookmarkTab>();
		
		public final void registerTab(final AbstractBPMBookmarkTab tab) {
			final AbstractBPMBookmarkTab.BPMBookmarkTabModel model = tab.getModel();
			if (model==null) {
				throw new RuntimeException("Model cannot be null");
			}
			final IMFElement element = model.element;
			if (element!=null) {
				tabsByElements.put(element, tab);
			}
		}
		
		/**
		 * Removes the entry for the tab's element, whichever tab is currently mapped to it; a null
		 * model throws just as in registerTab.
		 */
		public final void unregisterTab(final AbstractBPMBookmarkTab tab) {
			final AbstractBPMBookmarkTab.BPMBookmarkTabModel model = tab.getModel();
			if (model==null) {
				throw new RuntimeException("Model cannot be null");
			}
			final IMFElement element = model.element;
			if (element!=null) {
				tabsByElements.remove(element);
			}
		}
		
		public final AbstractBPMBookmarkTab getTabOf(final IMFElement element) {
			return tabsByElements.get(element);
		}
	}

	/**
	 * Pairs the internal and external fragment figures created by the bar type, so that both are
	 * attached to and detached from the bookmark figure together.
	 */
	public static final class BPMProjectBarFragment {

		public final BPMProjectTabsBarFragmentFigure internal;
		public final BPMProjectTabsBarFragmentFigure external;
		
		private BPMProjectBarFragment(final BPMProjectTabsBarFragmentFigure internal, final BPMProjectTabsBarFragmentFigure external) {
			this.internal= internal;
			this.external= external;
		}
		
		/**
		 * Adds each fragment only if it has no parent yet, so calling this on every refresh does
		 * not add duplicates.
		 */
		public final void ensureAdded(final AbstractMFBookmarkFigure parent) {
			
			if (internal.getParent()==null) {
				parent.add(internal);
			}
			if (external.getParent()==null) {
				parent.add(external);
			}
		}
		
		public final void remove() {
			if (internal.getParent()!=null) {
				internal.getParent().remove(internal);
			}
			if (external.getParent()!=null) {
				external.getParent().remove(external);
			}
		}
		
		/**
		 * Returns true if either fragment's flag actually changed; both fragments are always
		 * updated because |= does not short-circuit.
		 */
		public final boolean setHasActivatedTabs(final boolean hasActivatedTabs) {
			boolean changed= false;
			
			if (internal!=null) {
				changed|= internal.setHasActivatedTabs(hasActivatedTabs);
			}
			
			if (external!=null) {
				changed|= external.setHasActivatedTabs(hasActivatedTabs);
			}
			
			return changed;
		}
		
		public final void repaint() {
			if (internal!=null) {
				internal.repaint();
			}
			
			if (external!=null) {
				external.repaint();
			}
		}
	}
	
	public static class BPMProjectTabsBarFragmentFigure extends Figure {
		
		public final boolean isExternal;
		private boolean hasActivatedTabs;
		
		public BPMProjectTabsBarFragmentFigure(final boolean isExternal) {
			this.isExternal= isExternal;
		}
		
		/**
		 * XOR of the old and new flag is true only when the value flips, e.g. false to true, but
		 * not false to false.
		 */
		public final boolean setHasActivatedTabs(final boolean hasActivatedTabs) {
			final boolean changed = (this.hasActivatedTabs^hasActivatedTabs);
			this.hasActivatedTabs= hasActivatedTabs;
			
			return changed;
		}
		
		public final boolean hasActivatedTabs() {
			return hasActivatedTabs;
		}
	}

	/**
	 * One bar's share of tab models plus the width still left on that bar; group fills these in
	 * and refreshTabs consumes them.
	 */
	public static final class BPMProjectGroupedElementsBars {

		/**
		 * Copies the given models into its own list and clamps a negative free space to zero; the
		 * freeSpace field initializer runs before this body, so it does not reset the value.
		 */
		public BPMProjectGroupedElementsBars(final List<BPMBookmarkTabModel> models, final int freeSpace) {
			if (models!=null) {
				this.models.addAll(models);
			}
			
			this.freeSpace= Math.max(freeSpace, 0);
		}
		
		private int freeSpace= 0;
		
		public final List<BPMBookmarkTabModel> models= new ArrayList<BPMBookmarkTabModel>();
		
		public void addModel(final BPMBookmarkTabModel model) {
			models.add(model);
		}
		
		/**
		 * Returns the live list, so callers adding to it change this group.
		 */
		public List<BPMBookmarkTabModel> getModels() {
			return models;
		}
		
		public boolean isEmpty() {
			if ((getModels()==null) || getModels().isEmpty()) {
				return true;
			}
			return false;
		}
		
		public int getFreeSpace() {
			Preconditions.checkState(freeSpace>= 0);
			return freeSpace;
		}

		/**
		 * Takes space only when the request is strictly less than what is left: with 100 free, 40
		 * succeeds and leaves 60, while a further 60 then fails because it is not below 60. A
		 * failure leaves free space untouched.
		 */
		public boolean consumeSpace(final int requiredSpace) {
			Preconditions.checkState(requiredSpace>=0, "Invalid required space '" + requiredSpace+ '\'');
			if (requiredSpace < freeSpace) {
				freeSpace -= requiredSpace;
				return true;
			}
			
			return false;
		}
	}

	public static class BPMProjectTabsFigure extends MFBookmarkFigure {

		public final String tabId;
		
		public BPMProjectTabsFigure(final GraphicalEditPart ownerEditPart,
				final IMFBookmarkFigureManager bookmarkFigureManager,
				final MFScrollingGraphicalViewer viewer, final String id, final String tabId) {
			
			super(ownerEditPart, bookmarkFigureManager, viewer, id);
			
			this.tabId= tabId;

			// Only the children are considered when checking if a point is contained
			setUseOnlyChildrenForContainsPoint(true);
		}
	}

	/**
	 * Per-kind factory: subclasses create the fragments, models, tabs, bars and figures, and
	 * measure each tab's width; publicType is what checkElement compares element types against.
	 */
	public static abstract class BPMProjectTabsBarType {

		private final Class<? extends IMFElement> publicType;

		public BPMProjectTabsBarType(final Class<? extends IMFElement> publicType) {
			this.publicType= publicType;
		}

		protected abstract BPMProjectTabsBarFragmentFigure createInternalFragment();
		protected abstract BPMProjectTabsBarFragmentFigure createExternalFragment();
		protected abstract BPMBookmarkTabModel createModel(IMFElement element);
		protected abstract BPMBookmarkTabModel createModelForAddingTab();
		protected abstract AbstractBPMBookmarkTab createTab(BPMBookmarkTabModel bpmBookmarkTabModel);
		protected abstract int computeRequiredSpace(BPMBookmarkTabModel bpmBookmarkTabModel);
		protected abstract BPMProjectGroupedElementsBars createBPMProjectGroupedElementsBars(final BPMProjectTabsBar tabsBar, final Rectangle viewPortBounds);
		public abstract BPMProjectTabsBar createTabsBar(String tabId, final BPMProjectFigure projectFigure, Point offset);
		public abstract BPMProjectTabsFigure createBookmarkFigure(final GraphicalEditPart ownerEditPart, final IMFBookmarkFigureManager bookmarkFigureManager,
				final MFScrollingGraphicalViewer viewer, final String id);
		
		/**
		 * Builds one model per element and appends one model for the adding tab, so three elements
		 * give four models; null or empty input yields an empty list without the adding tab.
		 */
		public final List<BPMBookmarkTabModel> createModels(final List<? extends IMFElement> elements) {
			final List<BPMBookmarkTabModel> models= new ArrayList<BPMBookmarkTabModel>();
			if ((elements==null) || elements.isEmpty()) {
				return models;			
			} 
			
			for (final IMFElement element : elements) {
				models.add(createModel(element));
			}
			models.add(createModelForAddingTab());
			
			return models;
		}
		
		/**
		 * Splits models across bars in order. Without multi-line, all models go into one group
		 * with zero free space. Otherwise each bar in turn gets a group sized by
		 * createBPMProjectGroupedElementsBars, and models are added while they fit. A model that
		 * does not fit closes the group and is retried on the next bar. When the bars run out, the
		 * groups built so far are returned and the remaining models are left out.
		 */
		public final List<BPMProjectGroupedElementsBars> group(final List<BPMBookmarkTabModel> elements, final Rectangle viewPortBounds, final List<BPMProjectTabsBar> tabsBarList, final boolean enableMultiLine) {
			if (((elements==null) || elements.isEmpty()) || ((tabsBarList==null) || tabsBarList.isEmpty())) {
				return Collections.emptyList();
			}

			final List<BPMProjectGroupedElementsBars> result= new ArrayList<BPMProjectGroupedElementsBars>();
			
			if (!enableMultiLine) {
				result.add(new BPMProjectGroupedElementsBars(elements, 0));
				return result;
			}
			
			BPMProjectGroupedElementsBars currentList= null;

			final Iterator<BPMProjectTabsBar> iter= tabsBarList.iterator();
			final Iterator<BPMBookmarkTabModel> modelIter= elements.iterator();
			// Calling next() is possible here because elements was checked to be non-empty above.
			BPMBookmarkTabModel model= modelIter.next();
			
			final String DISABLE= "";
			boolean debug= false;
			if (DISABLE.equals("2")) {
				debug= true;
				MFDebugHelper.printOutTraceLine("Disable");
			}
			// Each pass either places a model, closes a group or returns, so at most elements plus
			// bars plus one passes can occur; this counter throws if that bound is ever passed.
			int loop= elements.size() + tabsBarList.size() + 1;
			do {
				if (loop--<=0) {
					throw new RuntimeException("Loop occurred!");
				}
				
				if (currentList==null) {
					if (!iter.hasNext()) {
						if (debug) {
							System.err.println("stop not enough space!");
						}
						return result;
					}
					final BPMProjectTabsBar tab= iter.next();
					currentList= createBPMProjectGroupedElementsBars(tab, viewPortBounds);
					result.add(currentList);
					if (debug) {
						System.err.println("changed bar freeSpace="+currentList.getFreeSpace());
					}
				}
				
				final int requiredSpace= computeRequiredSpace(model);
				// Closing the group without advancing modelIter means the same model is tried
				// again on the next bar in the following pass.
				if (!currentList.consumeSpace(requiredSpace)) {
					currentList= null;
					if (debug) {
						System.err.println("close currentList");
					}
					continue;
				}
				currentList.addModel(model);
				// Once the last model is placed the loop ends, and the current group stays in the
				// result, possibly with free space left.
				if (!modelIter.hasNext()) {
					if (debug) {
						System.err.println("close currentList");
					}
					break;
				}
				
				model= modelIter.next();
				if (debug) {
					System.err.println("update requiredSpace="+requiredSpace+" => freeSpace="+currentList.getFreeSpace());
				}
			} while (true);
			
			return result;
		}
		
		/**
		 * Throws when the model's element has a public type other than this bar type's. Class
		 * objects are compared by identity, and a null model or element passes.
		 */
		protected final void checkElement(final BPMBookmarkTabModel model) {
			final IMFElement element= (model!=null? model.element : null);
			if ((element!=null) && (element.getPublicType()!=publicType)) {
				throw new ClassCastException("Attempt to use " + element.getClass() + " element into collection with element type " + publicType);
			}
		}
	}
	
	private BPMProjectFigure projectFigure;
	/**
	 * Tabs currently shown by this bar, in model order; rebuilt by refreshTabs and emptied by
	 * disposeTabs.
	 */
	private final List<AbstractBPMBookmarkTab> tabs= new ArrayList<AbstractBPMBookmarkTab>();
	public final BPMProjectBarFragment barFragment;
	private BPMProjectTabsFigure bookmarkFigure;
	private BPMProjectTabsBarType type;
	private final Point offset;
	private final String tabId;
	
	/**
	 * The fragment figures come from the type during construction, so type must be non-null; a
	 * null offset becomes (0, 0).
	 */
	public BPMProjectTabsBar(final String tabId, final BPMProjectFigure projectFigure, final BPMProjectTabsBarType type, final Point offset) {
		this.tabId= tabId;
		this.type= type;
		this.offset= offset!=null? offset : new Point(0, 0);
		this.barFragment= new BPMProjectBarFragment(type.createInternalFragment(), type.createExternalFragment());
		this.projectFigure= projectFigure;
		Preconditions.checkNotNull(this.projectFigure);
		Preconditions.checkNotNull(barFragment);
	}
	
	public final BPMProjectTabsBarType getType() {
		return type;
	}
	
	/**
	 * Must run before refreshTabs, which adds tabs and fragments to the figure stored here.
	 */
	public final BPMProjectTabsFigure createBookmarkFigure(final GraphicalEditPart ownerEditPart, final IMFBookmarkFigureManager bookmarkFigureManager,
			final MFScrollingGraphicalViewer viewer) {

		bookmarkFigure= type.createBookmarkFigure(ownerEditPart, bookmarkFigureManager, viewer, tabId);
		return getBookmarkFigure();
	}

	protected abstract void relocateBookmarkFigure(Rectangle bounds, BPMProjectFigure projectFigure);

	/**
	 * Returns a copy so callers cannot change the bar's offset.
	 */
	public Point getOffset() {
		return offset.getCopy();
	}

	public final BPMProjectTabsFigure getBookmarkFigure() {
		return bookmarkFigure;
	}

	/**
	 * Drops references only; after this, refreshTabs and createBookmarkFigure cannot be used
	 * because type and projectFigure are null.
	 */
	public void dispose() {
		bookmarkFigure= null;
		projectFigure= null;
		type= null;
	}

	/**
	 * Rebuilds the tabs from one group produced by group. The finally block runs even on the early
	 * return for unchanged data, so justification spacing is still spread from the group's
	 * leftover free space.
	 */
	final void refreshTabs(final BPMProjectGroupedElementsBars availableElements, 
			final Set<? extends IMFElement> activatedElements, 
			final boolean enableMultiLineJustifyMode,
			final boolean hasNextElements) {
		try {
			// Step 1:
			// Check if the new set of data is the same of the old one
			List<IMFBookmarkButtonData> oldDataList= new ArrayList<IMFBookmarkButtonData>();
			for (final AbstractBPMBookmarkTab btn: tabs) {
				oldDataList.add(btn.getData());
			}
			
			List<IMFBookmarkButtonData> newDataList= new ArrayList<IMFBookmarkButtonData>();
			List<BPMBookmarkTabModel> availableElementsTyped = new ArrayList<BPMBookmarkTabModel>();
			Set<BPMBookmarkTabModel> activatedModels = new HashSet<BPMBookmarkTabModel>();
			if (availableElements!=null) {
				for (final BPMBookmarkTabModel model: availableElements.getModels()) {
					availableElementsTyped.add(model);
					final boolean active = activatedElements.contains(model.element);
					if (active) {
						activatedModels.add(model);
					}
					// Each model's data includes its active flag, so a change in activation alone
					// also forces a rebuild; the lists are compared in order, so a reordering does
					// too.
					newDataList.add(model.computeData(active));
				}
			}
			
			// Step 2: 
			// nothing to do if the data did not change
			if (ObjectUtils.equals(oldDataList, newDataList)){
				return;
			}
			
			// Step 3: 
			// remove and dispose all old objects and add the new one
			disposeTabs();
			
			if (availableElementsTyped!=null) {
				for (final BPMBookmarkTabModel model: availableElementsTyped) {
					final AbstractBPMBookmarkTab tab= type.createTab(model);
					// Each new tab is indexed by element in the project figure so it can be found
					// again through getTabOf.
					projectFigure.getTabsCollector().registerTab(tab);
					tabs.add(tab);
					getBookmarkFigure().add(tab);
					tab.setActivated(activatedModels.contains(model));
				}
			}
			
			// Step 4:
			// set all tab toghether to manage active state
			for (AbstractBPMBookmarkTab tab: tabs) {
				// This is done after the creation loop so that each tab receives the complete list
				// rather than a partial one.
				tab.setAllBPMBookmarkTabs(tabs);
			}
			
			// Step 5:
			// show the bar fragments only when there are tabs
			if (tabs.isEmpty()) {
				barFragment.remove();
			} else {
				barFragment.ensureAdded(getBookmarkFigure());
			}
		}
		finally {
			if ((availableElements!=null) && enableMultiLineJustifyMode) {
				setExtraSpaceToFill(availableElements.getFreeSpace());
			}
		}
	}

	public final boolean hasActivatedTabs() {
		for (AbstractBPMBookmarkTab tab: getTabs()) {
			if (tab.isActivated()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Spreads leftover width over the tabs: each tab gets the integer share and the last gets the
	 * remainder, e.g. 10 over 3 tabs gives 3, 3 and 4. The final check confirms that the shares
	 * add up to the total.
	 */
	private void setExtraSpaceToFill(final int extraSpaceToFill) {
		final int tabSize= getTabs().size();
		if (tabSize<=0) {
			return;
		}
		
		int usedSpace= 0;
		final int extraSpaceToFillForEachTab = extraSpaceToFill / tabSize;
		final Iterator<AbstractBPMBookmarkTab> iter= getTabs().iterator();
		AbstractBPMBookmarkTab tab;
		int spaceToFill;

		while (iter.hasNext()) {
			tab= iter.next();
			spaceToFill= iter.hasNext()? extraSpaceToFillForEachTab : extraSpaceToFill - usedSpace;
			tab.setExtraSpaceToFill(spaceToFill);
			usedSpace+= spaceToFill;
		}
		
		Preconditions.checkState(usedSpace==extraSpaceToFill);
	}

	/**
	 * Shifts the origin by the offset and shrinks the size by the same amount so the far edges
	 * stay put: (0, 0, 100, 50) with offset (5, 10) becomes (5, 10, 95, 40).
	 */
	protected final void applyOffset(final Rectangle intersection) {
		intersection.x+= offset.x;
		intersection.y+= offset.y;
		intersection.width-= offset.x;
		intersection.height-= offset.y;
	}
	
	protected final List<AbstractBPMBookmarkTab> getTabs() {
		return tabs;
	}
	
	/**
	 * Errors while removing one tab are logged and the loop continues, so the rest are still
	 * removed and the list is always cleared. Tabs that are adding buttons are not unregistered
	 * from the collector.
	 */
	private final void disposeTabs() {
		for (final AbstractBPMBookmarkTab tab : tabs) {
			try {
				if (!(tab instanceof IMFAddingBookmarkButton)) {
					projectFigure.getTabsCollector().unregisterTab(tab);
				}
				
				getBookmarkFigure().remove(tab);
				tab.dispose();
			} catch (Throwable e) {
				Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			}
		}
		tabs.clear();
	}
}
