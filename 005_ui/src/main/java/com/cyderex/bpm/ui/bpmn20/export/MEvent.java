/*
 * Builds BPMN event elements for export. EventBuilder collects marker flags through chained calls,
 * and fillFlowElement then turns each flag that is set into a matching event-definition child of
 * the JAXB event object. MEvent itself only passes the JAXB element and its diagram shape on to
 * MFlowNode. Flags can only be switched on, since no method here clears them. Subclass builders
 * supply the concrete event element and keep this class's 25 by 25 default size.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TCancelEventDefinition;
import com.cyderex.bpmn20.internal.model.TCatchEvent;
import com.cyderex.bpmn20.internal.model.TCompensateEventDefinition;
import com.cyderex.bpmn20.internal.model.TConditionalEventDefinition;
import com.cyderex.bpmn20.internal.model.TErrorEventDefinition;
import com.cyderex.bpmn20.internal.model.TEvent;
import com.cyderex.bpmn20.internal.model.TExpression;
import com.cyderex.bpmn20.internal.model.TLinkEventDefinition;
import com.cyderex.bpmn20.internal.model.TMessageEventDefinition;
import com.cyderex.bpmn20.internal.model.TSignalEventDefinition;
import com.cyderex.bpmn20.internal.model.TTerminateEventDefinition;
import com.cyderex.bpmn20.internal.model.TThrowEvent;
import com.cyderex.bpmn20.internal.model.TTimerEventDefinition;

import javax.xml.bind.JAXBElement;

/**
 * Typed by the JAXB event class it wraps, so each subclass fixes E to its own event type; it adds
 * no state beyond what MFlowNode keeps.
 */
public abstract class MEvent<E extends TEvent> extends MFlowNode<E> {
  
  MEvent(JAXBElement<E> flowElement, BPMNShape shape) {
    super(flowElement, shape);
  }

  /**
   * Self-typed builder where B is the concrete builder, T the model object that build returns and
   * E the JAXB event type; the flags below take effect only when fillFlowElement reads them.
   */
  public static abstract class EventBuilder<B extends EventBuilder<B, T, E>, T extends MEvent<E>, E extends TEvent> extends FlowNodeBuilder<B, T, E> {
  
    /**
     * Events default to a 25 by 25 square, and these numbers go straight into the shape bounds.
     */
    private static final Number DEFAULT_WIDTH = 25.0;
    private static final Number DEFAULT_HEIGHT = 25.0;    
    
    EventBuilder(Maker maker) {
      super(maker);
      // Seeds the default size at construction, so a later width or height call from a subclass
      // replaces it; x and y stay null unless they are set.
      width(DEFAULT_WIDTH).height(DEFAULT_HEIGHT);
    }
    
    private boolean message;

    /**
     * Returns this builder typed as EventBuilder rather than B, so calls chained after it see only
     * EventBuilder's methods and those of its supertypes.
     */
    public final EventBuilder<B, T, E> message() {
      this.message = true;
      return this;
    }
  
    public final boolean isMessage() {
      return this.message;
    }    

    private boolean timer;

    /**
     * Timer definitions are accepted only on catch events, and fillFlowElement throws for any
     * other event.
     */
    public final EventBuilder<B, T, E> timer() {
      this.timer = true;
      return this;
    }
  
    public final boolean isTimer() {
      return this.timer;
    }    

    private boolean conditional;

    /**
     * Only sets the flag; fillFlowElement is where the condition expression gets attached.
     */
    public final EventBuilder<B, T, E> conditional() {
      this.conditional = true;
      return this;
    }
  
    public final boolean isConditional() {
      return this.conditional;
    }    

    private boolean signal;

    public final EventBuilder<B, T, E> signal() {
      this.signal = true;
      return this;
    }
  
    public final boolean isSignal() {
      return this.signal;
    }

    private boolean multiple;

    /**
     * fillFlowElement does not read this flag; the catching-event builder uses it to set the
     * parallel-multiple attribute instead.
     */
    public final EventBuilder<B, T, E> multiple() {
      this.multiple = true;
      return this;
    }
  
    public final boolean isMultiple() {
      return this.multiple;
    }    

    private boolean compensate;

    public final EventBuilder<B, T, E> compensate() {
      this.compensate = true;
      return this;
    }
  
