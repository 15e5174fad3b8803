/*
 * Exports a BPM process diagram to an XPDL 2.2 document through an Eclipse export wizard, and can
 * also batch-export every process file of a project by driving that same wizard. doExport loads
 * the process model from the diagram cache and builds a dom4j tree: package headers, then one pool
 * with its lanes, activities, annotation artifacts and transitions. It then writes that tree as
 * pretty-printed XML and copies the source file into the project's .Config folder. The state of
 * the export in progress lives in currentExportContent: namespace, id provider, logger and the set
 * of visited connectors. Every fragment builder reads that state, so the builders may only run
 * inside doExport. Layout is recomputed from diagram coordinates: each lane stacks below the
 * previous one, and lane and pool bounds grow by union as children are added.
 */
package com.cyderex.bpm.ui.wizards;

import com.google.common.base.Strings;
import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.DiagramsResourceCache;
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
import com.cyderex.bpm.ui.xpdl.XPDLIdProvider;
import com.cyderex.bpm.ui.xpdl.XPDLVersion;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.wizards.LogTestHelper;
import com.cyderex.commons.mf.ui.wizards.WizardTestHelper;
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

/**
 * The XML is built fully in memory before anything is written, so a failure while building leaves
 * the target file untouched. Errors on a single lane, node, annotation or connector are logged and
 * skipped instead of aborting the whole export.
 */
public class XPDL22ExportWizard extends AbstractBPMExportWizard {

	/**
	 * Visual defaults per XPDL node kind. The border and fill color strings are written verbatim
	 * into NodeGraphicsInfo. The width and height serve as the written size of activities and
	 * artifacts and to center an activity horizontally. Pool and lane sizes are computed from
	 * their content instead, so their width and height here are never written.
	 */
	private enum XPDL_ELEM_TYPES {
		UNKNOWN("-16777216", "-1"),
		POOL("-16777216", "-1"),
		LANE("-11513776", "-1315861"),
		TASK("-16553830", "-1249281", 100, 60),
		/**
		 * Subprocesses reuse the task's colors and size, so they lay out exactly like tasks.
		 */
		SUBPROCESS(TASK.borderColor, TASK.fillColor, TASK.width, TASK.height),
		EMBEDDED_SUBPROCESS(TASK.borderColor, TASK.fillColor, TASK.width, TASK.height),
		START_EVENT("-10311914", "-1638505", 30, 30),
		INTERMEDIATE_EVENT("-6909623", "-66833", START_EVENT.width, START_EVENT.height),
		END_EVENT("-6750208", "-1135958", START_EVENT.width, START_EVENT.height),
		GATEWAY_EVENT("-5855715", "-52", 40, 40),
		TEXT_ANNOTATION_EVENT("-2763307", "-2763307", 150, 100);

		public final String borderColor;
		public final String fillColor;
		public final int width;
		public final int height;

		/**
		 * Kinds built with colors only get a 100 by 100 size.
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
	 * Seeded from the clock, so the generated message ids differ between runs.
	 */
	private static final Random randomGenerator = new Random(System.currentTimeMillis());

	/**
	 * Turns a number in 0 to 9999 into an uppercase base-36 id of one to three characters. For
	 * example, 9999 becomes 7PR, since 7*1296 + 25*36 + 27 = 9999.
	 */
	private static final String generateRandomId() {
		return Integer.toString(randomGenerator.nextInt(10000), 36).toUpperCase();
	}

	/**
	 * Pattern for the Created header: date, time with milliseconds, and a numeric zone offset such
	 * as +0100.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

	/**
	 * Qualified name of xml:space. Descriptions carry it with the value preserve so that readers
	 * keep their whitespace.
	 */
	private static final QName XML_SPACE = DocumentHelper.createQName("space", Namespace.XML_NAMESPACE);

	/**
	 * Set at the start of doExport and cleared in its finally block. It is therefore non-null only
	 * while one export runs, and the fragment builders dereference it without checks.
	 */
	private XPDLWizardHelper.ExportContent currentExportContent;

	public XPDL22ExportWizard() {
		super("Export XPDL Process");
	}

	@Override
	protected BPMExportWizardPage createBPMExportWizardPage(IStructuredSelection selection) {
		// The page asks only for a target folder; the file name itself comes from
		// computeTargetFile.
		return new BPMExportWizardPage(selection, getWizardContext(), this,
				"Export a Process as XPDL notation.", "Select the target folder: ", false);
	}

	@Override
	protected File computeTargetFile(File targetFolder, IFile sourceFile) {
		// Replaces a trailing .bpm with .xpdl, so Order.bpm gives Order.xpdl. A name without that
		// suffix is kept whole, so Order.txt gives Order.txt.xpdl.
		return new File(targetFolder, StringUtils.chomp(sourceFile.getName(), ".bpm") + '.' + "xpdl");
	}

