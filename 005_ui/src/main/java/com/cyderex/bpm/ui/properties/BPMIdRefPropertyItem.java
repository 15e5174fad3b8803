/*
 * Base for properties that hold id references to BPM elements. After the inherited refresh, it
 * overwrites the text control with a static label produced by BPMElementLabelProvider. It then
 * runs the registered custom validators on the raw attribute value. The first non-blank message
 * becomes the error status and turns the text the error colour; otherwise the status is cleared
 * and the text turns gray. The selection dialog is single-select, and both label provider hooks
 * return the same shared BPMElementLabelProvider instance.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.ui.properties.items.BPMElementRefPropertyItem;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.properties.IdRefsPropertyItem;
import com.cyderex.commons.mf.ui.viewers.IMFElementLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Text;

public abstract class BPMIdRefPropertyItem extends IdRefsPropertyItem {

    /**
     * Kept in registration order; refresh walks it in that order and keeps only the first
     * non-blank message.
     */
    private final List<BPMElementRefPropertyItem.Validator> customValidators = new ArrayList<BPMElementRefPropertyItem.Validator>();

    public BPMIdRefPropertyItem(String attrName, String labelText, String descriptionDialog, boolean enableClearLink,
            int externalEditorsCount) {
        super(attrName, labelText, descriptionDialog, enableClearLink,
                externalEditorsCount);
    }

    public BPMIdRefPropertyItem(String attrName, String labelText, String descriptionDialog, int clearButtonIndex,
            int externalEditorsCount, String jumperBtnToolTip,
            Image jumperBtnImg, Image jumperBtnDisImg) {
        super(attrName, labelText, descriptionDialog, clearButtonIndex,
                externalEditorsCount, jumperBtnToolTip, jumperBtnImg,
                jumperBtnDisImg);
    }

    public BPMIdRefPropertyItem(String attrName, String labelText, String descriptionDialog, int clearButtonIndex,
            int externalEditorsCount) {
        super(attrName, labelText, descriptionDialog, clearButtonIndex,
                externalEditorsCount);
    }

    /**
     * Null validators and ones already present (by equals) are ignored, so registering the same
     * validator twice still runs it once per refresh.
     */
    public final void addCustomValidator(BPMElementRefPropertyItem.Validator validator) {
        if (validator != null && !customValidators.contains(validator)) {
            customValidators.add(validator);
        }
    }

    protected String getHelpContextId() {
        // For example, a subclass named TargetRefItem gets an id ending in TargetRefItemDialog.
        return "com.cyderex.bpm.ui." + this.getClass().getSimpleName() + "Dialog";
    }

    @Override
    public void refresh(List<IMFElement> models, IMFElement model,
            IMFElement commonParent, Object data) {
        // The inherited refresh runs first, so the label text set next is what stays in the
        // control. The casts assume ctrl is a Text.
        super.refresh(models, model, commonParent, data);
        ((Text) ctrl).setText(BPMElementLabelProvider
                .getIdRefsAttributeAsStaticText(model, getAttributeName()));
        // Validators see the raw attribute value read through an XPath attribute step, not the
        // display label.
        String value = model.valueOf("@" + getAttributeName());
        String error = null;
        for (BPMElementRefPropertyItem.Validator validator : customValidators) {
            // Stops at the first non-blank message; null or blank results let the next validator
            // run. Example: A returns "", B returns "Missing target", and C is never called.
            if (!StringUtils.isBlank(error)) {
                break;
            }
            error = validator.validate(model, value);
        }
        // With no validators, error stays null and this branch is skipped, giving the gray colour
        // and a cleared status.
        if (!StringUtils.isBlank(error)) {
            setErrorStatus(error);
            ((Text) ctrl).setForeground(JFaceColors
                    .getErrorText(ctrl.getDisplay()));
        } else {
            setErrorStatus(null);
            ((Text) ctrl).setForeground(ctrl.getDisplay()
                    .getSystemColor(SWT.COLOR_GRAY));
        }
    }

    @Override
    protected IBaseLabelProvider getDialogLabelProvider() {
        return BPMElementLabelProvider.INSTANCE;
    }

    @Override
    protected List<?> getAvailableElements(IMFElement elem, boolean multiple) {
        return null;
    }

    @Override
    public final boolean enableDialogMultiSelection(IMFElement elem) {
        return false;
    }

    @Override
    protected final IMFElementLabelProvider getMFElementLabelProvider() {
        return BPMElementLabelProvider.INSTANCE;
    }

}
