/*
 * Imports an XPDL process file into a BPM model file inside an Eclipse project, optionally merging
 * it with an existing diagram through a three-way compare. doPerformFinish first calls initMaps,
 * then resolves what to do when the target exists, then calls doImport. doImport parses the XML,
 * activates the matching XPDLVersion and builds an in-memory project through fillBPMProject, which
 * walks pools, lanes, activities, artifacts and transitions. The walk shares three fields that
 * hold per-run state: the id map, the id provider and the logger; they exist only between initMaps
 * and the end of doImport. The static doImport(File, IProject) drives the same wizard headlessly
 * for every .xpdl file in a folder.
 */
package com.cyderex.bpm.ui.wizards;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.core.ExecutionMode;
import com.cyderex.bpm.core.operations.SubprocessClipboardHandler.ExecutionPolicy;
import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IAssociatedEventsHolder;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IComplexGateway;
import com.cyderex.bpm.model.IDescription;
import com.cyderex.bpm.model.IEndCancel;
import com.cyderex.bpm.model.IEndCompensation;
import com.cyderex.bpm.model.IEndError;
import com.cyderex.bpm.model.IEndEvent;
import com.cyderex.bpm.model.IEndMessage;
import com.cyderex.bpm.model.IEndMultiple;
import com.cyderex.bpm.model.IEndSignal;
import com.cyderex.bpm.model.IEndTerminate;
import com.cyderex.bpm.model.IExclusiveEventGateway;
import com.cyderex.bpm.model.IExclusiveGateway;
import com.cyderex.bpm.model.IExpression;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IInclusiveGateway;
import com.cyderex.bpm.model.IIntermediateCatchingCancel;
import com.cyderex.bpm.model.IIntermediateCatchingCompensation;
import com.cyderex.bpm.model.IIntermediateCatchingConditional;
import com.cyderex.bpm.model.IIntermediateCatchingError;
import com.cyderex.bpm.model.IIntermediateCatchingLink;
import com.cyderex.bpm.model.IIntermediateCatchingMessage;
import com.cyderex.bpm.model.IIntermediateCatchingMultiple;
import com.cyderex.bpm.model.IIntermediateCatchingSignal;
import com.cyderex.bpm.model.IIntermediateCatchingTimer;
import com.cyderex.bpm.model.IIntermediateEvent;
import com.cyderex.bpm.model.IIntermediateThrowingLink;
import com.cyderex.bpm.model.IIntermediateThrowingMessage;
import com.cyderex.bpm.model.IIntermediateThrowingMultiple;
import com.cyderex.bpm.model.IIntermediateThrowingSignal;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IManualTask;
import com.cyderex.bpm.model.IParallelGateway;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IProperty;
import com.cyderex.bpm.model.IServiceTask;
import com.cyderex.bpm.model.IStartConditional;
import com.cyderex.bpm.model.IStartEvent;
import com.cyderex.bpm.model.IStartMessage;
import com.cyderex.bpm.model.IStartMultiple;
import com.cyderex.bpm.model.IStartSignal;
import com.cyderex.bpm.model.IStartTimer;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.bpm.model.IUserTask;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.commands.AddExclusiveGatewayCommand;
import com.cyderex.bpm.ui.commands.AddInclusiveGatewayCommand;
import com.cyderex.bpm.ui.xpdl.IXPDLActivitySets;
import com.cyderex.bpm.ui.xpdl.IXPDLElement;
import com.cyderex.bpm.ui.xpdl.XPDLActivity;
import com.cyderex.bpm.ui.xpdl.XPDLActivity.Type;
import com.cyderex.bpm.ui.xpdl.XPDLArtifact;
import com.cyderex.bpm.ui.xpdl.XPDLIdProvider;
import com.cyderex.bpm.ui.xpdl.XPDLLane;
import com.cyderex.bpm.ui.xpdl.XPDLPool;
import com.cyderex.bpm.ui.xpdl.XPDLProject;
import com.cyderex.bpm.ui.xpdl.XPDLTransition;
import com.cyderex.bpm.ui.xpdl.XPDLVersion;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.internal.mf.MFFactory;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.NewCommentNode;
import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.wizards.LogTestHelper;
import com.cyderex.commons.mf.ui.wizards.WizardTestHelper;
import com.cyderex.commons.mf.ui.wizards.WorkspaceTestHelper;
import com.cyderex.commons.startup.commons.MFDebugHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;

/**
 * XPDL File Import Wizard
 */
public class XPDLImportWizard extends AbstractBPMImportWizard {

    /**
     * Choices offered when the target file already exists; the declaration order is also the
     * button order of the dialog, so a button index maps straight back through values().
     */
    private enum QuestionDialogButton {
        SYNCHRONIZE("Synchronize"),
        OVERRIDE("Override"),
        CANCEL("Cancel");

        /**
         * Text shown on the dialog button for this choice.
         */
        public final String label;

        private QuestionDialogButton(String label) {
            this.label = label;
        }
    };

    /**
     * Button labels in enum declaration order, so index i of the dialog result matches
     * QuestionDialogButton.values()[i].
     */
    private static final String[] QUESTION_DIALOG_BUTTON_LABELS;
    static {
        // Built once at class load by copying each constant's label, e.g. {"Synchronize",
        // "Override", "Cancel"}.
        QuestionDialogButton[] btns = QuestionDialogButton.values();
        String[] temp = new String[btns.length];
        for (int i = 0; i < btns.length; i++) {
            temp[i] = btns[i].label;
        }
        QUESTION_DIALOG_BUTTON_LABELS = temp;
    }

    /**
     * Model factory looked up under the key "bpm"; createElement and the expression and
     * description builders create every new model element through it.
     */
    private final MFFactory MODEL_FACTORY = MFRegistry.getModelFactory("bpm");

    /**
     * Maps an XPDL element id to the model element created for it, filled by
     * registerCreateIdElement and read when resolving associated-event parents and transition
     * endpoints; null outside an import run.
     */
    private Map<String, IMFElement> xpdl2mf_ElementMap;

