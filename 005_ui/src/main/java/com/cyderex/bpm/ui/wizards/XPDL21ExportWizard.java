/*
 * Converts a .bpm process model into an XPDL 2.1 XML file and then stores a copy of the source
 * model in the project's .Config folder. The instance doExport loads the model from
 * DiagramsResourceCache and writes the Package root and its headers. It then calls
 * createPoolFragments, which calls createLaneFragments for each lane, and that calls
 * appendActivityFragment or appendArtifactFragment for each node; transitions are added last. Each
 * fragment adds its Rectangle into its parent's bounds through union, and this is how lane and
 * pool sizes are computed. All fragment methods read currentExportContent, which exists only while
 * doExport runs. The static doExport drives the wizard itself for every .bpm file in a project's
 * Processes folder.
 */
package com.cyderex.bpm.ui.wizards;

import com.google.common.base.Strings;
import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.DiagramsResourceCache;
import com.cyderex.bpm.core.DiagramsResourceCache.DiagramCachedResource;
import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IComplexGateway;
import com.cyderex.bpm.model.IEndCancel;
import com.cyderex.bpm.model.IEndCompensation;
import com.cyderex.bpm.model.IEndError;
import com.cyderex.bpm.model.IEndMessage;
import com.cyderex.bpm.model.IEndMultiple;
import com.cyderex.bpm.model.IEndSignal;
import com.cyderex.bpm.model.IEndTerminate;
import com.cyderex.bpm.model.IEvent;
import com.cyderex.bpm.model.IExclusiveEventGateway;
import com.cyderex.bpm.model.IExclusiveGateway;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGateway;
import com.cyderex.bpm.model.IGenericEndEvent;
import com.cyderex.bpm.model.IGenericStartEvent;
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
import com.cyderex.bpm.model.IIntermediateThrowingCompensation;
import com.cyderex.bpm.model.IIntermediateThrowingLink;
import com.cyderex.bpm.model.IIntermediateThrowingMessage;
import com.cyderex.bpm.model.IIntermediateThrowingMultiple;
import com.cyderex.bpm.model.IIntermediateThrowingSignal;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IManualTask;
import com.cyderex.bpm.model.IParallelGateway;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IServiceTask;
import com.cyderex.bpm.model.ISourceFlowConnector;
import com.cyderex.bpm.model.IStartConditional;
import com.cyderex.bpm.model.IStartMessage;
import com.cyderex.bpm.model.IStartMultiple;
import com.cyderex.bpm.model.IStartSignal;
import com.cyderex.bpm.model.IStartTimer;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.bpm.model.IUserTask;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.ExportContent;
import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardException;
import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardLogger.MessageCode;
import com.cyderex.bpm.ui.xpdl.XPDLIdProvider;
import com.cyderex.bpm.ui.xpdl.XPDLVersion;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.wizards.LogTestHelper;
import com.cyderex.commons.mf.ui.wizards.WizardTestHelper;
import com.cyderex.commons.mf.ui.wizards.WizardTestHelper.WizardInfo;
import com.cyderex.commons.mf.ui.wizards.WorkspaceTestHelper;
import com.cyderex.commons.startup.commons.MFDebugHelper;

import java.io.File;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard exporting BPM processes in XPDL notation.
 */
public class XPDL21ExportWizard extends AbstractBPMExportWizard {

    /**
     * Graphics defaults for each exported kind. The colour strings are written as given into
     * BorderColor and FillColor. width and height become the written size, and for activities
     * width is also used to centre the shape horizontally.
     */
    private static enum XPDL_ELEM_TYPES {
        UNKNOWN("-16777216", "-1"),
        POOL("-16777216", "-1"),
        LANE("-11513776", "-1315861"),
        TASK("-16553830", "-1249281", 100, 60),
        /**
         * Reusing TASK's fields works because TASK is declared earlier, so its constructor has
         * already run when this constant is built.
         */
        SUBPROCESS(TASK.borderColor, TASK.fillColor, TASK.width, TASK.height),
        EMBEDDED_SUBPROCESS(TASK.borderColor, TASK.fillColor, TASK.width, TASK.height),
        /**
         * Events are 30 by 30. INTERMEDIATE_EVENT and END_EVENT copy these sizes and differ only
         * in colours.
         */
        START_EVENT("-10311914", "-1638505", 30, 30),
        INTERMEDIATE_EVENT("-6909623", "-66833", START_EVENT.width, START_EVENT.height),
        END_EVENT("-6750208", "-1135958", START_EVENT.width, START_EVENT.height),
        GATEWAY_EVENT("-5855715", "-52", 40, 40),
        /**
         * Used only for text annotations, which appendArtifactFragment sizes at 150 by 100.
         */
        TEXT_ANNOTATION_EVENT("-2763307", "-2763307", 150, 100);

        /**
         * These fields are public and final and are read directly by appendCoordinates and by the
         * activity size calculations.
         */
        public final String borderColor;

        public final String fillColor;

        public final int width;

        public final int height;

        /**
         * The two-argument constructor defaults the size to 100 by 100, so UNKNOWN, POOL and LANE
         * carry 100 by 100.
         */
        private XPDL_ELEM_TYPES(String borderColor, String fillColor) {
            this(borderColor, fillColor, 100, 100);
        }

        private XPDL_ELEM_TYPES(String borderColor, String fillColor, int width, int height) {
            this.borderColor = borderColor;
            this.fillColor = fillColor;
            this.width = width;
            this.height = height;
        }

    }

    /**
     * Seeded with the current time, so the Message ids it feeds differ from run to run.
     */
    private static final Random RANDOM_GENERATOR = new Random(System.currentTimeMillis());

    /**
     * nextInt(10000) yields 0 to 9999, which is rendered in base 36 and upper-cased, giving at
     * most three characters. For example, 9999 becomes 7*1296 + 25*36 + 27, which is "7PR".
     */
    private static final String generateRandomId() {
        return Integer.toString(RANDOM_GENERATOR.nextInt(10000), 36).toUpperCase();
    }

    /**
     * Timestamp for the PackageHeader Created element: date, a literal T, time with milliseconds,
     * then a numeric zone offset such as +0100.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /**
     * Qualified name xml:space in the predefined XML namespace. It is set to "preserve" on
     * Description elements so readers keep the whitespace of the comment text.
     */
    private static final QName XML_SPACE = DocumentHelper.createQName("space", Namespace.XML_NAMESPACE);

