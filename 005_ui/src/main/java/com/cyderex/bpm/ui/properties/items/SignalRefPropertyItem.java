/*
 * Shows and edits a signal reference attribute on an ISignalRefHolder. The text control is never
 * editable, and the value changes only through three hyperlinks: index 0 opens a signal selector,
 * index 1 opens the referenced signal file in the signal editor, and index 2 clears the reference.
 * Each of them writes through propSection.valueChanged on attrName. refresh renders a readable
 * label for the reference. It enables the clear and browse links from the current state, and
 * reports an error when the reference matches no signal file or more than one.
 */
package com.cyderex.bpm.ui.properties.items;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.core.operations.ClipboardUUIDSignalsRefsAttributeDescriptor;
import com.cyderex.bpm.core.signal.SignalException;
import com.cyderex.bpm.core.signal.SignalHelper;
import com.cyderex.bpm.model.ISignalRefHolder;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.dialogs.SignalSelector;
import com.cyderex.bpm.ui.editors.signal.SignalEditor;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.properties.AbstractMFPropertyItem;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.ide.IDE;

public final class SignalRefPropertyItem extends AbstractMFPropertyItem {

    /**
     * Attribute name taken from the signal property descriptor. Reads prefix it with '@'.
     */
    public final String attrName = AbstractBPMClipboardHandler.SIGNAL_PROPERTY.getAttributeName();
    /**
     * Both links stay null until createImageHyperlink builds indexes 2 and 1. The refresh helpers
     * check for null before using them.
     */
    private ImageHyperlink clearLink;
    private ImageHyperlink browseLink;

    public SignalRefPropertyItem(int externalEditorsCount) {
        super(AbstractBPMClipboardHandler.SIGNAL_PROPERTY.getLabel(), externalEditorsCount);
    }

    /**
     * hnum selects the link: 0 chooses a signal, 1 opens it, 2 clears it. Any other index returns
     * null.
     */
    @Override
    protected ImageHyperlink createImageHyperlink(Composite parent,
                                                  final MFPropertySection propSection,
                                                  int hnum) {
        ImageHyperlink lnk = null;
        if (hnum == 0) {
            lnk = createEditHyperlink(parent, propSection);
            lnk.setToolTipText("Select Signal");
            lnk.addHyperlinkListener(new HyperlinkAdapter() {
                @Override
                public void linkActivated(HyperlinkEvent e) {
                    final ISignalRefHolder model = (ISignalRefHolder) propSection.getSingleModel();
                    // Does nothing when the section has no single model.
                    if (model == null) {
                        return;
                    }
                    try {
                        // Resolves the project of the file holding the model's root element. Any
                        // failure here is caught and logged below.
                        IProject project = MFPlugin.getDefault().getFile(model.getRootElement())
                                                   .getProject();
                        // Callback for the selector. A blank result is ignored, so closing the
                        // selector without a choice keeps the old reference.
                        Function<String, Object> postCreator = new Function<String, Object>() {
                            @Override
                            public Object apply(String newRef) {
                                if (!StringUtils.isBlank(newRef)) {
                                    propSection.valueChanged(attrName,
                                                             newRef,
                                                             "Change " + getLabelText());
                                }
                                return null;
                            }
                        };
                        // Passes the current reference along with the model, the project and the
                        // callback.
                        SignalSelector.chooseSignal(parent.getShell(),
                                                    project,
                                                    model,
                                                    model.valueOf('@' + attrName),
                                                    postCreator);
                    } catch (Throwable e1) {
                        // Every error, including one from the project lookup, is logged instead of
                        // propagating out of the click handler.
                        Logs.logError(e1,
                                      "Unable to choose signal",
                                      BPMUIPlugin.getDefault().getBundle());
                    }
                }
            });
        } else if (hnum == 1) {
            lnk = browseLink = createImageHyperlink(parent,
                                                    propSection,
                                                    "Edit",
                                                    BPMImages.SIGNAL.get(),
                                                    BPMImages.SIGNAL.getDisabled());
            lnk.setToolTipText("Go to Signal");
            lnk.addHyperlinkListener(new HyperlinkAdapter() {
                @Override
                public void linkActivated(HyperlinkEvent e) {
                    final ISignalRefHolder model = (ISignalRefHolder) propSection.getSingleModel();
                    if (model == null) {
                        return;
                    }
                    try {
                        IFile file = SignalHelper.findSignalFile(model.valueOf('@' + attrName),
                                                                 true);
                        // Opens the editor only when the lookup returns a file that exists.
                        // Otherwise the click does nothing.
                        if (file != null && file.exists()) {
                            IDE.openEditor(Workbenches.getActivePage(),
                                           file,
                                           SignalEditor.class.getName());
                        }

                    } catch (Throwable e2) {
                        Logs.logError(e2,
                                      "Unable to browse the referenced signal",
                                      BPMUIPlugin.getDefault().getBundle());
                    }
                }
            });
        } else if (hnum == 2) {
            // Clearing writes an empty string rather than removing the attribute.
            lnk = clearLink = createClearHyperlink(parent, propSection);
            clearLink.addHyperlinkListener(new HyperlinkAdapter() {
                @Override
                public void linkActivated(HyperlinkEvent e) {
                    // Fires a change of attrName to the empty string, described as "Clear " plus
                    // the label.
                    propSection.valueChanged(attrName,
                                             "",
                                             "Clear " + getLabelText());
                }
            });
        }

        return lnk;
    }