    /**
     * Per-run source of UUIDs and preferred model ids; it records each id handed out and writes
     * the id map file at the end of doImport.
     */
    private XPDLIdProvider xpdlIdProvider;

    /**
     * Collects errors and warnings raised while building the model; its contents are shown to the
     * user once the build finishes.
     */
    private XPDLWizardHelper.XPDLWizardLogger logger;

    /**
     * Passes the wizard title to the base import wizard.
     */
    public XPDLImportWizard() {
        super("Import XPDL Process");
    }

    @Override
    protected BPMImportWizardPage createBPMImportWizardPage(IStructuredSelection selection) {
        // The page asks for a source file with the "xpdl" extension and carries the current
        // selection and wizard context.
        return new BPMImportWizardPage(selection, getWizardContext(), this,
                "Import a Process written in XPDL notation.", "xpdl", "Select the XPDL file: ");
    }

    @Override
    protected String computeTargetFileName(File sourceFile, IProject targetProject) {
        // A CoreException while creating the Processes folder is only logged; the relative path is
        // still returned.
        try {
            // Creates Processes folder if not exists
            BusinessModelingProjectWizard.ensureSubFolderExists(targetProject, "Processes", true);
        } catch (CoreException e) {
            Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
        }
        // Example: source "order.xpdl" gives "Processes/order.bpm"; chomp removes only an exact,
        // case-sensitive ".xpdl" suffix, so "Order.XPDL" gives "Processes/Order.XPDL.bpm".
        return new StringBuilder().append("Processes").append('/')
                // Strips extension
                .append(StringUtils.chomp(sourceFile.getName(), ".xpdl")).append('.')
                .append("bpm")
                .toString();
    }

    /**
     * Returns false when the user cancels or the import fails, true after a compare was opened,
     * and null after a plain import once the result has been copied as the new compare ancestor.
     */
    @Override
    protected Boolean doPerformFinish(File sourceFile, IFile targetFile) throws Throwable {
        // Initializes xpdl id / bpm node map
        initMaps(targetFile);

        if ("".equals("2")) {
            return super.doPerformFinish(sourceFile, targetFile);
        }

        // Set only when the user picks Synchronize; it selects the compare branch after the
        // import.
        boolean useEclipseCompare = false;
        // Keeps the file the user chose, because targetFile may be redirected to a temporary file
        // below.
        IFile diagramFile = targetFile;
        // Read before doImport runs, because doImport's finally block sets xpdlIdProvider to null.
        String projectUUID = xpdlIdProvider.projectUUID;
        if (targetFile.exists()) {
            // Default button index 0 is Synchronize.
            MessageDialog messageDialog = new MessageDialog(getShell(), "Question", null,
                    new StringBuilder("The file ").append(targetFile.getName()).append(" already exists in the project.")
                            .toString(),
                    MessageDialog.QUESTION, QUESTION_DIALOG_BUTTON_LABELS, 0);
            // A negative result means the dialog was closed without pressing a button.
            int result = messageDialog.open();
            if (result < 0) {
                // Closed by user (ESC)
                return false;
            }
            // The pressed index selects the matching constant, since the labels were built in
            // values() order.
            QuestionDialogButton btn = QuestionDialogButton.values()[result];
            if (btn == null || btn == QuestionDialogButton.CANCEL) {
                // Canceled by user
                return false;
            } else if (btn == QuestionDialogButton.SYNCHRONIZE) {
                // Synchronize leaves the existing diagram untouched and writes the new import to a
                // temporary file that is compared against it.
                useEclipseCompare = true;
                // ".Temp~" is created on demand at the project root.
                IFolder tempFolder = targetFile.getProject().getFolder(".Temp~");
                if (!tempFolder.exists()) {
                    tempFolder.create(true, true, null);
                }
                // Temporary file name is the project UUID plus ".bpm", e.g. UUID "abc" gives
                // ".Temp~/abc.bpm"; with Override, targetFile is unchanged and the import
                // overwrites the existing file.
                targetFile = tempFolder.getFile(new StringBuilder(String.valueOf(projectUUID)).append('.').append("bpm").toString());
            }
        }

        // Performs the import
        if (!doImport(sourceFile, targetFile)) {
            // An unsuccessful import stops here, before any ancestor or compare handling.
            return false;
        }

        // ".Config" holds the copy of the last imported model, keyed by project UUID.
        IFolder configFolder = diagramFile.getProject().getFolder(".Config");
        if (!configFolder.exists()) {
            configFolder.create(true, true, null);
        }
        // Ancestor path is ".Config/<projectUUID>.bpm"; it serves as the common base of the
        // three-way compare.
        IResource ancestorResource = configFolder.getFile(new StringBuilder(String.valueOf(projectUUID)).append('.').append("bpm")
                .toString());

        if (useEclipseCompare) {
            // Left side is the existing diagram and right side is the fresh import.
            IResource leftResource = diagramFile;
            IResource rightResource = targetFile;
            try {
                // The compare viewer is reached by bundle and class name through reflection, so a
                // missing bundle or class fails at run time and lands in the catch below.
                Bundle bundle = Platform.getBundle("com.cyderex.commons.mf.ui.compare");
                Class<?> clazz = bundle.loadClass("com.cyderex.commons.mf.ui.compare.MFStructureDiffViewer");
                // Looks up the static compareEachOther method with six parameters: three
                // resources, two Booleans and a Shell.
                Method method = clazz.getMethod("compareEachOther", IResource.class, IResource.class, IResource.class,
                        Boolean.class, Boolean.class, Shell.class);
                // Invoked statically; the ancestor is passed only when its file exists, otherwise
                // the compare runs without a base.
                method.invoke(null, leftResource, rightResource,
                        ancestorResource != null && ancestorResource.exists() ? ancestorResource : null, null,
                        Boolean.FALSE, getShell());

            } catch (Throwable ex) {
                // The log message names all compared resources; the ancestor part is added only
                // when it is not null.
                Logs.logError(ex, new StringBuilder("Cannot compare ").append(leftResource).append(" vs ").append(rightResource).append(
                        ancestorResource != null ? new StringBuilder(" vs ").append(ancestorResource).toString()
                                : "").toString(),
                        BPMUIPlugin.getDefault().getBundle());
                // After logging, the failure is rethrown so the wizard sees it.
                throw ex;
            }
            // The ancestor copy is not refreshed here; it keeps the state of the last Override or
            // first import.
            return true;
        } else {
            // Without a compare, the fresh import replaces the stored ancestor so the next
            // Synchronize compares against it.
            if (ancestorResource.exists()) {
                ancestorResource.delete(true, null);
            }
            // Copies the written target over the ancestor path, forcing the copy even if resources
            // are out of sync.
            targetFile.copy(ancestorResource.getFullPath(), true, null);
        }
        return null;
    }

