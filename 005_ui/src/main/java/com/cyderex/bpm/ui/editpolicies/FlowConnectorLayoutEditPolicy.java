package com.cyderex.bpm.ui.editpolicies;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.commands.AbstractAddMeasurementCommand;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.AbstractMFCommand;
import com.cyderex.commons.mf.ui.commands.ConnectionCommand;
import com.cyderex.commons.mf.ui.editors.DefaultGraphicalNodeEditPart;
import com.cyderex.commons.mf.ui.editors.IDefaultGraphicalBorderEditPart;
import com.cyderex.commons.mf.ui.editors.IReconnectableConnectionEditPart;
import com.cyderex.commons.mf.ui.editpolicies.DefaultXYLayoutEditPolicy;
import com.cyderex.commons.mf.ui.editpolicies.IBorderFigureEditPolicy;
import com.cyderex.commons.mf.ui.editpolicies.IBorderFigureProviderEditPolicy;
import com.cyderex.commons.mf.ui.editpolicies.MFLayoutEditPolicy;

import java.util.Collections;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.LayoutEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Esttende il LayoutEditPolicy di base per fornire un editor basato su un
 * layout completamente libero. Il modello in oggetto può contenere solo altri
 * modelli editabili ed ammette il loro completo riposizionamento nello spazio.
 * Inoltre il figure che incapsula il modello provvede autonomamente a
 * visualizzare tutte le informazioni relative al modello posto al proprio
 * interno.
 * 
 */
