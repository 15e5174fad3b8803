/*
 * Defines the multi-page editor for BPM project models by plugging BPM-specific providers, helpers
 * and actions into the MFMultiEditor framework. Its pages come from the BPM project element of the
 * input model. Its global actions put diagram search, activity-parameter show and hide, and the
 * problems layer ahead of the inherited ones. The nested PropertyTab enum maps each BPM property
 * group to a tab id and to lazily registered enabled and disabled icons, using a shared id set to
 * reject duplicate tab ids while the enum initializes.
 */
package com.cyderex.bpm.ui.editors;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;
import com.cyderex.bpm.model.BPMPropertyGroup;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.actions.BPMPrintAction;
import com.cyderex.bpm.ui.actions.ExportBPMDiagramImageAction;
import com.cyderex.bpm.ui.actions.GenerateBPMDocAction;
import com.cyderex.bpm.ui.actions.HideAllActivityParametersAction;
import com.cyderex.bpm.ui.actions.SearchInDiagramAction;
import com.cyderex.bpm.ui.actions.ShowAllActivityParametersAction;
import com.cyderex.commons.mf.IPropertyGroup;
import com.cyderex.commons.mf.ui.MFUIRegistry;
import com.cyderex.commons.mf.ui.actions.AbstractGenerateModelDocAction;
import com.cyderex.commons.mf.ui.actions.ExportDiagramImageAction;
import com.cyderex.commons.mf.ui.actions.MFPrintAction;
import com.cyderex.commons.mf.ui.actions.ShowGraphWarningsLayerAction;
import com.cyderex.commons.mf.ui.editors.IMFMultiEditorHelper;
import com.cyderex.commons.mf.ui.editors.IMFResourceProvider;
import com.cyderex.commons.mf.ui.editors.IModelCreationPreChecker;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.mf.ui.editors.MFMultiEditorClipboardHelper;
import com.cyderex.commons.mf.ui.editors.MFMultiEditorContributor;
import com.cyderex.commons.mf.ui.editors.MFNavigationLocationProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPart;

@SuppressWarnings("restriction")
public final class BPMProjectEditor extends MFMultiEditor {

   
   /**
    * Returned by getModelId and also used as the image registry namespace for tab icons.
    */
   private static final String MODEL_ID = "bpm";

   /**
    * Built once in the static block as an unmodifiable view of an empty set, so callers of
    * getDisableSelectRevealPartIds cannot add ids to it.
    */
   private static final Set<String> DISABLE_SELECT_REVEAL_PART_IDS;
   /**
    * Records each tab id registered by a PropertyTab constructor, so a second constant with the
    * same property group id fails with IllegalArgumentException.
    */
   private static final Set<String> PROPERTY_TAB_IDS = Sets.newHashSet();
   
   
   static {
      Set<String> tempDisableSet = new HashSet<String>();
      DISABLE_SELECT_REVEAL_PART_IDS = Collections.unmodifiableSet(tempDisableSet);
   }
   
   public static enum PropertyTab implements IPropertyTab {
      GENERAL(BPMPropertyGroup.GENERAL, "icons/full/elcl16/general.png", "icons/full/dlcl16/general.png"),
      DURATION(BPMPropertyGroup.DURATION, "icons/full/elcl16/duration.png", "icons/full/dlcl16/duration.png"),
      NOTIFICATION(BPMPropertyGroup.NOTIFICATION, "icons/full/elcl16/notification.png", "icons/full/dlcl16/notification.png"),
      APPEARANCE(BPMPropertyGroup.APPEARANCE, "icons/full/elcl16/appearance.png", "icons/full/dlcl16/appearance.png"),
      SOCIAL(BPMPropertyGroup.SOCIAL, "icons/full/elcl16/social.png", "icons/full/dlcl16/social.png"),
      XML(BPMPropertyGroup.XML,"icons/full/elcl16/xml.png","icons/full/dlcl16/xml.png");
      
      private final IPropertyGroup propertyGroup;
      private final String imagePath;
      private final String disabledImagePath;
      private Image image;
      private Image disabledImage;
      
      private PropertyTab(final IPropertyGroup propertyGroup, final String imagePath, final String disabledImagePath) {
         // Each constant needs a non-null group and non-empty icon paths; any failed check,
         // including a duplicate id, makes enum initialization fail and PropertyTab unusable.
         this.propertyGroup = Preconditions.checkNotNull(propertyGroup);
         this.imagePath = checkArgument(imagePath);
         this.disabledImagePath = checkArgument(disabledImagePath);
         Preconditions.checkArgument(!PROPERTY_TAB_IDS.contains(getId()), "Already registered tab id %s", getId());
         PROPERTY_TAB_IDS.add(getId());
      }
      
      /**
       * Returns the argument unchanged so it can be checked and assigned in one expression; null
       * or empty throws IllegalArgumentException.
       */
      private static String checkArgument(final String arg) {
         Preconditions.checkArgument(!Strings.isNullOrEmpty(arg));
         return arg;
      }
      
      public IPropertyGroup getPropertyGroup() {
         return Preconditions.checkNotNull(propertyGroup);
      }

      @Override
      public String getId() {
         // The tab id is the property group's id, so two constants sharing a group would collide
         // in PROPERTY_TAB_IDS.
         return this.propertyGroup.getId();
      }

      @Override
      public String getLabel() {
         return this.propertyGroup.getId();
      }
      
      @Override
      public Image getImage() {
         // The result is written back to the field, so the registry lookup runs only on the first
         // call.
         image = doGetImage(image, imagePath);
         return image;
      }