    /**
     * Creates the per-run state; the logger comes first because the id provider is built with it.
     */
    private void initMaps(IFile targetFile) throws CoreException {
        xpdl2mf_ElementMap = new LinkedHashMap<String, IMFElement>();
        logger = new XPDLWizardHelper.XPDLWizardLogger();
        xpdlIdProvider = new XPDLIdProvider(targetFile, logger);
    }

    @Override
    protected boolean doImport(File sourceFile, IFile targetFile) throws Throwable {
        try {

            // Parser setup for reading the XPDL source file.
            SAXReader reader = new SAXReader();
            // Do not resolve external entities or DTDs
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // External parameter entities and external DTD loading are switched off before
            // reading, so the parse uses only the file's own content.
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Only the root element is kept; all further access to the XPDL goes through the
            // XPDLProject wrapper.
            Element root = reader.read(sourceFile).getRootElement();
            // Namespace URI of the root, handed to the version object when activating it.
            String namespaceDefinition = root.getNamespace().getURI();
            // The version id is read separately from the file and must match a known XPDLVersion,
            // otherwise the import aborts with a RuntimeException.
            String versionId = XPDLVersion.readVersion(sourceFile);
            XPDLVersion xpdlVersion = XPDLVersion.getXPDLVersionById(versionId);
            if (xpdlVersion == null) {
                throw new RuntimeException(new StringBuilder(XPDLVersion.class.getSimpleName()).append(" not found for '").append(versionId).append(
                        "'").toString());
            }
            // Makes this version the active one; later calls to XPDLVersion.getActiveVersion()
            // read coordinate attribute names, zoom ratios and bendpoint support from it.
            xpdlVersion.active(namespaceDefinition);

            IBPMProject bpmProject = null;
            try {
                // The model is built in an in-memory project element and written to the target
                // file only at the end.
                bpmProject = (IBPMProject) MFUIPlugin.getFakeProjectElement("bpm", true, null);
                try {
                    // Errors while building the model are logged rather than thrown, so a partial
                    // model is still saved and the id map still written.
                    XPDLProject xProject = new XPDLProject(root, logger);
                    fillBPMProject(bpmProject, xProject);
                } catch (Throwable e) {
                    // The error goes into the run log and is shown with the other results.
                    logger.logError(e);
                }

                // Show results
                XPDLWizardHelper.showLogResult(logger);

                // Write the xpdl id / mf id map file
                xpdlIdProvider.writeMapFile();
            } catch (Throwable e) {
                // Failures outside the model build, such as creating the project element, showing
                // the log or writing the map file, are printed when debugging is enabled and then
                // rethrown.
                if (MFDebugHelper.ENABLED) {
                    e.printStackTrace();
                }
                throw e;
            }
            // saveProject expects an existing file, so an empty one is created first when needed.
            if (!targetFile.exists()) {
                targetFile.create(new ByteArrayInputStream(new byte[0]), true, null);
            }
            // Writes the in-memory model into the target file.
            MFUIPlugin.saveProject(bpmProject, targetFile, null);
        } finally {
            // Clears the run state even on failure, so these fields are null after every call;
            // callers must read anything they need beforehand.
            logger = null;
            xpdlIdProvider = null;
            xpdl2mf_ElementMap = null;
        }
        return true;
    }

    /**
     * Records the XPDL id to model element mapping; any failed check throws IllegalStateException,
     * which createElement catches, logs and turns into a null result.
     */
    private final void registerCreateIdElement(IMFElement element, IXPDLElement xElement) {
        String xId = xElement.getId();
        String mfId = element.valueOf("@id");

        // Both the XPDL id and the model id must be non-blank.
        Preconditions.checkState(StringUtils.isNotBlank(xId), "Missing id for " + IXPDLElement.class.getSimpleName());
        Preconditions.checkState(StringUtils.isNotBlank(mfId), "Missing id for " + IBPMElement.class.getSimpleName());
        // A duplicate XPDL id is rejected, so each XPDL element maps to exactly one model element.
        Preconditions.checkState(!xpdl2mf_ElementMap.keySet().contains(xId), new StringBuilder().append(
                IBPMElement.class.getSimpleName()).append(" with id '").append(xId).append(
                "' already registered").toString());
        xpdl2mf_ElementMap.put(xId, element);
    }

    /**
     * Sets the XPDL-derived UUID only on element types whose clipboard handler copies a "uuid"
     * attribute; otherwise returns null without asking the provider.
     */
    private final String setUUID(IMFElement element, IXPDLElement xElement) {
        AbstractMFClipboardHandler clipboardHandler = (AbstractMFClipboardHandler) element.getClipboardHandler();
        // The attribute is written only when the UUID is non-blank, yet the provider's value is
        // returned as is, blank included.
        if (clipboardHandler.getAttributeNamesToCopy().contains("uuid")) {
            String uuid = xpdlIdProvider.getUUID(xElement);
            if (StringUtils.isNotBlank(uuid)) {
                ((MFElement) element).setAttribute("uuid", uuid);
            }
            return uuid;
        }
        return null;
    }