    /**
     * Per-export state: namespace, logger, id provider and the set of visited connectors. It is
     * assigned at the start of doExport and nulled in its finally block, so every fragment method
     * must run inside that call.
     */
    private ExportContent currentExportContent;

    /**
     * The string passed to the superclass is the wizard's title.
     */
    public XPDL21ExportWizard() {
        super("Export XPDL Process");
    }

    /**
     * Supplies the page that selects the target folder, with the description and prompt shown to
     * the user.
     */
    @Override
    protected BPMExportWizardPage createBPMExportWizardPage(IStructuredSelection selection) {
        return new BPMExportWizardPage(selection, getWizardContext(), this, "Export a Process as XPDL notation.",
                "Select the target folder: ", false);
    }

    /**
     * chomp removes ".bpm" only when the name ends with it, and the match is case-sensitive.
     * "order.bpm" becomes "order.xpdl", while "ORDER.BPM" becomes "ORDER.BPM.xpdl".
     */
    @Override
    protected File computeTargetFile(File targetFolder, IFile sourceFile) {
        return new File(targetFolder,
                StringUtils.chomp(sourceFile.getName(), ".bpm") +
                ".xpdl");
    }

    /**
     * Returns false only when the model cannot be loaded. It returns true after the XPDL file and
     * the .Config copy are written, and any other failure propagates to the caller.
     */
    @Override
    protected boolean doExport(IFile sourceFile, File targetFile) throws Throwable {
        try {
            // The version string and namespace URI given here set the xpdlNamespaceDef that every
            // element below is created in.
            this.currentExportContent = new ExportContent("2.1", "http://www.wfmc.org/2008/XPDL2.1");
            // Revision and author are best effort. If either call throws, the error is swallowed
            // and the value stays null or "", and appendHeaders then omits that element. A
            // revision obtained before the author call fails is kept.
            String rev = null;
            String author = "";
            try {
                rev = MFPlugin.getWorkspaceFileRevision(sourceFile);
                author = MFPlugin.getTeamRepositoryUsername(sourceFile.getProject());
            } catch (Throwable e) {
            }
            Document doc = DocumentFactory.getInstance().createDocument();
            try {
                IBPMProject bpmProject = null;
                // The model comes from the shared diagram cache. When no cached resource exists
                // for the file, bpmProject stays null and the export stops below.
                DiagramCachedResource cachedResource = DiagramsResourceCache.INSTANCE
                        .getCachedResourceByFile(sourceFile);
                bpmProject = cachedResource != null ? (IBPMProject) cachedResource.getModel() : null;
                // In cache test mode, the model loaded the old way is compared with the cached one
                // through their string forms. A mismatch is only logged, and the cached model is
                // still used.
                if (DiagramsResourceCache.ENABLE_TEST) {
                    IBPMProject oldBPMProject = BPMHelper.oldGetBPMProject(sourceFile);
                    if (!(oldBPMProject + "").equals(bpmProject + "")) {
                        Logs.logError(new RuntimeException("Different content"), BPMUIPlugin.getDefault().getBundle());
                    }
                }

                // This return false still passes through the outer finally, so
                // currentExportContent is cleared on this path too.
                if (bpmProject == null) {
                    this.currentExportContent.logger.logError(
                            "Cannot load Process for '" + sourceFile.getFullPath() + "'",
                            MessageCode.CANNOT_LOAD_PROCESS);
                    return false;
                }

                // Must be created before the first getXPDLId call just below. Every Id in the
                // document, and the UUID lookups for transitions, go through this provider.
                this.currentExportContent.xpdlIdProvider = new XPDLIdProvider(sourceFile, this.currentExportContent.logger);

                // dom4j keeps children in insertion order, so the Package sections appear in the
                // order they are added here, even though Pools, Artifacts and WorkflowProcesses
                // are filled later.
                Element rootElement =
                doc.addElement(
                        "Package",
                        this.currentExportContent.xpdlNamespaceDef);
                rootElement.addAttribute("Id", this.currentExportContent.xpdlIdProvider.getXPDLId(bpmProject));
                appendHeaders(bpmProject, rootElement, author, rev,
                        this.currentExportContent.xpdlNamespaceDef);

                // ExternalPackages and Participants are written empty. Only Pools, Artifacts and
                // WorkflowProcesses receive content from createPoolFragments.
                rootElement.addElement("ExternalPackages", this.currentExportContent.xpdlNamespaceDef);
                rootElement.addElement("Participants", this.currentExportContent.xpdlNamespaceDef);
                Element poolsElement = rootElement.addElement("Pools", this.currentExportContent.xpdlNamespaceDef);

                Element artifactsElement = rootElement.addElement("Artifacts", this.currentExportContent.xpdlNamespaceDef);
                Element workflowProcesses = rootElement.addElement("WorkflowProcesses",
                        this.currentExportContent.xpdlNamespaceDef);

                // Absolute top-left corner of the pool. Lane and activity positions are derived
                // from it.
                Point startingPoint = new Point(30.0, 30.0);

                // Export a bpm pool
                IPool pool = bpmProject.getPool();
                // The model has a single pool. The returned bounds are the union of its lanes,
                // with the width padded.
                Rectangle poolBounds = createPoolFragments(pool,
                        poolsElement, workflowProcesses,
                        artifactsElement, startingPoint
                );

                // compute next pool position
                int height = poolBounds.height;
                if (height > 0) {
                    height += 30;
                }
                startingPoint.y += height;

                // do not save an empty element
                if (artifactsElement.elements().isEmpty()) {
                    artifactsElement.detach();
                }
                // Runs only after the whole tree is built, so every getXPDLId call made during the
                // traversal has already taken place.
                this.currentExportContent.xpdlIdProvider.writeMapFile();
            } catch (Throwable e) {
                // The exception is rethrown unchanged after an optional debug trace, so nothing is
                // serialized or written when building the document fails.
                if (MFDebugHelper.ENABLED) {
                    e.printStackTrace();
                }
                throw e;
            }
            StringWriter stringWriter = new StringWriter();
            OutputFormat outFormat = OutputFormat.createPrettyPrint();
            outFormat.setIndent(true);
            outFormat.setNewlines(true);
            outFormat.setTrimText(true);
            outFormat.setEncoding("UTF-8");
            outFormat.setNewLineAfterDeclaration(false);
            XMLWriter xmlWriter = new XMLWriter(stringWriter, outFormat);
            // Characters above 127 are escaped as numeric character references. The serialized
            // text is therefore pure ASCII, even though the declared encoding is UTF-8.
            xmlWriter.setMaximumAllowedCharacter(127);
            xmlWriter.write(doc);
            xmlWriter.flush();
            xmlWriter.close();

            String content = stringWriter.toString();

            // Because the content is ASCII, writing it with the platform default charset gives the
            // same bytes on any ASCII-compatible platform.
            FileUtils.writeStringToFile(targetFile, content);
            // The .Config folder sits in the source file's project and is created with force and
            // local flags when it is missing.
            IFolder configFolder = sourceFile.getProject().getFolder(".Config");
            if (!configFolder.exists()) {
                configFolder.create(true, true, null);
            }

            // The copy is named after the id provider's projectUUID with a .bpm extension. Any
            // existing copy is deleted first, because IFile.copy fails when the destination
            // already exists.
            IFile ancestorResource = configFolder.getFile(this.currentExportContent.xpdlIdProvider.projectUUID + "."
                    + "bpm");
            if (ancestorResource.exists()) {
                ancestorResource.delete(true, null);
            }
            sourceFile.copy(ancestorResource.getFullPath(), true, null);
            return true;
        } finally {
            // Runs on every exit path, including return false and thrown exceptions, so a later
            // export never sees stale ids or visited connectors.
            this.currentExportContent = null;
        }
    }

