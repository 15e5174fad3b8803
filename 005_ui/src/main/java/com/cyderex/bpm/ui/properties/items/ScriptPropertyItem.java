/*
 * Edits a script expression held by a model element through a dialog, and builds the variable
 * proposals offered to script editors. The refresh method records whether the current expression
 * is invalid and shows an error. editLinkRun reads that flag to choose the dialog mode, then
 * pushes one undoable command that updates both the expression text and the parameterBased
 * attribute. createScriptProposalProvider merges the base variables, the loop variables (for
 * subprocesses only) and the parameter names into one sorted list. initProposalProvider must run
 * before getScriptProposalProvider returns anything other than null.
 */
package com.cyderex.bpm.ui.properties.items;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IExpression;
import com.cyderex.bpm.model.IExpressionHolder;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.dialogs.condparams.EditConditionExpressionDialog;
import com.cyderex.bpm.ui.dialogs.condparams.ExpressionConditionModel;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.commands.UpdateTextPropertyCommand;
import com.cyderex.commons.mf.ui.editors.script.ScriptProposalProvider;
import com.cyderex.commons.mf.ui.editors.script.assistant.IScriptProposalProvider;
import com.cyderex.commons.mf.ui.editors.script.assistant.VariableProposal;
import com.cyderex.commons.mf.ui.editors.script.helpers.ScriptKind;
import com.cyderex.commons.mf.ui.editors.script.helpers.TemplateEditorHelper;
import com.cyderex.commons.mf.ui.properties.AbstractTextAreaPropertyItem;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;
import com.cyderex.commons.mf.ui.viewers.AbstractMFElementLabelProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class ScriptPropertyItem extends AbstractTextAreaPropertyItem {

    /**
     * Shared by every item. The static block fills it and then replaces it with an unmodifiable
     * view, so any later add throws UnsupportedOperationException.
     */
    private static Set<VariableProposal> BASE_VARS = new HashSet<VariableProposal>();

    /**
     * Added to the proposals only when the model is an ISubprocess.
     */
    private static Set<VariableProposal> LOOP_VARS = new HashSet<VariableProposal>();

    static {
        BASE_VARS.add(new VariableProposal("activityInstance",
                                           Object.class.getName(),
                                           "The current activity instance persistent object",
                                           MFImages.VARIABLE.get()));
        // The wrap comes after the add, so the entry is in place before the set becomes read-only.
        BASE_VARS = Collections.unmodifiableSet(BASE_VARS);
        LOOP_VARS.add(new VariableProposal("loopCount",
                                           Integer.class.getName(),
                                           "The current loop count (zero based)",
                                           MFImages.VARIABLE.get()));
    }

    /**
     * Supplies the title shown on the edit dialog opened by editLinkRun.
     */
    public static interface IConfigurator {
        /**
         * Returns the title to show on edit dialog
         */
        public String getTitle();
    }

    /**
     * The title is fixed at construction, and getTitle is final, so subclasses cannot change it.
     */
    public static abstract class AbstractConfigurator implements IConfigurator {
        private final String title;

        public AbstractConfigurator(String title) {
            this.title = title;
            // A null or empty title throws IllegalArgumentException, so no configurator exists
            // without a usable title.
            Preconditions.checkArgument(!Strings.isNullOrEmpty(title));
        }

        @Override
        public final String getTitle() {
            return title;
        }
    }

    /**
     * Null until initProposalProvider runs with an editable project and an enabled item. It goes
     * back to null when those conditions fail.
     */
    private IScriptProposalProvider proposalProvider;

    private final IConfigurator fConfigurator;
    /**
     * Passed to the base item as a qualified name, and later to the update command through
     * getTextNodePublicType.
     */
    private final Class<? extends IMFElement> fTextNodePublicType;

    public ScriptPropertyItem(String labelText,
                              IConfigurator configurator,
                              int externalEditorsCount) {
        // The public constructor always uses IExpression as the text node type.
        this(labelText, configurator, IExpression.class, externalEditorsCount);
    }

    private ScriptPropertyItem(String labelText,
                               IConfigurator configurator,
                               Class<? extends IMFElement> textNodePublicType,
                               int externalEditorsCount) {
        // Passes the qualified name read from the text node type, plus the fixed "script" string,
        // to the base item.
        super(labelText,
              MFElementHelper.readQualifiedName(textNodePublicType),
              "script", false, externalEditorsCount);
        this.fConfigurator = Preconditions.checkNotNull(configurator);
        this.fTextNodePublicType = textNodePublicType;
        setHelpId("com.cyderex.bpm.ui.ScriptDialog");
    }

    /**
     * Written by refresh and read by editLinkRun. It forces the dialog into SCRIPT mode while the
     * stored expression is invalid.
     */
    private boolean hasInvalidValue;

    /**
     * Casts a non-null model to IExpressionHolder, so any other model type throws
     * ClassCastException. A null model clears both the flag and the error status.
     */
    @Override
    public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
        super.refresh(models, model, commonParent, data);
        if (model != null) {
            if (ExpressionConditionModel.hasInvalidValue((IExpressionHolder) model)) {
                hasInvalidValue = true;
                setErrorStatus("Invalid expression");
            } else {
                hasInvalidValue = false;
                setErrorStatus(null);
            }
        } else {
            hasInvalidValue = false;
            setErrorStatus(null);
        }
    }

    @Override
    protected void editLinkRun(MFPropertySection propSection,
                               Shell shell) {
        // The single selected model must be an IExpressionHolder.
        final IExpressionHolder model = (IExpressionHolder) propSection.getSingleModel();
        // string(...) yields the text of the child named elemName. The same value is the dialog
        // input and the baseline for detecting a change.
        final String oldExpression = model.valueOf("string(" + elemName + ")");
        ExpressionConditionModel.Input input = new ExpressionConditionModel.Input(model, oldExpression,
                hasInvalidValue ? ExpressionConditionModel.Mode.SCRIPT : ExpressionConditionModel.getMode(model));
        final EditConditionExpressionDialog dialog = new EditConditionExpressionDialog(Workbenches.getActiveShell(),
                                                                                       input,
                                                                                       (fConfigurator.getTitle()));
        // Cancelling yields null, which skips the update below even if the dialog mode changed.
        String newExpression = dialog.open() == Dialog.OK
                                                          ? dialog.getExpression()
                                                          : null;
        final boolean newParamBasedValue = ExpressionConditionModel.Mode.EDITOR == dialog.getMode();
        final boolean oldParamBasedValue = model.isParameterBased();
        // True only when the mode flipped. For example, old parameterBased true with a new mode
        // other than EDITOR gives true XOR false, which is true.
        boolean changeParamBasedValue = newParamBasedValue ^ oldParamBasedValue;
        // An unchanged expression still produces a command when the mode flipped, such as
        // switching from editor to script with identical text.
        if (newExpression != null && (changeParamBasedValue || !oldExpression.equals(newExpression))) {
            UpdateTextPropertyCommand cmd = new UpdateTextPropertyCommand(model,
                                                                          newExpression,
                                                                          elemName,
                                                                          getTextNodePublicType(),
                                                                          false) {
                @Override
                protected void doCompute() {
                    super.doCompute();
                    // A mode-only change would otherwise leave changed false, and undo and redo
                    // would then return early.
                    changed |= changeParamBasedValue;
                }

                @Override
                public void undo() {
                    // A command that changed nothing leaves both the text and the attribute alone.
                    if (!changed) {
                        return;
                    }
                    // The text is restored first, then the attribute is reset to its value from
                    // before the edit.
                    super.undo();
                    if (changeParamBasedValue) {
                        setParameterBasedValue(oldParamBasedValue);
                    }
                }

                @Override
                public void redo() {
                    if (!changed) {
                        return;
                    }
                    // Reapplies the new text, then the new parameterBased value.
                    super.redo();
                    if (changeParamBasedValue) {
                        setParameterBasedValue(newParamBasedValue);
                    }
                }

                // true writes the string "true". false passes null rather than the string "false".
                private void setParameterBasedValue(boolean value) {
                    if (value) {
                        setAttribute(elem, "parameterBased", "true");
                    } else {
                        setAttribute(elem, "parameterBased", null);
                    }
                }
            };
            // Hands the ready-built command to the section under an empty name, with "Change "
            // plus the label as its description.
            propSection.valueChanged("",
                                     cmd,
                                     "Change " + getLabelText());
        }
    }

    @Override
    protected void moveToFileLinkRun(MFPropertySection propSection) {
    }

    @Override
    protected ImageHyperlink createTextHyperlink(Composite parent,
                                                 final MFPropertySection propSection) {
        return createEditHyperlink(parent, propSection);
    }

    @Override
    protected AbstractMFElementLabelProvider getMFElementLabelProvider() {
        return BPMElementLabelProvider.INSTANCE;
    }

    @Override
    protected Class<? extends IMFElement> getTextNodePublicType() {
        return fTextNodePublicType;
    }

    @Override
    protected IScriptProposalProvider getScriptProposalProvider() {
        return proposalProvider;
    }

    /**
     * Builds a fresh list on each call, so proposals reflect the model's parameters at that
     * moment. The anonymous provider returns that same captured list every time.
     */
    public static final ScriptProposalProvider createScriptProposalProvider(IBPMElement model) {
        final List<VariableProposal> vars = new ArrayList<VariableProposal>();
        vars.addAll(BASE_VARS);
        if (model instanceof ISubprocess) {
            vars.addAll(LOOP_VARS);
        }
        // Parameter proposals come last, but the sort below mixes them with the variables.
        vars.addAll(getParameterProposals(model));
        // Uses the natural ordering of VariableProposal. Duplicate names are kept, because the
        // result is a list.
        Collections.sort(vars);
        ScriptProposalProvider proposalProvider = new ScriptProposalProvider(ScriptKind.GENERIC) {
            @Override
            public List<VariableProposal> getVariableProposals() {
                return vars;
            }
        };
        return proposalProvider;
    }

    protected Set<VariableProposal> getVariables() {
        return BASE_VARS;
    }

    /**
     * A read-only project or a disabled item leaves no provider, so script editors get no
     * proposals.
     */
    public void initProposalProvider(IBPMElement model, boolean isEditableProject) {
        // Setup the ProposalProvider
        if (isEditableProject && isEnabled()) {
            this.proposalProvider = createScriptProposalProvider(model);
        } else {
            this.proposalProvider = null;
        }
    }

    /**
     * Return the proposals for script editors
     * 
     * @param model The local process object
     * @return The List of proposals
     */
    private static List<VariableProposal> getParameterProposals(IBPMElement model) {
        List<VariableProposal> vars = new ArrayList<VariableProposal>();
        // For a flow connector, the parameters come from its parent element.
        if (model instanceof IFlowConnector) {
            model = (IBPMElement) model.getParentElement();
        }
        // A set, so a parameter id listed twice yields one proposal.
        Set<IParameter> parameters = new HashSet<IParameter>();
        if (model instanceof ISubprocess) {
            // A subprocess offers every parameter of its pool. A pool with no parameters object
            // adds nothing.
            IParameters poolParams = model.getPool().getParameters();
            if (poolParams != null) {
                parameters.addAll(poolParams.getParameterList());
            }
        } else {
            // Splits on whitespace. For example, "p1 p2" gives two ids, and a missing attribute
            // gives null or an empty array. Ids that resolve to no element are skipped.
            final String[] paramIds = StringUtils.split(model.valueOf("@parameters"));
            if (paramIds != null) {
                for (String paramId : paramIds) {
                    IParameter parameter = (IParameter) model.getElementById(paramId);
                    if (parameter != null) {
                        parameters.add(parameter);
                    }
                }
            }
        }
        for (IParameter parameter : parameters) {
            // Spaces become underscores, so a parameter named "order total" is proposed as
            // order_total.
            String parameterName = StringUtils.replace(parameter.valueOf("@name"),
                                                       " ",
                                                       "_");
            String type = parameter.valueOf("@type");
            Image image = BPMImages.PARAMETER.get();
            VariableProposal varProposal = TemplateEditorHelper.getVariableProposal(parameterName,
                                                                                    type,
                                                                                    null,
                                                                                    image);
            vars.add(varProposal);
        }
        return vars;
    }

}