      @Override
      public Image getDisabledImage() {
         disabledImage = doGetImage(disabledImage, disabledImagePath);
         return disabledImage;
      }

      private Image doGetImage(Image img, final String path) {
         if (img != null) {
            return img;
         }
         
         final String pluginId = "com.cyderex.bpm.ui";
         // Example: for GENERAL with path icons/full/elcl16/general.png the key joins the plugin
         // id, "PropertyTab", the group id and the path with dots, so a tab's enabled and disabled
         // icons get distinct keys.
         final String key = pluginId + "." + PropertyTab.class.getSimpleName() + "." + getId() + "." + path;
         // The image is registered under the key in the bpm registry and fetched back; a missing
         // image throws NullPointerException instead of returning null.
         MFUIRegistry.registerImage(pluginId, path, key, MODEL_ID);
         ImageRegistry imageReg = MFUIRegistry.getImageRegistry(MODEL_ID);
         img = imageReg.get(key);
         return Preconditions.checkNotNull(img);
      }
      
   }
   
   
   /**
    * {@inheritDoc}
    */
   public final String getModelId() {
      return MODEL_ID;
   }
   
   
   /**
    * {@inheritDoc}
    */
   @Override
   protected final IMFResourceProvider getResourceProvider() {
      // Each call builds a new instance; the same holds for the pre-checker, part listener,
      // contributor, actions and helpers created below.
      return new BPMProjectEditorResourceProvider();
   }
   
   
   @Override
   protected final IModelCreationPreChecker getModelCreationPreChecker() {
      return new BPMProjectModelCreationPreChecker();
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   protected final IPartListener2 createPartListener() {
      return new BPMProjectEditorPartListener(this);
   }
   
   
   /**
    * {@inheritDoc}
    */
   @Override
   protected final List<EditorInfo> getEditorInfos() {
      // Assumes the input model is an IBPMProject; the pages come from addEditorInfos for its BPM
      // project element, using ProjectEditor and BPMProjectExtraChildrenProvider.
      IBPMProject rootElem = (IBPMProject) this.getInputModel();
      List<EditorInfo> infos = new ArrayList<MFMultiEditor.EditorInfo>();

      addEditorInfos(infos, rootElem.getBPMProject(), ProjectEditor.class, BPMProjectExtraChildrenProvider.class);

      return infos;
   }
   
   
   /**
    * {@inheritDoc}
    */
   @Override
   public List<IAction> createGlobalActionHandlers(IWorkbenchPart part) {
      // Each BPM action takes its class name as action id, and the inherited handlers are appended
      // after the four BPM actions.
      List<IAction> actions = new ArrayList<IAction>(4);

      IAction a = null;

      a = new SearchInDiagramAction(part);
      a.setId(SearchInDiagramAction.class.getName());
      a.setText("Search in Diagram");
      a.setDescription("Search in Diagram");
      a.setImageDescriptor(BPMImages.SEARCH.getDescriptor());
      actions.add(a);

      a = new ShowAllActivityParametersAction(part);
      a.setId(ShowAllActivityParametersAction.class.getName());
      a.setText("Show All Activity Parameters");
      a.setDescription("Show All Activity Parameters");
      a.setImageDescriptor(BPMImages.SHOW_ALL_ACTIVITY_PARAMETERS.getDescriptor());
      actions.add(a);

      a = new HideAllActivityParametersAction(part);
      a.setId(HideAllActivityParametersAction.class.getName());
      a.setText("Hide All Activity Parameters");
      a.setDescription("Hide All Activity Parameters");
      a.setImageDescriptor(BPMImages.HIDE_ALL_ACTIVITY_PARAMETERS.getDescriptor());
      actions.add(a);
      
      a = new ShowGraphWarningsLayerAction(part);
      a.setId(ShowGraphWarningsLayerAction.class.getName());
      a.setText("Show Problems");
      a.setDescription("Show Problems");
      a.setImageDescriptor(BPMImages.SHOW_GRAPH_WARNINGS_LAYER.getDescriptor());
      actions.add(a);
      
      actions.addAll(super.createGlobalActionHandlers(part));
      
      return actions;
   }

   
   @Override
   protected MFMultiEditorContributor getEditorContributor() {
      return new BPMProjectEditorContributor();
   }
   
   @Override
   public Set<String> getDisableSelectRevealPartIds() {
      // The same empty set is returned to every caller.
      return DISABLE_SELECT_REVEAL_PART_IDS;
   }

   @Override
   protected int getZoomToolBarComboBoxPosition() {
      // Fixed toolbar position handed to the framework for the zoom combo box.
      return 3;
   }

   @Override
   public ExportDiagramImageAction getExportDiagramImageAction() {
      return new ExportBPMDiagramImageAction(this);
   }
   
   @Override
   public AbstractGenerateModelDocAction getGenerateModelDocAction() {
      return new GenerateBPMDocAction();
   }
   
   @Override
   public MFPrintAction createPrintAction(IWorkbenchPart part) {
      return new BPMPrintAction(part);
   }
   
   @Override
   protected MFNavigationLocationProvider createMFNavigationLocationProvider() {
      return new BPMNavigationLocationProvider();
   }
   
   @Override
   protected MFMultiEditorClipboardHelper createMFMultiEditorClipboardHelper() {
      return new BPMMultiEditorClipboardHelper();
   }
   
   @Override
   protected IMFMultiEditorHelper createMFMultiEditorHelper() {
      return new BPMProjectEditorHelper();
   }

}
