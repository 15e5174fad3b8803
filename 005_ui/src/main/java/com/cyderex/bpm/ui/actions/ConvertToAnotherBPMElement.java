/*
 * Offers conversions of a BPM node into another node type, building on the shared convert-element
 * action. A factory method makes one action per preferred target type, which is shown only when
 * that type is a valid conversion for the selected node. That action can also set the new
 * element's "execution" attribute from a suffix on the tag. Static tag lists define the conversion
 * groups. The intermediate-event lists are static fields that isAvailableFor replaces based on the
 * node's parent, and createConversionInfoFactory reads them. A connections retriever finds flow
 * connectors that become invalid after conversion. The convert command updates measurement
 * references when outgoing connector ids change.
 */
package com.cyderex.bpm.ui.actions;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.cyderex.bpm.core.ExecutionMode;
import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.ISourceFlowConnector;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.ui.commands.AddFlowConnectorCommand;
import com.cyderex.bpm.ui.commands.BPMElementConverterContext;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.internal.mf.MFFactory;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.operations.SetAttributeMFOperation;
import com.cyderex.commons.mf.ui.actions.ConvertToAnotherElementAction;
import com.cyderex.commons.mf.ui.commands.ConvertMFElementCommand;
import com.cyderex.commons.mf.ui.commands.MFElementConverter;
import com.cyderex.commons.mf.ui.commands.MFElementConverterContext;
import com.cyderex.commons.mf.ui.viewers.AbstractMFElementLabelProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbenchPart;

public class ConvertToAnotherBPMElement extends ConvertToAnotherElementAction
{
  /**
   * Each array below is passed to the conversion factory as one group of tags.
   */
  public static final String[] ACTIVITIES = new String[]{ "ServiceTask", "UserTask", "ManualTask", "Subprocess", 
    "ExclusiveGateway", "InclusiveGateway", "ParallelGateway", "ComplexGateway", "ExclusiveEventGateway"};
  public static final String[] START_EVENTS = new String[]{ "StartEvent", "StartMessage", "StartTimer", "StartConditional", 
    "StartSignal", "StartMultiple"};
  /**
   * These lists start empty and are replaced by isAvailableFor of each factory-made action.
   * createConversionInfoFactory and the two getters read the values stored by the most recent
   * call.
   */
  protected static String[] INTERMEDIATE_CATCHING_EVENTS = new String[0];
  protected static String[] INTERMEDIATE_THROWING_EVENTS = new String[0];
     
  public static final String[] END_EVENTS = new String[]{ "EndEvent", "EndMessage", "EndError", "EndCancel", 
    "EndCompensation", "EndSignal", "EndMultiple", "EndTerminate"};

  public ConvertToAnotherBPMElement(IWorkbenchPart part)
  {
    super(part);
  }

  public ConvertToAnotherBPMElement(IWorkbenchPart part, Class<? extends IMFElement> preferredChoosenType) {
    super(part, preferredChoosenType);
  }

  public static final ConvertToAnotherBPMElement createConvertToAnotherBPMElement(IWorkbenchPart part, String preferredTargetTag) {
    MFFactory factory = (MFFactory) MFRegistry.getModelFactory("bpm");
    // A tag may carry a suffix after its last dot. For example, "ServiceTask.x" gives extension
    // "x" and type tag "ServiceTask". A tag without a dot gives an empty extension and keeps the
    // whole tag.
    final String extension = StringUtils.substringAfterLast(preferredTargetTag, ".");
    preferredTargetTag = StringUtils.defaultString(StringUtils.substringBeforeLast(preferredTargetTag, "."), preferredTargetTag);
    Class<? extends IMFElement> preferredChoosenType = factory.getPublicTypeByQualifiedName(preferredTargetTag);
    // An unknown tag fails here with a NullPointerException, before any action is created.
    Preconditions.checkNotNull(preferredChoosenType);
    ImageDescriptor imageDescriptor = BPMElementLabelProvider.INSTANCE.getActionImageDescriptorByPublicType((Class) preferredChoosenType);
    // A type with no action image gets no action: the stack trace is printed and null is returned.
    if(imageDescriptor == null) {
      new NullPointerException("Image not found for '" + preferredChoosenType + "'").printStackTrace();
      return null;
    }
    ConvertToAnotherBPMElement action = new ConvertToAnotherBPMElement(part, preferredChoosenType) {
      // The anonymous subclass keeps the parsed extension. The execution attribute is written only
      // when the extension equals one of the three ExecutionMode constants, and only after the
      // base settings are applied.
      protected com.cyderex.commons.mf.ui.commands.MFElementConverterContext buildMFElementConverterContext(IMFElement oldElement, Class<? extends IMFElement> choosenType, com.cyderex.commons.mf.ui.commands.MFElementConverterContext.IConnectionsRetriever connectionsRetriever) {
        return new BPMElementConverterContext(oldElement, choosenType, connectionsRetriever) {
          @Override
          public void fixCustomSettings(MFElement newElem, MFElement oldElem) {
            super.fixCustomSettings(newElem, oldElem);
            if(ExecutionMode.SERVICE_EXECUTION.equals(extension) || ExecutionMode.USER_EXECUTION.equals(extension) || ExecutionMode.MANUAL_EXECUTION.equals(extension))
              newElem.setAttribute("execution", extension);
          }
        };
      };
      
      // Tasks are excluded outright. For other nodes, the shared intermediate-event lists are
      // recomputed from this node's parent before the available types are looked up, so they match
      // the node being checked.
      protected boolean isAvailableFor(IMFElement model) {
        if(!super.isAvailableFor(model))
          return false;
        if(model instanceof IAbstractTask)
          return false;
        INTERMEDIATE_CATCHING_EVENTS = availableIntermediateCatchingEvents(model);
        INTERMEDIATE_THROWING_EVENTS = availableIntermediateThrowigEvents(model);
        // Verify that 'preferredChoosenType' is one of the possible targets
        List<Class<? extends IMFElement>> availableTypes = MFElementConverter.getAvailableTypesFor(model, getConversionInfoFactory());
        // The action appears only when the converter lists its fixed preferred type among the
        // targets for this node.
        if(availableTypes == null || !availableTypes.contains(preferredChoosenType)) {
          return false;
        }
        return true;
      }
    };
    // The id uses the tag without its extension.
    action.setId(ConvertToAnotherBPMElement.class.getName() + "." + preferredTargetTag);
    String text = BPMElementLabelProvider.getGenericText(preferredChoosenType);
    action.setDescription("Convert to " + text);
    // The description keeps the full generic label, while the button text removes every occurrence
    // of these prefixes. For example, "Start Foo" becomes "Foo".
    text = StringUtils.remove(text, "Intermediate Catching ");
    text = StringUtils.remove(text, "Intermediate Throwing ");
    text = StringUtils.remove(text, "Start ");
    text = StringUtils.remove(text, "End ");
    action.setText(text);
    action.setImageDescriptor(imageDescriptor);
    return action;
  }
  