	/**
	 * Builds the whole XPDL document for one .bpm file, writes it to targetFile and returns true.
	 * It returns false when no process model is cached for the file. Exceptions raised while
	 * building propagate to the caller after an optional stack trace.
	 */
	@Override
	protected boolean doExport(IFile sourceFile, File targetFile) throws Throwable {
		try {
			// Fresh state for each export: the XPDL version and namespace, plus the logger and
			// visited-connector set that the builders use.
			currentExportContent = new XPDLWizardHelper.ExportContent("2.2", "http://www.wfmc.org/2009/XPDL2.2");
			String rev = null;
			String author = "";
			// Revision and author are optional metadata. Any failure here is swallowed, leaving
			// rev null or author empty, and appendHeaders then omits the matching header element.
			try {
				rev = MFPlugin.getWorkspaceFileRevision(sourceFile);
				author = MFPlugin.getTeamRepositoryUsername(sourceFile.getProject());
			} catch (Throwable e) {}
			Document doc = DocumentFactory.getInstance().createDocument();
			try {
				// The model comes from the shared diagram cache; a missing cache entry yields a
				// null project, which is handled below.
				DiagramsResourceCache.DiagramCachedResource cachedResource = (DiagramsResourceCache.DiagramCachedResource) DiagramsResourceCache.INSTANCE.getCachedResourceByFile(sourceFile);
				IBPMProject bpmProject = cachedResource != null ? (IBPMProject) cachedResource.getModel() : null;

				// In test mode the older loader's model is compared with the cached one by their
				// string forms. A mismatch is only logged, and the export continues with the
				// cached model.
				if (DiagramsResourceCache.ENABLE_TEST) {
					IBPMProject oldBPMProject = BPMHelper.oldGetBPMProject(sourceFile);
					if (!("" + oldBPMProject)
						.equals("" + bpmProject)) {
						Logs.logError(new RuntimeException("Different content"), BPMUIPlugin.getDefault().getBundle());
					}
				}

				// Without a model nothing is written and no .Config copy is made; the finally
				// block still clears the export state.
				if (bpmProject == null) {
					currentExportContent.logger.logError("Cannot load Process for '" + sourceFile.getFullPath() + "'",
							XPDLWizardHelper.XPDLWizardLogger.MessageCode.CANNOT_LOAD_PROCESS
							);
					return false;
				}

				// The id provider must exist before the first getXPDLId call below. Every later id
				// lookup, including the UUID-based lookups for transitions, goes through it.
				currentExportContent.xpdlIdProvider = new XPDLIdProvider(sourceFile, currentExportContent.logger);

				// The package element and all its descendants are created in the XPDL namespace
				// held by the export state.
				Element rootElement = doc.addElement("Package", currentExportContent.xpdlNamespaceDef);
				rootElement.addAttribute("Id", currentExportContent.xpdlIdProvider.getXPDLId(bpmProject));

				appendHeaders(bpmProject, rootElement, author, rev,
						currentExportContent.xpdlNamespaceDef);

				// dom4j keeps insertion order, so these appends fix the order of the package
				// children in the output. Artifacts therefore sits between Pools and
				// WorkflowProcesses even though annotations are added to it later, while lanes are
				// built.
				rootElement.addElement("ExternalPackages", currentExportContent.xpdlNamespaceDef);
				rootElement.addElement("Participants", currentExportContent.xpdlNamespaceDef);

				Element poolsElement = rootElement.addElement("Pools", currentExportContent.xpdlNamespaceDef);
				Element artifactsElement = rootElement.addElement("Artifacts", currentExportContent.xpdlNamespaceDef);
				Element workflowProcessesElement = rootElement.addElement("WorkflowProcesses", currentExportContent.xpdlNamespaceDef);

				// The pool is placed at (30, 30), and its lanes start 50 units to the right of
				// this point.
				Point startingPoint = new Point((int) (30), (int) (30));
				IPool pool = bpmProject.getPool();
				{
					final Rectangle poolBounds = createPoolFragments(pool, poolsElement, workflowProcessesElement, artifactsElement, startingPoint);

					int height = poolBounds.height;
					if (height > 0) {
						height = (int) (height + 30);
					}
					startingPoint.y += height;
				}
				// Artifacts is created up front so that lanes can add annotations to it, then
				// detached if none were added, so the output never holds an empty Artifacts
				// element.
				if (artifactsElement.elements().isEmpty()) {
					artifactsElement.detach();
				}

				// Saves the id mapping only after every pool, lane, node, annotation and connector
				// has been given its id.
				currentExportContent.xpdlIdProvider.writeMapFile();
			} catch (Throwable e) {
				if (MFDebugHelper.ENABLED) {
					e.printStackTrace();
				}
				throw e;
			}

			/* Creates the XPDL String */

			StringWriter stringWriter = new StringWriter();
			// Pretty-printed UTF-8 output with trimmed text and no blank line after the XML
			// declaration.
			OutputFormat outFormat = OutputFormat.createPrettyPrint();
			outFormat.setIndent(true);
			outFormat.setNewlines(true);
			outFormat.setTrimText(true);
			outFormat.setEncoding("UTF-8");
			outFormat.setNewLineAfterDeclaration(false);
			XMLWriter xmlWriter = new XMLWriter(stringWriter, outFormat);
			// Characters above 0x7F are written as numeric character references, so the text is
			// pure ASCII. The default-charset write that follows then yields the same bytes as
			// UTF-8 for any ASCII-compatible platform charset.
			xmlWriter.setMaximumAllowedCharacter(0x7F);
			xmlWriter.write(doc);
			xmlWriter.flush();
			xmlWriter.close();
			String content = stringWriter.toString();

			/* Effectively writes the XPDL file */

			FileUtils.writeStringToFile(targetFile, content);

			/* Copies the .bpm in the .Config folder */

			IFolder configFolder = sourceFile.getProject().getFolder(".Config");
			// The .Config folder is created on demand. The copy is named after the id provider's
			// project UUID plus .bpm, and an earlier copy is deleted first because IResource.copy
			// refuses an existing destination.
			if (!configFolder.exists()) {
				configFolder.create(true, true, null);
			}
			IFile ancestorResource = configFolder.getFile(String.valueOf(currentExportContent.xpdlIdProvider.projectUUID) + '.' + "bpm");
			if (ancestorResource.exists()) {
				ancestorResource.delete(true, null);
			}
			sourceFile.copy(ancestorResource.getFullPath(), true, null);

			return true;
		} finally {
			// Cleared on every exit path, including the early false return and thrown exceptions.
			currentExportContent = null;
		}
	}

