/*
 * Holds a message attribute in a read-only text field and edits it through a
 * CompositeMessageDialog opened from the item's single edit link. The dialog is offered the fixed
 * proposals added through addProposal, then the label of each parameter in the model's pool.
 * Activity-name proposals are turned on for tasks, or when the constructor flag is set. An empty
 * attribute falls back to defaultValue both when shown and when edited. On refresh, an optional
 * IPropertyValidator checks that value and colours the text.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.ui.dialogs.CompositeMessageDialog;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.properties.AbstractMFPropertyItem;
import com.cyderex.commons.mf.ui.properties.IPropertyValidator;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class CompositeMessagePropertyItem extends AbstractMFPropertyItem {
   /**
    * The fallback for an empty attribute value; with the default "", an empty attribute stays
    * empty.
    */
   private String defaultValue = "";
   private final String attrName;
   private IPropertyValidator validator;
   private boolean showActivityNameProposals;
   /**
    * The fixed proposals persist for the item's lifetime; each edit copies them, so pool parameter
    * labels never accumulate here.
    */
   private List<String> proposals;
   private final String helpId;

   public CompositeMessagePropertyItem(String attrName, String label, String helpId, int externalEditorsCount) {
      this(attrName, label, false, helpId, externalEditorsCount);
   }

   public CompositeMessagePropertyItem(String attrName, String label, boolean showActivityNameProposals, String helpId, int externalEditorsCount) {
      super(label, externalEditorsCount);
      this.proposals = new ArrayList();
      this.helpId = helpId;
      this.attrName = attrName;
      this.showActivityNameProposals = showActivityNameProposals;
   }

   public void setDefaultValue(String defaultValue) {
      this.defaultValue = defaultValue;
   }

   public void addProposal(String proposal) {
      this.proposals.add(proposal);
   }

   protected ImageHyperlink createImageHyperlink(Composite parent, final MFPropertySection propSection, int index) {
      if (index == 0) {
         final ImageHyperlink editLink = this.createEditHyperlink(parent, propSection);
         editLink.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e) {
               CompositeMessagePropertyItem.this.edit(propSection, editLink.getShell());
            }
         });
         return editLink;
      } else {
         return null;
      }
   }

   protected void edit(MFPropertySection propSection,
                       Shell shell) {
      // When getSingleModel returns null, the edit link does nothing.
      IBPMElement model = (IBPMElement)propSection.getSingleModel();
      if (model != null) {
         // For example, an empty attribute with a default of "Hi" opens the dialog with "Hi".
         String currentValue = StringUtils.defaultIfEmpty(model.valueOf(new StringBuilder(String.valueOf('@')).append(this.attrName).toString()), this.defaultValue);
         List<String> tempProposals = new ArrayList();
         tempProposals.addAll(this.proposals);
         // A pool without parameters offers only the fixed proposals.
         IParameters parameters = model.getPool().getParameters();
         if (parameters != null) {
            Iterator iterator = parameters.getParameterList().iterator();

            while (iterator.hasNext()) {
               IParameter param = (IParameter) iterator.next();
               tempProposals.add(BPMElementLabelProvider.INSTANCE.getText(param));
            }
         }

         CompositeMessageDialog dialog = new CompositeMessageDialog(shell, this.getLabelText(), "Edit the " + WordUtils.uncapitalize(String.valueOf(this.getLabelText()) + ":"), currentValue, tempProposals, model instanceof IAbstractTask || this.showActivityNameProposals, this.helpId);
         // A return of 0 from open counts as confirmation; only then is the value read.
         if (dialog.open() == 0) {
            String newValue = dialog.getValue();
            // An unchanged value issues no change. Because the comparison is against the defaulted
            // value, confirming an untouched default leaves an empty attribute empty.
            if (!currentValue.equals(newValue)) {
               propSection.valueChanged(this.attrName, newValue, "Change " + this.getLabelText());
            }
         }
      }

   }

   protected Control createPropertyControl(Composite parent, MFPropertySection propSection) {
      Text text = propSection.getWidgetFactory().createText(parent, "");
      return text;
   }

   public void refresh(List<IMFElement> list, IMFElement model, IMFElement commonParent, Object data) {
      if (model == null) {
         this.setText("");
      } else {
         // With a null or empty attribute name, the text is left as it was.
         if (this.attrName != null && !this.attrName.equals("")) {
            this.setText(this.getValueToRender(list, model, data));
            String value = StringUtils.defaultIfEmpty(model.valueOf(new StringBuilder(String.valueOf('@')).append(this.attrName).toString()), this.defaultValue);
            // Without a validator, the error status and colour are left untouched.
            if (this.validator != null) {
               String error = this.validator.validate(list, model, value);
               if (!StringUtils.isBlank(error)) {
                  this.setErrorStatus(error);
                  this.ctrl.setForeground(JFaceColors.getErrorText(this.ctrl.getDisplay()));
               } else {
                  this.setErrorStatus((String)null);
                  this.ctrl.setForeground(this.ctrl.getDisplay().getSystemColor(SWT.COLOR_BLACK));
               }
            }
         }

      }
   }

   /**
    * A hook for subclasses to display something other than the stored value; by default it returns
    * the value with the default applied.
    */
   protected String getValueToRender(List<IMFElement> list, IMFElement model, Object data) {
      String value = StringUtils.defaultIfEmpty(model.valueOf(new StringBuilder(String.valueOf('@')).append(this.attrName).toString()), this.defaultValue);
      return value;
   }

   public void setText(String textValue) {
      ((Text)this.ctrl).setText(textValue);
   }

   protected void setEnabledCtrl(boolean ctrlEditable) {
      // Always passes false, so the text is never directly editable.
      super.setEnabledCtrl(false);
   }

   public void setPropertyValidator(IPropertyValidator validator) {
      this.validator = validator;
   }
}