  @Override
  protected MFElementConverterContext buildMFElementConverterContext(IMFElement oldElement, Class<? extends IMFElement> choosenType, MFElementConverterContext.IConnectionsRetriever connectionsRetriever) {
    return new BPMElementConverterContext(oldElement, choosenType, connectionsRetriever);
  }
  
  @Override
  protected boolean isAvailableFor(IMFElement model)
  {
    // The plain action accepts any BPM node, and subclasses narrow this further.
    return model instanceof IBPMNode;
  }

  @Override
  protected AbstractMFElementLabelProvider getMFElementLabelProvider() {
    return BPMElementLabelProvider.INSTANCE;
  }
  
  @Override
  protected MFElementConverter.IConversionInfoFactory createConversionInfoFactory() {
    // Flow connectors and null types are never offered as targets.
    final MFElementConverter.ConversionInfoFactory conversionFactory = new MFElementConverter.ConversionInfoFactory(
    2.1474836E09F) {
      protected boolean isAvailable(Class<? extends IMFElement> type) {
        return type != null && type != IFlowConnector.class;
      }
    };
    conversionFactory.addExtraConversion(ACTIVITIES);
    conversionFactory.addExtraConversion(START_EVENTS);
    // Catching and throwing events form one merged group, and it is empty until isAvailableFor has
    // filled the static lists.
    conversionFactory.addExtraConversion((String[]) ArrayUtils.addAll(INTERMEDIATE_CATCHING_EVENTS, INTERMEDIATE_THROWING_EVENTS));
    conversionFactory.addExtraConversion(END_EVENTS);
    return conversionFactory;
  }

  /**
   * The result depends on the node's parent. Four catching events are always offered, and
   * containers add link and timer. A subprocess or task parent adds error and compensation only
   * when it has no such child yet, and timer likewise (subprocess also cancel). The node's own tag
   * is always added so the current type stays in the group. The hash set removes duplicates such
   * as timer added twice, and the order of the returned array is not fixed.
   */
  protected final String[] availableIntermediateCatchingEvents(IMFElement model) {
    IMFElement targetModel = model.getParentElement();
    Collection<String> str = Sets.newHashSet();
    str.add("IntermediateCatchingMessage");
    str.add("IntermediateCatchingSignal");
    str.add("IntermediateCatchingMultiple");
    str.add("IntermediateCatchingConditional");
    if (targetModel instanceof IBPMNodesContainer) {
      str.add("IntermediateCatchingLink");
      str.add("IntermediateCatchingTimer");
    }
    
    if (targetModel instanceof ISubprocess) {
      if (targetModel.selectElements("IntermediateCatchingCancel").size() == 0) {
        str.add("IntermediateCatchingCancel");
      }
      if (targetModel.selectElements("IntermediateCatchingError").size() == 0) {
        str.add("IntermediateCatchingError");
      }
      if (targetModel.selectElements("IntermediateCatchingCompensation").size() == 0) {
        str.add("IntermediateCatchingCompensation");
      }
      if(targetModel.selectSingleElement("IntermediateCatchingTimer") == null)
        str.add("IntermediateCatchingTimer");
    }
    
    if(targetModel instanceof IAbstractTask) {
      if (targetModel.selectElements("IntermediateCatchingError").size() == 0) {
        str.add("IntermediateCatchingError");
      }
      if (targetModel.selectElements("IntermediateCatchingCompensation").size() == 0) {
        str.add("IntermediateCatchingCompensation");
      }
      if(targetModel.selectSingleElement("IntermediateCatchingTimer") == null)
        str.add("IntermediateCatchingTimer");
    }
    str.add(model.getQualifiedName());
    int size = str.size();
    return str.toArray(new String[size]);
  }