	/**
	 * Writes the Pool element and its matching WorkflowProcess, then all lanes and all
	 * transitions, and returns the pool bounds. The bounds start as an empty rectangle at the
	 * first lane origin and grow by each lane's union. An empty pool gets width 700; otherwise 30
	 * is added to the measured width.
	 */
	private final Rectangle createPoolFragments(IPool pool, Element poolsElement, Element workflowProcessesElement, Element artifactsElement, Point startingPoolPoint) {
		/* -- Adds information to <Pool /> -- */

		Element xPool = poolsElement.addElement("Pool", currentExportContent.xpdlNamespaceDef);
		xPool.addAttribute("Id", currentExportContent.xpdlIdProvider.getXPDLId(pool));
		xPool.addAttribute("Name", pool.valueOf("@name"));
		xPool.addAttribute("BoundaryVisible", "true");

		Element lanesElement = xPool.addElement("Lanes", currentExportContent.xpdlNamespaceDef);
		// The same generated id goes into Pool/@Process and WorkflowProcess/@Id, which ties the
		// pool to its process.
		String xWorkflowProcessId = XPDLIdProvider.generateXPDLId();
		xPool.addAttribute("Process", xWorkflowProcessId);
		// Coordinates must be added here, before the appendSize call at the end, because
		// appendSize looks up the NodeGraphicsInfo created here.
		appendCoordinates(xPool, startingPoolPoint.x, startingPoolPoint.y, XPDL_ELEM_TYPES.POOL, currentExportContent.xpdlNamespaceDef);

		/* -- Adds information to Process section, corresponding to <Pool /> -- */

		Point startingLanePoint = new Point((int) (startingPoolPoint.x + 50), startingPoolPoint.y);
		Rectangle bounds = new Rectangle(startingLanePoint.x, startingLanePoint.y, 0, 0);

		Element processElement = workflowProcessesElement.addElement("WorkflowProcess", currentExportContent.xpdlNamespaceDef);
		processElement.addAttribute("Id", xWorkflowProcessId);
		processElement.addAttribute("Name", pool.valueOf("@name"));

		processElement.addElement("ProcessHeader", currentExportContent.xpdlNamespaceDef);

		Element activitySetsElement = processElement.addElement("ActivitySets", currentExportContent.xpdlNamespaceDef);
		Element activitiesElement = processElement.addElement("Activities", currentExportContent.xpdlNamespaceDef);
		Element transitionsElement = processElement.addElement("Transitions", currentExportContent.xpdlNamespaceDef);

		// Lanes stack vertically: each lane's returned height moves the next lane's origin down. A
		// lane that throws is logged and does not advance the origin.
		for (ILane lane : pool.getLaneList()) {
			try {
				Rectangle laneBounds = createLaneFragments(lane, lanesElement, activitySetsElement, activitiesElement,
						artifactsElement, startingLanePoint, startingPoolPoint, bounds);
				startingLanePoint.y += laneBounds.height;
			} catch (Throwable e) {
				currentExportContent.logger.logError(e);
			}
		}

		// Transitions are gathered from FlowConnector elements at any depth under the pool, after
		// all lanes are written. A connector that fails validation is logged and skipped.
		for (IMFElement flowConnector : pool.selectElements(".//FlowConnector")) {
			try {
				createTransitionFragment(flowConnector, transitionsElement);
			} catch (Throwable e) {
				currentExportContent.logger.logError(e);
			}
		}

		// For example, a pool whose lanes contributed nothing keeps width 0 and is written 700
		// wide, while a measured span of 500 becomes 530.
		if (bounds.width <= 0) {
			bounds.width = 700;
		} else {
			bounds.width = (int) (bounds.width + 30);
		}
		appendSize(xPool, bounds);
		return bounds;
	}

	/**
	 * Looks up mfId through the given element and returns the uuid attribute of the element found.
	 * It returns null when either the starting element or the looked-up element is missing.
	 */
	private static final String getUUID(IMFElement element, String mfId) {
		element = element != null ? element.getElementById(mfId) : null;
		final String uuid = element != null ? element.valueOf("@uuid") : null;
		return uuid;
	}