    /**
     * Fills the project from the XPDL wrapper: version and vendor checks, name and UUID, then
     * pools, header properties and documentation.
     */
    private final void fillBPMProject(IBPMProject bpmProject, XPDLProject xProject) {
        // Check the xpdl version
        String ver = xProject.getVersion();
        String expVer = XPDLVersion.getActiveVersion().id;
        // A version mismatch is logged as an error, but the import goes on.
        if (!expVer.equals(ver)) {
            logger.logError(new StringBuilder("Invalid XPDL version '").append(ver).append("' (expeceted '").append(
                    expVer).append("')").toString(),
                    XPDLWizardHelper.XPDLWizardLogger.MessageCode.INVALID_XPDL_VERSION);
        }

        // Check the vendor version
        String vendor = xProject.getVendor();
        String expVendor = XPDLVersion.getActiveVersion().getVendor();
        // A vendor mismatch is logged under the same version message code and does not stop the
        // import either.
        if (!expVendor.equals(vendor)) {
            logger.logError(new StringBuilder("Invalid XPDL vendor '").append(vendor).append("' (expeceted '").append(
                    expVendor).append("')").toString(),
                    XPDLWizardHelper.XPDLWizardLogger.MessageCode.INVALID_XPDL_VERSION);
        }

        ((MFElement) bpmProject).setAttribute("name", xProject.getName());
        // Sets the uuid
        setUUID(bpmProject, xProject);

        // More than one pool is reported as unsupported; the loop below still imports the first
        // pool.
        List<XPDLPool> xPools = xProject.getPools();
        if (xPools.size() > 1) {
            logger.logError("Unsupported multi pools", XPDLWizardHelper.XPDLWizardLogger.MessageCode.UNSUPPORTED_CONCEPT);
        }
        // Iterates but breaks after the first pool, so any further pools are ignored.
        for (Iterator<XPDLPool> iterator = xPools.iterator(); iterator.hasNext();) {
            // We only import single pool processes for the moment
            XPDLPool xPool = iterator.next();
            // The pool is created with its header properties and documentation before its lanes.
            IPool pool = addPool(bpmProject, xPool);
            List<String> laneIds = Lists.newArrayList();
            // Each lane's activities and artifacts are built right after the lane itself, in XPDL
            // lane order.
            for (XPDLLane xLane : xPool.getLanes()) {
                ILane lane = addLane(pool, xLane);
                // Collects lane model ids in creation order, e.g. lanes "L1" and "L2" give
                // laneOrder "L1 L2".
                laneIds.add(lane.valueOf("@id"));
                processXPDLActivitySets(lane, xLane);
            }
            // sets the lane order attribute
            ((MFElement) pool).setAttribute("laneOrder", Joiner.on(' ').join(laneIds));
            // Transitions are added only after every lane is filled, because addFlowConnector
            // resolves both endpoints through the id map.
            for (XPDLTransition xTransition : xPool.getTransitions()) {
                addFlowConnector(xTransition, xProject);
            }
            // Stops after the first pool.
            break;
        }

        // Creates the properties of the the process
        for (Map.Entry<String, String> entry : xProject.getHeaderInfo().getHeaderProperties().entrySet()) {
            String value = entry.getValue();
            // Blank or null header values are skipped.
            if (!StringUtils.isNotBlank(value)) {
                continue;
            }
            addProperty(bpmProject, entry.getKey(), value);
        }

        // Creates the analyst notes and the description
        addDocumentationNodes(bpmProject, xProject);

    }

    /**
     * Builds nodes in two passes: the first creates ordinary nodes and defers events attached to
     * another activity, the second places each deferred event under the node created for its
     * parent.
     */
    private void processXPDLActivitySets(IBPMNodesContainer nodesContainer, IXPDLActivitySets activitySets) {
        // Deferred event activity mapped to the activity it is attached to; the deferral lets a
        // parent that comes later in the list be created first.
        Map<XPDLActivity, XPDLActivity> associatedActivityMap = new HashMap<XPDLActivity, XPDLActivity>();
        for (XPDLActivity xActivity : activitySets.getActivities()) {
            // addBPMNode returns null for deferred events and puts them into the map instead.
            addBPMNode(nodesContainer, xActivity, associatedActivityMap);
        }
        for (Iterator<Map.Entry<XPDLActivity, XPDLActivity>> iterator = associatedActivityMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<XPDLActivity, XPDLActivity> entry = iterator.next();
            XPDLActivity xActivity = entry.getKey();
            XPDLActivity parentAssociatedXPDLActivity = entry.getValue();
            // The shared id map holds nodes from this call and from lanes processed earlier.
            IMFElement parentBPMNode = xpdl2mf_ElementMap.get(parentAssociatedXPDLActivity.getId());
            // A missing parent, or one that cannot hold associated events, produces a warning and
            // the event is skipped.
            if (!(parentBPMNode instanceof IAssociatedEventsHolder)) {
                logger.logWarning(new StringBuilder("Invalid parent BPM node : ").append(
                        parentBPMNode != null ? parentBPMNode.getQName().getQualifiedName() : null).append(
                        " instead of ").append(IAssociatedEventsHolder.class).toString(),
                        XPDLWizardHelper.XPDLWizardLogger.MessageCode.INVALID_XPDL_PARENT_NODE);
                continue;
            }
            // A null map makes addBPMNode build the event directly instead of deferring it again.
            addBPMNode(parentBPMNode, xActivity, null);
        }
        // Text annotations are added after all nodes of the container.
        for (XPDLArtifact xArtifact : activitySets.getArtifacts()) {
            addArtifact(nodesContainer, xArtifact);
        }
        // Checks BPMNodes coordinates and fix negative coordinates if needed
        fixNegativeBPMNodesCoordinates(nodesContainer);
    }