    /**
     * Adds one Pool under Pools and one WorkflowProcess under WorkflowProcesses, linked through a
     * shared generated id. Lanes are stacked vertically inside the pool, and the union of their
     * bounds, padded in width, is returned and written as the pool's size.
     */
    private final Rectangle createPoolFragments(IPool pool, Element poolsElement,
            Element workflowProcesses,
            Element artifactsElement, Point startingPoolPoint
    ) {
        Element xPool = poolsElement.addElement("Pool",
                this.currentExportContent.xpdlNamespaceDef);
        xPool.addAttribute("Id", this.currentExportContent.xpdlIdProvider.getXPDLId(pool));
        xPool.addAttribute("Name", pool.valueOf("@name"));
        xPool.addAttribute("BoundaryVisible", "true");
        Element lanesElement = xPool.addElement("Lanes", this.currentExportContent.xpdlNamespaceDef);

        // This id is generated fresh rather than derived from a model element. It is used both as
        // Pool@Process and WorkflowProcess@Id, which is what ties the two together.
        String xWorkflowProcessId = XPDLIdProvider.generateXPDLId();
        xPool.addAttribute("Process", xWorkflowProcessId);

        // Pool coordinates are absolute. Its size is added at the end by appendSize, which needs
        // the NodeGraphicsInfo created here.
        appendCoordinates(xPool, startingPoolPoint.x, startingPoolPoint.y,
                XPDL_ELEM_TYPES.POOL, this.currentExportContent.xpdlNamespaceDef);

        // Lanes start 50 units right of the pool's left edge. For a pool at (30,30), the first
        // lane starts at (80,30) and is written as (50,0) relative to the pool.
        Point startingLanePoint = new Point(
                startingPoolPoint.x + 50.0F,
                startingPoolPoint.y);
        // This zero-size rectangle is grown by each lane through union inside createLaneFragments.
        Rectangle bounds = new Rectangle(startingLanePoint.x, startingLanePoint.y, 0, 0);

        Element processElement = workflowProcesses.addElement("WorkflowProcess",
                this.currentExportContent.xpdlNamespaceDef);
        processElement.addAttribute("Id", xWorkflowProcessId);
        processElement.addAttribute("Name", pool.valueOf("@name"));
        // ActivitySets, Activities and Transitions are created up front, so their order inside
        // WorkflowProcess is fixed whatever the lanes produce.
        processElement.addElement("ProcessHeader", this.currentExportContent.xpdlNamespaceDef);
        Element activitySetsElement = processElement.addElement("ActivitySets",
                this.currentExportContent.xpdlNamespaceDef);
        Element activitiesElement = processElement.addElement("Activities",
                this.currentExportContent.xpdlNamespaceDef);
        Element transitionsElement = processElement.addElement("Transitions",
                this.currentExportContent.xpdlNamespaceDef);

        // Lanes are laid out in list order. Each lane's height moves the next lane down. If a lane
        // throws, the error is logged, the y position is not advanced, and the next lane starts at
        // the same y.
        List<ILane> laneList = pool.getLaneList();
        for (ILane lane : laneList) {
            try {
                Rectangle laneBounds = createLaneFragments(lane, lanesElement,
                        activitySetsElement, activitiesElement, artifactsElement,
                        startingLanePoint, startingPoolPoint, bounds);
                startingLanePoint.y += laneBounds.height;
            } catch (Throwable e) {
                this.currentExportContent.logger.logError(e);
            }
        }

        // The descendant XPath collects every FlowConnector anywhere under the pool. Transitions
        // are built only after all lanes, so all activities already exist, and a failing connector
        // is logged without stopping the others.
        List<IMFElement> flowConnectorList = pool.selectElements(".//FlowConnector");
        for (IMFElement flowConnector : flowConnectorList) {
            try {
                createTransitionFragment(flowConnector, transitionsElement);
            } catch (Throwable e) {
                this.currentExportContent.logger.logError(e);
            }
        }
        // A pool with no lane width gets a default width of 700. Otherwise 30 is added, so lanes
        // spanning x 80 to 620 give 540 + 30 = 570. The height is left unpadded.
        if (bounds.width <= 0) {
            bounds.width = 700;
        } else {
            bounds.width += 30;
        }
        appendSize(xPool, bounds);
        return bounds;
    }

    /**
     * Resolves a model id to that element's uuid attribute through the document's id lookup. It
     * returns null when the starting element is null or the id matches no element.
     */
    private static final String getUUID(IMFElement element, String mfId) {
        IMFElement mfElement = element != null ? element.getElementById(mfId) : null;
        String uuid = mfElement != null ? mfElement.valueOf("@uuid") : null;
        return uuid;
    }