	/**
	 * Creates the corresponding <code>&lt;Transition /&gt;</code> element.
	 *
	 * @param flowConnector
	 * @param transitionsElement
	 */
	private final void createTransitionFragment(IMFElement flowConnector, Element transitionsElement) {
		// Each connector id is written at most once. The id is recorded before validation, so a
		// connector that fails validation is not tried again either.
		final String flowConnectorId = flowConnector.valueOf("@id");
		if (currentExportContent.visitedFlowConnectors.contains(flowConnectorId)) {
			return;
		}
		currentExportContent.visitedFlowConnectors.add(flowConnectorId);

		// The source is the connector's parent element and the target is the element named by its
		// to attribute. Each must resolve first to a UUID and then to an XPDL id; otherwise an
		// XPDLWizardException with INVALID_SOURCE or INVALID_TARGET is thrown, and the pool loop
		// logs it.
		String srcUUID = getUUID(flowConnector,flowConnector.getParentElement().valueOf("@id"));
		if (StringUtils.isBlank(srcUUID)) {
			throw new XPDLWizardHelper.XPDLWizardException("Invalid blank source " + IMFElement.class.getSimpleName() +
					" id for " + IFlowConnector.class.getSimpleName() + " with id '" + flowConnectorId + "'",
					XPDLWizardHelper.XPDLWizardLogger.MessageCode.INVALID_SOURCE);
		}

		String tgxUUID = getUUID(flowConnector,flowConnector.valueOf("@to"));
		if (StringUtils.isBlank(tgxUUID)) {
			throw new XPDLWizardHelper.XPDLWizardException("Invalid blank target " + IMFElement.class.getSimpleName() +
					" id for " + IFlowConnector.class.getSimpleName() + " with id '" + flowConnectorId + "'",
					XPDLWizardHelper.XPDLWizardLogger.MessageCode.INVALID_TARGET);
		}

		String fromId = currentExportContent.xpdlIdProvider.getXPDLIdByUUID(srcUUID);
		if (StringUtils.isBlank(fromId)) {
			throw new XPDLWizardHelper.XPDLWizardException("XPDL source UUID not found for " + IMFElement.class.getSimpleName() + " UUID '" + srcUUID + "' " +
					" for " + IFlowConnector.class.getSimpleName() + " with id '" + flowConnectorId + "'",
					XPDLWizardHelper.XPDLWizardLogger.MessageCode.INVALID_SOURCE);
		}
		String toId = currentExportContent.xpdlIdProvider.getXPDLIdByUUID(tgxUUID);
		if (StringUtils.isBlank(toId)) {
			throw new XPDLWizardHelper.XPDLWizardException("XPDL target UUID not found for " + IMFElement.class.getSimpleName() + " UUID '" + tgxUUID + "' " +
					" for " + IFlowConnector.class.getSimpleName() + " with id '" + flowConnectorId + "'",
					XPDLWizardHelper.XPDLWizardLogger.MessageCode.INVALID_TARGET);
		}

		Element transition = transitionsElement.addElement("Transition", currentExportContent.xpdlNamespaceDef);
		transition.addAttribute("Id", currentExportContent.xpdlIdProvider.getXPDLId(flowConnector));

		// The text of the Expression child becomes a condition of type CONDITION only when it is
		// not blank.
		String expression = flowConnector.valueOf("string(Expression)");
		if (!StringUtils.isBlank(expression)) {
			Element conditionElem = transition.addElement("Condition", currentExportContent.xpdlNamespaceDef);
			conditionElem.addAttribute("Type", "CONDITION");
			Element expressionElem = conditionElem.addElement("Expression", currentExportContent.xpdlNamespaceDef);
			expressionElem.setText(expression);
		}

		// The name falls back to the expression when it is empty, and line separators become
		// spaces. For example, an empty name with the expression a > 1 gives the Name a > 1.
		String name = flowConnector.valueOf("@name");
		name = StringUtils.replace(StringUtils.defaultIfEmpty(name, expression), SystemUtils.LINE_SEPARATOR, " ");
		transition.addAttribute("Name", name);
		transition.addAttribute("From", fromId);
		transition.addAttribute("To", toId);
	}

	/**
	 * Adds a Description holding the text selected by the comment provider's XPath for the
	 * element's diagram, marked xml:space preserve. Lanes never get one, and an empty result adds
	 * nothing.
	 */
	private static final void createDocumentationNodes(Element xElement, IMFElement element, String xpdlNamespaceDef) {
		/* -- Adds <Description /> -- */

		IMFRootElement mfRootElement = element.getRootElement();
		final String newDescriptionXPath = BPMCommentProvider.INSTANCE.getGraphicalCommentXPath(mfRootElement);
		if (!StringUtils.isBlank(newDescriptionXPath) && !(element instanceof ILane)) {
			String newDescription = element.valueOf("string(" + newDescriptionXPath + ")");
			if (!Strings.isNullOrEmpty(newDescription)) {
				xElement.addElement("Description", xpdlNamespaceDef).
					addAttribute(XML_SPACE, "preserve").setText(newDescription);
			}
		}

		/* -- Adds <Documentation /> -- */

		final String newDocumentation = BPMCommentProvider.DESCRIPTION_COMMENT_DATA_TYPE.getCommentXPath(mfRootElement);
		if (!StringUtils.isBlank(newDocumentation) && ("").equals("2")) {
			xElement.addElement("Documentation", xpdlNamespaceDef).
				addAttribute(XML_SPACE, "preserve").setText(element.valueOf("string(" + newDocumentation + ")"));
		}
	}

	/**
	 * Creates the corresponding <code>&lt;Lane /&gt;</code> element.
	 *
	 * @param lane
	 * @param lanesElement
	 * @param activitySetsElement
	 * @param activitiesElement
	 * @param artifactsElement
	 * @param startingLanePoint
	 * 		the starting point of the lane.
	 * @param startingPoolPoint
	 * 		the starting point of the pool.
	 * @param parentBounds
	 * 		the bounds for the pool whose the lane is contained in.
	 * @return the bounds of the lane.
	 */
	private final Rectangle createLaneFragments(ILane lane, Element lanesElement, Element activitySetsElement, Element activitiesElement, Element artifactsElement, Point startingLanePoint, Point startingPoolPoint, Rectangle parentBounds) {
		// Writes one Lane positioned relative to the pool origin, then lays out the lane's nodes
		// and annotations. It returns the padded lane bounds, which are also merged into the pool
		// bounds.
		Element xLane = lanesElement.addElement("Lane", currentExportContent.xpdlNamespaceDef);
		final String laneXPDLId = currentExportContent.xpdlIdProvider.getXPDLId(lane);
		xLane.addAttribute("Id", laneXPDLId);
		xLane.addAttribute("Name", lane.valueOf("@name"));
		// The parent of lanesElement is the Pool element, whose Id was set before Lanes was
		// created, so ParentPool always refers to it.
		xLane.addAttribute("ParentPool", lanesElement.getParent().valueOf("@Id"));

		createDocumentationNodes(xLane, lane, currentExportContent.xpdlNamespaceDef);

		// Lane coordinates are relative to the pool: the first lane lies at (50, 0), and each
		// later lane lies lower by the sum of the previous lanes' heights.
		appendCoordinates(xLane, startingLanePoint.x - startingPoolPoint.x, startingLanePoint.y - startingPoolPoint.y, XPDL_ELEM_TYPES.LANE, currentExportContent.xpdlNamespaceDef);

		/* Adding <Activity /> */

		Point startingActivityPoint = new Point(startingLanePoint.x, startingLanePoint.y);
		// Child positions are absolute, offset from the lane origin. The bounds start empty at
		// that origin and grow with each child's box.
		Rectangle bounds = new Rectangle(startingActivityPoint.x, startingActivityPoint.y, 0, 0);
		IBPMNodesContainer nodesContainer = lane;
		// Each node or annotation that throws, for example on a non-numeric coordinate, is logged
		// and skipped, so the rest of the lane is still exported.
		for (IBPMNode node : nodesContainer.getBPMNodeList()) {
			try {
				appendActivityFragment(node, activitiesElement, activitySetsElement, artifactsElement,
						startingActivityPoint, bounds, laneXPDLId);
			} catch (Throwable e) {
				currentExportContent.logger.logError(e);
			}
		}
		for (ITextAnnotation node : nodesContainer.getTextAnnotationList()) {
			try {
				appendArtifactFragment(node, artifactsElement, startingActivityPoint, bounds);
			} catch (Throwable e) {
				currentExportContent.logger.logError(e);
			}
		}

		// Worked example: a lane starting at y 30 whose only task spans y 70 to 130 has height
		// 100, padded to 140, so the next lane starts 140 lower. A lane with no children is 700
		// wide and 0 high, so the next lane starts at the same y.
		if (bounds.width <= 0) {
			bounds.width = 700;
		} else {
			bounds.width = (int) (bounds.width + 40);
		}
		if (bounds.height > 0) {
			bounds.height = (int) (bounds.height + 40);
		}
		// appendSize returns the same rectangle, so the padded lane bounds are what the pool
		// bounds absorb.
		parentBounds.union(appendSize(xLane, bounds));
		return bounds;
	}

