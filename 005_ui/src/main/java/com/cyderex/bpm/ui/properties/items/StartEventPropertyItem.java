/*
 * Edits a flow connector's reference to a start event. The reference is stored as a qualified UUID
 * of the form project UUID, then '.', then event UUID. The candidate events are the "StartEvent"
 * elements in the external pool of the subprocess the connector targets. refresh shows the stored
 * reference, or the only candidate when nothing is stored, and flags a stored UUID that matches no
 * candidate. Three links select (0), go to (1) and clear (2); a selection is stored only when
 * there is more than one candidate, and otherwise the attribute is reset to null.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IStartEvent;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.dialogs.ListSelectionDialog;
import com.cyderex.commons.mf.ui.properties.AbstractMFPropertyItem;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class StartEventPropertyItem
    extends AbstractMFPropertyItem {
  
  /**
   * Name of the model attribute that holds the qualified UUID, read as valueOf("@" + attribute).
   */
  private String attribute;
  /**
   * Help context id passed to the selection dialog.
   */
  private final String helpId;
  /**
   * The links are kept so refresh and setEnabledBtns can toggle them; each stays null until its
   * index is created.
   */
  private ImageHyperlink selectLink;
  private ImageHyperlink browseLink;
  private ImageHyperlink clearLink;

  public StartEventPropertyItem(final String attribute, String label, String helpId, int externalEditorsCount) {
    super(label, externalEditorsCount);
    this.attribute = attribute;
    this.helpId = helpId;
  }

  /** {@inheritDoc} */
  public String getToolTipKey() {
    return "Target Start Event";
  }

  /** {@inheritDoc} */
  public void refresh(List<IMFElement> models, IMFElement model,
      IMFElement commonParent, Object data) {
    // Only flow connectors have candidates; any other model, or null, gets an empty list.
    List<IStartEvent> startEvents = model instanceof IFlowConnector
        ? getStartEvents((IFlowConnector)model) : new ArrayList<IStartEvent>();
    String uuid = model != null ? model.valueOf("" + '@' + attribute) : null;
    if(model == null) {
      ((Text)ctrl).setText(""); //$NON-NLS-1$
    } else {
      ((Text)ctrl).setText(BPMHelper.getUserFriendlyLabel(uuid));
    }
    // When nothing is shown and there is exactly one candidate, that event is displayed as the
    // implied target.
    if(StringUtils.isBlank(((Text) ctrl).getText())
        && startEvents.size() == 1) {
      ((Text) ctrl).setText(BPMHelper
          .getUserFriendlyLabel(startEvents.get(0)));
    }
    // The browse and clear links follow whether any text is shown, including the implied single
    // candidate.
    if (browseLink != null) {
      browseLink.setEnabled(!((Text) ctrl).getText().equals(""));
    }
    if (clearLink != null) {
      clearLink.setEnabled(!((Text) ctrl).getText().equals(""));
    }
    
    String error = null;
    if(model instanceof IFlowConnector) {
      // The item is editable only when there is more than one candidate, because with zero or one
      // there is nothing to choose.
      setEnabled(startEvents.size() > 1);
      boolean found = false;
      // Only a non-blank stored value is checked. Each candidate's UUID is rebuilt as project UUID
      // + '.' + event UUID; for example, a stored "P1.E7" matches an event with uuid "E7" in
      // project "P1".
      if(StringUtils.isNotBlank(uuid)) {
        for (IStartEvent startEvent : startEvents) {
          String startEventUUID = 
              startEvent.getBPMProject().valueOf("@uuid") + '.'
              + startEvent.valueOf("@uuid");
          if(uuid.equals(startEventUUID)) {
            found = true;
            break;
          }
        }
        // An unmatched value is also flagged when there are no candidates, because the loop then
        // never sets found.
        if(!found) {
          error = "Invalid "
              + BPMElementLabelProvider.getGenericText(IStartEvent.class);
        }
      }
    }
    if (!StringUtils.isBlank(error)) {
      setErrorStatus(error);
      ((Text) ctrl).setForeground(JFaceColors.getErrorText(ctrl.getDisplay()));
    } else {
      setErrorStatus(null);
      ((Text) ctrl).setForeground(ctrl.getDisplay().getSystemColor(
          SWT.COLOR_GRAY));
    }
  }

  /**
   * Returns an empty list unless the target node is a subprocess whose target event info has an
   * external pool; otherwise returns every "StartEvent" element under that pool's root element.
   */
  protected List<IStartEvent> getStartEvents(IFlowConnector flowConnector) {
    List<IStartEvent> startEvents = new ArrayList<IStartEvent>();
    IBPMNode targetNode = flowConnector.getTargetBPMNode();
    if (!(targetNode instanceof ISubprocess)) {
      return startEvents;
    }
    BPMHelper.TargetEventInfo requiredEvent = BPMHelper
        .getTargetEventInfo((ISubprocess) targetNode);
    if (requiredEvent != null && requiredEvent.extPool != null) {
      startEvents.addAll(requiredEvent.extPool
          .getRootElement().getElementsByQualifiedName("StartEvent"));
    } else {
      return startEvents;
    }
    return startEvents;
  }

  /**
   * Returns the chosen event's qualified UUID, or null when the model is not a flow connector or
   * the dialog is cancelled.
   */
  private String selectStartEvent(final MFPropertySection propSection,
      ImageHyperlink imgHyperlink) {
    IMFElement model = (IMFElement) propSection.getSingleModel();
    if (!(model instanceof IFlowConnector)) {
      return null;
    }
    IFlowConnector flowConnector = (IFlowConnector) model;
    
    String uuid = flowConnector.valueOf("" + '@' + attribute);
    List<IStartEvent> startEvents = getStartEvents((IFlowConnector) flowConnector);
    ListSelectionDialog selDialog = new ListSelectionDialog(
        imgHyperlink.getShell(), startEvents, true);
    selDialog.setHelpContextId(helpId);
    selDialog.setLabelProvider(BPMElementLabelProvider.INSTANCE);
    selDialog.setTitle("Start Event Selection");
    selDialog.setDescription("Select the start event:");
    List<IBPMElement> initialSelection = new ArrayList<IBPMElement>();
    // Preselects the event the stored UUID resolves to; failing that, the only candidate if there
    // is exactly one.
    IBPMElement startEvent = BPMHelper.getBPMElementByUUID(uuid);
    if(startEvent != null) {
      initialSelection.add(startEvent);
    } else if(startEvents.size() == 1) {
      initialSelection.add(startEvents.get(0));
    }
    selDialog.setInitialElementSelections(initialSelection);
    if (selDialog.open() == Window.OK) {
      // Only the first selected element is used.
      startEvent = (IBPMElement)selDialog.getFirstResult();
      return BPMHelper.getQualifiedUUID(startEvent);
    }
    return null;
  }

  /** {@inheritDoc} */
  @Override
  protected ImageHyperlink createImageHyperlink(Composite parent,
      final MFPropertySection propSection, int index) {
    ImageHyperlink imageHyperlink = null;
    if(index == 0) {
      imageHyperlink = selectLink = createEditHyperlink(parent,
          propSection);
      imageHyperlink.setToolTipText("Select Start Event");
      imageHyperlink.addHyperlinkListener(new HyperlinkAdapter() {
        public void linkActivated(HyperlinkEvent e) {
          String uuid = selectStartEvent(propSection, selectLink);
          // A blank result means cancellation or no flow connector, so nothing is changed.
          if(StringUtils.isBlank(uuid)) {
            return;
          }
          List<IStartEvent> startEvents = getStartEvents((IFlowConnector) propSection
              .getSingleModel());
          // With a single candidate nothing is stored (null), since refresh and the browse link
          // already fall back to that event.
          if (startEvents.size() > 1) {
            propSection.valueChanged(attribute, uuid, "Change "
                + getLabelText());
          } else {
            propSection.valueChanged(attribute, null, "Reset "
                + getLabelText());
          }
        }
      });
    } else if (index == 1) {
      imageHyperlink = browseLink = createImageHyperlink(
          parent, propSection, "Edit", BPMImages.START_EVENT.get(),
          BPMImages.START_EVENT.getDisabled());
      imageHyperlink.setToolTipText("Go to Start Event");
      imageHyperlink.addHyperlinkListener(new HyperlinkAdapter() {
        public void linkActivated(HyperlinkEvent e) {
          IMFElement model = (IMFElement) propSection.getSingleModel();
          // Falls back to the only candidate when nothing is stored, matching what refresh
          // displays.
          String startEventUUID = model.valueOf("" + '@' + attribute);
          if(StringUtils.isBlank(startEventUUID)) {
            List<IStartEvent> startEvents = getStartEvents((IFlowConnector) model);
            if (startEvents.size() == 1) {
              startEventUUID = BPMHelper.getQualifiedUUID(startEvents.get(0));
            }
          }
          if(!StringUtils.isBlank(startEventUUID)) {
            // Navigation failures are logged and not propagated out of the listener.
            try {
              BPMUIPlugin.browseElement(startEventUUID);
            } catch (Throwable t) {
              Logs.logError(t, "Unable to browse the referenced start event element",
                  BPMUIPlugin.getDefault().getBundle());
            }
          }
        }
      });
    } else if (index == 2) {
      imageHyperlink = clearLink = createClearHyperlink(parent,
          propSection);
      imageHyperlink.addHyperlinkListener(new HyperlinkAdapter() {
        public void linkActivated(HyperlinkEvent e) {
          // Clearing stores an empty string, not the null that a single-candidate selection
          // stores.
          propSection.valueChanged(attribute, "", "Clear "
              + getLabelText()); //$NON-NLS-1$ //$NON-NLS-2$
        }
      });
    }
    return imageHyperlink;
  }

  /** {@inheritDoc} */
  @Override
  protected void setEnabledBtns(boolean enabled) {
    super.setEnabledBtns(enabled);
    // Runs after the superclass so these two links stay tied to whether text is shown, whatever
    // the enabled flag.
    if (browseLink != null) {
      browseLink.setEnabled(!((Text) ctrl).getText().equals(""));
    }
    if (clearLink != null) {
      clearLink.setEnabled(!((Text) ctrl).getText().equals(""));
    }    
  }

  /** {@inheritDoc} */
  @Override
  protected void setEnabledCtrl(boolean enabled) {
    ((Text) ctrl).setEditable(false);
  }

  /** {@inheritDoc} */
  @Override
  protected Control createPropertyControl(Composite parent,
    MFPropertySection propSection) {
    // Shown disabled and read-only; the value changes only through the links.
    Text text = propSection.getWidgetFactory().createText(parent, ""); //$NON-NLS-1$
    text.setEnabled(false);
    text.setEditable(false);
    return text;
  }


}
