package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.model.MeasurementConnection;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editpolicies.BPMInsertSpaceEditPolicy;
import com.cyderex.bpm.ui.figures.BPMCommentConnectionFigure;
import com.cyderex.bpm.ui.figures.BPMMeasurementConnectionFigure;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.AbstractFakeConnection;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFException;
import com.cyderex.commons.mf.ui.editors.CommentConnectionEditPart;
import com.cyderex.commons.mf.ui.editors.DefaultGraphicalConnectionEditPart;
import com.cyderex.commons.mf.ui.editors.DefaultGraphicalNodeEditPart;
import com.cyderex.commons.mf.ui.editors.IMFGraphConnectionConfig;
import com.cyderex.commons.mf.ui.editors.IMFGraphNodeConfig;
import com.cyderex.commons.mf.ui.editors.MFGraphEditorEditPartFactory;
import com.cyderex.commons.mf.ui.editors.ManhattanConstraint;
import com.cyderex.commons.mf.ui.editpolicies.DefaultConnectionEditPolicy;
import com.cyderex.commons.mf.ui.editpolicies.InsertSpaceEditPolicy;
import com.cyderex.commons.mf.ui.editpolicies.ManhattanBendpointEditPolicy;
import com.cyderex.commons.mf.ui.figures.AbstractFakeConnectionFigure;
import com.cyderex.commons.mf.ui.figures.CommentConnectionFigure;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import org.eclipse.gef.editpolicies.SelectionHandlesEditPolicy;

/**
 * The Class BPMGraphEditorEditPartFactory.
 */
public class BPMGraphEditorEditPartFactory extends MFGraphEditorEditPartFactory {

	/** The connection manager. */
	private final BPMFakeConnectionManager connectionManager = new BPMFakeConnectionManager();

	/**
	 * Instantiates a new bPM graph editor edit part factory.
	 *
	 * @param rootPublicTypes the root public types
	 * @param nodeConfigs the node configs
	 * @param connConfigs the conn configs
	 */
	public BPMGraphEditorEditPartFactory(Set<Class<? extends IMFElement>> rootPublicTypes,
			Map nodeConfigs, Map connConfigs) {
		super(rootPublicTypes, nodeConfigs, connConfigs);
	}

	/**
	 * Creates the graphical node edit part.
	 *
	 * @param canBeRoot the can be root
	 * @param nodeConfig the node config
	 * @return the default graphical node edit part
	 */
	protected DefaultGraphicalNodeEditPart createGraphicalNodeEditPart(
			boolean canBeRoot, IMFGraphNodeConfig nodeConfig) {

		// Node edit parts use the BPM Manhattan router and send fake-connection lookups to this
		// factory, so every edit part shares the one connection cache.
		return new DefaultGraphicalNodeEditPart(canBeRoot,
				nodeConfig) {
			
			/**
			 * Creates the connection router.
			 *
			 * @return the connection router
			 */
			protected ConnectionRouter createConnectionRouter() {
				return new BPMManhattanConnectionRouter();
			}

			/**
			 * Creates the edit policies.
			 */
			@Override
			protected void createEditPolicies() {
				super.createEditPolicies();
				// Installed after super so it replaces whatever policy the base class registered
				// under the same key.
				installEditPolicy(
						InsertSpaceEditPolicy.KEY, new BPMInsertSpaceEditPolicy());
			}

			/**
			 * Gets the fake connection owner.
			 */
			public IMFElement getFakeConnectionOwner(IMFElement model, boolean ougoingFlag) {
				return BPMGraphEditorEditPartFactory.this.getFakeConnectionOwner(model, ougoingFlag);
			}

			/**
			 * Gets the fake connections.
			 */
			public Collection<AbstractFakeConnection> getFakeConnections(IMFElement model, EditPartViewer viewer, boolean ougoingFlag) {
				return BPMGraphEditorEditPartFactory.this.getFakeConnections(model, viewer, ougoingFlag);
			}
		};
	}