	/**
	 * Creates the corresponding <code>&lt;Activity /&gt;</code> element.
	 *
	 * @param node
	 * @param activitiesElement
	 * @param activitySetsElement
	 * @param artifactsElement
	 * @param parentStartingPoint
	 * 		the starting point of the parent (i.e. a lane).
	 * @param parentBounds
	 * 		the bounds for the parent whose the node is contained in.
	 */
	private void appendActivityFragment(IBPMNode node, Element activitiesElement, Element activitySetsElement, Element artifactsElement,
			Point parentStartingPoint, Rectangle parentBounds, String laneXPDLId) {
		/* Creates the action at the passed position. */

		Element xActivity = activitiesElement.addElement("Activity", currentExportContent.xpdlNamespaceDef);
		// Writes one Activity: its id, name and description, then a child chosen by node type, an
		// optional split restriction, and finally coordinates and a size taken from the chosen
		// layout kind.
		xActivity.addAttribute("Id", currentExportContent.xpdlIdProvider.getXPDLId(node));
		xActivity.addAttribute("Name", node.valueOf("@name"));

		createDocumentationNodes(xActivity, node, currentExportContent.xpdlNamespaceDef);

		StringUtils.isBlank(laneXPDLId);

		// Node types that match no branch keep UNKNOWN and are only logged, but they still receive
		// coordinates and a 100 by 100 size.
		XPDL_ELEM_TYPES elemType = XPDL_ELEM_TYPES.UNKNOWN;

		// Order matters here: the Route child must be added before the split block below reads its
		// GatewayType.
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
			// Events are laid out as start, end or, in all other cases, intermediate events.
			appendActivityEvent(node, xActivity);
			if (node instanceof IGenericStartEvent) {
				elemType = XPDL_ELEM_TYPES.START_EVENT;
			} else if (node instanceof IGenericEndEvent) {
				elemType = XPDL_ELEM_TYPES.END_EVENT;
			} else {
				elemType = XPDL_ELEM_TYPES.INTERMEDIATE_EVENT;
			}
		} else {
			currentExportContent.logger.logError(
				"Unknown activity kind of '" + node.getQName().getQualifiedName() + "' with id '" + node.valueOf("@id") + "'",
				XPDLWizardHelper.XPDLWizardLogger.MessageCode.UNKNOWN_ACTIVITY_TYPE
				);
		}

		List<IFlowConnector> connectors = null;
		if (node instanceof ISourceFlowConnector) {
			connectors = ((ISourceFlowConnector) node).getOutgoingFlowConnectorList();
		}
		// A split is written only when a node has more than one outgoing connector. Its type
		// copies the Route's GatewayType when the node is a gateway and is Inclusive otherwise. A
		// gateway subtype not matched in appendActivityRoute has no GatewayType, so dom4j's
		// valueOf yields an empty Type.
		if (connectors != null && connectors.size() > 1) {
			Element xTransitionRestrictions = xActivity.addElement("TransitionRestrictions", currentExportContent.xpdlNamespaceDef);
			Element xTransitionRestriction = xTransitionRestrictions.addElement("TransitionRestriction", currentExportContent.xpdlNamespaceDef);
			Element xSplit = xTransitionRestriction.addElement("Split", currentExportContent.xpdlNamespaceDef);
			Element route = (Element) xActivity.selectSingleNode("XPDL_NS:Route");
			String splitType = "Inclusive";
			if (route != null) {
				splitType = route.valueOf("@GatewayType");
			}
			xSplit.addAttribute("Type", splitType);
			Element xTransitionRefs = xSplit.addElement("TransitionRefs", currentExportContent.xpdlNamespaceDef);
			// Each outgoing connector is referenced by the XPDL id it gets from the provider, the
			// same id that createTransitionFragment later puts on its Transition.
			for (IFlowConnector flowConnector : connectors) {
				Element xTransitionRef = xTransitionRefs.addElement("TransitionRef", currentExportContent.xpdlNamespaceDef);
				xTransitionRef.addAttribute("Id", currentExportContent.xpdlIdProvider.getXPDLId(flowConnector));
			}
		}