@SuppressWarnings("all")
public class FlowConnectorLayoutEditPolicy extends LayoutEditPolicy implements
    MFLayoutEditPolicy {

  private IBorderFigureProviderEditPolicy borderFigureProviderEditPolicy;
  
  /**
   * Override della preparazione del comando di create senza la necessit&agrave;
   * di fornire un'istanza di XYLayout e di un constraint in quanto &egrave;
   * prevista la copia strutturata delle constrain dal modello originale a quello
   * creato.
   * 
   * @param request <code>Request</code> di creazione di un nodo figlio
   * 
   * @return comando di creazione oppure <code>null</code> se non ammesso
   * 
   * @see LayoutEditPolicy#getCreateCommand(CreateRequest)
   */
  @Override
  protected Command getCreateCommand(CreateRequest request) {
    // se non si ha una posizione valida si impedisce la creazione
    if (request.getLocation() == null)
      return null;
    // prepara il comando per la creazione del nuovo nodo
    AbstractMFCommand cmd = (AbstractMFCommand) request.getNewObject();
    // Only measurement-adding commands can be created here. Any other new object, including null,
    // gives no create command.
    if (!(cmd instanceof AbstractAddMeasurementCommand)) {
      return null;
    }
    // The command is returned even when updateRequest stops early, so it keeps whatever location
    // and container it already had.
    updateRequest(request, getHost());
    return cmd;
  }

  /**
   * Prepares the measurement command for this host. It selects the host, then moves the drop point
   * for an empty container and copies the resulting location into the command. If any step finds
   * nothing (host model not a BPM element, command not executable, no container, no edit part for
   * it), the rest is skipped and the request and command stay unchanged.
   */
  private static final void updateRequest(CreateRequest request, EditPart host) {
    IMFElement model = (IMFElement) host.getModel();
    if (!(model instanceof IBPMElement)) {
      return;
    }
    EditPartViewer editPartViewer = host.getViewer();
    AbstractAddMeasurementCommand cmd = (AbstractAddMeasurementCommand) request.getNewObject();
    // The selection is set before canExecute and getContainer are queried.
    cmd.setSelection(Collections.singletonList(host));
    if (!cmd.canExecute()) {
      return;
    }
    IBPMNodesContainer container = cmd.getContainer();
    if (container == null) {
      return;
    }
    GraphicalEditPart newEditPart = (GraphicalEditPart) editPartViewer
        .getEditPartRegistry().get(container);
    if (newEditPart == null) {
      return;
    }
    // For a non-root container that has no child parts yet, the drop point is moved to the
    // top-left of the host's content-pane client area. This happens only if that pane already
    // holds figures. The registry part is assumed to be a DefaultGraphicalNodeEditPart.
    if (!((DefaultGraphicalNodeEditPart) newEditPart).isRoot() && newEditPart.getChildren().isEmpty()) {
      IFigure figure = ((GraphicalEditPart) host).getContentPane();
      if (figure != null && figure.getChildren().size()>0) {
        Point location = figure.getClientArea().getLocation();
        // Request locations are absolute, so the client-area origin is converted from the pane's
        // local coordinates.
        figure.translateToAbsolute(location);
        request.setLocation(location);
      }
    }
    EditPolicy newEditPolicy = newEditPart.getEditPolicy(EditPolicy.LAYOUT_ROLE);
    // The location comes from the container's XY layout constraint only when the host model is a
    // flow connector. Otherwise the command keeps its own location.
    if (newEditPolicy instanceof DefaultXYLayoutEditPolicy && (model instanceof IFlowConnector)) {
      Point location = ((Rectangle) ((DefaultXYLayoutEditPolicy) newEditPolicy).getConstraintFor(request)).getLocation();
      cmd.setLocation(location);
    }
  }
  
  /**
   * &Egrave; richiesto di ritornare <code>null</code> in quanto ogni modello
   * contenuto in questo contenitore utilizza un'istanza del figure dedicato che
   * ha autonomamente la caratteristica di supportare il posizionamento dei
   * figlio utilizzando un'istanza XYLayout.
   * 
   * @param child figure di cui fornire il relativo EditPolicy
   * 
   * @return <code>null</code> indipendentemente dai parametri in ingresso
   * 
   * @see LayoutEditPolicy#createChildEditPolicy(EditPart)
   */
  protected final EditPolicy createChildEditPolicy(EditPart child) {
    return null;
  }

  /**
   * Ritorna un <code>null</code> in quanto tutti i comandi vengono delegati
   * alle parti figlio del contenitore.
   * 
   * @param request <code>Request</code> da formalizzare in comando
   * 
   * @return <code>null</code> indipendentemente dalla richiesta ricevuta
   * 
   * @see LayoutEditPolicy#getMoveChildrenCommand(Request)
   */
  protected Command getMoveChildrenCommand(Request request) {
    return null;
  }

  /**
   * Connection start and end requests, and reconnect requests, always target the host itself, so
   * getCommand below handles them. All other requests follow the base rules.
   */
  @Override
  public EditPart getTargetEditPart(Request request) {
    String type = (String) request.getType();
    if (REQ_CONNECTION_START.equals(type) || 
        REQ_CONNECTION_END.equals(type) || 
        REQ_RECONNECT_SOURCE.equals(type) || 
        REQ_RECONNECT_TARGET.equals(type)) return getHost();
    return super.getTargetEditPart(request);
  }
  
  @Override
  protected void showLayoutTargetFeedback(Request request) {
    try {
      // Create requests and requests targeting the host get feedback. Create requests get it only
      // when they carry a measurement command.
      if (!(REQ_CREATE.equals(request.getType())) && getTargetEditPart(request) != getHost()) return;
      if (request instanceof CreateRequest) {
        // per le richieste di creazione il feedback e' mostrato solo per le misurazioni
        if (!(((CreateRequest) request).getNewObject() instanceof AbstractAddMeasurementCommand)) return;
      }
      EditPart tgEditPart = getHost();
      // The old border figure is removed before the new one is added, so only one feedback border
      // is shown at a time. Errors while swapping are ignored, and any other error is logged, so
      // feedback never aborts the drag.
      if (tgEditPart instanceof IDefaultGraphicalBorderEditPart) {
        IBorderFigureEditPolicy editPolicy = ((IDefaultGraphicalBorderEditPart) tgEditPart).getBorderFigureEditPolicy();
        if (editPolicy != null) {
          try {
            editPolicy.removeOldBorderFigure();
            editPolicy.addNewBorderFigure();
          } catch (Throwable e) {}
        }
      }
    } catch (Throwable e) {
      Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
    }
  }
  
  @Override
  protected void eraseLayoutTargetFeedback(Request request) {
    try {
      EditPart tgEditPart = getHost();
      if (tgEditPart instanceof IDefaultGraphicalBorderEditPart) {
        IBorderFigureEditPolicy editPolicy = ((IDefaultGraphicalBorderEditPart) tgEditPart).getBorderFigureEditPolicy();
        if (editPolicy != null) {
          try {
            editPolicy.removeOldBorderFigure();
          } catch (Throwable e) {}
        }
      }
    } catch (Throwable e) {
      Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
    }
  }

  @Override
  public void showTargetFeedback(Request request) {
    // The base LayoutEditPolicy shows layout feedback only for add, clone, move, resize and create
    // requests, so connection and reconnect requests are routed to the border feedback here.
    super.showTargetFeedback(request);
    String type = (String) request.getType();
    if (REQ_CONNECTION_START.equals(type) || 
        REQ_CONNECTION_END.equals(type) || 
        REQ_RECONNECT_SOURCE.equals(type) || 
        REQ_RECONNECT_TARGET.equals(type)) showLayoutTargetFeedback(request);
  }
  
  @Override
  public void eraseTargetFeedback(Request request) {
    // This mirrors showTargetFeedback, so the border added for connection requests is removed
    // again.
    super.eraseTargetFeedback(request);
    String type = (String) request.getType();
    if (REQ_CONNECTION_START.equals(type) || 
        REQ_CONNECTION_END.equals(type) || 
        REQ_RECONNECT_SOURCE.equals(type) || 
        REQ_RECONNECT_TARGET.equals(type)) eraseLayoutTargetFeedback(request);
  }
  
  public final IBorderFigureProviderEditPolicy getBorderFigureProviderEditPolicy() {
    return borderFigureProviderEditPolicy;
  }

  public final void setBorderFigureProviderEditPolicy(
      IBorderFigureProviderEditPolicy borderFigureProviderEditPolicy) {
    this.borderFigureProviderEditPolicy = borderFigureProviderEditPolicy;
  }
  
  /**
   * The casts rely on GEF using CreateConnectionRequest and ReconnectRequest for these request
   * types.
   */
  @Override
  public Command getCommand(Request request) {
    String type = (String) request.getType();
    if (REQ_CONNECTION_START.equals(type))
      return getConnectionCreateCommand((CreateConnectionRequest) request);
    else if (REQ_CONNECTION_END.equals(type))
      return getConnectionCompleteCommand((CreateConnectionRequest) request);
    else if (REQ_RECONNECT_TARGET.equals(type))
      return getReconnectTargetCommand((ReconnectRequest) request);
    else if (REQ_RECONNECT_SOURCE.equals(type))
      return getReconnectSourceCommand((ReconnectRequest) request);
    else
      return super.getCommand(request);
  }
  
  protected final Command getConnectionCreateCommand(
      CreateConnectionRequest request) {
    // The host becomes the source. The command is stored as the start command only if canStart, so
    // the end request completes this same instance.
    ConnectionCommand cmd = (ConnectionCommand) request.getNewObject();
    cmd.setSource((GraphicalEditPart) getHost());
    if (cmd.canStart()) {
      request.setStartCommand(cmd);
      return cmd;
    }
    return null;
  }

  protected final Command getConnectionCompleteCommand(
      CreateConnectionRequest request) {
    // The command from the start request is completed with the host as target. It is null if the
    // target is not accepted.
    ConnectionCommand cmd = (ConnectionCommand) request.getStartCommand();
    cmd.setTarget((GraphicalEditPart) getHost());
    if (cmd.canComplete()) {
      return cmd;
    }
    return null;
  }

  protected final Command getReconnectSourceCommand(ReconnectRequest request) {
    ConnectionEditPart connEditPart = request.getConnectionEditPart();
    // Reconnection is decided by the connection's own edit part. Other connections cannot be
    // reconnected here.
    if (connEditPart instanceof IReconnectableConnectionEditPart)
      return ((IReconnectableConnectionEditPart) connEditPart)
          .getReconnectSourceCommand(request);
    else
      return null;
  }

  protected final Command getReconnectTargetCommand(ReconnectRequest request) {
    ConnectionEditPart connEditPart = request.getConnectionEditPart();
    if (connEditPart instanceof IReconnectableConnectionEditPart)
      return ((IReconnectableConnectionEditPart) connEditPart)
          .getReconnectTargetCommand(request);
    else
      return null;
  }

  @Override
  public final CustomTargetPartProvider getCustomTargetPartProvider() {
    return null;
  }

}
