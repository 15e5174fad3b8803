/*
 * Provides a canvas layer of trigger bookmark figures, hidden when constructed. Each bookmark
 * draws a trigger icon. When the owner's model is a start timer, the bookmark carries a tooltip
 * that lists the timer's triggers sorted by name, under a header giving the count. A bookmark
 * rebuilds its tooltip data on each validate while its parent is visible, but swaps in the new
 * tooltip figure only when the joined text differs from the last one applied. Double-clicking the
 * label passes the start timer and the active shell to TriggerPropertyItem.doPerformEditLink and
 * executes any returned command on the edit domain's command stack.
 */
package com.cyderex.bpm.ui.editors;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.model.IAbstractStartTimer;
import com.cyderex.bpm.model.ITrigger;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.figures.BPMFigureHelper;
import com.cyderex.bpm.ui.properties.items.TriggerPropertyItem;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.ui.MFEditDomain;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.commands.AbstractMFCommand;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.AbstractMFCustomBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;
import com.cyderex.commons.startup.commons.FontHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public final class BPMTriggerLayer extends AbstractMFCustomBookmarkLayer {

	private static final String LAYER_ID = "Trigger Layer";

	/**
	 * Starts hidden; the layer's figures only refresh tooltips once it is shown.
	 */
	public BPMTriggerLayer() {
		setVisible(false);
	}

	@Override
	public String getCustomLayerId() {
		return LAYER_ID;
	}

	@Override
	protected boolean checkBookmarkFigureType(IFigure figure) {
		// Restricts this layer to trigger bookmark figures.
		return figure instanceof TriggerBookmarkFigure;
	}

	/**
	 * Invalidates the whole figure tree before validating, so that each bookmark's validate runs
	 * again and rebuilds its tooltip from the current model.
	 */
	public final void applyGraphEditorChanges() {
		invalidateTree();
		validate();
	}

	public static class TriggerBookmarkFigure extends
			AbstractMFBookmarkLayer.AbstractMFBookmarkFigure {

		private BPMTriggerFigureInfo triggerFigureInfo;
		private TriggerBookmarkLabel bookmarkLabel = new TriggerBookmarkLabel();
		/**
		 * Joined tooltip text last applied. Null means no tooltip is set, so the next start-timer
		 * update always installs one.
		 */
		private String lastToolTipAsString;

		public TriggerBookmarkFigure(final GraphicalEditPart ownerEditPart,
				final AbstractMFBookmarkLayer.IMFBookmarkFigureManager bookmarkFigureManager, final MFScrollingGraphicalViewer viewer,
				String id) {
			super(ownerEditPart, bookmarkFigureManager, viewer, id, LAYER_ID);
			this.add(bookmarkLabel);
			bookmarkLabel.setOpaque(false);
			bookmarkLabel.setIcon(BPMImages.TRIGGER.get());
			this.setOpaque(false);
		}

		public final TriggerBookmarkLabel getBookmarkLabel() {
			return bookmarkLabel;
		}

		@Override
		public final void validate() {
			// Tooltip work is skipped while the parent is hidden, so a hidden bookmark keeps
			// whatever tooltip it last had.
			if (this.getParent() != null && this.getParent().isVisible()) {
				updateTrigger();
			}
			super.validate();
		}

		private final void updateTrigger() {
			final Object model = getOwner().getModel();
			// Owners that are not start timers get no tooltip. Clearing the cached text makes the
			// tooltip be set again if the owner's model later is a start timer.
			if (!(model instanceof IAbstractStartTimer)) {
				this.setToolTip(null);
				lastToolTipAsString = null;
				return;
			}

			final IAbstractStartTimer it = (IAbstractStartTimer) model;
			// A new info object is built on every update, even when the tooltip is kept, so the
			// double-click handler always sees the latest start timer.
			triggerFigureInfo = new BPMTriggerFigureInfo(it);

			// only replace the tooltip when its content actually changed
			String toolTipAsString = triggerFigureInfo.toolTipAsString;
			// Example: two triggers labelled "A" and "B" give "A\nB\n". A later validate producing
			// the same string leaves the existing tooltip figure in place.
			if (lastToolTipAsString == null || !lastToolTipAsString.equals(toolTipAsString)) {
				this.setToolTip(triggerFigureInfo.toolTipFigure);
				this.lastToolTipAsString = toolTipAsString;
			}
		}

		public final class TriggerBookmarkLabel extends AbstractMFBookmarkLayer.MFBookmarkLabelWithMouseEvents {

			public TriggerBookmarkLabel() {
				// The blank icon is replaced by the trigger icon in the enclosing figure's
				// constructor.
				setIcon(MFImages.BLANK.get());
			}

			@Override
			public void paint(Graphics graphics) {
				graphics.pushState();
				try {
					final Rectangle bounds = getBounds();
					// Draws only the icon, at the label's origin and scaled by the zoom, in place
					// of the Label's usual text and icon layout.
					graphics.translate(bounds.x, bounds.y);
					graphics.scale(getZoom());
					final Image icon = getIcon();
					if (icon != null) {
						graphics.drawImage(icon, 0, 0);
					}
				} catch (final Throwable t) {
					Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
				} finally {
					// Runs even if drawing threw: restoreState then popState undo the translate
					// and scale and discard the state pushed above.
					graphics.restoreState();
					graphics.popState();
				}
			}

			@Override
			public boolean doubleClickPerformed(MFScrollingGraphicalViewer viewer) {
				try {
					// Returns false when no start-timer info has been built yet. Every other path,
					// including a logged failure, returns true.
					if (triggerFigureInfo == null || triggerFigureInfo.startTimer == null) {
						return false;
					}
					MFEditDomain editDomain = MFUIPlugin.getDefault().getEditDomain(
							triggerFigureInfo.startTimer);
					Preconditions.checkNotNull(editDomain);
					AbstractMFCommand cmd = TriggerPropertyItem.doPerformEditLink(Workbenches.getActiveShell(),
							triggerFigureInfo.startTimer);
					// A null command means there is nothing to execute. Otherwise the command goes
					// through the edit domain's command stack rather than running directly.
					if (cmd != null) {
						cmd.setEditPartViewer(viewer);
						editDomain.getCommandStack().execute(cmd);
					}
				} catch (Throwable t) {
					Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
				}
				return true;
			}

		}

		public static final class BPMTriggerFigureInfo {
			/**
			 * Separator colours shared by every tooltip, created once without a device.
			 */
			static final Color SEPARATOR_COLOR_1 = new Color(null, 210, 207, 194);
			static final Color SEPARATOR_COLOR_2 = new Color(null, 173, 171, 163);
			private final IAbstractStartTimer startTimer;
			private final IFigure toolTipFigure;
			private final String toolTipAsString;

			private BPMTriggerFigureInfo(final IAbstractStartTimer startTimer) {
				this.startTimer = startTimer;
				final List<ITrigger> triggers = startTimer.getTriggerList();
				// Sorts the timer's trigger list in place by its @name value, ignoring case, so
				// tooltip lines and the cached string follow name order.
				Collections.sort(triggers, new Comparator<ITrigger>() {
					@Override
					public int compare(ITrigger o1, ITrigger o2) {
						return o1.valueOf("@name").compareToIgnoreCase(o2.valueOf("@name"));
					}

				});
				final int cnt = triggers.size();
				this.toolTipFigure = new Figure();
				this.toolTipFigure.setBorder(new MarginBorder(8, 12, 8, 12));
				this.toolTipFigure.setOpaque(true);
				this.toolTipFigure.setBackgroundColor(BPMFigureHelper.TOOLTIP_BG_COLOR);
				final ToolbarLayout toolbarLayout = new ToolbarLayout(false);
				toolbarLayout.setMinorAlignment(ToolbarLayout.ALIGN_CENTER);
				toolbarLayout.setStretchMinorAxis(false);
				this.toolTipFigure.setLayoutManager(toolbarLayout);
				final StringBuffer sb = new StringBuffer();
				Label header = new Label();
				header.setOpaque(false);
				header.setBorder(null);
				header.setFont(FontHelper.BOLD_FONT);
				header.setIcon(BPMImages.get(BPMImages.Key.TRIGGER));
				// Yields, for example, "1 Trigger set" or "3 Triggers set". The plural applies
				// only above one, so zero triggers reads "0 Trigger set".
				header.setText(cnt + " Trigger" + (cnt > 1 ? "s" : "") + " set");
				this.toolTipFigure.add(header);
				// two-tone horizontal line spanning the tooltip width
				Figure separator = new Figure() {
					@Override
					public Dimension getPreferredSize(int wHint, int hHint) {
						Dimension dim = new Dimension();
						IFigure parent = getParent();
						if (parent != null) {
							dim.width = parent.getBounds().width;
							Insets parentInsets = parent.getInsets();
							if (parentInsets != null) {
								dim.width -= (parentInsets.left + parentInsets.right);
							}
						}
						dim.height = 10;
						return dim;
					}

					@Override
					protected void paintFigure(Graphics graphics) {
						graphics.pushState();
						try {
							final Rectangle borderBounds = getBounds().getCopy();
							final Point start = borderBounds.getLeft().getCopy();
							final Point end = borderBounds.getRight().getCopy();
							graphics.setForegroundColor(SEPARATOR_COLOR_1);
							// Two one-pixel lines: the lighter colour along the vertical centre
							// and the darker one a pixel below it.
							graphics.drawLine(start, end);
							graphics.setForegroundColor(SEPARATOR_COLOR_2);
							start.translate(0, 1);
							end.translate(0, 1);
							graphics.drawLine(start, end);

						} finally {
							graphics.restoreState();
							graphics.popState();
						}

					}
				};
				separator.setOpaque(false);
				this.toolTipFigure.add(separator);
				for (final ITrigger trigger : triggers) {
					final String txt = BPMElementLabelProvider.getTriggerUserFriendlyLabel(trigger);
					// Triggers with blank text get neither a tooltip line nor a place in the
					// cached string, so they never affect change detection; they still count in
					// the header.
					if (StringUtils.isBlank(txt)) {
						continue;
					}
					Label label = new Label();
					label.setOpaque(false);
					label.setBorder(null);
					label.setText(txt);
					this.toolTipFigure.add(label);
					// Each shown label adds its text plus a newline, so the cached string changes
					// whenever any visible line or the line order changes.
					sb.append(new StringBuilder(String.valueOf(txt)).append("\n").toString());
				}
				this.toolTipAsString = sb.toString();
			}
		}

	}

}
