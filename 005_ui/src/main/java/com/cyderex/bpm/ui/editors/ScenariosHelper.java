package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGenericGateway;
import com.cyderex.bpm.model.ISourceFlowConnector;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.figures.IScenarioFigure;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.AbstractGraphToolBarGenericButton;
import com.cyderex.commons.mf.ui.editors.IMFEditingStateListener;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;
import com.cyderex.commons.mf.ui.tools.FitInWindowToolEntry;
import com.cyderex.commons.mf.ui.tools.MFPanningSelectionToolEntry;
import com.cyderex.commons.mf.ui.tools.MFPanningToolEntry;
import com.cyderex.commons.mf.ui.tools.NoZoomToolEntry;
import com.cyderex.commons.mf.ui.tools.ZoomInToolEntry;
import com.cyderex.commons.mf.ui.tools.ZoomOutToolEntry;
import com.cyderex.commons.mf.ui.tools.ZoomToRectangleToolEntry;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.Graphics;
import org.eclipse.gef.EditPartViewer;

/**
 * Helper class for all Scenario related operations
 */
public class ScenariosHelper {

	private static final int MAX_ALPHA_VALUE = 255;

	private static final int CONNECTION_ALPHA_VALUE = 15;

	private static final int FIGURE_ALPHA_VALUE = 35;

	/**
	 * Editing state used while a Scenario is being edited
	 */
	public static final IMFEditingStateListener.IMFEditingState EDITING_SCENARIOS = new IMFEditingStateListener.IMFEditingState() {
		public boolean isEnable(final AbstractGraphToolBarGenericButton button) {
			if (button == null) {
				return false;
			}
			if (button instanceof BPMTopToolBarContributor.AbstractToolBarScenarioButton) {
				return ((BPMTopToolBarContributor.AbstractToolBarScenarioButton)button)
						.isEditingScenarioButton();
			}
			// During scenario editing, only scenario editing buttons and the selection, panning
			// and zoom tools stay enabled.
			if (MFPanningSelectionToolEntry.class.getName().equals(button.buttonId)) {
				return true;
			}
			if (MFPanningToolEntry.class.getName().equals(button.buttonId)) {
				return true;
			}
			if (ZoomInToolEntry.class.getName().equals(button.buttonId)) {
				return true;
			}
			if (ZoomOutToolEntry.class.getName().equals(button.buttonId)) {
				return true;
			}
			if (ZoomToRectangleToolEntry.class.getName().equals(button.buttonId)) {
				return true;
			}
			if (FitInWindowToolEntry.class.getName().equals(button.buttonId)) {
				return true;
			}
			if (NoZoomToolEntry.class.getName().equals(button.buttonId)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean isEnablePropertyPanel() {
			return false;
		}
	};

	/**
	 * Will check if this Element is hidden by the active Scenario. Will
	 * return false if no scenario is active at all
	 *
	 * @param element
	 *            concept to check
	 * @return false if no scenario is active at all, false if concept is in the
	 *         active scenario, and true otherwise.
	 */
	public static final boolean isNotShownInScenario(
			final IMFElement element,
			final EditPartViewer editPartViewer) {
		if (element == null || editPartViewer == null) {
			return false;
		}
		// Analyst notes follow the element they are attached to
		if (element instanceof IAnalystNote) {
			// Analyst notes take the visibility of their grandparent element. A note directly
			// under the root would reach a null grandparent and so count as shown.
			return isNotShownInScenario(element.getParentElement().getParentElement(), editPartViewer);
		}
		final ScenariosManager mgr = ScenariosManagerProvider.getDefault()
				.getScenariosManager(element.getRootElement());

		// With no manager or no active scenario, everything is shown, including text annotations.
		if (mgr == null || ( ! mgr.hasActiveScenarios())) {
			return false;
		}

		// Text annotations are never shown in an active scenario
		if (element instanceof ITextAnnotation) {
			return true;
		}

		final String id = element.valueOf("@id");
		// Elements without an id cannot be matched to a scenario, so they stay shown.
		if (StringUtils.isBlank(id)) {
			return false;
		}
		// While a scenario is being edited, its pending active
		// elements decide visibility
		ScenarioEditingManager editingManager = null;
		// If the viewer or contributor has a different type, the failure is logged and visibility
		// falls back to the scenario manager's saved ids.
		try {
			editingManager = ((BPMTopToolBarContributor)((MFScrollingGraphicalViewer)editPartViewer)
					.getGraphEditor().getTopToolBarContributor()).getEditingManager();
		}
		catch (final Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
		}
		// While a scenario is being edited, its pending active ids decide visibility instead of
		// the saved ones, so faded figures follow each click before anything is saved.
		if ((editingManager != null)
				&& editingManager.isEditing()) {
			return (! editingManager.isActiveElementId(id));
		}
		// ---------------------------------------------------
		return (! mgr.isActiveElementId(id));
	}

	/**
	 * Fades figures not shown in the active scenario
	 *
	 * @param figure
	 * @param graphics
	 */
	public static final void updateFigureGraphics(
			final IScenarioFigure figure,
			final Graphics graphics) {
		if (! figure.isNotShownInScenario()) {
			return;
		}
		int newAlpha = MAX_ALPHA_VALUE;
		// Connections fade further than other figures: alpha 15 of 255 is about 6% opaque, and 35
		// is about 14%.
		if (figure instanceof Connection) {
			newAlpha = CONNECTION_ALPHA_VALUE;
		}
		else {
			newAlpha = FIGURE_ALPHA_VALUE;
		}
		if (graphics.getAlpha() != newAlpha) {
			graphics.setAlpha(newAlpha);
		}
	}

	/**
	 * Gets all available <b>IFlowConnector</b>s reachable from given one,
	 * including itself
	 *
	 * @param connector reference one
	 * @return all reachable connectors
	 */
	public static final Collection<IFlowConnector> getAllAvailableFlowConnectors(final IFlowConnector connector) {
		final Collection<IFlowConnector> connectors = new HashSet<IFlowConnector>();
		findOutAvailablePaths(connector, connectors);
		// The start connector is added last. The set ignores it if a cycle already added it.
		connectors.add(connector);
		return connectors;
	}

	public static final Collection<IFlowConnector> getAvailableOutgoingFlowConnectors(final IBPMNode node) {
		// Gateways return no outgoing connectors, so a walk stops at a gateway. It also stops at
		// any node that is not a source of connectors.
		if (! (node instanceof IGenericGateway)
				&& (node instanceof ISourceFlowConnector)) {
			return ((ISourceFlowConnector)node).getOutgoingFlowConnectorList();
		}
		return Collections.emptySet();
	}

	private static final void findOutAvailablePaths(final IFlowConnector connector,
			final Collection<IFlowConnector> connectors) {
		final Collection<IFlowConnector> outgoings =
			ScenariosHelper.getAvailableOutgoingFlowConnectors(connector
					.getTargetBPMNode());
		for (final IFlowConnector conn : outgoings) {
			// This visited check ends the walk on flow cycles. Recursion depth still grows with
			// the longest acyclic path.
			if (connectors.contains(conn)) {
				continue;
			}
			connectors.add(conn);
			findOutAvailablePaths(conn, connectors);
		}
	}
}
