/*
 * Acts as the root figure of a BPM project diagram: it holds a vertical content pane for its
 * children and manages rows of bookmark tabs for pools and lanes. The constructor builds three
 * pool tab bars and three lane tab bars, keyed by fixed ids. The bookmark layer then asks this
 * figure to create one bookmark figure per bar, to give each an index and to relocate it. On
 * reinitBookmarkFigure the selection decides which pools and lanes are activated, the project's
 * pools are grouped across the pool bars, and then the lanes of a single activated pool are
 * grouped across the lane bars. A shared tabs collector lets figures below this one find the tab
 * that shows a given element.
 */
package com.cyderex.bpm.ui.figures;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editors.ScenariosHelper;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkButton;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.IMFEditingStateListener;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.viewers.StructuredSelection;

public class BPMProjectFigure extends AbstractBPMRootFigure
		implements AbstractMFBookmarkLayer.IMFBookmarkFigureManager, AbstractMFBookmarkLayer.IMFBookmarkRootFigureManager {

	private static final int ROOT_BOOKMARK_INDEX = 0;
	public static final int OTHER_BOOKMARKS_INDEX = 100;
	/**
	 * The static block fills these with three ids each; the constructor can read them because
	 * class initialization runs before any instance is built.
	 */
	private static final String[] POOL_TABS_BAR_IDS;
	private static final String[] LANE_TABS_BAR_IDS;
	/**
	 * Maps each bar id to its position in its own array, so a pool bar and a lane bar at the same
	 * position get the same value, 0 to 2.
	 */
	private static final Map<String, Integer> TAB_ID_2_BOOKMARK_INDEX;

	/**
	 * Public and mutable; read on each reinitBookmarkFigure call and passed as the multi-line flag
	 * when grouping both bar kinds.
	 */
	public static boolean ENABLE_MULTILINE_TABS_BAR = true;

	/**
	 * Shared registry of tabs, queried by getOutsiderDirectEditAbsoluteLocation to map an element
	 * to its tab.
	 */
	private final BPMProjectTabsBar.TabsCollector tabsCollector = new BPMProjectTabsBar.TabsCollector();
	private IFigure contentPane;

	/**
	 * Holds all six bars by id and is unmodifiable after construction, so the set of bars is fixed
	 * for the figure's life.
	 */
	private final Map<String, BPMProjectTabsBar> allTabsBar;

	public BPMProjectFigure() {
		final Map<String, BPMProjectTabsBar> allTabsBarTemp = new HashMap<String, BPMProjectTabsBar>();
		for (int i = 0; i < POOL_TABS_BAR_IDS.length; i++) {
			final String tabId = POOL_TABS_BAR_IDS[i];
			// Each later pool bar starts further right and higher: bar 2 gets offset (110, -30).
			final Point initOffset = new Point(55 * i, -15 * i);
			allTabsBarTemp
					.put(tabId, PoolBookmarkTab.PoolTabsBarType.INSTANCE.createTabsBar(tabId, this, initOffset));
		}
		for (int i = 0; i < LANE_TABS_BAR_IDS.length; i++) {
			final String tabId = LANE_TABS_BAR_IDS[i];
			// Lane bars only shift right, 25 per step, so bar 2 starts at (50, 0).
			final Point initOffset = new Point(25 * i, 0 * i);
			allTabsBarTemp
					.put(tabId, LaneBookmarkTab.LaneTabsBarType.INSTANCE.createTabsBar(tabId, this, initOffset));
		}
		this.allTabsBar = Collections.unmodifiableMap(allTabsBarTemp);

		contentPane = new Figure();
		// Vertical flow: children stack in one column, stretched across the minor (horizontal)
		// axis, with 30 pixels minor spacing.
		FlowLayout contentPaneLayout = new FlowLayout(false);
		contentPaneLayout.setStretchMinorAxis(true);
		contentPaneLayout.setMinorSpacing(30);
		contentPane.setLayoutManager(contentPaneLayout);
		add(contentPane, new Rectangle(0, 10, -1, -1));
	}

	static {
		POOL_TABS_BAR_IDS = new String[3];
		LANE_TABS_BAR_IDS = new String[3];
		final Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < POOL_TABS_BAR_IDS.length; ++i) {
			// The assignment inside put both fills the array slot and supplies the key, giving ids
			// POOL_TABS_BAR_0 to POOL_TABS_BAR_2.
			map.put(POOL_TABS_BAR_IDS[i] = "POOL_TABS_BAR_" + i, Integer.valueOf(i));
		}
		for (int i = 0; i < LANE_TABS_BAR_IDS.length; ++i) {
			map.put(LANE_TABS_BAR_IDS[i] = "LANE_TABS_BAR_" + i, Integer.valueOf(i));
		}
		TAB_ID_2_BOOKMARK_INDEX = Collections.unmodifiableMap(map);
	}

	public final boolean hasAutomaticPlacing() {
		return true;
	}

	@Override
	public void dispose() {
		// Each bar is disposed in its own try block, so a failing bar is only logged and the
		// remaining bars, plus super.dispose, still run.
		for (BPMProjectTabsBar tabsBar : allTabsBar.values()) {
			try {
				tabsBar.dispose();
			} catch (Throwable e) {
				Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			}
		}
		super.dispose();
	}

	/**
	 * Returns the absolute location of the visible tab showing the given element, looked up through the
	 * enclosing project figure of the given figure, or <code>null</code> if there is none.
	 */
	static final Point getOutsiderDirectEditAbsoluteLocation(final IFigure figure, final IMFElement element) {
		if (element == null) {
			return null;
		}
		BPMProjectFigure bookmarkFigureContentLayer = null;
		// Climbs the parent chain to the nearest enclosing project figure; a figure not under one
		// yields null.
		for (IFigure ancestorFigure = figure; ancestorFigure != null; ancestorFigure = ancestorFigure.getParent()) {
			if (ancestorFigure instanceof BPMProjectFigure) {
				bookmarkFigureContentLayer = (BPMProjectFigure) ancestorFigure;
				break;
			}
		}
		if (bookmarkFigureContentLayer == null) {
			return null;
		}
		final AbstractMFBookmarkButton tab = bookmarkFigureContentLayer.getTabsCollector().getTabOf(element);
		if (tab != null && tab.isVisible()) {
			// Works on a copy, converts it to absolute coordinates, nudges it by 2 pixels, then
			// clamps each axis to at least 10; a tab at absolute (-5, 30) gives (10, 32).
			final Point loc = tab.getLocation().getCopy();
			tab.translateToAbsolute(loc);
			loc.translate(2, 2);
			loc.x = Math.max(loc.x, 10);
			loc.y = Math.max(loc.y, 10);
			return loc;
		}
		return null;
	}

	public IFigure getContentPane() {
		return contentPane;
	}

	public void update(IMFElement model, GraphicalViewer editPartViewer) {
		// Ignores both arguments and only repaints.
		repaint();
	}

	public List<AbstractMFBookmarkLayer.AbstractMFBookmarkFigure> createMFBookmarkFigures(GraphicalEditPart bookmark,
			MFScrollingGraphicalViewer viewer) {
		// Produces one bookmark figure per bar, six in all, in HashMap iteration order, which is
		// not fixed; getBookmarkIndex supplies the ordering value.
		List<AbstractMFBookmarkLayer.AbstractMFBookmarkFigure> list = new ArrayList<AbstractMFBookmarkLayer.AbstractMFBookmarkFigure>();
		for (BPMProjectTabsBar tabsBar : allTabsBar.values()) {
			list.add(tabsBar.createBookmarkFigure(bookmark, this, viewer));
		}
		return list;
	}

	public final int getBookmarkIndex(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure) {
		// The cast requires a figure made by a tabs bar, and its id must be one of the six, since
		// an unknown id looks up null and unboxing it throws. With ROOT_BOOKMARK_INDEX at 0, the
		// result is 0, 1 or 2.
		final String tabId = ((BPMProjectTabsBar.BPMProjectTabsFigure) bookmarkFigure).tabId;
		return ROOT_BOOKMARK_INDEX + TAB_ID_2_BOOKMARK_INDEX.get(tabId);
	}

	final BPMProjectTabsBar.TabsCollector getTabsCollector() {
		return this.tabsCollector;
	}

	public final void reinitBookmarkFigure(MFScrollingGraphicalViewer viewer) {
		final Set<IPool> activatedPools = new HashSet<>();
		final Set<ILane> activatedLanes = new HashSet<>();
		final IMFEditingStateListener.IMFEditingState editingState = viewer.getGraphEditor().getEditingState();
		// In the scenarios editing state no pool or lane is activated and, below, no pools are
		// listed.
		if (editingState != ScenariosHelper.EDITING_SCENARIOS) {
			final StructuredSelection selection = (StructuredSelection) viewer.getSelection();
			// Only BPM elements count; each one adds its pool and lane when they are non-null, and
			// the sets drop duplicates when several selected elements share one.
			for (IMFElement selElem : SelectionHelper.getModelElements(selection, false)) {
				if (!(selElem instanceof IBPMElement)) {
					continue;
				}
				final IPool pool = ((IBPMElement) selElem).getPool();
				final ILane lane = ((IBPMElement) selElem).getLane();
				if (pool != null) {
					activatedPools.add(pool);
				}
				if (lane != null) {
					activatedLanes.add(lane);
				}
			}
		}
		final Rectangle viewPortBounds = viewer.getViewport().getBounds().getCopy();
		final IMFElement graphEditorInputElement = viewer.getGraphEditor().getGraphEditorInputElement();
		List<IPool> pools = null;
		// pools stays null unless the input is a project and the editor is outside scenarios
		// editing; createModels receives that null as is.
		if (editingState != ScenariosHelper.EDITING_SCENARIOS && graphEditorInputElement instanceof IBPMProject) {
			pools = Lists.newArrayList(((IBPMProject) graphEditorInputElement).getPool());
		}
		final List<AbstractBPMBookmarkTab.BPMBookmarkTabModel> poolModels = PoolBookmarkTab.PoolTabsBarType.INSTANCE
				.createModels(pools);
		final boolean poolMultiLineBar = ENABLE_MULTILINE_TABS_BAR;
		final List<BPMProjectTabsBar> poolTabsBarList = this.getTabsBarList(POOL_TABS_BAR_IDS);
		final List<BPMProjectTabsBar.BPMProjectGroupedElementsBars> groupedPools = PoolBookmarkTab.PoolTabsBarType.INSTANCE
				.group(poolModels, viewPortBounds, poolTabsBarList, poolMultiLineBar);
		this.refreshTabs(poolTabsBarList, groupedPools, activatedPools, false);

		// Lanes are listed only when the selection touches exactly one pool; a selection spanning
		// two pools, or none, passes null.
		final List<ILane> lanes = activatedPools.size() == 1
				? activatedPools.iterator().next().getGraphLaneList()
				: null;
		final List<AbstractBPMBookmarkTab.BPMBookmarkTabModel> lanesModels = LaneBookmarkTab.LaneTabsBarType.INSTANCE
				.createModels(lanes);
		final boolean laneMultiLineBar = ENABLE_MULTILINE_TABS_BAR;
		final List<BPMProjectTabsBar> laneTabsBarList = this.getTabsBarList(LANE_TABS_BAR_IDS);
		final List<BPMProjectTabsBar.BPMProjectGroupedElementsBars> groupedLanes = LaneBookmarkTab.LaneTabsBarType.INSTANCE
				.group(lanesModels, viewPortBounds, laneTabsBarList, laneMultiLineBar);
		this.refreshTabs(laneTabsBarList, groupedLanes, activatedLanes, false);
	}

	private final List<BPMProjectTabsBar> getTabsBarList(final String[] keys) {
		final List<BPMProjectTabsBar> tabsBarList = new ArrayList<BPMProjectTabsBar>();
		for (String key : keys) {
			tabsBarList.add(this.allTabsBar.get(key));
		}
		return tabsBarList;
	}

	private final void refreshTabs(final List<BPMProjectTabsBar> tabsBarList,
			final List<BPMProjectTabsBar.BPMProjectGroupedElementsBars> groupedElements,
			final Set<? extends IMFElement> activatedElements, final boolean enableMultiLineJustifyMode) {
		final int groupedElementsSize = groupedElements.size();

		// Throws IllegalStateException when grouping produced more groups than there are bars.
		Preconditions.checkState(tabsBarList.size() >= groupedElementsSize);

		int index = 0;
		for (BPMProjectTabsBar tabsBar : tabsBarList) {
			final BPMProjectTabsBar.BPMProjectGroupedElementsBars availableElements = index < groupedElementsSize
					? groupedElements.get(index)
					: null;
			final BPMProjectTabsBar.BPMProjectGroupedElementsBars newAvailableElements = (index + 1) < groupedElementsSize
					? groupedElements.get(index + 1)
					: null;
			// The flag is true when the following group is missing or empty. With three bars and
			// two groups: bar 0 gets group 0 and false if group 1 has elements, bar 1 gets group 1
			// and true, and bar 2 gets null and true.
			final boolean hasNextElements = newAvailableElements == null || newAvailableElements.isEmpty();
			tabsBar.refreshTabs(availableElements, activatedElements, enableMultiLineJustifyMode, hasNextElements);

			index += 1;
		}
	}

	public final void relocateBookmarkFigure(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure,
			MFScrollingGraphicalViewer viewer, boolean horizontalBarVisible, boolean verticalBarVisible) {
		final Viewport viewPort = viewer.getViewport();
		final Rectangle viewPortBounds = viewPort.getBounds().getCopy();

		for (BPMProjectTabsBar tabsBar : this.allTabsBar.values()) {
			// Finds by identity the bar that owns this bookmark figure and relocates only that
			// bar, against a copy of the viewport bounds.
			if (bookmarkFigure == tabsBar.getBookmarkFigure()) {
				tabsBar.relocateBookmarkFigure(viewPortBounds, this);
				return;
			}
		}
		// Reached only when no bar owns the figure, and then it always throws
		// IllegalStateException.
		Preconditions.checkState(false, "Invalid state");
	}

}