  /**
   * Throwing events are offered only inside a node container. Any other parent gives an empty
   * list.
   */
  protected final String[] availableIntermediateThrowigEvents(IMFElement model) {
    IMFElement targetModel = model.getParentElement();
    if(!(targetModel instanceof IBPMNodesContainer)) {
      return new String[0];
    }
    return new String[]{ "IntermediateEvent", "IntermediateThrowingMessage", 
      "IntermediateThrowingLink", "IntermediateThrowingCompensation", 
      "IntermediateThrowingSignal", "IntermediateThrowingMultiple"};
  }

  @Override
  protected MFElementConverterContext.IConnectionsRetriever createConnectionsRetriever() {
    com.cyderex.commons.mf.ui.commands.MFElementConverterContext.IConnectionsRetriever connectionsRetriever = new com.cyderex.commons.mf.ui.commands.MFElementConverterContext.IConnectionsRetriever() {
      public Collection<IMFElement> getIncomingConnections(IMFElement element) {
        // Incoming connectors are found through the 'incomingFlowConnectors' key on the element's
        // id attribute.
        List<IMFElement> connections = new ArrayList<IMFElement>(element.selectElements("key('incomingFlowConnectors','" + element .valueOf("@id") + "')"));
        return connections;
      }
  
      public Collection<IMFElement> getInvalidConnections(IMFElement newElement, IMFElement oldElement) {
        Set<IMFElement> invalidConnections = new HashSet<IMFElement>();
        // A connector's parent is taken as its source node. An incoming flow connector is invalid
        // when that source can no longer start a flow or cannot complete one to the converted
        // element.
        for(IMFElement connection : getIncomingConnections(newElement)) {
          IMFElement source = connection.getParentElement();
          if(connection instanceof IFlowConnector) {
            if (!AddFlowConnectorCommand.canStart(source) || !AddFlowConnectorCommand.canComplete(source, newElement, (IFlowConnector) connection)) {
              invalidConnections.add(connection);
            }
          }
        }
        // Outgoing connectors are the converted element's FlowConnector children. They are invalid
        // when the new type cannot start a flow or cannot reach the connector's target.
        for(IMFElement connection : newElement.selectElements("FlowConnector")) {
          if(!AddFlowConnectorCommand.canStart(newElement) || 
              !AddFlowConnectorCommand.canComplete(newElement, ((IFlowConnector) connection).getTargetBPMNode(), (IFlowConnector) connection)) {
            invalidConnections.add(connection);
          }
        }
        return invalidConnections;
      }
      
      public boolean isConnection(IMFElement element) {
        return element instanceof IFlowConnector;
      }
    };
    return connectionsRetriever;
  }

  @Override
  protected ConvertMFElementCommand createConvertMFElementCommand(MFElementConverterContext ctx, IMFElement newElement) {
    return new ConvertMFElementCommand(ctx, newElement) {
      // Only source nodes have outgoing connectors whose references may need adjusting. Other old
      // elements add no operations.
      protected void addAdjustingOperation(com.cyderex.commons.mf.ui.commands.ConvertMFElementCommand.Operations operations) {
        if(!(ctx.oldElement instanceof IBPMNode))
          return;
        IBPMNode oldElem = (IBPMNode) ctx.oldElement;
        if(!(oldElem instanceof ISourceFlowConnector))
          return;
        for(IFlowConnector connector : ((ISourceFlowConnector)oldElem).getOutgoingFlowConnectorList()) {
          String oldConnectorId = connector.valueOf("@id");
          String newConnectorId = ctx.getNewId(oldConnectorId);
          // When conversion gives a connector a new id, each measurement linked to it through the
          // 'measurements' key is repointed in redo and set back to the old id in undo.
          if(!oldConnectorId.equals(newConnectorId)) {
            for(IMFElement measurement : connector.selectElements("key('measurements','" + connector.valueOf("@id") + "')")) {
              operations.redoAdjustExtIdRefOp.add(new SetAttributeMFOperation(measurement, "connector", newConnectorId, ctx.getRootElement()));
              operations.undoAdjustExtIdRefOp.add(new SetAttributeMFOperation(measurement, "connector", oldConnectorId, ctx.getRootElement()));
            }
          }
        }
      };
    };
  }
  
  /**
   * Both getters return the shared static arrays as last set by isAvailableFor.
   */
  public static String[] getIntermediateCatchingEvents() {
    return INTERMEDIATE_CATCHING_EVENTS;
  }
  
  public static String[] getIntermediateThrowingEvents() {
    return INTERMEDIATE_THROWING_EVENTS;
  }

}