    /**
     * Shifts all children so that no coordinate is negative, keeping their relative layout.
     */
    private static void fixNegativeBPMNodesCoordinates(IBPMNodesContainer nodesContainer) {
        // Starts at (0,0), so only negative values pull the minimum down and positive layouts are
        // left as they are.
        Point min = new Point(0, 0);
        Map<IMFElement, Point> elementsToFix = new HashMap<IMFElement, Point>();
        // Children whose coordinates are missing or not integers throw during parsing; they are
        // skipped and are not moved.
        for (IMFElement child : nodesContainer.selectElements("*")) {
            try {
                Point point = new Point(Integer.parseInt(child.valueOf("@gr:x")),
                        Integer.parseInt(child.valueOf("@gr:y")));
                if (point != null) {
                    min.x = Math.min(min.x, point.x);
                    min.y = Math.min(min.y, point.y);
                    elementsToFix.put(child, point);
                }
            } catch (Throwable e) {
                // Do nothing
            }
        }

        // No fixes needed
        if (min.x >= 0 && min.y >= 0) {
            // Nothing is negative, so no attributes are rewritten.
            return;
        }

        // Fixes the coordinates
        for (Iterator<Map.Entry<IMFElement, Point>> iterator = elementsToFix.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<IMFElement, Point> entry = iterator.next();
            IMFElement child = entry.getKey();
            Point point = entry.getValue();
            ((MFElement) child).setAttribute(XPDLVersion.getActiveVersion().getGRXAttributeName(), Integer.toString(point.x
                    - min.x));
            ((MFElement) child).setAttribute(XPDLVersion.getActiveVersion().getGRYAttributeName(), Integer.toString(point.y
                    - min.y));
        }
    }

    /**
     * Creates the pool under the project, then adds each non-blank pool header value as a
     * property.
     */
    private final IPool addPool(IBPMProject parent, XPDLPool xPool) {
        IPool pool = (IPool) addElement(parent, xPool, IPool.class);
        for (Map.Entry<String, String> entry : xPool.getHeaderInfo().getHeaderProperties().entrySet()) {
            String value = entry.getValue();
            if (!StringUtils.isNotBlank(value)) {
                continue;
            }
            addProperty(pool, entry.getKey(), value);
        }
        addDocumentationNodes(pool, xPool);
        return pool;
    }

    /**
     * Creates the lane under the pool together with its documentation nodes.
     */
    private final ILane addLane(IPool parent, XPDLLane xLane) {
        ILane lane = (ILane) addElement(parent, xLane, ILane.class);
        addDocumentationNodes(lane, xLane);
        return lane;
    }

    /**
     * Creates a node and converts its XPDL coordinates to be relative to the enclosing activity
     * set, scaled by the active version's zoom ratios.
     */
    private final IBPMNode doAddBPMNode(IMFElement parent, XPDLActivity xActivity, Class<? extends IMFElement> publicType) {
        IBPMNode bpmNode = (IBPMNode) addElement(parent, xActivity, publicType);
        // Sets the coordinates
        Point point = xActivity.getCoordinates();
        // Offset of the lane or activity set that owns the activity; subtracting it makes the
        // position container-relative.
        Point laneCoordinates = xActivity.getXPDLActivitySets().getCoordinates();
        ((MFElement) bpmNode).setAttribute(XPDLVersion.getActiveVersion().getGRXAttributeName(), Integer.toString((int) ((point.x - laneCoordinates.x) * XPDLVersion.getActiveVersion().getZoomXRatio())));
        ((MFElement) bpmNode).setAttribute(XPDLVersion.getActiveVersion().getGRYAttributeName(), Integer.toString((int) ((point.y - laneCoordinates.y) * XPDLVersion.getActiveVersion().getZoomYRatio())));
        // Example: activity x 250 in a lane at x 100 with zoom ratio 0.5 gives (250-100)*0.5 = 75;
        // the int cast truncates toward zero.
        return bpmNode;
    }

