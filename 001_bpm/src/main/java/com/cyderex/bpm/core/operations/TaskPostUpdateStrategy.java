/*
 * Repairs a task element after an edit as a list of undoable redo/undo operation pairs, executing
 * each group's redo operations as soon as it is built, so later steps and the caller see the
 * updated element. A task that references a global task loses the attributes it may not carry.
 * Otherwise the pool input/output and ordering checks run. Tasks with neither execution nor global
 * task get userExecution. Last, the static getActivityParameterOperations (also usable for choice
 * gateways) prunes invalid parameter children and rebuilds the order attributes.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.bo.BOException;
import com.cyderex.bpm.core.bo.BOHelper;
import com.cyderex.bpm.core.bo.BOProperty;
import com.cyderex.bpm.core.bo.BORoot;
import com.cyderex.bpm.model.IBusinessObjectParameter;
import com.cyderex.bpm.model.IChoiceGateway;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IProcess;
import com.cyderex.bpm.model.IPropertyParameter;
import com.cyderex.bpm.model.ISimpleParameter;
import com.cyderex.bpm.model.ISimpleParameters;
import com.cyderex.bpm.model.ITask;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.operations.AddChildMFOperation;
import com.cyderex.commons.mf.operations.DeleteMFOperation;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;
import com.cyderex.commons.mf.operations.SetAttributeMFOperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class TaskPostUpdateStrategy extends AbstractBPMPostUpdateStrategy {

    /**
     * Attributes a task may only hold when it does not reference a global task; getOperations
     * unsets each one that is non-empty.
     */
    private static final Set<String> ATTRIBUTE_TO_CLEAR_WHEN_REF_GLOBAL_TASK = Collections
            .unmodifiableSet(new HashSet<String>() {
                private static final long serialVersionUID = 1L;
                {
                    add("code");
                    add("execution");
                    add("defaultName");
                    add("nextActivityNote");
                    add("distributionPolicy");
                    add("savePolicy");
                    add("leavePolicy");
                    add("rollbackPolicy");
                    add("processingTimeDays");
                    add("processingTimeHours");
                    add("processingTimeMinutes");
                    add("processingTimeSeconds");
                    add("waitTimeDays");
                    add("waitTimeHours");
                    add("waitTimeMinutes");
                    add("waitTimeSeconds");
                    add("inputParameters");
                    add("outputParameters");
                    add("parameterOrder");
                }
            });

    @Override
    public RedoUndoOperations getOperations(IMFElement elem,
            MFPostUpdater updater) {
        RedoUndoOperations operations = new RedoUndoOperations();
        RedoUndoOperations updateParameterOperations = null;
        // A non-blank @globalTask selects the clearing branch; the parameter checks below run only
        // for tasks without one.
        boolean hasRefGlobalTask = StringUtils.isNotBlank(elem
                .valueOf("@globalTask"));
        if (hasRefGlobalTask) {
            RedoUndoOperations clearUselessAttrOperations = new RedoUndoOperations();
            for (String attrName : ATTRIBUTE_TO_CLEAR_WHEN_REF_GLOBAL_TASK) {
                String oldValue = elem.valueOf('@' + attrName);
                // Only non-empty values get an operation pair, so absent attributes add nothing
                // and undo restores the exact previous text.
                if (StringUtils.isNotEmpty(oldValue)) {
                    clearUselessAttrOperations
                            .addRedoOperation(new SetAttributeMFOperation(elem,
                                    attrName, null, updater.getRootElement()));
                    clearUselessAttrOperations
                            .addUndoOperation(new SetAttributeMFOperation(elem,
                                    attrName, oldValue, updater.getRootElement()));
                }
            }
            operations.addAll(clearUselessAttrOperations);
            // Executed right away so the element is already cleared when the steps below read it.
            clearUselessAttrOperations.executeRedoOperations();
        } else {
            RedoUndoOperations checkPoolInputOutputParameterOperations = new RedoUndoOperations();
            // A null result means nothing to repair; the local set wraps the returned operations
            // only so they can be executed here while the same operations go into the returned
            // set.
            updateParameterOperations = checkPoolInputOutputParameterOperations(
                    elem, updater.getRootElement());
            if (updateParameterOperations != null) {
                checkPoolInputOutputParameterOperations
                        .addAll(updateParameterOperations);
                operations.addAll(updateParameterOperations);
            }
            // Runs before the ordering check so that check sees the element after the pool
            // parameter changes.
            checkPoolInputOutputParameterOperations.executeRedoOperations();

            RedoUndoOperations checkOrderingParameterOperations = new RedoUndoOperations();
            updateParameterOperations = checkOrderingParameterOperations(elem,
                    updater.getRootElement());
            if (updateParameterOperations != null) {
                checkOrderingParameterOperations
                        .addAll(updateParameterOperations);
                operations.addAll(updateParameterOperations);
            }
            checkOrderingParameterOperations.executeRedoOperations();
        }


        // manage empty execution by default set to userExecution
        if (StringUtils.isBlank(elem.valueOf("@execution")) && StringUtils.isBlank(elem.valueOf("@globalTask"))) {
            // The global task guard matters because the clearing branch has just unset execution;
            // without it a global-task reference would get userExecution back.
            RedoUndoOperations setUserExecutionOperations = new RedoUndoOperations();
            setUserExecutionOperations.addRedoOperation(
                    new SetAttributeMFOperation(elem, "execution", "userExecution", updater.getRootElement()));
            setUserExecutionOperations.addUndoOperation(
                    new SetAttributeMFOperation(elem, "execution", null, updater.getRootElement()));
            operations.addAll(setUserExecutionOperations);
            setUserExecutionOperations.executeRedoOperations();
        }

        // repair current element and nested parameters order
        RedoUndoOperations updateActivityParameterOperations = getActivityParameterOperations(
                elem);
        // An empty set is skipped so nothing is appended or executed.
        if (updateActivityParameterOperations != null
                && !updateActivityParameterOperations.isEmpty()) {
            operations.addAll(updateActivityParameterOperations);
            updateActivityParameterOperations.executeRedoOperations();
        }
        return operations;
    }

    /**
     * Only ITask and IChoiceGateway elements are inspected; any other element, or one with no
     * parameter children, yields an empty set. Unlike getOperations, the operations here are only
     * registered, not executed, so the caller must execute them; removed elements still exist
     * while the order attributes are computed, but they have already been dropped from the working
     * lists.
     */
    public final static RedoUndoOperations getActivityParameterOperations(IMFElement elem) {
        RedoUndoOperations operations = new RedoUndoOperations();
        List<ISimpleParameters> simpleParametersList = new ArrayList<>();
        List<IBusinessObjectParameter> businessOperationParameterList = new ArrayList<>();

        if (elem instanceof ITask) {
            simpleParametersList.addAll(((ITask) elem).getSimpleParametersList());
            businessOperationParameterList.addAll(((ITask) elem).getBusinessObjectParameterList());
        } else if (elem instanceof IChoiceGateway) {
            simpleParametersList.addAll(((IChoiceGateway) elem).getSimpleParametersList());
            businessOperationParameterList.addAll(((IChoiceGateway) elem).getBusinessObjectParameterList());
        }
        if (simpleParametersList.isEmpty() && businessOperationParameterList.isEmpty()) {
            return operations;
        }
        IMFRootElement rootElem = elem.getRootElement();
        IProcess ownerProcess = BPMHelper.getOwnerProcess(elem);

        // only one parameters is allowed for an element
        boolean firstFlag = true;
        // Iterating a HashSet copy lets the list shrink safely; the first container the set yields
        // survives and every other one is deleted, so after the loop the list holds only that
        // survivor and get(0) below picks it.
        for(ISimpleParameters simpleParameters: new HashSet<>(simpleParametersList)) {
            if (firstFlag) {
                firstFlag = false;
                continue;
            }
            // registerRemoving returns its element, so the deletion is registered and the working
            // list updated in one step.
            simpleParametersList.remove(registerRemoving(operations, simpleParameters, rootElem));
        }
        // check single simple parameters exist
        if (!simpleParametersList.isEmpty()) {
            ISimpleParameters simpleParameters = simpleParametersList.get(0);
            List<ISimpleParameter> children = new ArrayList<>(
                    simpleParameters.getSimpleParameterList());

            // Iterates a copy because children shrinks inside the loop.
            for (ISimpleParameter node : new ArrayList<>(children)) {
                // A simple parameter survives only with a known edit policy and a parameter
                // reference that is valid for the owner process.
                if (!hasValidEditPolicy(node) || !hasValidParameter(node, ownerProcess)) {
                    children.remove(registerRemoving(operations, node, rootElem));
                }
            }
            // An emptied container is deleted; otherwise its order attribute is rebuilt from the
            // surviving child ids.
            if (children.isEmpty()) {
                simpleParametersList.remove(registerRemoving(operations, simpleParameters, rootElem));
            } else {
               updateOrder(simpleParameters, children , "order", operations, rootElem);
            }
        }

        // check businessObject parameter attributes and remove invalid elements
        for (IBusinessObjectParameter businessObjectParameter : new ArrayList<>(businessOperationParameterList)) {
            List<IPropertyParameter> children = new ArrayList<>(
                    businessObjectParameter.getPropertyParameterList());
            for (IPropertyParameter node : new ArrayList<>(children)) {
                if (!hasValidEditPolicy(node) || !hasValidProperty(node)) {
                    children.remove(registerRemoving(operations, node, rootElem));
                }
            }
            // A business object parameter with no valid properties still survives if it has its
            // own valid edit policy, but it is always removed when its parameter is not a business
            // object parameter of the owner process.
            if ((children.isEmpty() && !hasValidEditPolicy(businessObjectParameter))
                    || !hasValidParameter(businessObjectParameter, ownerProcess)) {
                businessOperationParameterList.remove(registerRemoving(operations, businessObjectParameter, rootElem));
            } else {
               updateOrder(businessObjectParameter, children , "order", operations, rootElem);
            }
        }
        // updating parent parameters order
        Collection<IMFElement> availableChildren = new HashSet<>();
        availableChildren.addAll(simpleParametersList);
        availableChildren.addAll(businessOperationParameterList);
        updateOrder(elem, availableChildren, "parametersOrder", operations, rootElem);
        return operations;
    }

    /**
     * Keeps the ids from the old order that are still available, in their old sequence, drops
     * unknown ones, then appends the remaining available ids. Example: old "p2 p9 p1" with
     * available {p1, p2, p3} gives "p2 p1 p3". A change is registered only when the string
     * differs.
     */
    private static void updateOrder(IMFElement elem, Collection<? extends IMFElement> availableChildren,
            String attrName, RedoUndoOperations operations, IMFRootElement rootElem) {
        Set<String> availabledIds = new HashSet<>();
        for (IMFElement child : availableChildren) {
            availabledIds.add(child.valueOf("@id"));
        }
        List<String> newParametersOrderList = new ArrayList<>();
        String oldOrder = elem.valueOf('@' + attrName);
        // StringUtils.split breaks on whitespace, matching the single-space join below.
        for (String id : StringUtils.split(oldOrder)) {
            if (availabledIds.contains(id)) {
                newParametersOrderList.add(id);
                // Removing the id stops a repeated id in the old order from being kept twice and
                // leaves only unplaced ids for appending.
                availabledIds.remove(id);
            }
        }
        // Appended ids follow HashSet iteration order, not document order.
        newParametersOrderList.addAll(availabledIds);
        String newOrder = StringUtils.join(newParametersOrderList, " ");
        if (!oldOrder.equals(newOrder)) {
            registerChangeAttribute(operations, elem, attrName, newOrder, rootElem);
        }
    }

    /**
     * The undo value is read at registration time, so this must be called before the redo
     * operation runs; the element is returned for chaining.
     */
    private static final IMFElement registerChangeAttribute(RedoUndoOperations operations, IMFElement element,
            String attrName, String attrValue, IMFRootElement rootElem) {
        operations.addRedoOperation(new SetAttributeMFOperation(element, attrName, attrValue, rootElem));
        operations.addUndoOperation(new SetAttributeMFOperation(element, attrName, element.valueOf('@' + attrName), rootElem));
        return element;
    }

    /**
     * The undo re-adds the element under the parent it has at registration time, which is why this
     * runs before any deletion executes.
     */
    private static final IMFElement registerRemoving(RedoUndoOperations operations, IMFElement element, IMFRootElement rootElem) {
        operations.addRedoOperation(new DeleteMFOperation(element, rootElem));
        operations.addUndoOperation(new AddChildMFOperation(element, element.getParentElement(), null, rootElem));
        return element;
    }

    private static final boolean hasValidParameter(IMFElement element, IProcess ownerProcess) {
        String parameterId = element.valueOf("@parameter");
        IParameter parameter = (IParameter) element.getElementById(parameterId);
        if (parameter == null) {
            return false;
        }
        IParameters parameters = ownerProcess != null? ownerProcess.getParameters() : null;
        if (parameters == null) {
            return false;
        }
        if (!parameters.getParameterList().contains(parameter)) {
            return false;
        }
        boolean blankBusinessObject = StringUtils.isBlank(parameter.valueOf("@businessObject"));
        if (element instanceof ISimpleParameter) {
            // simple parameter can't access a business object simple parameter
            return blankBusinessObject;
        }
        if (element instanceof IBusinessObjectParameter) {
            // bo parameter can access only a business object parameter
            return !blankBusinessObject;
        }
        return false;
    }

    /**
     * The property UUID must be non-blank, the enclosing parameter must belong to the owner
     * process, the UUID must start with that parameter's business object UUID, the business object
     * must load, and the part after the last dot must name one of its properties. Example:
     * property "bo1.p7" under a parameter with business object "bo1" passes the prefix check and
     * is looked up as "p7".
     */
    private static final boolean hasValidProperty(IPropertyParameter element) {
        String propertyUUID = element.valueOf("@property");
        if (StringUtils.isBlank(propertyUUID)) {
            return false;
        }
        // Reads @parameter from the parent element, the enclosing business object parameter.
        String paramId = element.valueOf("../@parameter");
        IProcess process = BPMHelper.getOwnerProcess(element);
        if (process == null || process.getParameters() == null) {
            return false;
        }
        IMFElement param = element.getElementById(paramId);
        // An id that resolves to nothing fails here, since the list cannot contain null, so param
        // is non-null below.
        if (!process.getParameters().getParameterList().contains(param)) {
            return false;
        }
        String boUUID = param.valueOf("@businessObject");
        if (!propertyUUID.startsWith(boUUID)) {
            return false;
        }
        BORoot boRoot = null;
        // A BOException leaves boRoot null, so a business object that cannot be loaded counts as
        // invalid.
        try {
            boRoot = BOHelper.getBOByUUID(boUUID);
        } catch (BOException e) {
            // no need to check exception on deleted bo
        }
        if (boRoot == null) {
            return false;
        }
        // the property UUID is qualified by the business object UUID, keep only the local part
        String localPropertyUUID = StringUtils.substringAfterLast(propertyUUID, ".");
        BOProperty boProp = boRoot.getPropertyByUUID(localPropertyUUID);
        if (boProp == null) {
            return false;
        }
        return true;
    }

    private static final boolean hasValidEditPolicy(IMFElement element) {
        String editPolicy = element.valueOf("@editPolicy");
        if (StringUtils.isBlank(editPolicy)) {
            return false;
        }
        return ArrayUtils.contains(ClipboardActivityParametersAttributeDescriptor.AVAILABLE_PARAMETER_EDIT_POLICIES, editPolicy);
    }

}