    @Override
    protected Control createPropertyControl(Composite parent,
                                            final MFPropertySection propSection) {
        // Always disabled, and setEnabledCtrl keeps it non-editable, so the text only displays the
        // label.
        Text ctrl = propSection.getWidgetFactory().createText(parent, "");
        ctrl.setEnabled(false);
        return ctrl;
    }

    @Override
    public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
        // Without a model the text is emptied, and the links and error status stay as they were.
        if (model == null) {
            ((Text) ctrl).setText("");
            return;
        }
        // A model that is not an ISignalRefHolder throws IllegalArgumentException.
        Preconditions.checkArgument(model instanceof ISignalRefHolder);
        IProject currentProject = null;
        try {
            // If lookup fails, the project stays null and the label provider is called without a
            // project.
            currentProject = MFPlugin.getDefault().getFile(model.getRootElement()).getProject();
        } catch (Throwable t) {
            // Ignore error, no current project
        }
        String ref = model.valueOf("@" + attrName);
        // defaultString turns a null label into "", so the fallback below can apply.
        String label = StringUtils.defaultString(ClipboardUUIDSignalsRefsAttributeDescriptor.UUID_LABEL_PROVIDER
                .getUserFriendlyLabel(ref,
                                      null,
                                      currentProject));
        // An unresolved reference "abc" displays as "?abc?". A blank reference displays as empty
        // text.
        if (StringUtils.isEmpty(label) && StringUtils.isNotBlank(ref)) {
            label = "?" + ref + "?";
        }
        ((Text) ctrl).setText(label);
        // Must follow setText, because the clear link checks the text just displayed.
        refreshClearLink();
        refreshBrowseLink(model);
        // Check the validity of the signal ref
        String error = null;
        if (StringUtils.isNotBlank(ref)) {
            // Counts the signal files matching the reference. A blank reference skips this check
            // and shows no error.
            Set<IFile> files = SignalHelper.findSignalFiles(ref);
            if (files == null || files.isEmpty()) {
                error = "Signal not found";
            } else if (files.size() > 1) {
                // For example, two matching files give "Too many signals found (2)".
                error = "Too many signals found (" + files.size() + ")";
            }
        }
        // Error text is shown in the error colour. Otherwise it is shown in gray.
        if (!StringUtils.isBlank(error)) {
            setErrorStatus(error);
            ((Text) ctrl).setForeground(JFaceColors.getErrorText(ctrl.getDisplay()));
        } else {
            setErrorStatus(null);
            ((Text) ctrl).setForeground(ctrl.getDisplay().getSystemColor(SWT.COLOR_GRAY));
        }
    }

    @Override
    protected void setEnabledBtns(boolean btnEditable) {
        // After the base enables the buttons, the clear link is recomputed so it stays disabled
        // when the text is empty.
        super.setEnabledBtns(btnEditable);
        if (btnEditable)
            refreshClearLink();
    }

    @Override
    protected void setEnabledCtrl(boolean ctrlEditable) {
        ((Text) ctrl).setEditable(false);
    }

    /**
     * Enabled only when the displayed text is non-empty. A fallback label such as "?abc?" counts,
     * so an unresolved reference can still be cleared.
     */
    protected final void refreshClearLink() {
        if (clearLink != null) {
            clearLink.setEnabled(!((Text) ctrl).getText().equals(""));
        }
    }

    /**
     * Enabled only when the reference resolves to an existing file. A SignalException leaves the
     * link disabled.
     */
    protected final void refreshBrowseLink(IMFElement element) {
        if (browseLink == null) {
            return;
        }
        boolean browseLinkEnabled = false;
        try {
            IFile file = SignalHelper.findSignalFile(element.valueOf("@" + attrName), true);
            browseLinkEnabled = file != null && file.exists();
        } catch (SignalException e) {
            // Ignore
        }
        browseLink.setEnabled(browseLinkEnabled);
    }

}
