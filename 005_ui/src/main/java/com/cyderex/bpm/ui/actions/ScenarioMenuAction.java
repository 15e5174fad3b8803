/*
 * Runs the toolbar's scenario drop-down. When run, it opens a borderless, slightly translucent
 * popup shell under the toolbar button. The popup has one row per project scenario, sorted by
 * label while ignoring case, then a "Manage..." row, and an "Edit..." row when exactly one
 * scenario is active. Each row is a Composite drawn by the shared painting listener from its
 * button-info object, and a mouse-down calls that info's perform and then disposes the popup. Key
 * events, closing, deactivation or focus loss also dispose it, and opening and closing toggle the
 * toolbar button through notifyShellOpened and notifyShellClosed.
 */
package com.cyderex.bpm.ui.actions;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editors.BPMTopToolBarContributor;
import com.cyderex.bpm.ui.editors.ScenariosManager;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.actions.ITopToolBarDropDownButtonInfo;
import com.cyderex.commons.mf.ui.editors.GraphToolBarToolEntryButton;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.startup.commons.FontHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ScenarioMenuAction extends AbstractScenarioMenuAction {

	/**
	 * Check image drawn beside selected rows; its width is also reserved in the width of every
	 * row.
	 */
	private static final Image CHECKED_IMG = BPMImages.get(BPMImages.Key.SCENARIO_CHECKED);

	public ScenarioMenuAction(BPMTopToolBarContributor helper) {
		super(helper, "Scenarios", false);
	}

	@Override
	public void run() {
		// The popup is placed relative to this toolbar button control.
		openShell(getButtonCtrl());
	}

	private final Shell openShell(Control buttonCtrl) {
		// The active workbench shell is the parent; ON_TOP, TOOL and NO_TRIM give a floating
		// window with no title bar or border, and alpha 200 of 255 leaves it slightly see-through.
		final Shell shell = new Shell(Workbenches.getActiveShell(), SWT.ON_TOP | SWT.TOOL | SWT.NO_TRIM);
		shell.setAlpha(200);
		shell.setFont(FontHelper.GRAPH_TOOL_BAR_ENTRY_BUTTON_FONT);
		shell.setBackground(MFGraphEditor.TOOLBAR_SUB_BTN_BG_COLOR_1);
		final ScenariosManager scenarioManager = getScenariosManager();
		// Zero spacing and margins make the rows stack directly against each other and against the
		// shell edge.
		final GridLayout shellGridLayout = new GridLayout();
		shellGridLayout.verticalSpacing = 0;
		shellGridLayout.horizontalSpacing = 0;
		shellGridLayout.marginHeight = 0;
		shellGridLayout.marginWidth = 0;
		shell.setLayout(shellGridLayout);
		List<ITopToolBarDropDownButtonInfo> scenarioButtonInfoList = createScenarioButtonInfo();
		// A null result means reading the scenarios failed, and the empty list then leaves only
		// the Manage row and, at most, the Edit row.
		if (scenarioButtonInfoList == null)
			scenarioButtonInfoList = new ArrayList<ITopToolBarDropDownButtonInfo>();
		// isFirst is true only when no scenario rows come before it, so Manage becomes the first
		// row of an otherwise empty menu.
		scenarioButtonInfoList.add(
				new MenageScenarioButtonInfo(
						scenarioManager,
						scenarioButtonInfoList == null || scenarioButtonInfoList.isEmpty()
				));
		// The Edit row is added only when exactly one scenario is active; with zero or several
		// active it is left out.
		if (scenarioManager.getActiveScenarioIds().size() == 1) {
			EditScenarioButtonInfo editButton = new EditScenarioButtonInfo(
					scenarioManager,
					scenarioButtonInfoList == null || scenarioButtonInfoList.isEmpty()
			);
			scenarioButtonInfoList.add(editButton);
		}
		// Every row shares one width: the widest text plus the check image width plus 5. For
		// example, text widths 80 and 120 with a 16px image give 120+16+5 = 141.
		int shellWidth = 0;
		for (ITopToolBarDropDownButtonInfo info : scenarioButtonInfoList) {
			Dimension requiredTextSize = info.getRequiredTextSize();
			shellWidth = Math.max(shellWidth, requiredTextSize.width);
		}
		shellWidth = shellWidth + CHECKED_IMG.getBounds().width + 5;
		for (ITopToolBarDropDownButtonInfo info : scenarioButtonInfoList) {
			createControl(shell, info, shellWidth);
		}
		// pack sizes the shell from the row hints, so three rows of 27px give an 81px-tall popup.
		shell.pack();
		// Converts the button bounds from its parent's coordinates to display coordinates, so the
		// popup can be placed on screen.
		Rectangle parentRect = buttonCtrl.getDisplay().map(buttonCtrl.getParent(), null, buttonCtrl.getBounds());
		int x = parentRect.x - 1;
		// The popup sits 3px below the bottom of the button and 1px left of it.
		int y = parentRect.y + buttonCtrl.getSize().y + 3;
		Point controlSize = shell.getSize();
		Rectangle bounds = shell.getDisplay().getBounds();
		// Example: x=1800, width 200, display width 1920 gives right=2000, so x shifts left by the
		// 80px overflow to 1720, and never below 0.
		int right = x + controlSize.x;
		// keep the popup inside the display on the right side
		x = Math.max(0, x - Math.max(0, right - bounds.width));
		shell.setLocation(x, y);
		shell.setVisible(true);
		// Focus on the shell lets the FocusOut and Deactivate listeners close it once the focus
		// moves elsewhere.
		shell.setFocus();
		notifyShellOpened();
		return shell;
	}

	/**
	 * Each row gets its own _Listener bound to the same shell and adds its own close listener to
	 * that shell, so several listeners can react to one close.
	 */
	private final void createControl(final Shell shell, ITopToolBarDropDownButtonInfo info, int shellWidth) {
		final Composite ctrl = new Composite(shell, SWT.NONE);
		ctrl.setFont(ctrl.getParent().getFont());
		GridData ctrlGridData = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		// Rows are 2px wider than the computed shellWidth and a fixed 27px high.
		ctrlGridData.widthHint = shellWidth + 2;
		ctrlGridData.heightHint = 27;
		ctrl.setLayoutData(ctrlGridData);
		final GridLayout ctrlGridLayout = new GridLayout();
		ctrlGridLayout.verticalSpacing = 0;
		ctrlGridLayout.horizontalSpacing = 0;
		ctrlGridLayout.marginHeight = 0;
		ctrlGridLayout.marginWidth = 0;
		ctrl.setLayout(ctrlGridLayout);
		// One listener instance handles this row's paint, MouseExit and MouseMove events, drawing
		// from info and the check image.
		ITopToolBarDropDownButtonInfo._PaintingListener paintingListener =
				new ITopToolBarDropDownButtonInfo._PaintingListener(info, ctrl, CHECKED_IMG);
		ctrl.addPaintListener(paintingListener);
		ctrl.addListener(SWT.MouseExit, paintingListener);
		ctrl.addListener(SWT.MouseMove, paintingListener);
		final _Listener listener = new _Listener(shell);
		GraphToolBarToolEntryButton.addCloseOnMouseExitListener(ctrl, listener, 0);
		// Listening on both the shell and the row means a key press or release closes the popup
		// wherever the focus is.
		shell.addKeyListener(listener);
		ctrl.addKeyListener(listener);
		// Disposes the popup, then un-toggles the toolbar button; a failure in that notification
		// is logged, not thrown out of the SWT event loop.
		Listener closeListener = new Listener() {

			@Override
			public void handleEvent(Event event) {
				listener.disposeLastShell();
				try {
					notifyShellClosed();
				} catch (Throwable e1) {
					Logs.logError(e1, BPMUIPlugin.getDefault().getBundle());
				}
			}
		};
		shell.addListener(SWT.Close, closeListener);
		shell.addListener(SWT.Deactivate, closeListener);
		shell.addListener(SWT.FocusOut, closeListener);
		// Every choice closes the popup after its action; each perform catches and logs its own
		// errors.
		ctrl.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDown(MouseEvent e) {
				info.perform();
				listener.disposeLastShell();
			}

		});
	}

	/**
	 * Presses the toolbar button while the popup is open; subclasses may override it.
	 */
	protected void notifyShellOpened() {
		toggleButton(true);
	}

	protected void notifyShellClosed() {
		toggleButton(false);
	}

	private List<ITopToolBarDropDownButtonInfo> createScenarioButtonInfo() {
		try {
			ScenariosManager scenarioManager = getScenariosManager();
			Set<String> activeScenarios = scenarioManager.getActiveScenarioIds();
			IBPMProject bpmProject = (IBPMProject) MFUIPlugin.getActiveMultiEditor().getInputModel();
			List<ITopToolBarDropDownButtonInfo> list = new ArrayList<ITopToolBarDropDownButtonInfo>();
			boolean isFirst = true;
			List<IScenario> scenarioList = bpmProject.getScenarioList();
			// Sorts, in place, the list object that getScenarioList returns, comparing labels
			// while ignoring case.
			Collections.sort(scenarioList, new Comparator<IScenario>() {

				@Override
				public int compare(IScenario o1, IScenario o2) {
					return BPMElementLabelProvider.INSTANCE.getText(o1)
							.compareToIgnoreCase(BPMElementLabelProvider.INSTANCE.getText(o2));
				}
			});
			for (Iterator<IScenario> i = scenarioList.iterator(); i.hasNext();) {
				IScenario scenario = i.next();
				final String id = scenario.valueOf("@id");
				list.add(new ScenarioButtonInfo(
						id,
						activeScenarios.contains(id),
						isFirst,
						!i.hasNext(),
						scenario,
						scenarioManager
				));
				isFirst = false;
			}
			return list;
		} catch (Throwable e2) {
			return null;
		}
	}

	/**
	 * Base for every popup row; it is always enabled, and the anchor control comes from the
	 * enclosing action. A null manager throws NullPointerException from checkNotNull.
	 */
	public abstract class AbstractScenarioButtonInfo extends ITopToolBarDropDownButtonInfo.AbstractDropDownButtonInfo {

		public final ScenariosManager scenariosManager;

		public AbstractScenarioButtonInfo(
				String debugId, ScenariosManager scenariosManager, boolean isFirst, boolean isLast, String label,
				boolean isInverted
		) {
			super(debugId, isFirst, isLast, label, isInverted);
			this.scenariosManager = scenariosManager;
			Preconditions.checkNotNull(scenariosManager);
		}

		@Override
		public Control getButtonCtrl() {
			return ScenarioMenuAction.this.getButtonCtrl();
		}

		@Override
		public boolean isEnabled() {
			return true;
		}
	}

	/**
	 * fIsSelected is a snapshot taken when the popup was built and does not track later changes.
	 */
	private final class ScenarioButtonInfo extends AbstractScenarioButtonInfo {

		private final boolean fIsSelected;
		public final IScenario scenario;

		public ScenarioButtonInfo(
				String debugId, boolean isSelected, boolean isFirst, boolean isLast, IScenario scenario,
				ScenariosManager scenariosManager
		) {
			super(debugId, scenariosManager, isFirst, isLast, BPMElementLabelProvider.INSTANCE.getText(scenario),
					false);
			fIsSelected = isSelected;
			this.scenario = scenario;
			Preconditions.checkNotNull(this.scenario);
		}

		@Override
		public final void perform() {
			try {
				// Toggles the scenario: an active one is deactivated and an inactive one
				// activated.
				scenariosManager.setActive(scenario, !fIsSelected);
			} catch (Throwable e) {
				Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			}
		}

		@Override
		public boolean isSelected() {
			return fIsSelected;
		}
	}

	/**
	 * Row that calls the manager's manageScenarios; it is never drawn as selected, and its errors
	 * are logged.
	 */
	private final class MenageScenarioButtonInfo extends AbstractScenarioButtonInfo {

		public MenageScenarioButtonInfo(ScenariosManager scenariosManager, boolean isFirst) {
			super(MenageScenarioButtonInfo.class.getSimpleName(),
					scenariosManager,
					isFirst,
					true,
					"Manage...",
					false);
		}

		@Override
		public final void perform() {
			try {
				scenariosManager.manageScenarios();
			} catch (Throwable e) {
				Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			}
		}

		@Override
		public boolean isSelected() {
			return false;
		}
	}

	/**
	 * Row that starts editing through the helper's editing manager; it is never drawn as selected.
	 */
	private final class EditScenarioButtonInfo extends AbstractScenarioButtonInfo {

		public EditScenarioButtonInfo(
				ScenariosManager scenariosManager,
				boolean isFirst
		) {
			super(EditScenarioButtonInfo.class.getSimpleName(), scenariosManager, isFirst, true, "Edit...", false);
		}

		@Override
		public final void perform() {
			try {
				getHelper().getEditingManager().startEditingScenario();
			} catch (Throwable e) {
				Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			}
		}

		@Override
		public boolean isSelected() {
			return false;
		}
	}

	/**
	 * Holds the popup shell and closes it on any key event or on request from the rows and close
	 * listeners.
	 */
	private static final class _Listener implements GraphToolBarToolEntryButton.ISubToolEntryRunner, KeyListener {

		Shell shell;

		public _Listener(Shell shell) {
			this.shell = shell;
		}

		@Override
		public void performSubButton(ToolEntry subToolEntry) {
			throw new RuntimeException("Unsupported method");
		}

		/**
		 * No-op when the shell is null, disposed or already hidden, so repeated calls from the
		 * many listeners are harmless; the reference is cleared after disposal.
		 */
		public void disposeLastShell() {
			try {
				if (shell == null || shell.isDisposed() || !shell.isVisible())
					return;
				shell.setVisible(false);
				shell.dispose();
				shell = null;
			} catch (Throwable e1) {
				Logs.logError(e1, BPMUIPlugin.getDefault().getBundle());
			}
		}

		@Override
		public void keyPressed(KeyEvent e) {
			disposeLastShell();
		}

		@Override
		public void keyReleased(KeyEvent e) {
			disposeLastShell();
		}
	}
}
