/*
 * Shows a reference attribute of a model element as a disabled text field holding the referenced
 * element's user-friendly label, with three links: select, go to, and clear. Select asks
 * selectionHelper for a value and writes it through propSection.valueChanged, clear writes an
 * empty string, and go to browses to the raw attribute value. refresh updates the text, the link
 * states and the validation status. Validation runs selectionHelper.validate first, then the
 * custom validators in the order they were added, stopping at the first non-blank error. The go-to
 * and clear links are kept in fields once created so refresh can update them; until then they are
 * null and skipped.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.helpers.BPMSelectionHelper;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.properties.AbstractMFPropertyItem;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class BPMElementRefPropertyItem extends AbstractMFPropertyItem {

   private BPMSelectionHelper.SelectionType selectionType;
   private String attrName;
   private ImageHyperlink clearLink;
   private ImageHyperlink browseLink;
   private BPMSelectionHelper selectionHelper;
   /**
    * Extra validators, kept in the order added and free of duplicates; they are consulted only
    * after the selection helper's own check passes.
    */
   private final List<Validator> customValidators;

   public BPMElementRefPropertyItem(String attribute, String label, BPMSelectionHelper.SelectionType selectionType,
                                    String helpId, int externalEditorsCount) {
      super(label, externalEditorsCount);
      this.customValidators = new ArrayList();
      this.attrName = attribute;
      this.selectionType = selectionType;

      selectionHelper = new BPMSelectionHelper(selectionType, attrName, helpId);
   }

   public final void addCustomValidator(Validator validator) {
      // Null validators are ignored, and so are validators already in the list according to
      // equals.
      if (validator != null && !customValidators.contains(validator)) {
         customValidators.add(validator);
      }

   }

   protected ImageHyperlink createImageHyperlink(Composite parent,
                                                 final MFPropertySection propSection, int index) {
      // The index picks the link: 0 is select, 1 is go to, 2 is clear, and any other index creates
      // no link.
      if (index == 0) {
         ImageHyperlink link = createEditHyperlink(parent, propSection);
         link.setToolTipText("Select " + this.selectionType.code);

         link.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e) {
               String result = selectionHelper.selectBPMElements(propSection);
               // A blank selection result leaves the attribute unchanged.
               if (!StringUtils.isBlank(result)) {
                  propSection.valueChanged(attrName, result, "Change " + getLabelText());
               }

            }
         });
         return link;
      } else if (index == 1) {
         this.browseLink = createImageHyperlink(parent, propSection, "Edit", MFImages.EDIT.get(), getBrowseLinkDisableImage());
         this.browseLink.setToolTipText("Go to " + this.selectionType.code);
         this.browseLink.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e) {
               IMFElement model = (IMFElement)propSection.getSingleModel();
               if (model != null) {
                  try {
                     // The attribute is read with an "@"-prefixed expression; any Throwable raised
                     // while browsing is logged instead of propagated.
                     String uuid = model.valueOf(new StringBuilder(String.valueOf('@')).append(attrName).toString());
                     BPMUIPlugin.browseElement(uuid);
                  } catch (Throwable exc) {
                     Logs.logError(exc, "Unable to browse the referenced BPM element", BPMUIPlugin.getDefault().getBundle());
                  }

               }
            }
         });
         return this.browseLink;
      } else if (index == 2) {
         this.clearLink = createClearHyperlink(parent, propSection);
         this.clearLink.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e) {
               propSection.valueChanged(attrName, "", "Clear " + getLabelText());
            }
         });
         return this.clearLink;
      } else {
         return null;
      }
   }

   protected Control createPropertyControl(Composite parent,
                                           MFPropertySection propSection) {
      Text text = propSection.getWidgetFactory().createText(parent, "");
      // The field is display-only, so the value can change only through the links.
      text.setEnabled(false);
      return text;
   }

   public void refresh(List<IMFElement> list, IMFElement model,
                       IMFElement commonParent, Object data) {
      // With no model, the text is emptied, which disables the clear link below; the browse-link
      // update and validation are then skipped.
      if (model == null) {
         ((Text) ctrl).setText("");
      } else {
         String uuid = model.valueOf(new StringBuilder("@").append(attrName).toString());
         ((Text) ctrl).setText(BPMHelper.getUserFriendlyLabel(uuid));
      }

      // The clear link's state depends on the displayed text, so this call must follow setText.
      refreshClearLink();
      if (model == null) {
         return;
      }
      this.refreshBrowseLink(model);
      String value = model.valueOf(new StringBuilder("@").append(attrName).toString());
      String error = this.selectionHelper.validate(model, value);
      // For example, if the helper returns "" and the second validator returns "bad", the third
      // validator is never called and "bad" is shown.
      Iterator<Validator> iterator = this.customValidators.iterator();

      // custom validators run only while no error has been found
      while (iterator.hasNext()) {
         if (!StringUtils.isBlank(error)) {
            break;
         }

         Validator validator = iterator.next();
         error = validator.validate(model, value);
      }

      if (!StringUtils.isBlank(error)) {
         // An error sets the item's error status and colours the label; a valid value clears the
         // status and draws the text in gray.
         setErrorStatus(error);
         ((Text) ctrl).setForeground(JFaceColors.getErrorText(ctrl.getDisplay()));
      } else {
         setErrorStatus((String) null);
         ((Text) ctrl).setForeground(ctrl.getDisplay().getSystemColor(SWT.COLOR_GRAY));
      }

   }

   protected void setEnabledBtns(boolean btnEditable) {
      super.setEnabledBtns(btnEditable);
      // After the buttons are enabled, the clear link is re-checked so it stays disabled while the
      // field is empty.
      if (btnEditable) {
         refreshClearLink();
      }
   }

   protected void setEnabledCtrl(boolean ctrlEditable) {
      ((Text) ctrl).setEditable(false);
   }

   protected final void refreshClearLink() {
      if (this.clearLink != null) {
         this.clearLink.setEnabled(!((Text) ctrl).getText().equals(""));
      }

   }

   private final void refreshBrowseLink(IMFElement element) {
      if (this.browseLink != null) {
         String uuid = element.valueOf(new StringBuilder("@").append(attrName).toString());
         this.browseLink.setEnabled(!StringUtils.isBlank(uuid));
         if (!StringUtils.isBlank(uuid)) {
            // Only the first space-separated token is looked up; for example, "u1 u2" becomes
            // "u1".
            uuid = StringUtils.split(uuid, " ")[0];
         }

         // A resolvable reference gets that element's image and label; a blank or unresolved value
         // disables the link and restores the generic image and tooltip.
         IBPMElement refElement = BPMHelper.getBPMElementByUUID(uuid);
         if (refElement != null) {
            this.browseLink.setEnabled(true);
            this.browseLink.setImage(BPMElementLabelProvider.INSTANCE.getImage(refElement));
            this.browseLink.setToolTipText("Go to " + BPMElementLabelProvider.INSTANCE.getGenericText(refElement));
         } else {
            this.browseLink.setEnabled(false);
            this.browseLink.setImage(this.getBrowseLinkDisableImage());
            this.browseLink.setToolTipText("Go to " + this.selectionType.code);
         }
      }

   }

   /**
    * This is the image shown on a disabled go-to link; subclasses may override it.
    */
   protected Image getBrowseLinkDisableImage() {
      return MFImages.EDIT.getDisabled();
   }

   /**
    * Returns a non-blank message when the value is invalid; blank means valid.
    */
   public interface Validator {
      String validate(IMFElement element, Object value);
   }
}