	/**
	 * Creates the graphical connection edit part.
	 *
	 * @param connConfig the conn config
	 * @return the default graphical connection edit part
	 */
	protected DefaultGraphicalConnectionEditPart createGraphicalConnectionEditPart(
			IMFGraphConnectionConfig connConfig) {
		return new DefaultGraphicalConnectionEditPart(connConfig) {

			/**
			 * Creates the connection edit policy.
			 */
			protected ConnectionEditPolicy createConnectionEditPolicy() {
				// Connections are not highlighted when the mouse passes over them.
				return new DefaultConnectionEditPolicy() {

					/**
					 * {@inheritDoc}
					 */
					public boolean enableHighlightOnMouseOver() {
						return false;
					}
				};
			}
			
			/**
			 * Creates the bendpoint edit policy.
			 *
			 * @param bendpointsQName the bendpoints Q name
			 * @return the selection handles edit policy
			 */
			protected SelectionHandlesEditPolicy createBendpointEditPolicy(String bendpointsQName) {
				return new ManhattanBendpointEditPolicy(bendpointsQName);
			}
			
			/**
			 * Refresh bendpoints.
			 *
			 * @param value the value
			 */
			protected void refreshBendpoints(String value) {
				// A value that cannot be parsed leaves the current routing constraint in place
				// instead of clearing it.
				ManhattanConstraint newConstraint = null;
				try {
					newConstraint = ManhattanConstraint.createManhattanConstraint(value);
				} catch (MFException e) {
					return;
				}
				getConnectionFigure().setRoutingConstraint(newConstraint);
			}

			/**
			 * Gets the fake connections.
			 *
			 * @param model the model
			 * @param viewer the viewer
			 * @param ougoingFlag the ougoing flag
			 * @return the fake connections
			 */
			public Collection<AbstractFakeConnection> getFakeConnections(IMFElement model, EditPartViewer viewer,
					boolean ougoingFlag) {
				return BPMGraphEditorEditPartFactory.this.getFakeConnections(model, viewer, ougoingFlag);
			}
		};
	}

	/* (non-Javadoc)
	 * @see com.cyderex.commons.mf.ui.editors.MFGraphEditorEditPartFactory#getFakeConnections(com.cyderex.commons.mf.IMFElement, org.eclipse.gef.EditPartViewer, boolean)
	 */
	protected Collection<AbstractFakeConnection> getFakeConnections(IMFElement model, EditPartViewer viewer, boolean ougoingFlag) {
		Collection<AbstractFakeConnection> colls = connectionManager.getConnections(model, ougoingFlag);
		return colls;
	}
	
	/* (non-Javadoc)
	 * @see com.cyderex.commons.mf.ui.editors.MFGraphEditorEditPartFactory#getFakeConnectionOwner(com.cyderex.commons.mf.IMFElement, boolean)
	 */
	protected IMFElement getFakeConnectionOwner(IMFElement model, boolean ougoingFlag) {
		// Exactly one owner is expected. None gives null, and several are logged as a warning and
		// also give null.
		Collection<? extends IMFElement> fakeConnectionOwners = BPMFakeConnectionManager.getFakeConnectionOwners(model, ougoingFlag);
		if (fakeConnectionOwners == null || fakeConnectionOwners.isEmpty()) {
			return null;
		}
		int size = fakeConnectionOwners.size();
		if (size == 1) {
			return fakeConnectionOwners.iterator().next();
		}
		// The exception is never thrown and only carries a stack trace into the log, e.g. "Found 2
		// fake connection owners instead one".
		Exception exc = new Exception(
				new StringBuilder().append("Found ")
						.append(size).append(" fake connection owners instead one").toString());
		exc.printStackTrace();
		Logs.logWarning(exc, BPMUIPlugin.getDefault().getBundle());
		return null;
	}

	/* (non-Javadoc)
	 * @see com.cyderex.commons.mf.ui.editors.MFGraphEditorEditPartFactory#createGraphicalEditPartForModel(java.lang.Object)
	 */
	protected GraphicalEditPart createGraphicalEditPartForModel(Object model) {
		// Only measurement and comment connections are built here; any other model gives null.
		if (model instanceof MeasurementConnection) {
			return new MeasurementConnectionEditPart((MeasurementConnection) model) {
				protected AbstractFakeConnectionFigure createConnectionFigure() {
					return new BPMMeasurementConnectionFigure() {
						/**
						 * {@inheritDoc}
						 */
						public String getCommentXPath(IMFRootElement root) {
							// Both connection figures ask this factory for the comment XPath, so a
							// subclass changes it for both by overriding getCommentXPath.
							return BPMGraphEditorEditPartFactory.this.getCommentXPath(root);
						}
					};
				}
			};
		}
		if (model instanceof CommentConnectionFigure.CommentConnection) {
			return new CommentConnectionEditPart((CommentConnectionFigure.CommentConnection) model) {

				protected AbstractFakeConnectionFigure createConnectionFigure() {
					return new BPMCommentConnectionFigure() {
						
						/**
						 * {@inheritDoc}
						 */
						public String getCommentXPath(IMFRootElement root) {
							return BPMGraphEditorEditPartFactory.this.getCommentXPath(root);
						}
					};
				}
			};
		}
		return null;
	}

	/**
	 * Gets the comment X path.
	 *
	 * @param root the root
	 * @return the comment X path
	 */
	protected String getCommentXPath(IMFRootElement root) {
		return BPMCommentProvider.INSTANCE.getGraphicalCommentXPath(root);
	}

}