		// The diagram x is divided by the active version's zoom ratio, shifted right by 70, then
		// reduced by half the width so the node is centered. For example, lane x 80, gr:x 200,
		// ratio 2 and task width 100 give 80 + 100 + 70 - 50 = 200. The y value is shifted by 40
		// without any centering.
		final int x = (int) (parentStartingPoint.x + Integer.parseInt(node.valueOf("@gr:x")) / XPDLVersion.getActiveVersion().getZoomXRatio() + 40 + 30) - elemType.width / 2;
		final int y = (int) (parentStartingPoint.y + Integer.parseInt(node.valueOf("@gr:y")) / XPDLVersion.getActiveVersion().getZoomYRatio() + 40);
		// A non-numeric gr:x or gr:y makes parseInt throw before this line, and the lane loop logs
		// it. The Activity element then stays in the output without any graphics info.
		appendCoordinates(xActivity, x, y, elemType, currentExportContent.xpdlNamespaceDef);
		parentBounds.union(appendSize(xActivity, new Rectangle(x, y, elemType.width, elemType.height)));
	}

	/**
	 * Writes an Event with a StartEvent, EndEvent or IntermediateEvent child. It sets Trigger or
	 * Result from the first matching model type and adds the matching trigger element. Types with
	 * no branch get None. Multiple kinds combine several trigger elements, with a Message that
	 * carries a random id.
	 */
	private void appendActivityEvent(IBPMNode node, Element xActivity) {
		String type;
		Element xEventParent = xActivity.addElement("Event", currentExportContent.xpdlNamespaceDef);
		Element xEvent = null;
		if (node instanceof IGenericStartEvent) {
			type = "StartEvent";
			xEvent = xEventParent.addElement(type, currentExportContent.xpdlNamespaceDef);

			String trigger = "None";
			if (node instanceof IStartConditional) {
				trigger = "Conditional";
				xEvent.addElement("TriggerConditional", currentExportContent.xpdlNamespaceDef);
			} else if (node instanceof IStartMessage) {
				trigger = "Message";
				xEvent.addElement("TriggerResultMessage", currentExportContent.xpdlNamespaceDef);
			} else if (node instanceof IStartSignal) {
				trigger = "Signal";
				xEvent.addElement("TriggerResultSignal", currentExportContent.xpdlNamespaceDef);
			} else if (node instanceof IStartTimer) {
				trigger = "Timer";
				xEvent.addElement("TriggerTimer", currentExportContent.xpdlNamespaceDef).addElement("TimeCycle", currentExportContent.xpdlNamespaceDef);
			} else if (node instanceof IStartMultiple) {
				trigger = "Multiple";
				Element triggerMultiple = xEvent.addElement("TriggerMultiple", currentExportContent.xpdlNamespaceDef);
				triggerMultiple.addElement("TriggerResultMessage", currentExportContent.xpdlNamespaceDef).addElement("Message", currentExportContent.xpdlNamespaceDef).addAttribute("Id", generateRandomId());
				triggerMultiple.addElement("TriggerTimer", currentExportContent.xpdlNamespaceDef).addElement("TimeCycle", currentExportContent.xpdlNamespaceDef);
				triggerMultiple.addElement("TriggerResultSignal", currentExportContent.xpdlNamespaceDef);
			}

			if (StringUtils.isNotBlank(trigger)) {
				xEvent.addAttribute("Trigger", trigger);
			}
		} else if (node instanceof IGenericEndEvent) {
			type = "EndEvent";
			xEvent = xEventParent.addElement(type, currentExportContent.xpdlNamespaceDef);

			String result;
			if (node instanceof IEndError) {
				result = "Error";
				xEvent.addElement("ResultError", currentExportContent.xpdlNamespaceDef);
			} else if (node instanceof IEndMessage) {
				result = "Message";
				xEvent.addElement("TriggerResultMessage", currentExportContent.xpdlNamespaceDef);
			} else if (node instanceof IEndSignal) {
				result = "Signal";
				xEvent.addElement("TriggerResultSignal", currentExportContent.xpdlNamespaceDef);
			} else if (node instanceof IEndCancel) {
				result = "Cancel";
			} else if (node instanceof IEndTerminate) {
				result = "Terminate";
			} else if (node instanceof IEndCompensation) {
				result = "Compensation";
				xEvent.addElement("TriggerResultCompensation", currentExportContent.xpdlNamespaceDef);
			} else if (node instanceof IEndMultiple) {
				result = "Multiple";
				Element resultMultiple = xEvent.addElement("ResultMultiple", currentExportContent.xpdlNamespaceDef);
				resultMultiple.addElement("TriggerResultMessage", currentExportContent.xpdlNamespaceDef).addElement("Message", currentExportContent.xpdlNamespaceDef).addAttribute("Id", generateRandomId());
				resultMultiple.addElement("TriggerResultCompensation", currentExportContent.xpdlNamespaceDef);
				resultMultiple.addElement("TriggerResultSignal", currentExportContent.xpdlNamespaceDef);
				resultMultiple.addElement("ResultError", currentExportContent.xpdlNamespaceDef);
			} else {
				result = "None";
			}

			if (StringUtils.isNotBlank(result)) {
				xEvent.addAttribute("Result", result);
			}
		} else {
			type = "IntermediateEvent";
			xEvent = xEventParent.addElement(type, currentExportContent.xpdlNamespaceDef);

			String trigger = "None";
			// Catching and throwing variants of link, message, signal and multiple share one
			// trigger value. Throwing compensation gets no child element, unlike catching
			// compensation.
			if (node instanceof IIntermediateCatchingConditional) {
				trigger = "Conditional";
				xEvent.addElement("TriggerConditional", currentExportContent.xpdlNamespaceDef);
			} else if (node instanceof IIntermediateCatchingCompensation) {
				trigger = "Compensation";
				xEvent.addElement("TriggerResultCompensation", currentExportContent.xpdlNamespaceDef);
			} else if (
					node instanceof IIntermediateCatchingLink
					||
					node instanceof IIntermediateThrowingLink) {
				trigger = "Link";
				xEvent.addElement("TriggerResultLink", currentExportContent.xpdlNamespaceDef);
			} else if (node instanceof IIntermediateCatchingTimer) {
				trigger = "Timer";
				xEvent.addElement("TriggerTimer", currentExportContent.xpdlNamespaceDef).addElement("TimeCycle", currentExportContent.xpdlNamespaceDef);
			} else if (
					node instanceof IIntermediateCatchingMessage
					||
					node instanceof IIntermediateThrowingMessage) {
				trigger = "Message";
				xEvent.addElement("TriggerResultMessage", currentExportContent.xpdlNamespaceDef);
			} else if (
					node instanceof IIntermediateCatchingSignal
					||
					node instanceof IIntermediateThrowingSignal) {
				trigger = "Signal";
				xEvent.addElement("TriggerResultSignal", currentExportContent.xpdlNamespaceDef);
			} else if (
					node instanceof IIntermediateThrowingMultiple
					||
					node instanceof IIntermediateCatchingMultiple) {
				trigger = "Multiple";
				Element triggerIntermediateMultiple = xEvent.addElement("TriggerIntermediateMultiple", currentExportContent.xpdlNamespaceDef);
				triggerIntermediateMultiple.addElement("TriggerResultMessage", currentExportContent.xpdlNamespaceDef).addElement("Message", currentExportContent.xpdlNamespaceDef).addAttribute("Id", generateRandomId());
				triggerIntermediateMultiple.addElement("TriggerTimer", currentExportContent.xpdlNamespaceDef).addElement("TimeCycle", currentExportContent.xpdlNamespaceDef);
				triggerIntermediateMultiple.addElement("TriggerResultCompensation", currentExportContent.xpdlNamespaceDef);
				triggerIntermediateMultiple.addElement("TriggerConditional", currentExportContent.xpdlNamespaceDef);
			} else if (node instanceof IIntermediateCatchingError) {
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
	 * Maps the gateway subtype to GatewayType, and the exclusive event gateway also gets
	 * ExclusiveType Event. Any other gateway gets a Route without attributes.
	 */
	private void appendActivityRoute(IBPMNode node, Element xActivity) {
		Element xRoute = xActivity.addElement("Route", currentExportContent.xpdlNamespaceDef);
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
	 * Subprocesses are exported as a bare SubFlow implementation, without any reference to their
	 * content.
	 */
	private void appendActivitySubFlow(IBPMNode node, Element xActivity) {
		xActivity.addElement("Implementation", currentExportContent.xpdlNamespaceDef)
			.addElement("SubFlow", currentExportContent.xpdlNamespaceDef);
	}

	/**
	 * Tasks get an Implementation/Task element, with TaskUser, TaskService or TaskManual for those
	 * subtypes and nothing more for any other task.
	 */
	private void appendActivityTask(IBPMNode node, Element xActivity) {
		Element xTask = xActivity.addElement("Implementation", currentExportContent.xpdlNamespaceDef).addElement("Task", currentExportContent.xpdlNamespaceDef);
		if (node instanceof IUserTask) {
			xTask.addElement("TaskUser", currentExportContent.xpdlNamespaceDef);
		} else if (node instanceof IServiceTask) {
			xTask.addElement("TaskService", currentExportContent.xpdlNamespaceDef);
		} else if (node instanceof IManualTask) {
			xTask.addElement("TaskManual", currentExportContent.xpdlNamespaceDef);
		}
	}

	/**
	 * Annotations become Artifact elements of type Annotation carrying the node's whole text. They
	 * are placed like activities but without centering, use the 150 by 100 size of
	 * TEXT_ANNOTATION_EVENT, and extend the lane bounds.
	 */
	private void appendArtifactFragment(ITextAnnotation node, Element artifactsElement, Point parentStartingPoint, Rectangle parentBounds) {
		Element xArtifact = artifactsElement.addElement("Artifact", currentExportContent.xpdlNamespaceDef);
		xArtifact.addAttribute("Id", currentExportContent.xpdlIdProvider.getXPDLId(node));
		xArtifact.addAttribute("Name", node.valueOf("@name"));

		xArtifact.addAttribute("ArtifactType", "Annotation");
		xArtifact.addAttribute("TextAnnotation", node.valueOf("string(.)"));

		final int x = (int) (parentStartingPoint.x + Integer.parseInt(node.valueOf("@gr:x")) / XPDLVersion.getActiveVersion().getZoomXRatio() + 40 + 30);
		final int y = (int) (parentStartingPoint.y + Integer.parseInt(node.valueOf("@gr:y")) / XPDLVersion.getActiveVersion().getZoomYRatio() + 40);
		final XPDL_ELEM_TYPES elemType = XPDL_ELEM_TYPES.TEXT_ANNOTATION_EVENT;
		appendCoordinates(xArtifact, x, y, elemType, currentExportContent.xpdlNamespaceDef);
		parentBounds.union(appendSize(xArtifact, new Rectangle(x, y, elemType.width, elemType.height)));
	}

	/**
	 * Appends PackageHeader with the active version, the vendor, the creation time in the local
	 * zone and the description. It then appends RedefinableHeader with the author and version when
	 * not blank and the country of the default locale, and returns both elements.
	 */
	private static final Element[] appendHeaders(IMFElement mfElement, Element rootElement, String author, String rev, String xpdlNamespaceDef) {
		/* PackageHeader */

		final Element packageHeaderElement = rootElement.addElement("PackageHeader", xpdlNamespaceDef);

		// XPDL Version
		packageHeaderElement.addElement("XPDLVersion", xpdlNamespaceDef).setText(XPDLVersion.getActiveVersion().id);

		// Vendor
		packageHeaderElement.addElement("Vendor", xpdlNamespaceDef).setText("CydeRex");

		// Created
		packageHeaderElement.addElement("Created", xpdlNamespaceDef).setText(dateFormat.format(new Date()));

		// Description + Documentation
		createDocumentationNodes(packageHeaderElement, mfElement, xpdlNamespaceDef);

		/* RedefinableHeader */

		final Element redefinableHeaderElement = rootElement.addElement("RedefinableHeader", xpdlNamespaceDef);

		// Author
		if (StringUtils.isNotBlank(author)) {
			redefinableHeaderElement.addElement("Author", xpdlNamespaceDef).setText(author);
		}

		// Version
		if (StringUtils.isNotBlank(rev)) {
			redefinableHeaderElement.addElement("Version", xpdlNamespaceDef).setText(rev);
		}

		// Countrykey
		redefinableHeaderElement.addElement("Countrykey", xpdlNamespaceDef).setText(Locale.getDefault().getCountry());

		// The country text is empty when the default locale has no country.
		return new Element[] {packageHeaderElement, redefinableHeaderElement};
	}

	/**
	 * Adds NodeGraphicsInfos/NodeGraphicsInfo with the kind's colors and a Coordinates child whose
	 * attribute names come from the active XPDL version. This must run before appendSize on the
	 * same element.
	 */
	private static final Point appendCoordinates(Element xElement, int x, int y, XPDL_ELEM_TYPES elemType, String xpdlNamespaceDef) {
		Element nodeGraphicsInfoElement = xElement.addElement("NodeGraphicsInfos", xpdlNamespaceDef).addElement("NodeGraphicsInfo", xpdlNamespaceDef);

		nodeGraphicsInfoElement.addAttribute("BorderColor", elemType.borderColor);
		nodeGraphicsInfoElement.addAttribute("FillColor", elemType.fillColor);

		Element coordinatesElement = nodeGraphicsInfoElement.addElement("Coordinates", xpdlNamespaceDef);

		coordinatesElement.addAttribute(XPDLVersion.getActiveVersion().getXPLD_XAttributeName(), Integer.toString(x));
		coordinatesElement.addAttribute(XPDLVersion.getActiveVersion().getXPLD_YAttributeName(), Integer.toString(y));
		return new Point(x, y);
	}

	/**
	 * Sets Height and Width on the NodeGraphicsInfo that appendCoordinates created, and returns
	 * the same bounds so callers can pass them straight to union. Without prior coordinates the
	 * lookup yields null and this throws.
	 */
	private static final Rectangle appendSize(Element xElement, Rectangle bounds) {
		Element nodeGraphicsInfoElement = (Element) xElement.selectSingleNode("XPDL_NS:NodeGraphicsInfos/XPDL_NS:NodeGraphicsInfo");
		nodeGraphicsInfoElement.addAttribute("Height", Integer.toString(bounds.height));
		nodeGraphicsInfoElement.addAttribute("Width", Integer.toString(bounds.width));
		return bounds;
	}

	/**
	 * Batch-exports every .bpm file directly inside the folder that ensureSubFolderExists returns
	 * for Processes into targetDir, driving the wizard UI for each file. The extension test
	 * ignores case. A failure for one file is logged with the file and folder, and the loop
	 * continues.
	 */
	public static final void doExport(IProject sourcePrj, File targetDir) {
		try {
			if (targetDir.exists()) {
				targetDir.delete();
			}
			targetDir.mkdirs();

			IContainer folder = BusinessModelingProjectWizard.ensureSubFolderExists(sourcePrj, "Processes", true);
			for (IResource sourceFile : folder.members()) {
				if (sourceFile.exists() && sourceFile instanceof IFile) {
					if (sourceFile.getName().toLowerCase().endsWith(".bpm")) {
						try {
							testWizard(targetDir.getPath(), (IFile) sourceFile);
						} catch (Throwable e) {
							Logs.logError(
									new Exception("Failed exporting '" + sourceFile + "' in '" + targetDir + "'", e)
									,
									BPMUIPlugin.getDefault().getBundle());
						}
					}
				}
			}
		} catch (Exception e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
		} finally {
			try {
				if (sourcePrj != null) {
					// The project is refreshed on every path so the .Config copies become visible;
					// errors from the refresh are ignored.
					sourcePrj.refreshLocal(IResource.DEPTH_INFINITE, null);
				}
			} catch (Throwable e) {}
		}
	}

	/**
	 * Runs one export the way a user would. It clears the log file, opens this wizard on a
	 * selection of the file, types the target path into the first text field, and finishes. It
	 * then waits for the workspace refresh and pending UI events, checks the log file, and returns
	 * the target path unchanged.
	 */
	private static final String testWizard(String targetDirPath, IFile sourceFile) throws Exception {
		LogTestHelper.deleteLogFile();
		WizardTestHelper.WizardInfo wzInfo = WizardTestHelper.createExportWizard(
				XPDL22ExportWizard.class.getName(),
				new StructuredSelection(sourceFile));

		WizardTestHelper.getFirstText(wzInfo.getShell()).setText(targetDirPath);
		wzInfo.performFinish();
		WorkspaceTestHelper.waitForRefresh();

		MFUIPlugin.consumeUIEvents();
		LogTestHelper.checkLogFile();
		return targetDirPath;
	}

}