    /**
     * add the bpm node for the xpdl activity
     *
     * @param parent
     *            parent
     * @param xActivity
     *            xpdl activity
     * @param associatedActivityMap
     * @return the bpm node
     */
    private IBPMNode addBPMNode(IMFElement parent, XPDLActivity xActivity, Map<XPDLActivity, XPDLActivity> associatedActivityMap) {
        // Stays null for any type not matched below, which leads to the warning at the end.
        IBPMNode bpmNode = null;
        Type type = xActivity.getType();
        // Deferral happens only in the first pass (non-null map) for event types listed in
        // associateEventTypes.
        if (associatedActivityMap != null && XPDLActivity.associateEventTypes.contains(type)) {
            // the xpdl event activity has associate tasks , need to associate the event
            // to the target task
            XPDLActivity parentAssociatedXPDLActivity = xActivity.getProject().factory.getParentAssociatedXPDLActivity(xActivity);
            // Events with no parent activity fall through and are built in place like any other
            // node.
            if (parentAssociatedXPDLActivity != null) {
                associatedActivityMap.put(xActivity, parentAssociatedXPDLActivity);
                // Returns before the null check, so deferral produces no warning.
                return null;
            }
        }
        // Each XPDL activity type maps to one model interface; the chain is checked in order and
        // stops at the first match.
        if (Type.SERVICE_TASK == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IServiceTask.class);
        } else if (Type.MANUAL_TASK == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IManualTask.class);
        } else if (Type.USER_TASK == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IUserTask.class);
        } else if (Type.SUBPROCESS == type || Type.EMBEDDED_SUBPROCESS == type) {
            // Both subprocess kinds become one subprocess node whose execution policy comes from
            // the Loop element.
            bpmNode = doAddBPMNode(parent, xActivity, ISubprocess.class);
            // set the subprocess execution policy flag
            Element loopElement = xActivity.element.element("Loop");
            Element loopElement2 = loopElement != null ? loopElement.element("LoopMultiInstance") : null;
            ExecutionPolicy executionPolicy;
            // Sequential ordering (compared case-insensitively) under Loop/LoopMultiInstance picks
            // LOOP or SINGLE; a missing Loop, a missing LoopMultiInstance or any other ordering
            // gives PARALLEL.
            if (loopElement2 != null && loopElement2.attributeValue("MI_Ordering", "").equalsIgnoreCase("Sequential")) {
                Integer loopCounter = null;
                try {
                    // A missing or non-numeric LoopCounter makes parseInt throw
                    // NumberFormatException, which leaves the counter null.
                    loopCounter = Integer.parseInt(loopElement2.attributeValue("LoopCounter"));
                } catch (NumberFormatException ex) {
                    // Do nothing
                }
                // Example: LoopCounter "3" gives LOOP, while "0", "-1" or an unparsable value
                // gives SINGLE.
                if (loopCounter != null && loopCounter > 0) {
                    executionPolicy = ExecutionPolicy.LOOP;
                } else {
                    executionPolicy = ExecutionPolicy.SINGLE;
                }
            } else {
                executionPolicy = ExecutionPolicy.PARALLEL;
            }
            ((MFElement) bpmNode).setAttribute("executionPolicy", executionPolicy.value);
        } else if (Type.EXCLUSIVE_DATA_GATEWAY == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IExclusiveGateway.class);
            // Fills the new gateway through the same helper the add-exclusive-gateway command
            // uses.
            AddExclusiveGatewayCommand.doFillNewElement(bpmNode);
        } else if (Type.EXCLUSIVE_EVENT_GATEWAY == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IExclusiveEventGateway.class);
        } else if (Type.INCLUSIVE_GATEWAY == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IInclusiveGateway.class);
            // Inclusive gateways are filled through the matching add-command helper.
            AddInclusiveGatewayCommand.doFillNewElement(bpmNode);
        } else if (Type.PARALLEL_GATEWAY == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IParallelGateway.class);
        } else if (Type.COMPLEX_GATEWAY == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IComplexGateway.class);
        } else if (Type.END_EVENT == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IEndEvent.class);
        } else if (Type.END_EVENT_ERROR == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IEndError.class);
        } else if (Type.END_EVENT_MESSAGE == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IEndMessage.class);
        } else if (Type.END_EVENT_SIGNAL == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IEndSignal.class);
        } else if (Type.END_EVENT_CANCEL == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IEndCancel.class);
        } else if (Type.END_EVENT_COMPENSATION == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IEndCompensation.class);
        } else if (Type.END_EVENT_TERMINATE == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IEndTerminate.class);
        } else if (Type.END_EVENT_MULTIPLE == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IEndMultiple.class);
        } else if (Type.START_EVENT_CONDITIONAL == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IStartConditional.class);
        } else if (Type.START_EVENT_DEFAULT == type) {
            // Default start events get the USER execution mode.
            bpmNode = doAddBPMNode(parent, xActivity, IStartEvent.class);
            ((MFElement) bpmNode).setAttribute("execution", ExecutionMode.USER.value);
        } else if (Type.START_EVENT_MESSAGE == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IStartMessage.class);
        } else if (Type.START_EVENT_SIGNAL == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IStartSignal.class);
        } else if (Type.START_EVENT_MULTIPLE == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IStartMultiple.class);
        } else if (Type.START_EVENT_TIMER == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IStartTimer.class);
        } else if (Type.INTERMEDIATE_EVENT_CONDITIONAL == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IIntermediateCatchingConditional.class);
        } else if (Type.INTERMEDIATE_EVENT_ERROR == type) {
            // An error intermediate event becomes a user task holding a catching-error child; only
            // the task is registered under the XPDL id.
            bpmNode = doAddBPMNode(parent, xActivity, IUserTask.class);
            ((MFElement) bpmNode).addChild(createElement(bpmNode, null, IIntermediateCatchingError.class), null);
        } else if (Type.INTERMEDIATE_EVENT_MESSAGE == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IIntermediateCatchingMessage.class);
        } else if (Type.INTERMEDIATE_EVENT_SIGNAL == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IIntermediateCatchingSignal.class);
        } else if (Type.INTERMEDIATE_EVENT_TIMER == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IIntermediateCatchingTimer.class);
        } else if (Type.INTERMEDIATE_EVENT_DEFAULT == type) {
            // Default intermediate events get the SERVICE execution mode.
            bpmNode = doAddBPMNode(parent, xActivity, IIntermediateEvent.class);
            ((MFElement) bpmNode).setAttribute("execution", ExecutionMode.SERVICE.value);
        } else if (Type.INTERMEDIATE_EVENT_THROW_MESSAGE == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IIntermediateThrowingMessage.class);
        } else if (Type.INTERMEDIATE_EVENT_CANCEL == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IIntermediateCatchingCancel.class);
        } else if (Type.INTERMEDIATE_EVENT_LINK == type) {
            // A link event with incoming transitions becomes a throwing link; one without becomes
            // a catching link.
            if (!xActivity.getProject().getIncomingTransitionElements(xActivity.getId()).isEmpty()) {
                bpmNode = doAddBPMNode(parent, xActivity, IIntermediateThrowingLink.class);
            } else {
                bpmNode = doAddBPMNode(parent, xActivity, IIntermediateCatchingLink.class);
            }

        } else if (Type.INTERMEDIATE_EVENT_THROW_SIGNAL == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IIntermediateThrowingSignal.class);
        } else if (Type.INTERMEDIATE_EVENT_MULTIPLE == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IIntermediateCatchingMultiple.class);
        } else if (Type.INTERMEDIATE_EVENT_THROW_MULTIPLE == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IIntermediateThrowingMultiple.class);
        } else if (Type.INTERMEDIATE_EVENT_COMPENSATION == type) {
            bpmNode = doAddBPMNode(parent, xActivity, IIntermediateCatchingCompensation.class);
        }
        // Covers types with no mapping; the warning names the unmatched type and null is returned.
        if (bpmNode == null) {
            logger.logWarning(new StringBuilder("Cannot build BPMNode for ").append(type).toString(),
                    XPDLWizardHelper.XPDLWizardLogger.MessageCode.UNKNOWN_ACTIVITY_TYPE);
        }
        return bpmNode;
    }

    /**
     * Creates a text annotation with the same container-relative, zoom-scaled coordinates as
     * nodes, holding the artifact text.
     */
    private ITextAnnotation addArtifact(IBPMNodesContainer nodesContainer, XPDLArtifact xArtifact) {
        ITextAnnotation artifact = (ITextAnnotation) addElement(nodesContainer, xArtifact, ITextAnnotation.class);
        // Sets the coordinates
        Point point = xArtifact.getCoordinates();
        // Offset of the activity set that owns the artifact.
        Point laneCoordinates = xArtifact.getXPDLActivitySets().getCoordinates();
        ((MFElement) artifact).setAttribute(XPDLVersion.getActiveVersion().getGRXAttributeName(), Integer.toString((int) ((point.x - laneCoordinates.x) * XPDLVersion.getActiveVersion().getZoomXRatio())));
        ((MFElement) artifact).setAttribute(XPDLVersion.getActiveVersion().getGRYAttributeName(), Integer.toString((int) ((point.y - laneCoordinates.y) * XPDLVersion.getActiveVersion().getZoomYRatio())));
        ((MFElement) artifact).setAttribute("xml:space", "preserve");
        ((MFElement) artifact).setText(xArtifact.getValue());
        // Whitespace in the text is marked as preserved before returning.
        return artifact;
    }

    /**
     * Creates a connector as a child of the source's model node, pointing at the target's model
     * id; transitions whose endpoints cannot be resolved are logged and dropped.
     */
    private IFlowConnector addFlowConnector(XPDLTransition xTransition, XPDLProject xProject) {
        IMFElement source;
        // When the source activity sits inside an activity set, the connector starts at the node
        // that owns that set.
        String sourceParentActivitySetId = xProject.getParentActivitySetId(xTransition.getFrom());
        if (!Strings.isNullOrEmpty(sourceParentActivitySetId)) {
            // The source is inside a subprocess
            source = xpdl2mf_ElementMap.get(sourceParentActivitySetId);
        } else {
            source = xpdl2mf_ElementMap.get(xTransition.getFrom());
        }

        // An unresolved source is logged as an error and the transition is skipped.
        if (source == null) {
            logger.logError(new StringBuilder("Source '").append(xTransition.getFrom()).append(
                    "' not found for transition '").append(xTransition.getId()).append("'").toString(),
                    XPDLWizardHelper.XPDLWizardLogger.MessageCode.INVALID_SOURCE);
            return null;
        }

        IMFElement target;
        // The target is resolved the same way, e.g. a transition from top-level A to B inside
        // subprocess S becomes a connector from A's node to S's node.
        String targetParentActivitySetId = xProject.getParentActivitySetId(xTransition.getTo());
        if (!Strings.isNullOrEmpty(targetParentActivitySetId)) {
            // The target is inside a subprocess
            target = xpdl2mf_ElementMap.get(targetParentActivitySetId);
        } else {
            target = xpdl2mf_ElementMap.get(xTransition.getTo());
        }

        // An unresolved target is logged as an error and the transition is skipped.
        if (target == null) {
            logger.logError(new StringBuilder("Target '").append(xTransition.getTo()).append(
                    "' not found for transition '").append(xTransition.getId()).append("'").toString(),
                    XPDLWizardHelper.XPDLWizardLogger.MessageCode.INVALID_TARGET);
            return null;
        }

        // Both endpoints inside activity sets means the transition is internal and gets no
        // connector; this runs after the lookups, so unresolved ends are still logged.
        if (!Strings.isNullOrEmpty(sourceParentActivitySetId)
                && !Strings.isNullOrEmpty(targetParentActivitySetId)) {
            // The transition is inside a subprocess
            return null;
        }

        // Created under the source, so the connector sits beside the source's other children.
        IFlowConnector flowConnector = (IFlowConnector) addElement(source, xTransition, IFlowConnector.class);
        // A non-blank condition becomes a trimmed expression child with preserved whitespace.
        String expr = xTransition.getExpression();

        ((MFElement) flowConnector).setAttribute("to", target.valueOf("@id"));
        if (!StringUtils.isBlank(expr)) {
            MFElement newElement = (MFElement) MODEL_FACTORY.createElement(IExpression.class);
            newElement.setAttribute("xml:space", "preserve");
            newElement.setText(expr.trim());
            ((MFElement) flowConnector).addChild(newElement, null);
        }

        // Bendpoints are written only when the active version supports them.
        if (XPDLVersion.getActiveVersion().supportBendpoints()) {
            List<Point> points = xTransition.getPoints();
            // Needs more than two points; the value stored is the offset between the first two
            // points.
            if (points != null && points.size() > 2) {
                Point firstPoint = points.get(0);
                Point secondPoint = points.get(1);
                double deltaX = secondPoint.x - firstPoint.x;
                double deltaY = secondPoint.y - firstPoint.y;
                // A non-zero deltaX is stored unchanged; otherwise a non-zero deltaY is pushed 20
                // further in its own direction.
                if (deltaX != 0) {
                    deltaX += Math.signum(deltaX) * 0;
                } else if (deltaY != 0) {
                    deltaY += Math.signum(deltaY) * 20;
                }
                ((MFElement) flowConnector).setAttribute("gr:bendpoints", new StringBuilder().append(
                        Double.toString(deltaX)).append(" ").append(Double.toString(deltaY)).toString());
            }
        }
        return flowConnector;
    }

    /**
     * Properties are created without an XPDL element, so they get no name from XPDL and no id map
     * entry; name and value are set afterwards.
     */
    private final IProperty addProperty(IMFElement parent, String name, String value) {
        IMFElement newElement = createElement(parent, null, IProperty.class);
        ((MFElement) parent).addChild(newElement, null);
        ((MFElement) newElement).setAttribute("name", name);
        ((MFElement) newElement).setAttribute("value", value);
        return (IProperty) newElement;
    }

    /**
     * The XPDL description becomes an analyst note, and the XPDL documentation becomes a
     * description element.
     */
    private final void addDocumentationNodes(IMFElement newElement, IXPDLElement xElement) {
        addAnalystNotesElement(newElement, xElement.getDescription());
        addDescriptionElement(newElement, xElement.getDocumentation());
    }

    /**
     * Adds a graphical comment holding the text unless the text is blank or a comment already
     * exists.
     */
    private final IAnalystNote addAnalystNotesElement(IMFElement parent, String commentText) {
        if (StringUtils.isBlank(commentText)) {
            // Ignores empty description
            return null;
        }
        // The comment provider decides, per root element, where a graphical comment lives under
        // the parent.
        String xPath = BPMCommentProvider.INSTANCE.getGraphicalCommentXPath(parent.getRootElement());
        IAnalystNote node = (IAnalystNote) parent.selectSingleElement(xPath);
        // An existing comment is returned unchanged and the new text is not applied.
        if (node != null) {
            return node;
        }
        NewCommentNode newLocalizedComment = BPMCommentProvider.INSTANCE.createNewGraphicalComment(parent);
        ((MFElement) newLocalizedComment.commentNode).setText(commentText);
        // The provider may wrap the comment, so the element it names is added to the parent it
        // names, which can differ from the comment node.
        newLocalizedComment.parentElementToAdd.addChild(newLocalizedComment.elementToAdd, null);
        return (IAnalystNote) newLocalizedComment.commentNode;
    }

    /**
     * Attaches a description element with preserved whitespace, ignoring blank text.
     */
    private final IDescription addDescriptionElement(IMFElement parent, String descriptionText) {
        if (StringUtils.isBlank(descriptionText)) {
            // Ignores empty documentation
            return null;
        }
        MFElement description = (MFElement) MODEL_FACTORY.createElement(IDescription.class);
        description.setAttribute("xml:space", "preserve");
        description.setText(descriptionText);
        ((MFElement) parent).addChild(description, null);
        return (IDescription) description;
    }

    /**
     * Creates the element, attaches it to the parent, then adds its documentation; the child must
     * be attached first, since the comment lookup works from the new element.
     */
    private final IMFElement addElement(IMFElement parent, IXPDLElement xElement, Class<? extends IMFElement> publicType) {
        IMFElement newElement = createElement(parent, xElement, publicType);
        ((MFElement) parent).addChild(newElement, null);
        addDocumentationNodes(newElement, xElement);
        return newElement;
    }

    /**
     * Creates an element and gives it a model id, reusing the provider's preferred id when it is
     * usable; any failure is logged and null is returned.
     */
    private final IMFElement createElement(IMFElement parent, IXPDLElement xElement, Class<? extends IMFElement> publicType) {
        try {
            MFElement newElement = (MFElement) MODEL_FACTORY.createElement(publicType);
            // The UUID is set first because the preferred id is looked up by it.
            String uuid = setUUID(newElement, xElement);
            String parentId = MFElementHelper.getParentId(parent);
            // Preferred id for this UUID under this parent, as known to the id provider.
            String mfid = xpdlIdProvider.getPreferredMFId(uuid, parentId);
            IMFRootElement rootElement = parent.getRootElement();
            // The UUID already bound to that id, if any, used to detect conflicts.
            String assignedUUID = xpdlIdProvider.getUUIDByMFId(mfid);
            // The preferred id is kept unless it is blank, already used in the document, or bound
            // to a different UUID.
            if (!(StringUtils.isBlank(mfid)
                    || rootElement.getElementById(mfid) != null
                    || assignedUUID != null && !assignedUUID.equals(uuid))) {
                // Valid XPDL id
            } else {
                // Gets another valid id
                Set<String> reservedIds = xpdlIdProvider.getAssignedMFIdSet();
                // Otherwise the root's id provider supplies the first free id for this parent and
                // type, skipping every id already handed out in this run.
                mfid = rootElement.getIdProvider().getFirstFreeId(parentId, publicType, reservedIds, true).idValue;
            }
            // Recording the pair makes later elements see this id as reserved.
            xpdlIdProvider.registerMFId(uuid, mfid);
            newElement.setAttribute("id", mfid);
            // The XPDL name is copied only when present and non-blank.
            String name = xElement != null ? xElement.getName() : null;
            if (StringUtils.isNotBlank(name)) {
                newElement.setAttribute("name", name);
            }
            // Elements created without an XPDL element, such as properties, are not put into the
            // id map.
            if (xElement != null) {
                registerCreateIdElement(newElement, xElement);
            }
            return newElement;
        } catch (Throwable e) {
            // Errors are logged rather than thrown, so callers receive null for this element.
            logger.logError(e);
        }
        return null;
    }

    /**
     * Batch import: removes the project's Processes folder, then runs the wizard for each .xpdl
     * file in the folder.
     */
    public static final void doImport(File sourceFolder, IProject tgxPrj) {
        try {
            // DEL OLD DIR
            IFolder folder = (IFolder) tgxPrj.findMember("Processes");
            // The old folder is deleted and only the project itself is refreshed before any import
            // starts.
            if (folder != null && folder.exists()) {
                folder.delete(true, null);
                tgxPrj.refreshLocal(IResource.DEPTH_ZERO, null);
            }

            // listFiles returns null for a path that is not a readable directory; the resulting
            // exception reaches the outer catch and is logged.
            for (File targetFile : sourceFolder.listFiles()) {
                // Only regular files ending in ".xpdl", case-insensitively, are imported.
                if (!targetFile.isFile() || !targetFile.getName().toLowerCase().endsWith(".xpdl")) {
                    continue;
                }
                // A failure on one file is logged with its path and the loop goes on to the next
                // file.
                try {
                    String pPath = targetFile.getPath();
                    testWizard(pPath, tgxPrj);
                } catch (Throwable e) {
                    Logs.logError(e, new StringBuilder("Failed importing '")
                            .append(targetFile.getPath())
                            .append("'")
                            .toString(), BPMUIPlugin.getDefault().getBundle());
                }
            }
        } catch (Exception ex) {
            Logs.logError(ex, BPMUIPlugin.getDefault().getBundle());
        }
    }

    /**
     * Runs the import wizard on the given project with the file path passed as prjName typed into
     * its first text field, and returns that same path.
     */
    private static final String testWizard(String prjName, IProject tgxPrj) throws Exception {

        // Clears the log file first, so the final check covers only this import.
        LogTestHelper.deleteLogFile();
        WizardTestHelper.WizardInfo wzInfo = WizardTestHelper.createImportWizard(XPDLImportWizard.class.getName(),
                new StructuredSelection(tgxPrj));

        WizardTestHelper.getFirstText(wzInfo.getShell()).setText(prjName);
        // Runs the same finish path as a user pressing Finish.
        wzInfo.performFinish();

        // Waits for the workspace refresh and drains pending UI events before the log is checked.
        WorkspaceTestHelper.waitForRefresh();

        MFUIPlugin.consumeUIEvents();

        // Checks the log file produced by this import.
        LogTestHelper.checkLogFile();
        return prjName;
    }

}
