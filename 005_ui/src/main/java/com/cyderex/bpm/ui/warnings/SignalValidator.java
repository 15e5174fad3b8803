/*
 * Validates a signal model file and reports problems as markers that its quick fixes can later
 * resolve. The model comes from the signals resource cache. Validation warns on a reserved signal
 * name, flags an error when the signal UUID lookup fails, and walks the parameter list with
 * progress. Each marker stores the element location and the root signal location, which the
 * resolution generator reads back to find the element. A chosen resolution creates its fix,
 * gathers the undoable operations the fix produces and runs them in the signal editor, merging
 * several into one composite operation.
 */
package com.cyderex.bpm.ui.warnings;

import com.cyderex.bpm.core.SignalsResourceCache;
import com.cyderex.bpm.core.signal.ISignalElement;
import com.cyderex.bpm.core.signal.Signal;
import com.cyderex.bpm.core.signal.SignalException;
import com.cyderex.bpm.core.signal.SignalHelper;
import com.cyderex.bpm.core.signal.SignalParameter;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editors.signal.SignalEditor;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.core.resources.AbstractStandardResolution;
import com.cyderex.commons.mf.ui.core.resources.CompositeUndoableOperation;
import com.cyderex.commons.mf.ui.core.resources.IResourceResolver;
import com.cyderex.commons.mf.ui.core.resources.StandardResolutionGenerator;
import com.cyderex.commons.mf.ui.core.resources.StandardValidator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class SignalValidator extends StandardValidator<Signal, ISignalElement> {

    /**
     * Used as the label of every problem this validator reports.
     */
    private final String projectName;

    public SignalValidator(IFile modelFile, IResourceResolver resolver) {
        super(modelFile, resolver);
        // Drops the last extension: "Orders.signal" gives "Orders", while a name with no dot is
        // kept whole.
        projectName = StringUtils.substringBeforeLast(modelFile.getName(), ".");
    }

    @Override
    protected AbstractValidatorProblem<ISignalElement> createValidatorProblem(ISignalElement element,
            String message, List<ValidatorResolution<ISignalElement>> resolutions, boolean errorFlag) {
        // Each problem is labelled with the project name rather than anything taken from the
        // element.
        return new SignalProblem(element, message, resolutions, errorFlag, getModelFile()) {

            @Override
            protected String computeLabel(ISignalElement element) {
                return projectName;
            }
        };
    }

    @Override
    protected Signal getModel(IFile modelFile) {
        // Only a file the cache already holds yields a model; otherwise null is returned and
        // validate does nothing.
        SignalsResourceCache.SignalCachedResource cachedResource = (SignalsResourceCache.SignalCachedResource) SignalsResourceCache.INSTANCE
                .getCachedResourceByFile(modelFile);
        return cachedResource != null ? (Signal) cachedResource.getModel() : null;
    }

    @Override
    protected void validate(Signal model, IProgressMonitor monitor) {
        if (model == null) {
            return;
        }

        // An exact, case-sensitive match against the reserved set; it only warns, and validation
        // continues.
        if (RESERVED_SIGNAL_NAMES.contains(model.getSignalName()))
            addWarning(model, "The signal name '" + model.getSignalName() + "' is reserved");

        List<SignalParameter> parameterList = model.getParameterList();
        // One progress tick per parameter; the UUID check consumes none.
        final SubMonitor sub = SubMonitor.convert(monitor, parameterList.size());
        sub.setTaskName("Checking Project: " + projectName);
        try {
            validateDuplicatedUUID(model);
            for (SignalParameter child : parameterList) {
                checkSignalParameter(child, sub.newChild(1));
            }
        }
        finally {
            // Done in finally so the monitor is completed even if a check throws.
            sub.done();
        }
    }

    private void validateDuplicatedUUID(ISignalElement element) {
        String uuid = element.getUUID();
        // Only the signal itself is checked; other elements pass through with no problem reported.
        if (element instanceof Signal) {
            try {
                // The lookup result is unused; only a SignalException matters, and it is reported
                // as a duplicated UUID with a fix that changes the signal UUID.
                SignalHelper.findSignalFile(uuid, true);
            }
            catch (SignalException e) {
                ValidatorResolution<ISignalElement> resolution = prepareResolution(FixDuplicatedSignalUUID.class,
                        "Change Signal UUID"); //$NON-NLS-1$
                addError(element, "Duplicated uuid attribute '" + uuid + "'", resolution); //$NON-NLS-1$//$NON-NLS-2$
            }
        }
    }

    private void checkSignalParameter(SignalParameter child, SubMonitor newChild) {
    }

    /**
     * Problem reported by this validator. Only attribute that is needed to
     * change is the marker, and the marker type
     */
    private static abstract class SignalProblem extends AbstractValidatorProblem<ISignalElement> {

        /**
         * Every marker created for these problems uses this one marker type.
         */
        private final String markerType = "com.cyderex.bpm.ui.problem";

        public SignalProblem(ISignalElement element, String message,
                List<ValidatorResolution<ISignalElement>> resolutions, boolean errorFlag, IFile modelFile) {
            super(element, message, resolutions, errorFlag, modelFile);
        }

        @Override
        public IMarker addAsMarker(IFile file) {
            // No property tab is passed on this path, so the tab attribute is never set for these
            // problems.
            return addAsMarker(file, (isError() ? IMarker.SEVERITY_ERROR : IMarker.SEVERITY_WARNING), getMessage(),
                    getElement(), getLabel(), null, markerType);
        }

        private static final IMarker addAsMarker(IResource resource, int severity, String message,
                ISignalElement element, String elementLabel, String propertyTab, String markerType) {
            try {
                IMarker marker = resource.createMarker(markerType);
                marker.setAttribute(IMarker.SEVERITY, severity);
                marker.setAttribute(IMarker.MESSAGE, message);
                String label = null;
                if (element != null) {
                    // SignalResolutionGenerator.retrieveElements reads these two attributes back
                    // to find the element, so a marker without them cannot be resolved.
                    marker.setAttribute("LOCATIONS", element.getLocation());
                    marker.setAttribute(SignalEditor.ROOT_LOCATION , element.getSignal().getLocation());
                    label = element.getLocation();
                }
                // A non-blank label passed in wins over the element location.
                if (!StringUtils.isBlank(elementLabel))
                    label = elementLabel;
                if (label != null)
                    marker.setAttribute("org.eclipse.ui.views.markers.name", label);
                marker.setAttribute(IMarker.LINE_NUMBER, 0);
                if (propertyTab != null)
                    marker.setAttribute("PROPERTY_TAB_ID", propertyTab);
                return marker;
            }
            catch (CoreException e) {
                // A failure to create or fill the marker is logged, and null is returned.
                Logs.logError(e, "Error creating marker on " + resource.getFullPath().toString(),
                        BPMUIPlugin.getDefault().getBundle()); //$NON-NLS-1$
            }
            return null;
        }
    }

    /**
     * Fix associated with SignalProblem
     */
    public static abstract class SignalProblemFix extends AbstractValidatorProblemFix<ISignalElement> {
        /**
         * Owned by the fix: fillOperations appends to it, and the resolution copies it after
         * calling resolve.
         */
        private final List<IUndoableOperation> list = new ArrayList<IUndoableOperation>();

        /**
         * @return the operations to perform for the resolution of this problem
         */
        final List<IUndoableOperation> getOperations() {
            return list;
        }

        /**
         * This method is just in order to fill the previous list
         * <p>
         * Don't call it directly!
         */
        public final void resolve() {
            // Each call appends again, so calling it twice would duplicate the operations; the
            // resolution calls it once per marker.
            fillOperations(list);
        }

        /**
         * Implement this method in order to fill the list
         * 
         * @param list the list
         */
        protected abstract void fillOperations(List<IUndoableOperation> list);

    }

    /**
     * Resolution that collects the operations of its fixes and executes them
     * in the SignalEditor
     */
    public static class SignalResolution extends AbstractStandardResolution<ISignalElement> {

        /**
         * Non-null only while run(IMarker[], IProgressMonitor) executes; the per-marker run
         * appends to it, and it is reset to null afterwards.
         */
        private List<IUndoableOperation> operations;

        /**
         * Constructor
         * 
         * @param marker marker of problem
         * @param fixClass IProblemFix that fix the problem
         * @param label text shown into Quick Fix banner
         * @param params additional parameters
         * @param generator
         */
        @SuppressWarnings({ "rawtypes", "unchecked" })
        protected SignalResolution(IMarker marker,
                Class<? extends AbstractValidatorProblemFix<ISignalElement>> fixClass, String label,
                Map<String, String> params, StandardResolutionGenerator<ISignalElement> generator) {
            super(marker, (Class) fixClass, label, params, generator);
        }

        /*
         * (non-Javadoc)
         * @see
         * com.cyderex.commons.mf.ui.core.resources.AbstractStandardResolution
         * #run(org.eclipse.core.resources.IMarker[],
         * org.eclipse.core.runtime.IProgressMonitor)
         */
        @Override
        public final void run(IMarker[] markers, IProgressMonitor monitor) {

            try {
                operations = new ArrayList<IUndoableOperation>();
                // Operations added to the list during this call are executed below; nothing runs
                // when none were added.
                super.run(markers, monitor);
                if (operations.isEmpty())
                    return;
                IUndoableOperation firstOp = operations.get(0);
                // A single operation runs as is, while several are wrapped under the label "Signal
                // Fixing" and executed as one operation.
                if (operations.size() == 1)
                    SignalEditor.executeOperation(firstOp);
                else {
                    CompositeUndoableOperation compositeOperation = new CompositeUndoableOperation("Signal Fixing");
                    for (IUndoableOperation op : operations)
                        compositeOperation.addOperation(op);
                    SignalEditor.executeOperation(compositeOperation);
                }
            }
            finally {
                // Cleared even on failure so operations from one batch never carry into the next.
                operations = null;
            }
        }

        public final void run(IMarker marker) {
            List<ISignalElement> elements = getGenerator().retrieveElements(marker);
            // With no elements to fix, the marker is left in place.
            if (elements == null || elements.isEmpty())
                return;

            SignalProblemFix problemFix;
            try {
                // The fix class must extend SignalProblemFix; any other class or a failed
                // instantiation is logged and the marker is kept.
                problemFix = SignalProblemFix.class.cast(getFixClass().newInstance());
            }
            catch (Throwable e) {
                Logs.logError(e, "Error instantiating problem fix", BPMUIPlugin.getDefault().getBundle());
                return;
            }

            try {
                // Order matters: init supplies the elements and parameters, resolve fills the
                // fix's list, and only then is that list copied into this batch.
                problemFix.init(elements, getParams());
                problemFix.resolve();
                final List<IUndoableOperation> list = problemFix.getOperations();
                if (list != null)
                    operations.addAll(list);
                // The marker is deleted once operations are collected, before the batch run
                // executes them; an error in any step leaves the marker and is only logged.
                marker.delete();
            }
            catch (Throwable e) {
                Logs.logError(e, "Error occurred during problem resolution", BPMUIPlugin.getDefault().getBundle());
            }
        }
    }

    /**
     * Names a signal may not use, filled by the static block below and checked in validate.
     */
    private static final Set<String> RESERVED_SIGNAL_NAMES = new HashSet<String>();

    static {
        RESERVED_SIGNAL_NAMES.add("AbortProcess");
    }
}