    private final void createTransitionFragment(IMFElement flowConnector, Element transitionsElement) {
        String flowConnectorId = flowConnector.valueOf("@id");
        // Duplicates are skipped by connector @id. The id is recorded before validation, so a
        // connector that fails a check below is not retried within this export.
        if (this.currentExportContent.visitedFlowConnectors.contains(flowConnectorId)) {
            return;
        }
        this.currentExportContent.visitedFlowConnectors.add(flowConnectorId);
        String srcUUID = getUUID(flowConnector, flowConnector.getParentElement().valueOf("@id"));
        // Each of the four checks throws before any Transition element is added. The caller logs
        // the error, and the document then contains nothing for that connector.
        if (StringUtils.isBlank(srcUUID)) {
            throw new XPDLWizardException(
                    "Invalid blank source " + IMFElement.class.getSimpleName() +
                            " id for " + IFlowConnector.class.getSimpleName() +
                            " with id '" + flowConnectorId + "'",
                    MessageCode.INVALID_SOURCE);
        }
        String tgxUUID = getUUID(flowConnector, flowConnector.valueOf("@to"));
        if (StringUtils.isBlank(tgxUUID)) {
            throw new XPDLWizardException(
                    "Invalid blank target " + IMFElement.class.getSimpleName() +
                            " id for " + IFlowConnector.class.getSimpleName() +
                            " with id '" + flowConnectorId + "'",
                    MessageCode.INVALID_TARGET);
        }
        // Maps the model UUID to the XPDL id that the provider gave the source element.
        String fromId = this.currentExportContent.xpdlIdProvider.getXPDLIdByUUID(srcUUID);
        if (StringUtils.isBlank(fromId)) {
            throw new XPDLWizardException(
                    "XPDL source UUID not found for " + IMFElement.class.getSimpleName() +
                            " UUID '" + srcUUID + "'  for " + IFlowConnector.class.getSimpleName() + " with id '" + flowConnectorId + "'",
                    MessageCode.INVALID_SOURCE);
        }
        String toId = this.currentExportContent.xpdlIdProvider.getXPDLIdByUUID(tgxUUID);
        if (StringUtils.isBlank(toId)) {
            throw new XPDLWizardException(
                    "XPDL target UUID not found for " + IMFElement.class.getSimpleName() +
                            " UUID '" + tgxUUID + "'  for " + IFlowConnector.class.getSimpleName() + " with id '" + flowConnectorId + "'",
                    MessageCode.INVALID_TARGET);
        }
        Element transition = transitionsElement.addElement("Transition",
                this.currentExportContent.xpdlNamespaceDef);
        // getXPDLId on the same connector also produces the TransitionRef ids in
        // appendActivityFragment, so split references match these transitions.
        transition.addAttribute("Id", this.currentExportContent.xpdlIdProvider.getXPDLId(flowConnector));

        // string() turns a missing Expression child into an empty string, so no Condition element
        // is written for unconditioned links.
        String expression = flowConnector.valueOf("string(Expression)");
        if (!StringUtils.isBlank(expression)) {
            Element conditionElem = transition.addElement("Condition",
                    this.currentExportContent.xpdlNamespaceDef);
            conditionElem.addAttribute("Type", "CONDITION");
            Element expressionElem = conditionElem.addElement("Expression",
                    this.currentExportContent.xpdlNamespaceDef);
            expressionElem.setText(expression);
        }

        // No name on a link: use the condition expression, on a single line
        String name = flowConnector.valueOf("@name");
        // defaultIfEmpty falls back only on an empty name, not on a blank one. Only the platform
        // line separator is replaced: on Linux an expression "a>1\nb" becomes the name "a>1 b",
        // while on Windows only "\r\n" pairs are replaced.
        name = StringUtils.replace(StringUtils.defaultIfEmpty(name, expression), SystemUtils.LINE_SEPARATOR, " ");
        transition.addAttribute("Name", name);

        transition.addAttribute("From", fromId);
        transition.addAttribute("To", toId);
    }

    /**
     * Adds a Description child holding the element's graphical comment, read through the comment
     * XPath that BPMCommentProvider gives for the element's root.
     */
    private static final void createDocumentationNodes(Element xElement, IMFElement element, String xpdlNamespaceDef) {
        IMFRootElement mfRootElement = element.getRootElement();
        String newDescriptionXPath = BPMCommentProvider.INSTANCE.getGraphicalCommentXPath(mfRootElement);
        // Lanes never get a Description. The element is skipped as well when the provider has no
        // XPath for this root.
        if (!StringUtils.isBlank(newDescriptionXPath) && !(element instanceof ILane)) {
            // Wrapping the XPath in string() yields the text content. Empty text adds no element.
            String newDescription = element.valueOf("string(" + newDescriptionXPath + ")");
            if (!Strings.isNullOrEmpty(newDescription)) {
                xElement.addElement("Description", xpdlNamespaceDef).
                        addAttribute(XML_SPACE, "preserve").setText(newDescription);
            }
        }
        String newDocumentation = BPMCommentProvider.DESCRIPTION_COMMENT_DATA_TYPE.getCommentXPath(mfRootElement);
        if (!StringUtils.isBlank(newDocumentation) && "".equals("2")) {
            xElement.addElement("Documentation", xpdlNamespaceDef).
                    addAttribute(XML_SPACE, "preserve").
                    setText(element.valueOf("string(" + newDocumentation + ")"));
        }
    }

