/*
 * Builds BPM navigation history markers and their labels for the multi-page editor. Markers come
 * from a private subclass whose getCustomInfo, when no graph editor is given, resolves the
 * marker's single stored location to a BPM node or node container. It then climbs the model tree
 * from the marker's graph editor path to the nearest graph editor whose viewer shows that element.
 * Labels join the element's code attribute and its display text.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.mf.ui.editors.MFNavigationLocationProvider;
import com.cyderex.commons.mf.ui.views.properties.tabbed.IMFTabbedPropertySheetSelectionConverter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.gef.GraphicalEditPart;

public class BPMNavigationLocationProvider extends MFNavigationLocationProvider {
   
   private final IMFTabbedPropertySheetSelectionConverter selectionConverter = new BPMTabbedPropertySheetSelectionConverter(); 
   
   @Override
   protected MFNavigationMarkerModel createMFNavigationMarkerModel(String graphEditorPath, String graphEditorInputPath, String label, MFNavigationMarkerModel.ExtraInfo extraInfo) throws Exception {
      // Each new marker gets a fresh id and starts uncloned; createClone keeps the id and sets
      // cloned to true.
      return new BPMNNavigationMarkerModel(MFNavigationLocationProvider.genNewId(), graphEditorPath, graphEditorInputPath, false, label, extraInfo);
   }
   
   private static final class BPMNNavigationMarkerModel extends MFNavigationMarkerModel {
      
      protected BPMNNavigationMarkerModel(String id, String graphEditorPath, String graphEditorInputPath, boolean cloned, String label, MFNavigationMarkerModel.ExtraInfo extraInfo) throws Exception {
         super(id, graphEditorPath, graphEditorInputPath, cloned, label, extraInfo);
      }

      @Override
      protected MFNavigationMarkerModel createClone() throws Exception {
         return new BPMNNavigationMarkerModel(this.id, getGraphEditorPath(), getGraphEditorInputPath(), true, this.baseLabel, getExtraInfo());
      }
      
      @Override
      public CustomInfo getCustomInfo(MFMultiEditor multiEditor, MFGraphEditor graphEditor, String graphEditorPath, String graphEditorInputPath) {
         // A supplied graph editor means no custom lookup, so this path only serves the
         // multi-editor case.
         if (graphEditor != null) {
            return null;
         }
         
         try {
            Set<String> locations = getLocations();
            // Only a marker with exactly one location can be resolved; none or several give null.
            if (locations == null || locations.size() != 1) {
               return null;
            }

            String location = locations.iterator().next();
            IMFRootElement inputModel = multiEditor.getInputModel();
            IMFElement e = inputModel.selectSingleElement(location);
            if (e instanceof IBPMNodesContainer || e instanceof IBPMNode) {
               return doGetCustomInfo((IBPMElement) e, multiEditor, getGraphEditorPath());
            }
            
            return null;
         } catch (Throwable t) {
            Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
            return null;
         }
         
      }
      
      /**
       * Recursive climb: if the editor for the candidate element has an edit part registered for
       * e, info for that editor is returned; otherwise the parent's XPath is tried next, ending
       * with null at an element without parent or a path that selects nothing.
       */
      private static CustomInfo doGetCustomInfo(IBPMElement e, MFMultiEditor multiEditor, String candidateGraphEditorPath) {
         IMFElement graphEditorElement = multiEditor.getInputModel().selectSingleElement(candidateGraphEditorPath);
         if (graphEditorElement == null) {
            return null;
         }
         
         MFGraphEditor graphEditor = multiEditor.getEditor(graphEditorElement);
         // A missing editor for the element is treated the same as a viewer that does not show e.
         final GraphicalEditPart part = graphEditor != null ? (GraphicalEditPart) graphEditor.getGraphicalViewer().getEditPartRegistry().get(e) : null;
         if (part != null) {
            return new CustomInfo(candidateGraphEditorPath, graphEditorElement, graphEditor, graphEditorElement.getXPath());
         } else {
            if (graphEditorElement.getParentElement() == null) {
               return null;
            }
            candidateGraphEditorPath = graphEditorElement.getParentElement().getXPath();
            return doGetCustomInfo(e, multiEditor, candidateGraphEditorPath);
         }

      }
      
   }

   @Override
   public IMFTabbedPropertySheetSelectionConverter getTabbedPropertySheetSelectionConverter() {
      return selectionConverter;
   }
   
   @Override
   protected String computeCandidateLabel(IMFElement model, IMFElement graphEditorInputElement) {
      // Null inputs, projects and non-BPM elements get no label, so the caller sees no candidate.
      if (model == null || graphEditorInputElement == null) {
         return null;
      }
      
      if (model instanceof IBPMProject) {
         return null;
       }

       if (!(model instanceof IBPMElement) || !(graphEditorInputElement instanceof IBPMElement)) {
          return null;
       }

       IBPMElement xmlElementModel = (IBPMElement) model;
       List<String> labels = new ArrayList<String>();
       Set<IBPMElement> elements = new HashSet<IBPMElement>();

       while (true) {
          if (elements.contains(xmlElementModel)) {
             break;
          }

          // Example: a code of " A1 " trims to "A1" and gains a space, giving "A1 Task" when the
          // label provider returns "Task"; a blank code adds no prefix.
          String code = xmlElementModel.valueOf("@code").trim();
          if (!code.equals("")) {
             code += " ";
          }

          labels.add(code + BPMElementLabelProvider.INSTANCE.getText(xmlElementModel));
          break;
       }

       if (labels.isEmpty()) {
          return null;
       }

       // Entries are joined with " > "; a single entry comes back unchanged.
       return StringUtils.join(labels, " > ");
    }
   
}
