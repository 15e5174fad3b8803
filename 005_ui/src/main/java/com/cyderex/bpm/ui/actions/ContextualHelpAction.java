/*
 * Opens the user-guide page for the single BPM element in the selection. When the class loads, it
 * builds a table that maps each public type of the "bpm" model factory to an HTML path under the
 * element reference. The action is enabled only when the selected element's type has a path in
 * that table. The run method looks the page up and shows it through the workbench help system
 * while a busy cursor is displayed.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IEvent;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGateway;
import com.cyderex.bpm.model.IIntermediateEvent;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.ui.actions.LazySelectionAction;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class ContextualHelpAction extends LazySelectionAction
{
  private IWorkbenchHelpSystem helpSystem;
  private static final String BASE_PATH = "/com.cyderex.bpm.ui.doc.user/HTML/Reference/ElementsReference";
  /**
   * Filled once in the static block and only read after that. Types absent from it leave the
   * action disabled.
   */
  private static final Map<Class<? extends IMFElement>, String> PATHS = new HashMap<Class<? extends IMFElement>, String>();
  
  static
  {
    for(Map.Entry<String, Class<? extends IMFElement>> entry : MFRegistry.getModelFactory("bpm").getPublicTypesByQualifiedName().entrySet())
      registerHelpPath(entry.getValue());
  }

  public ContextualHelpAction(IWorkbenchPart part)
  {
    super(part);
    this.helpSystem = PlatformUI.getWorkbench().getHelpSystem();
  }

  private static void registerHelpPath(Class<? extends IMFElement> publicType)
  {
    // The path starts from the simple type name minus its first character, so a type named IFoo
    // yields "Foo".
    String path = publicType.getSimpleName().substring(1);
    
    if(publicType == IBPMProject.class)
      path = "MainElements/Process";
    else if(ClassUtils.isAssignable(publicType, IEvent.class))
    {
      // Event types go into the Events folder and always end in "Event". For example, "Foo"
      // becomes "Events/FooEvent". The base intermediate event type is mapped to the
      // throwing-event page instead.
      if(IIntermediateEvent.class == publicType)
        path = "Events/IntermediateThrowingEvent";
      else
      {
        path = "Events/" + path;
        if(!path.endsWith("Event"))
          path += "Event";
      }
    }
    else if(ClassUtils.isAssignable(publicType, IGateway.class))
    {
      // Gateways get the same suffix rule, so "Foo" becomes "Gateways/FooGateway", while
      // "FooGateway" stays unchanged.
      path = "Gateways/" + path;
      if(!path.endsWith("Gateway"))
        path += "Gateway";
    }
    else if(IFlowConnector.class == publicType)
      path = "CommonElements/SequenceFlow";
    else
      path = "CommonElements/" + path;
    
    // The full value is BASE_PATH + "/" + folder path + ".html", for example
    // ".../ElementsReference/CommonElements/Foo.html".
    PATHS.put(publicType, BASE_PATH + "/" + path + ".html");
  }
  
  @Override
  protected final boolean calculateEnabled()
  {
    IMFElement element = SelectionHelper.getModelElement(getSelection(), true);
    
    if(element == null)
      return false;
    
    // The check uses the element's public type and not its runtime class, because the table is
    // keyed by public types.
    return PATHS.containsKey(element.getPublicType());
  }

  public void run()
  {
    String path = null;

    final IMFElement element = SelectionHelper.getModelElement(getSelection(), true);
    
    if(element == null)
      return;
    
    path = PATHS.get(element.getPublicType());
    
    if(path == null)
      return;
    
    // A "topic=" prefix is added before the path is passed to displayHelpResource.
    final String helpPath = "topic=" + path;

    // A null display makes BusyIndicator use the current display while help opens.
    BusyIndicator.showWhile(null, new Runnable() {

      public void run()
      {
        helpSystem.displayHelpResource(helpPath);
      }
    });
  }
}