    /**
     * Writes one Lane relative to the pool, then places its nodes and text annotations, which grow
     * the lane's bounds. The padded bounds are written as the lane size, merged into the pool's
     * bounds and returned, so the caller can move the next lane down by this height.
     */
    private final Rectangle createLaneFragments(ILane lane, Element lanesElement,
            Element activitySetsElement, Element activitiesElement, Element artifactsElement,
            Point startingLanePoint, Point startingPoolPoint, Rectangle parentBounds) {
        Element xLane = lanesElement.addElement("Lane",
                this.currentExportContent.xpdlNamespaceDef);
        String laneXPDLId = this.currentExportContent.xpdlIdProvider.getXPDLId(lane);
        xLane.addAttribute("Id", laneXPDLId);
        xLane.addAttribute("Name", lane.valueOf("@name"));
        // ParentPool is read from the Pool element's Id, which createPoolFragments sets before
        // calling this method.
        xLane.addAttribute("ParentPool", lanesElement.getParent().valueOf("@Id"));
        createDocumentationNodes(xLane, lane, this.currentExportContent.xpdlNamespaceDef);

        // Lane coordinates are written relative to the pool. Lane start (80,30) in a pool at
        // (30,30) is written as (50,0).
        appendCoordinates(xLane, startingLanePoint.x - startingPoolPoint.x,
                startingLanePoint.y - startingPoolPoint.y,
                XPDL_ELEM_TYPES.LANE, this.currentExportContent.xpdlNamespaceDef);

        // Activities are positioned from the lane's absolute start point, not from pool-relative
        // coordinates.
        Point startingActivityPoint = new Point(
                startingLanePoint.x,
                startingLanePoint.y);
        // Starts as a zero-size rectangle. An empty lane keeps zero height, so the next lane
        // starts at the same y.
        Rectangle bounds = new Rectangle(startingActivityPoint.x, startingActivityPoint.y, 0, 0);

        IBPMNodesContainer nodesContainer = lane;
        List<IBPMNode> bpmNodeList = nodesContainer.getBPMNodeList();
        // Each node failure, such as a missing @gr:x, is logged and the loop moves on to the next
        // node.
        for (IBPMNode node : bpmNodeList) {
            try {
                appendActivityFragment(node, activitiesElement, activitySetsElement,
                        artifactsElement, startingActivityPoint, bounds, laneXPDLId);
            } catch (Throwable e) {
                this.currentExportContent.logger.logError(e);
            }
        }

        // Text annotations are written to the package-level Artifacts element, but they still
        // enlarge this lane's bounds.
        List<ITextAnnotation> textAnnotationList = nodesContainer.getTextAnnotationList();
        for (ITextAnnotation node : textAnnotationList) {
            try {
                appendArtifactFragment(node, artifactsElement, startingActivityPoint, bounds);
            } catch (Throwable e) {
                this.currentExportContent.logger.logError(e);
            }
        }

        // Padding: width becomes 700 when nothing was placed, otherwise it grows by 40, and height
        // grows by 40 only when non-zero. Contents spanning 320 by 200 give a lane of 360 by 240.
        if (bounds.width <= 0) {
            bounds.width = 700;
        } else {
            bounds.width += 40;
        }
        if (bounds.height > 0) {
            bounds.height += 40;
        }

        // Writes the lane's Width and Height, then grows the pool's bounds by the same rectangle.
        parentBounds.union(appendSize(xLane, bounds));
        return bounds;
    }

    /**
     * Writes one Activity whose child depends on the node kind, adds a Split restriction when the
     * node has several outgoing connectors, and writes its coordinates and size. The shape
     * rectangle is merged into the lane's bounds.
     */
    @SuppressWarnings("unchecked")
    private void appendActivityFragment(IBPMNode node, Element activitiesElement,
            Element activitySetsElement,
            Element artifactsElement, Point parentStartingPoint, Rectangle parentBounds, String laneXPDLId) {
        Element xActivity = activitiesElement.addElement("Activity",
                this.currentExportContent.xpdlNamespaceDef);
        xActivity.addAttribute("Id", this.currentExportContent.xpdlIdProvider.getXPDLId(node));
        xActivity.addAttribute("Name", node.valueOf("@name"));
        createDocumentationNodes(xActivity, node, this.currentExportContent.xpdlNamespaceDef);

        @SuppressWarnings("unused")
        boolean allLanes = StringUtils.isBlank(laneXPDLId);

        // Kinds that none of the branches match stay UNKNOWN. They are logged, but still get
        // coordinates and a 100 by 100 size.
        XPDL_ELEM_TYPES elemType = XPDL_ELEM_TYPES.UNKNOWN;

        // The branches are tested in order, so a node matching several interfaces takes the first
        // matching branch.
        if (node instanceof IAbstractTask) {
            appendActivityTask(node, xActivity);
            elemType = XPDL_ELEM_TYPES.TASK;
        } else if (node instanceof ISubprocess) {
            appendActivitySubFlow(node, xActivity);
            elemType = XPDL_ELEM_TYPES.SUBPROCESS;
        } else if (node instanceof IGateway) {
            appendActivityRoute(node, xActivity);
            elemType = XPDL_ELEM_TYPES.GATEWAY_EVENT;
        } else if (node instanceof IEvent) {
            // The event subtype decides only the colours and size. appendActivityEvent writes the
            // event's actual XML.
            appendActivityEvent(node, xActivity);
            if (node instanceof IGenericStartEvent) {
                elemType = XPDL_ELEM_TYPES.START_EVENT;
            } else if (node instanceof IGenericEndEvent) {
                elemType = XPDL_ELEM_TYPES.END_EVENT;
            } else {
                elemType = XPDL_ELEM_TYPES.INTERMEDIATE_EVENT;
            }
        } else {
            this.currentExportContent.logger.logError(
                    "Unknown activity kind of '" + node.getQName().getQualifiedName() + "' with id '"
                            + node.valueOf("@id") + "'",
                    MessageCode.UNKNOWN_ACTIVITY_TYPE);
        }

        List<IFlowConnector> connectors = null;
        if (node instanceof ISourceFlowConnector) {
            connectors = ((ISourceFlowConnector) node).getOutgoingFlowConnectorList();
        }

        // Only nodes with more than one outgoing connector get a TransitionRestriction. It lists
        // the Id of every outgoing transition, matching the Ids that createTransitionFragment
        // writes.
        if (connectors != null && connectors.size() > 1) {
            // <TransitionRestrictions>
            Element xTransitionRestrictions =
            xActivity.addElement("TransitionRestrictions", this.currentExportContent.xpdlNamespaceDef);
            // <TransitionRestriction>
            Element xTransitionRestriction =
            xTransitionRestrictions.addElement("TransitionRestriction", this.currentExportContent.xpdlNamespaceDef);
            Element xSplit =
            xTransitionRestriction.addElement("Split", this.currentExportContent.xpdlNamespaceDef);
            // Reads back the Route that appendActivityRoute added earlier in this method, so the
            // split type follows the gateway kind. Non-gateway nodes fall back to Inclusive.
            Element route = (Element) xActivity.selectSingleNode("XPDL_NS:Route");
            String splitType = "Inclusive";
            if (route != null) {
                splitType = route.valueOf("@GatewayType");
            }
            xSplit.addAttribute("Type", splitType);
            Element xTransitionRefs = xSplit.addElement("TransitionRefs", this.currentExportContent.xpdlNamespaceDef);
            for (IFlowConnector flowConnector : connectors) {
                Element xTransitionRef = xTransitionRefs.addElement("TransitionRef", this.currentExportContent.xpdlNamespaceDef);
                xTransitionRef.addAttribute("Id", this.currentExportContent.xpdlIdProvider.getXPDLId(flowConnector));
            }
        }

        // The model x is divided by the active version's X zoom ratio and shifted by 70, and then
        // half the shape width is subtracted. With a ratio of 1, a lane at x 80, gr:x 100 and a
        // task 100 wide give 250 - 50 = 200.
        int x = (int) (parentStartingPoint.x
                + Integer.parseInt(node.valueOf("@gr:x")) / XPDLVersion.getActiveVersion().getZoomXRatio() +
                40.0F
                + 30.0F
        ) - elemType.width / 2;
        // y is shifted by 40 and not centred. With a ratio of 1, lane y 30 and gr:y 50 give 120.
        int y = (int) (parentStartingPoint.y
                + Integer.parseInt(node.valueOf("@gr:y")) / XPDLVersion.getActiveVersion().getZoomYRatio() +
                40.0F
        );
        appendCoordinates(xActivity, x, y, elemType, this.currentExportContent.xpdlNamespaceDef);

        // The size comes from the element type, and the resulting shape rectangle grows the lane's
        // bounds.
        parentBounds.union(appendSize(xActivity, new Rectangle(x, y, elemType.width, elemType.height)));
    }