    public final boolean isCompensate() {
      return this.compensate;
    }
    
    private boolean terminate;

    public final EventBuilder<B, T, E> terminate() {
      this.terminate = true;
      return this;
    }
  
    public final boolean isTerminate() {
      return this.terminate;
    }
 
    private boolean error;

    public final EventBuilder<B, T, E> error() {
      this.error = true;
      return this;
    }
  
    public final boolean isError() {
      return this.error;
    }

    private boolean cancel;
    
    public final EventBuilder<B, T, E> cancel() {
      this.cancel = true;
      return this;
    }
  
    public final boolean isCancel() {
      return this.cancel;
    }   
    
    private boolean link;
    
    public final EventBuilder<B, T, E> link() {
      this.link = true;
      return this;
    }
  
    public final boolean isLink() {
      return this.link;
    }    
    
    @Override
    protected void fillFlowElement(JAXBElement<E> flowElement) {
      super.fillFlowElement(flowElement);      
      // Every definition id below is built from this event's id, so a null id gives the suffix
      // "null".
      E event = flowElement.getValue();
      
      if (isMessage()) {
        TMessageEventDefinition tEventDefinition = maker.getObjectFactory().createTMessageEventDefinition();
        // The id is the definition's runtime simple class name, an underscore and the event id.
        // For example, event "Event_1" gives "TMessageEventDefinition_Event_1". Each kind is added
        // at most once per event, so the ids do not collide within one event.
        tEventDefinition.setId(tEventDefinition.getClass().getSimpleName()+"_"+event.getId());
        // The factory wraps the definition in a JAXBElement that carries its element name, and the
        // event's definition list holds these wrappers.
        JAXBElement<TMessageEventDefinition> eventDef = maker.getObjectFactory().createMessageEventDefinition(tEventDefinition);
        // Message definitions go on both catch and throw events, and any other event type raises
        // RuntimeException.
        if (event instanceof TCatchEvent) {
          ((TCatchEvent) event).getEventDefinition().add(eventDef);          
        } else if (event instanceof TThrowEvent) {
          ((TThrowEvent) event).getEventDefinition().add(eventDef);        
        } else {
          // The exception text names the event through its toString.
          throw new RuntimeException("Unsupported event type "+event);
        }
      }


      if (isTimer()) {
        TTimerEventDefinition tEventDefinition = maker.getObjectFactory().createTTimerEventDefinition();
        tEventDefinition.setId(tEventDefinition.getClass().getSimpleName()+"_"+event.getId());
        JAXBElement<TTimerEventDefinition> eventDef = maker.getObjectFactory().createTimerEventDefinition(tEventDefinition);
        // Only catch events take a timer. Any other event stops here with RuntimeException, and a
        // message definition added just before stays attached.
        if (event instanceof TCatchEvent) {
          ((TCatchEvent) event).getEventDefinition().add(eventDef);          
        } else {
          throw new RuntimeException("Unsupported event type "+event);
        }
      }      

      if (isConditional()) {
        TConditionalEventDefinition tEventDefinition = maker.getObjectFactory().createTConditionalEventDefinition();
        tEventDefinition.setId(tEventDefinition.getClass().getSimpleName()+"_"+event.getId());
        // The condition is a fresh expression with nothing filled in here; it is set so that the
        // definition carries a condition element.
        TExpression tExpression = maker.getObjectFactory().createTExpression();
        tEventDefinition.setCondition(tExpression);
        JAXBElement<TConditionalEventDefinition> eventDef = maker.getObjectFactory().createConditionalEventDefinition(tEventDefinition);
        // Like the timer, a conditional definition is limited to catch events.
        if (event instanceof TCatchEvent) {
          ((TCatchEvent) event).getEventDefinition().add(eventDef);          
        } else {
          throw new RuntimeException("Unsupported event type "+event);
        }
      }      
      
      if (isSignal()) {
        TSignalEventDefinition tEventDefinition = maker.getObjectFactory().createTSignalEventDefinition();
        tEventDefinition.setId(tEventDefinition.getClass().getSimpleName()+"_"+event.getId());
        JAXBElement<TSignalEventDefinition> eventDef = maker.getObjectFactory().createSignalEventDefinition(tEventDefinition);
        if (event instanceof TCatchEvent) {
          ((TCatchEvent) event).getEventDefinition().add(eventDef);          
        } else if (event instanceof TThrowEvent) {
          ((TThrowEvent) event).getEventDefinition().add(eventDef);        
        } else {
          throw new RuntimeException("Unsupported event type "+event);
        }
      }      
      
      // Compensate follows the message pattern: catch or throw events are accepted, and anything
      // else raises RuntimeException.
      if (isCompensate()) {
        TCompensateEventDefinition tEventDefinition = maker.getObjectFactory().createTCompensateEventDefinition();
        tEventDefinition.setId(tEventDefinition.getClass().getSimpleName()+"_"+event.getId());
        // not yet supported TODO activityRef
        JAXBElement<TCompensateEventDefinition> eventDef = maker.getObjectFactory().createCompensateEventDefinition(tEventDefinition);
        if (event instanceof TCatchEvent) {
          ((TCatchEvent) event).getEventDefinition().add(eventDef);          
        } else if (event instanceof TThrowEvent) {
          ((TThrowEvent) event).getEventDefinition().add(eventDef);        
        } else {
          throw new RuntimeException("Unsupported event type "+event);
        }
      }
      
      // Terminate is accepted on catch or throw events, the same as message.
      if (isTerminate()) {
        TTerminateEventDefinition tEventDefinition = maker.getObjectFactory().createTTerminateEventDefinition();
        tEventDefinition.setId(tEventDefinition.getClass().getSimpleName()+"_"+event.getId());
        JAXBElement<TTerminateEventDefinition> eventDef = maker.getObjectFactory().createTerminateEventDefinition(tEventDefinition);
        if (event instanceof TCatchEvent) {
          ((TCatchEvent) event).getEventDefinition().add(eventDef);          
        } else if (event instanceof TThrowEvent) {
          ((TThrowEvent) event).getEventDefinition().add(eventDef);        
        } else {
          throw new RuntimeException("Unsupported event type "+event);
        }
      }      
     
      // Error follows the same catch-or-throw rule, and its id is built the same way.
      if (isError()) {
        TErrorEventDefinition tEventDefinition = maker.getObjectFactory().createTErrorEventDefinition();
        tEventDefinition.setId(tEventDefinition.getClass().getSimpleName()+"_"+event.getId());
        JAXBElement<TErrorEventDefinition> eventDef = maker.getObjectFactory().createErrorEventDefinition(tEventDefinition);
        if (event instanceof TCatchEvent) {
          ((TCatchEvent) event).getEventDefinition().add(eventDef);          
        } else if (event instanceof TThrowEvent) {
          ((TThrowEvent) event).getEventDefinition().add(eventDef);        
        } else {
          throw new RuntimeException("Unsupported event type "+event);
        }
      }
      
      // Cancel follows the same catch-or-throw rule.
      if (isCancel()) {
        TCancelEventDefinition tEventDefinition = maker.getObjectFactory().createTCancelEventDefinition();
        tEventDefinition.setId(tEventDefinition.getClass().getSimpleName()+"_"+event.getId());
        JAXBElement<TCancelEventDefinition> eventDef = maker.getObjectFactory().createCancelEventDefinition(tEventDefinition);
        if (event instanceof TCatchEvent) {
          ((TCatchEvent) event).getEventDefinition().add(eventDef);          
        } else if (event instanceof TThrowEvent) {
          ((TThrowEvent) event).getEventDefinition().add(eventDef);        
        } else {
          throw new RuntimeException("Unsupported event type "+event);
        }
      }      

      // Link is the last kind appended, so when several flags are set its definition always comes
      // at the end of the list.
      if (isLink()) {
        TLinkEventDefinition tEventDefinition = maker.getObjectFactory().createTLinkEventDefinition();
        tEventDefinition.setId(tEventDefinition.getClass().getSimpleName()+"_"+event.getId());
        JAXBElement<TLinkEventDefinition> eventDef = maker.getObjectFactory().createLinkEventDefinition(tEventDefinition);
        if (event instanceof TCatchEvent) {
          ((TCatchEvent) event).getEventDefinition().add(eventDef);          
        } else if (event instanceof TThrowEvent) {
          ((TThrowEvent) event).getEventDefinition().add(eventDef);        
        } else {
          throw new RuntimeException("Unsupported event type "+event);
        }
      }      
      
    }
    
  }
 
  
}