    /**
     * Writes an Event wrapper holding exactly one of StartEvent, EndEvent or IntermediateEvent.
     * The Trigger or Result attribute and the matching child element are chosen by the node's
     * subtype, and a subtype with no branch gets "None" and no child.
     */
    private void appendActivityEvent(IBPMNode node, Element xActivity) {
        Element xEventParent = xActivity.addElement("Event",
                this.currentExportContent.xpdlNamespaceDef);
        Element xEvent = null;
        if (node instanceof IGenericStartEvent) {
            xEvent = xEventParent.addElement("StartEvent",
                    this.currentExportContent.xpdlNamespaceDef);
            String trigger = "None";
            if (node instanceof IStartConditional) {
                trigger = "Conditional";
                xEvent.addElement("TriggerConditional", this.currentExportContent.xpdlNamespaceDef);
            } else if (node instanceof IStartMessage) {
                trigger = "Message";
                xEvent.addElement("TriggerResultMessage", this.currentExportContent.xpdlNamespaceDef);
            } else if (node instanceof IStartSignal) {
                trigger = "Signal";
                xEvent.addElement("TriggerResultSignal", this.currentExportContent.xpdlNamespaceDef)
                        .addElement("Properties", this.currentExportContent.xpdlNamespaceDef);
            } else if (node instanceof IStartTimer) {
                trigger = "Timer";
                xEvent.addElement("TriggerTimer", this.currentExportContent.xpdlNamespaceDef)
                        .addElement("TimeCycle", this.currentExportContent.xpdlNamespaceDef);
            } else if (node instanceof IStartMultiple) {
                trigger = "Multiple";
                Element triggerMultiple = xEvent.addElement("TriggerMultiple", this.currentExportContent.xpdlNamespaceDef);
                // The Message inside a Multiple trigger gets a short random id from
                // generateRandomId.
                triggerMultiple.addElement("TriggerResultMessage", this.currentExportContent.xpdlNamespaceDef)
                        .addElement("Message", this.currentExportContent.xpdlNamespaceDef).addAttribute("Id", generateRandomId());
                triggerMultiple.addElement("TriggerTimer", this.currentExportContent.xpdlNamespaceDef).addElement("TimeCycle", this.currentExportContent.xpdlNamespaceDef);
            }
            if (StringUtils.isNotBlank(trigger)) {
                xEvent.addAttribute("Trigger", trigger);
            }
        } else if (node instanceof IGenericEndEvent) {
            xEvent = xEventParent.addElement("EndEvent",
                    this.currentExportContent.xpdlNamespaceDef);
            // Cancel and Terminate end events get only the Result attribute, with no child
            // element.
            String result;
            if (node instanceof IEndError) {
                result = "Error";
                xEvent.addElement("ResultError", this.currentExportContent.xpdlNamespaceDef);
            } else if (node instanceof IEndMessage) {
                result = "Message";
                xEvent.addElement("TriggerResultMessage", this.currentExportContent.xpdlNamespaceDef);
            } else if (node instanceof IEndSignal) {
                result = "Signal";
                xEvent.addElement("TriggerResultSignal", this.currentExportContent.xpdlNamespaceDef)
                        .addElement("Properties", this.currentExportContent.xpdlNamespaceDef);
            } else if (node instanceof IEndCancel) {
                result = "Cancel";
            } else if (node instanceof IEndTerminate) {
                result = "Terminate";
            } else if (node instanceof IEndCompensation) {
                result = "Compensation";
                xEvent.addElement("TriggerResultCompensation", this.currentExportContent.xpdlNamespaceDef);
            } else if (node instanceof IEndMultiple) {
                result = "Multiple";
                Element resultMultiple = xEvent.addElement("ResultMultiple",
                        this.currentExportContent.xpdlNamespaceDef);
                resultMultiple.addElement("TriggerResultMessage", this.currentExportContent.xpdlNamespaceDef)
                        .addElement("Message", this.currentExportContent.xpdlNamespaceDef)
                        .addAttribute("Id", generateRandomId());
                resultMultiple.addElement("TriggerResultCompensation", this.currentExportContent.xpdlNamespaceDef);
                resultMultiple.addElement("ResultError", this.currentExportContent.xpdlNamespaceDef);
            } else {
                result = "None";
            }
            if (StringUtils.isNotBlank(result)) {
                xEvent.addAttribute("Result", result);
            }
        } else {
            // IIntermediateEvent
            xEvent = xEventParent.addElement("IntermediateEvent",
                    this.currentExportContent.xpdlNamespaceDef);
            String trigger = "None";
            if (node instanceof IIntermediateCatchingConditional) {
                trigger = "Conditional";
                xEvent.addElement("TriggerConditional", this.currentExportContent.xpdlNamespaceDef);
            } else if (node instanceof IIntermediateCatchingCompensation) {
                trigger = "Compensation";
                xEvent.addElement("TriggerResultCompensation", this.currentExportContent.xpdlNamespaceDef);
            } else if (node instanceof IIntermediateCatchingLink ||
                    node instanceof IIntermediateThrowingLink) {
                trigger = "Link";
                xEvent.addElement("TriggerResultLink", this.currentExportContent.xpdlNamespaceDef);
            } else if (node instanceof IIntermediateCatchingTimer) {
                trigger = "Timer";
                xEvent.addElement("TriggerTimer", this.currentExportContent.xpdlNamespaceDef)
                        .addElement("TimeCycle", this.currentExportContent.xpdlNamespaceDef);
            } else if (node instanceof IIntermediateCatchingMessage ||
                    node instanceof IIntermediateThrowingMessage) {
                trigger = "Message";
                xEvent.addElement("TriggerResultMessage", this.currentExportContent.xpdlNamespaceDef);
            } else if (node instanceof IIntermediateCatchingSignal ||
                    node instanceof IIntermediateThrowingSignal) {
                trigger = "Signal";
                xEvent.addElement("TriggerResultSignal", this.currentExportContent.xpdlNamespaceDef)
                        .addElement("Properties", this.currentExportContent.xpdlNamespaceDef);
            } else if (node instanceof IIntermediateThrowingMultiple ||
                    node instanceof IIntermediateCatchingMultiple) {
                trigger = "Multiple";
                Element triggerIntermediateMultiple = xEvent.addElement("TriggerIntermediateMultiple",
                        this.currentExportContent.xpdlNamespaceDef);
                triggerIntermediateMultiple.addElement("TriggerResultMessage", this.currentExportContent.xpdlNamespaceDef)
                        .addElement("Message", this.currentExportContent.xpdlNamespaceDef)
                        .addAttribute("Id", generateRandomId());
                triggerIntermediateMultiple.addElement("TriggerTimer", this.currentExportContent.xpdlNamespaceDef)
                        .addElement("TimeCycle", this.currentExportContent.xpdlNamespaceDef);
                triggerIntermediateMultiple.addElement("TriggerResultCompensation", this.currentExportContent.xpdlNamespaceDef);
                triggerIntermediateMultiple.addElement("TriggerConditional", this.currentExportContent.xpdlNamespaceDef);
            } else if (node instanceof IIntermediateCatchingError) {
                // Error, Cancel and throwing Compensation set only the Trigger attribute. Catching
                // Compensation is matched earlier and adds a TriggerResultCompensation child.
                trigger = "Error";
            } else if (node instanceof IIntermediateCatchingCancel) {
                trigger = "Cancel";
            } else if (node instanceof IIntermediateThrowingCompensation) {
                trigger = "Compensation";
            }
            if (StringUtils.isNotBlank(trigger)) {
                xEvent.addAttribute("Trigger", trigger);
            }
        }
    }

    /**
     * Gateway kinds are written as GatewayType. The event-based exclusive gateway is written as
     * Exclusive plus ExclusiveType Event, which is why its split type also reads Exclusive.
     */
    private void appendActivityRoute(IBPMNode node, Element xActivity) {
        Element xRoute = xActivity.addElement("Route",
                this.currentExportContent.xpdlNamespaceDef);
        if (node instanceof IInclusiveGateway) {
            xRoute.addAttribute("GatewayType", "Inclusive");
        } else if (node instanceof IExclusiveGateway) {
            xRoute.addAttribute("GatewayType", "Exclusive");
        } else if (node instanceof IParallelGateway) {
            xRoute.addAttribute("GatewayType", "Parallel");
        } else if (node instanceof IExclusiveEventGateway) {
            xRoute.addAttribute("GatewayType", "Exclusive");
            xRoute.addAttribute("ExclusiveType", "Event");
        } else if (node instanceof IComplexGateway) {
            xRoute.addAttribute("GatewayType", "Complex");
        }
    }

    /**
     * Sub-processes are written as an Implementation holding an empty SubFlow.
     */
    private void appendActivitySubFlow(IBPMNode node, Element xActivity) {
        Element xImplementation =
        xActivity.addElement("Implementation",
                this.currentExportContent.xpdlNamespaceDef);

        xImplementation.addElement("SubFlow",
                this.currentExportContent.xpdlNamespaceDef);
    }

    /**
     * Task subtypes add TaskUser, TaskService or TaskManual. Any other task gets an empty Task
     * element.
     */
    private void appendActivityTask(IBPMNode node, Element xActivity) {
        Element xImplementation =
        xActivity.addElement("Implementation",
                this.currentExportContent.xpdlNamespaceDef);
        Element xTask = xImplementation.addElement("Task",
                this.currentExportContent.xpdlNamespaceDef);
        if (node instanceof IUserTask) {
            xTask.addElement("TaskUser",
                    this.currentExportContent.xpdlNamespaceDef);
        } else if (node instanceof IServiceTask) {
            xTask.addElement("TaskService",
                    this.currentExportContent.xpdlNamespaceDef);
        } else if (node instanceof IManualTask) {
            xTask.addElement("TaskManual",
                    this.currentExportContent.xpdlNamespaceDef);
        }
    }

    /**
     * Writes a text annotation as an Annotation artifact. string(.) concatenates all descendant
     * text of the node into the TextAnnotation attribute.
     */
    private void appendArtifactFragment(ITextAnnotation node, Element artifactsElement,
            Point parentStartingPoint, Rectangle parentBounds) {
        Element xArtifact = artifactsElement.addElement("Artifact",
                this.currentExportContent.xpdlNamespaceDef);
        xArtifact.addAttribute("Id", this.currentExportContent.xpdlIdProvider.getXPDLId(node));
        xArtifact.addAttribute("Name", node.valueOf("@name"));
        xArtifact.addAttribute("ArtifactType", "Annotation");
        xArtifact.addAttribute("TextAnnotation", node.valueOf("string(.)"));

        // Same offsets as activities but without centring. With a ratio of 1, lane x 80 and gr:x
        // 100 give 250.
        int x = (int) (parentStartingPoint.x
                + Integer.parseInt(node.valueOf("@gr:x")) / XPDLVersion.getActiveVersion().getZoomXRatio() +
                40.0F
                + 30.0F
        );
        int y = (int) (parentStartingPoint.y
                + Integer.parseInt(node.valueOf("@gr:y")) / XPDLVersion.getActiveVersion().getZoomYRatio() +
                40.0F
        );
        // The 150 by 100 size is used for the written size and for the union into the lane bounds.
        XPDL_ELEM_TYPES elemType = XPDL_ELEM_TYPES.TEXT_ANNOTATION_EVENT;
        appendCoordinates(xArtifact, x, y, elemType, this.currentExportContent.xpdlNamespaceDef);
        parentBounds.union(appendSize(xArtifact, new Rectangle(x, y, elemType.width, elemType.height)));
    }

    /**
     * PackageHeader takes its version from the active XPDLVersion and its Created value from
     * DATE_FORMAT at export time. RedefinableHeader gets Author and Version only when they are not
     * blank, plus Countrykey from the default locale, which can be an empty string.
     */
    private static final Element[] appendHeaders(IMFElement mfElement, Element rootElement, String author, String rev,
            String xpdlNamespaceDef) {
        Element packageHeaderElement = rootElement.addElement("PackageHeader", xpdlNamespaceDef);
        packageHeaderElement.addElement("XPDLVersion", xpdlNamespaceDef).setText(
                XPDLVersion.getActiveVersion().id);
        packageHeaderElement.addElement("Vendor", xpdlNamespaceDef).setText(
                "ExampleVendor");
        packageHeaderElement.addElement("Created", xpdlNamespaceDef).setText(
                DATE_FORMAT.format(new Date()));
        createDocumentationNodes(packageHeaderElement, mfElement, xpdlNamespaceDef);
        Element redefinableHeaderElement = rootElement.addElement("RedefinableHeader", xpdlNamespaceDef);
        if (StringUtils.isNotBlank(author)) {
            redefinableHeaderElement.addElement("Author", xpdlNamespaceDef).setText(
                    author);
        }
        if (StringUtils.isNotBlank(rev)) {
            redefinableHeaderElement.addElement("Version", xpdlNamespaceDef).setText(
                    rev);
        }
        redefinableHeaderElement.addElement("Countrykey", xpdlNamespaceDef).setText(
                Locale.getDefault().getCountry());
        return new Element[] { packageHeaderElement, redefinableHeaderElement };
    }

    /**
     * Creates the NodeGraphicsInfos/NodeGraphicsInfo pair with colours and a Coordinates child.
     * The X and Y attribute names come from the active XPDLVersion, so they follow the version in
     * use.
     */
    private static final Point appendCoordinates(Element xElement, int x, int y, XPDL_ELEM_TYPES elemType,
            String xpdlNamespaceDef) {
        Element nodeGraphicsInfoElement =
        xElement.addElement("NodeGraphicsInfos", xpdlNamespaceDef).
                addElement("NodeGraphicsInfo", xpdlNamespaceDef);
        nodeGraphicsInfoElement.addAttribute("BorderColor", elemType.borderColor);
        nodeGraphicsInfoElement.addAttribute("FillColor", elemType.fillColor);
        Element coordinatesElement = nodeGraphicsInfoElement.addElement("Coordinates", xpdlNamespaceDef);
        coordinatesElement.addAttribute(XPDLVersion.getActiveVersion().getXPLD_XAttributeName(), Integer.toString(x));
        coordinatesElement.addAttribute(XPDLVersion.getActiveVersion().getXPLD_YAttributeName(), Integer.toString(y));
        return new Point(x, y);
    }

    /**
     * Precondition: appendCoordinates must already have run on xElement, since the
     * NodeGraphicsInfo it created is looked up here. The same rectangle is returned so callers can
     * pass it straight to union.
     */
    private static final Rectangle appendSize(Element xElement, Rectangle bounds) {
        Element nodeGraphicsInfoElement =
        (Element) xElement.selectSingleNode("XPDL_NS:NodeGraphicsInfos/XPDL_NS:NodeGraphicsInfo");
        nodeGraphicsInfoElement.addAttribute("Height", Integer.toString(bounds.height));
        nodeGraphicsInfoElement.addAttribute("Width", Integer.toString(bounds.width));
        return bounds;
    }

    /**
     * Batch export of a project. Each .bpm file directly inside the Processes folder is run
     * through the real wizard UI; one file's failure is logged and does not stop the rest. The
     * project is refreshed at the end whatever happens.
     */
    public static final void doExport(IProject sourcePrj, File targetDir) {
        try {
            // File.delete removes only a plain file or an empty directory. mkdirs then creates the
            // directory along with any missing parents.
            if (targetDir.exists()) {
                targetDir.delete();
            }
            targetDir.mkdirs();
            IContainer folder = BusinessModelingProjectWizard.ensureSubFolderExists(sourcePrj,
                    "Processes", true);
            IResource[] resources = folder.members();
            // members() lists only direct children, so .bpm files in subfolders of Processes are
            // not exported.
            for (IResource sourceFile : resources) {
                // The extension test ignores case, whereas computeTargetFile strips only a
                // lower-case ".bpm".
                if (sourceFile.exists() && sourceFile instanceof IFile
                        && sourceFile.getName().toLowerCase().endsWith(".bpm")) {
                    try {
                        testWizard(targetDir.getPath(), (IFile) sourceFile);
                    } catch (Throwable e) {
                        Logs.logError(new Exception("Failed exporting '" + sourceFile + "' in '" + targetDir + "'", e),
                                BPMUIPlugin.getDefault().getBundle());
                    }
                }
            }
        } catch (Exception e) {
            Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
        } finally {
            // Errors from the final refresh are swallowed, so they never hide the outcome of the
            // export loop.
            try {
                if (sourcePrj != null) {
                    sourcePrj.refreshLocal(IResource.DEPTH_INFINITE, null);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Opens the export wizard on the file, types the target path into the shell's first Text
     * widget and finishes. The log file is deleted before the run and checked only after the
     * finish, the workspace refresh and the UI event pump have all completed.
     */
    private static final String testWizard(String targetDirPath, IFile sourceFile) throws Exception {
        LogTestHelper.deleteLogFile();
        WizardInfo wzInfo = WizardTestHelper.createExportWizard(XPDL21ExportWizard.class.getName(),
                new StructuredSelection(sourceFile));
        Text targetFolderText = WizardTestHelper.getFirstText(wzInfo.getShell());
        targetFolderText.setText(targetDirPath);
        wzInfo.performFinish();
        WorkspaceTestHelper.waitForRefresh();
        MFUIPlugin.consumeUIEvents();
        LogTestHelper.checkLogFile();
        return targetDirPath;
    }

}
