/*
 * Exports a BPM process model to a .vtx XML file by rendering a Groovy template with layout data
 * computed from the model. The wizard's doExport loads the model from DiagramsResourceCache and
 * builds one row per pool, lane, element and attached event, plus one row per flow connector and a
 * ray descriptor per outgoing edge. It packs these with size constants into a parameter map and
 * renders the template in the wizard container's runnable. Model coordinates are divided by XRatio
 * and YRatio and shifted by pool and lane title sizes, while a shared Pair accumulates the page
 * size. The static doExport(IProject, File) drives the wizard through test helpers over each .bpm
 * file directly in a project's Processes folder.
 */
package com.cyderex.bpm.ui.wizards;

import com.google.common.collect.Lists;
import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.DiagramsResourceCache;
import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IAssociatedEventsHolder;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IComplexGateway;
import com.cyderex.bpm.model.IEndCancel;
import com.cyderex.bpm.model.IEndCompensation;
import com.cyderex.bpm.model.IEndError;
import com.cyderex.bpm.model.IEndEvent;
import com.cyderex.bpm.model.IEndMessage;
import com.cyderex.bpm.model.IEndMultiple;
import com.cyderex.bpm.model.IEndSignal;
import com.cyderex.bpm.model.IEndTerminate;
import com.cyderex.bpm.model.IExclusiveGateway;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IInclusiveGateway;
import com.cyderex.bpm.model.IIntermediateCatching;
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
import com.cyderex.bpm.model.IIntermediateThrowingCompensation;
import com.cyderex.bpm.model.IIntermediateThrowingLink;
import com.cyderex.bpm.model.IIntermediateThrowingMessage;
import com.cyderex.bpm.model.IIntermediateThrowingMultiple;
import com.cyderex.bpm.model.IIntermediateThrowingSignal;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IManualTask;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.IParallelGateway;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IServiceTask;
import com.cyderex.bpm.model.ISourceFlowConnector;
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
import com.cyderex.bpm.ui.figures.FlowConnectorFigure;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.core.runtime.Statuses;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.wizards.LogTestHelper;
import com.cyderex.commons.mf.ui.wizards.WizardTestHelper;
import com.cyderex.commons.mf.ui.wizards.WorkspaceTestHelper;
import com.cyderex.commons.startup.commons.Pair;
import com.cyderex.commons.transform.TransformException;
import com.cyderex.commons.transform.groovy.GroovyHelper;
import com.cyderex.commons.transform.groovy.GroovyRegistry;
import com.cyderex.commons.transform.groovy.GroovyTemplate;

import groovy.lang.Binding;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.Bundle;

public class VisioExportWizard extends AbstractBPMExportWizard {

	/**
	 * Formats the creationTime template parameter to whole seconds in local time, with no zone
	 * suffix.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	private static final String VTX_FILE_EXTENSION = "vtx";
	private static final String MAIN_TEMPLATE_FILE = "VisioExport/Main.template";

	/**
	 * Model gr:x values are divided by XRatio and gr:y values by YRatio, so a node at gr:x 400,
	 * gr:y 300 lands at 5.0, 1.5 before title offsets are added.
	 */
	private static final float XRatio = 80f;
	private static final float YRatio = 200f;
	private static final float LANE_TITLE_WIDTH = 0.4f;
	private static final float POOL_TITLE_HEIGHT = 0.25f;

	/**
	 * Keyed by the exact class returned from getPublicType, so a type not listed here gets null
	 * and fillList leaves that element out; the map is read-only after static init.
	 */
	private static final Map<Class<? extends IMFElement>, String> TEMPLATES;
	static {
		Map<Class<? extends IMFElement>, String> map = new HashMap<Class<? extends IMFElement>, String>();
		map.put(IParallelGateway.class, "ParallelGateway");
		map.put(IExclusiveGateway.class, "ExclusiveGateway");
		map.put(IInclusiveGateway.class, "InclusiveGateway");
		map.put(IComplexGateway.class, "ComplexGateway");
		map.put(IStartEvent.class, "StartEvent");
		map.put(IStartMessage.class, "StartMessage");
		map.put(IStartTimer.class, "StartTimer");
		map.put(IStartConditional.class, "StartConditional");
		map.put(IStartSignal.class, "StartSignal");
		map.put(IIntermediateEvent.class, "IntermediateEvent");
		map.put(IIntermediateCatchingMessage.class, "IntermediateCMessage");
		map.put(IIntermediateCatchingTimer.class, "IntermediateCTimer");
		map.put(IIntermediateCatchingError.class, "IntermediateCError");
		map.put(IIntermediateCatchingLink.class, "IntermediateCLink");
		map.put(IIntermediateCatchingCancel.class, "IntermediateCCancel");
		map.put(IIntermediateCatchingCompensation.class, "IntermediateCCompensation");
		map.put(IIntermediateCatchingConditional.class, "IntermediateCConditional");
		map.put(IIntermediateCatchingMultiple.class, "IntermediateCMultiple");
		map.put(IIntermediateCatchingSignal.class, "IntermediateCSignal");
		map.put(IIntermediateThrowingMessage.class, "IntermediateTMessage");
		map.put(IIntermediateThrowingSignal.class, "IntermediateTSignal");
		map.put(IIntermediateThrowingLink.class, "IntermediateTLink");
		map.put(IIntermediateThrowingCompensation.class, "IntermediateTCompensation");
		map.put(IIntermediateThrowingMultiple.class, "IntermediateTMultiple");
		map.put(IEndEvent.class, "EndEvent");
		map.put(IEndMessage.class, "EndMessage");
		map.put(IEndError.class, "EndError");
		map.put(IEndSignal.class, "EndSignal");
		map.put(IEndCancel.class, "EndCancel");
		map.put(IEndCompensation.class, "EndCompensation");
		map.put(IEndMultiple.class, "EndMultiple");
		map.put(IEndTerminate.class, "EndTerminate");
		map.put(IStartMultiple.class, "StartMultipleEvent");
		map.put(ISubprocess.class, "Subprocess");
		map.put(ITextAnnotation.class, "TextAnnotation");
		TEMPLATES = Collections.unmodifiableMap(map);
	}

	/**
	 * These sizes reach the template under matching parameter names; EVENT_DIAMETER also spaces
	 * attached events in fillList, and EMBEDDED_SUBPROCESS_OFFSET is added to raw gr:y before
	 * scaling.
	 */
	private static final float GATEWAY_DIAMETER = 0.3f;
	private static final float GATEWAY_TEXT_WIDTH = 2.0f;
	private static final float GATEWAY_TEXT_HEIGHT = 1f;
	private static final float EVENT_DIAMETER = 0.24000001f;
	private static final float EVENT_TEXT_WIDTH = 2.0f;
	private static final float EVENT_TEXT_HEIGHT = 1f;
	private static final float EMBEDDED_SUBPROCESS_OFFSET = 100.0f;

	public VisioExportWizard() {
		super("Export " + "Microsoft Visio Template XML");
	}

	@Override
	protected BPMExportWizardPage createBPMExportWizardPage(IStructuredSelection selection) {
		return new BPMExportWizardPage(selection, getWizardContext(), this, "Export a " + "Process" + " as "
				+ "Microsoft Visio Template XML" + ".", "Select the target folder: ", true);
	}

	@Override
	protected File computeTargetFile(File targetFolder, IFile sourceFile) {
		return new File(targetFolder, StringUtils.chomp(sourceFile.getName(), ".bpm") + '.' + VTX_FILE_EXTENSION);
	}

	@Override
	protected boolean doExport(IFile sourceFile, final File targetFile) throws Throwable {
		Bundle uiPluginBundle = Platform.getBundle("com.cyderex.bpm.ui");
		File templateFileFromBundle = null;
		try {
			// Resolves the bundled main template to a file-system path; an IOException becomes a
			// CoreException before any model work starts.
			templateFileFromBundle = new File(FileLocator.toFileURL(uiPluginBundle.getEntry(MAIN_TEMPLATE_FILE)).getFile());
		} catch (IOException e) {
			throw new CoreException(Statuses.getErrorStatus(e, "Could not read " + MAIN_TEMPLATE_FILE, BPMUIPlugin
					.getDefault().getBundle()));
		}

		final File templateFile = templateFileFromBundle;
		// The anonymous runnable cannot throw checked exceptions, so any Throwable from the export
		// is stored in this one-slot array and rethrown after run returns.
		final Throwable[] exceptions = new Throwable[1];
		try {
			IBPMProject bpmProject = null;
			DiagramsResourceCache.DiagramCachedResource cachedResource = (DiagramsResourceCache.DiagramCachedResource) DiagramsResourceCache.INSTANCE
					.getCachedResourceByFile(sourceFile);
			// The model is taken only from the cache; if the file is not cached, bpmProject stays
			// null and the export stops with a logged error below.
			if (cachedResource != null) {
				bpmProject = (IBPMProject) cachedResource.getModel();
			}

			if (DiagramsResourceCache.ENABLE_TEST) {
				IBPMProject oldBPMProject = BPMHelper.oldGetBPMProject(sourceFile);
				// Compares string forms, so a null model on either side compares as "null"; a
				// mismatch is only logged and the export goes on with the cached model.
				if (!("" + oldBPMProject).equals("" + bpmProject)) {
					Logs.logError(new RuntimeException("Different content"), BPMUIPlugin.getDefault().getBundle());
				}
			}

			if (bpmProject == null) {
				Logs.logError(new Exception("Cannot load Process for '" + sourceFile.getFullPath() + "'"), BPMUIPlugin
						.getDefault().getBundle());
				return false;
			}

			// Filled in by computeElementsPositions: first becomes the widest scaled x over all
			// lanes, second the summed lane heights plus title space.
			final Pair<Float, Float> pageBounds = new Pair<Float, Float>(0f, 0f);
			final List<Object[]> elementsInfo = computeElementsPositions(bpmProject, pageBounds);
			final List<Object[]> flowConnectors = computeFlowConnectors(bpmProject, pageBounds);
			final Map<String, List<Object>> sourceRays = computeSourceRays(bpmProject);
			// One step per element row and two per connector row, e.g. 10 rows and 4 connectors
			// give 18; the template receives the monitor as the "monitor" parameter.
			final int monitorSteps = elementsInfo.size() + flowConnectors.size() * 2;

			final Map<String, Object> params = new HashMap<String, Object>();
			// Keeps everything before the last dot, so "Order.v2.bpm" becomes "Order.v2".
			params.put("pageName", StringUtils.substringBeforeLast(sourceFile.getName(), "."));
			params.put("creationTime", DATE_FORMAT.format(new Date()));
			params.put("uiPluginDir",
					new File(FileLocator.toFileURL(uiPluginBundle.getEntry("/")).getFile()).getAbsolutePath());
			params.put("elementsInfo", elementsInfo);
			params.put("flowConnectors", flowConnectors);
			// Adds 3.0 to the widest scaled x so the rightmost shapes fit on the page.
			params.put("pageWidth", pageBounds.first + 3.0f);
			params.put("pageHeight", pageBounds.second);
			params.put("laneTitleWidth", LANE_TITLE_WIDTH);
			params.put("poolTitleHeight", POOL_TITLE_HEIGHT);
			params.put("gatewayDiameter", GATEWAY_DIAMETER);
			params.put("gatewayTextWidth", GATEWAY_TEXT_WIDTH);
			params.put("gatewayTextHeight", GATEWAY_TEXT_HEIGHT);
			params.put("eventDiameter", EVENT_DIAMETER);
			params.put("eventTextWidth", EVENT_TEXT_WIDTH);
			params.put("eventTextHeight", EVENT_TEXT_HEIGHT);
			params.put("sourceRays", sourceRays);

			try {
				// Forked and not cancelable: the export runs off the UI thread and the user cannot
				// abort it from the progress dialog.
				getContainer().run(true, false, new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor) {
						try {
							exportAsVisio(targetFile, templateFile, monitor, monitorSteps, params);
						} catch (Throwable e) {
							exceptions[0] = e;
						}
					}
				});
			} catch (InvocationTargetException e) {
				Logs.logError(e, "Unable to export", BPMUIPlugin.getDefault().getBundle());
				return false;
			}

			if (exceptions[0] != null) {
				throw exceptions[0];
			}

			return true;
		} catch (Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			throw e;
		}
	}

	/**
	 * Generates the visio representation of the passed process
	 *
	 * @param targetFile
	 * @param templateFile
	 * @param monitor
	 * @param monitorSteps
	 * @param params
	 * @throws OperationCanceledException
	 * @throws CoreException
	 */
	public static final void exportAsVisio(File targetFile, File templateFile, IProgressMonitor monitor,
			int monitorSteps, Map<String, Object> params) throws OperationCanceledException, CoreException {
		// Adds the monitor to the caller's params map, and calls done in finally so the task ends
		// even when template rendering throws.
		monitor.beginTask("Exporting...", monitorSteps);
		try {
			params.put("monitor", monitor);
			runTemplate(targetFile, params, templateFile);
		} finally {
			monitor.done();
		}
	}

	/**
	 * Keys are "sourceId targetId" for each outgoing connector of every node in every Lane
	 * element. A single outgoing connector gets a right ray; with two or more, the first gets a
	 * top ray, the second a down ray, and the rest right rays, in the order
	 * getOutgoingFlowConnectorList returns them. Two connectors from one source to the same target
	 * share a key, so the later one overwrites. A failure on one node is printed and that node's
	 * remaining edges are skipped.
	 */
	private static Map<String, List<Object>> computeSourceRays(IBPMProject bpmProject) {
		Map<String, List<Object>> sourceRays = new HashMap<String, List<Object>>();
		List<IBPMNode> all = new ArrayList<IBPMNode>();
		Iterable<IMFElement> lanes = bpmProject.getElementsByQualifiedName("Lane");
		for (IMFElement laneEl : lanes) {
			ILane lane = (ILane) laneEl;
			all.addAll(lane.getAllBPMNodeList());
		}

		for (IBPMNode node : all) {
			try {
				String srcId = node.valueOf("@id");
				List<IFlowConnector> flows = Lists.newArrayList();
				if (node instanceof ISourceFlowConnector) {
					flows.addAll(((ISourceFlowConnector) node).getOutgoingFlowConnectorList());
				}

				int size = flows.size();
				// Nodes that are not ISourceFlowConnector end up with an empty list here and get
				// no rays.
				if (size <= 0) {
					continue;
				}

				if (size == 1) {
					IBPMNode target = (IBPMNode) flows.get(0).getTargetBPMNode();
					sourceRays.put(srcId + " " + target.valueOf("@id"), createRightRay());
					continue;
				}

				if (size > 1) {
					IBPMNode target = (IBPMNode) flows.get(0).getTargetBPMNode();
					sourceRays.put(srcId + " " + target.valueOf("@id"), createTopRay());

					target = (IBPMNode) flows.get(1).getTargetBPMNode();
					sourceRays.put(srcId + " " + target.valueOf("@id"), createDownRay());

					for (int i = 2; i < size; i++) {
						target = (IBPMNode) flows.get(i).getTargetBPMNode();
						sourceRays.put(srcId + " " + target.valueOf("@id"), createRightRay());
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return sourceRays;
	}

	/**
	 * Each ray is a new four-entry list of three numbers and a direction label, read by the
	 * template per edge key.
	 */
	private static final List<Object> createRightRay() {
		List<Object> list = new ArrayList<Object>();
		list.add(1);
		list.add(0.5);
		list.add(1);
		list.add("RIGHT");
		return list;
	}

	private static final List<Object> createDownRay() {
		List<Object> list = new ArrayList<Object>();
		list.add(0.5);
		list.add(0);
		list.add(3);
		list.add("DOWN");
		return list;
	}

	private static final List<Object> createTopRay() {
		List<Object> list = new ArrayList<Object>();
		list.add(0.5);
		list.add(1);
		list.add(4);
		list.add("TOP");
		return list;
	}

	/**
	 * Rows hold id, template name, x, y, text, two numbers, comment and two zeros. The pool row
	 * comes first at the origin; each lane's element rows come before that lane's own row. Lanes
	 * stack downward: with a 0.25 pool title and a first lane 2.5 high, the second lane starts at
	 * y 2.75.
	 */
	private static final List<Object[]> computeElementsPositions(IBPMProject bpmProject, Pair<Float, Float> pageBounds) {
		final List<Object[]> list = new ArrayList<Object[]>();
		float offsetX = 0;
		float offsetY = 0;

		IPool pool = bpmProject.getPool();
		list.add(new Object[] { pool.valueOf("@id"), "Pool", offsetX, offsetY, getText(pool), 0, 0, getComment(pool), 0,
				0 });
		offsetY += POOL_TITLE_HEIGHT;

		for (ILane lane : pool.getGraphLaneList()) {
			float offsetLaneX = offsetX;
			float offsetLaneY = offsetY;
			Pair<Float, Float> laneBounds = new Pair<Float, Float>(0f, 0f);
			List<IBPMElement> elements = new ArrayList<IBPMElement>();
			elements.addAll(lane.getAllBPMNodeList());
			elements.addAll(lane.getTextAnnotationList());
			elements.addAll(lane.getMeasurementList());
			for (IBPMElement element : elements) {
				// laneBounds collects each lane's widest scaled x and tallest scaled y plus one,
				// before offsets, so lane height comes from its lowest element.
				fillList(offsetX, offsetY, element, list, laneBounds);
			}
			laneBounds.second = laneBounds.second + 0;
			list.add(new Object[] { lane.valueOf("@id"), "Lane", offsetLaneX, offsetLaneY, getText(lane), 0,
					laneBounds.second, getComment(lane), 0, 0 });
			// The next lane starts right below this one, and the page height grows by the same
			// amount.
			offsetY += laneBounds.second;

			pageBounds.first = Math.max(pageBounds.first, laneBounds.first);
			pageBounds.second += laneBounds.second;
		}
		offsetY += POOL_TITLE_HEIGHT;
		// Adds room for a top and a bottom pool title, 0.5 in total, to the summed lane heights.
		pageBounds.second += POOL_TITLE_HEIGHT + 0.25f;
		return list;
	}

	private static final void fillList(float offsetX, float offsetY, IBPMElement element, List<Object[]> list,
			Pair<Float, Float> bounds) {
		// If gr:x or gr:y does not parse as a float, the element is left out and does not affect
		// the lane bounds.
		float grx = 0;
		float gry = 0;
		try {
			grx = Float.parseFloat(element.valueOf("@gr:x"));
			gry = Float.parseFloat(element.valueOf("@gr:y"));
		} catch (NumberFormatException e) {
			return;
		}

		// Embedded Subprocess management
		if (element.selectSingleElement("ancestor::EmbeddedSubprocess") != null) {
			IBPMElement embeddedSubProcess = (IBPMElement) element.selectSingleElement("ancestor::EmbeddedSubprocess");
			float subProcessGrx = Float.parseFloat(embeddedSubProcess.valueOf("@gr:x"));
			float subProcessGry = Float.parseFloat(embeddedSubProcess.valueOf("@gr:y"));
			grx += subProcessGrx;
			gry += subProcessGry + EMBEDDED_SUBPROCESS_OFFSET;
		}

		grx /= XRatio;
		gry /= YRatio;
		// Bounds are updated from the scaled values before offsets and before the template check,
		// so an element later skipped for having no template still widens its lane.
		bounds.first = Math.max(bounds.first, grx);
		bounds.second = Math.max(bounds.second, gry + 1);
		// Shifts right by two lane-title widths (0.8) and down by the lane offset plus 0.2; a
		// scaled (3.0, 2.3) in a lane at y 0.25 is placed at (3.8, 2.75).
		grx += offsetX + LANE_TITLE_WIDTH + LANE_TITLE_WIDTH;
		gry += offsetY + 0.2f;

		String template = null;
		if (element instanceof IServiceTask) {
			template = "SerficeTask";
		} else if (element instanceof IUserTask) {
			template = "UserTask";
		} else if (element instanceof IManualTask) {
			template = "ManualTask";
		} else if (element instanceof IMeasurement) {
			// A measurement whose @type is exactly "Start" uses the start shape; any other value,
			// including empty, uses the stop shape.
			String type = element.valueOf("@type");
			if ("Start".equals(type)) {
				template = "StartMeasurement";
			} else {
				template = "StopMeasurement";
			}
		} else {
			// Other
			Class<? extends IMFElement> type = (Class<? extends IMFElement>) element.getPublicType();
			template = TEMPLATES.get(type);
		}
		if (template == null) {
			return;
		}

		// Tasks and subprocesses carry attached catching events, listed in rows right after their
		// owner. Each event row uses the owner's comment text, and the owner's sixth entry is
		// EVENT_DIAMETER times the event count. Events sit in a row from the owner's x, stepping
		// EVENT_DIAMETER right each time, at the owner's y minus half a diameter plus 0.5; an
		// owner at y 2.75 puts them at 3.13.
		if (element instanceof IAbstractTask || element instanceof ISubprocess) {
			float childGrx = grx;
			float childGry = gry - 0.5f * EVENT_DIAMETER + 0.5f;
			List<IIntermediateCatching> children = new ArrayList<IIntermediateCatching>();
			if (element instanceof IAssociatedEventsHolder) {
				children.addAll(((IAssociatedEventsHolder) element).getAssociatedEventList());
			}

			list.add(new Object[] { element.valueOf("@id"), template, grx, gry, getText(element),
					EVENT_DIAMETER * children.size(), 0, getComment(element), 0, 0 });

			for (IIntermediateCatching child : children) {
				@SuppressWarnings("unchecked")
				Class<? extends IMFElement> type = (Class<? extends IMFElement>) child.getPublicType();
				list.add(new Object[] { child.valueOf("@id"), TEMPLATES.get(type), childGrx, childGry, getText(child),
						0, 0, getComment(element), 0, 0 });
				childGrx += EVENT_DIAMETER;
			}
		} else {
			list.add(new Object[] { element.valueOf("@id"), template, grx, gry, getText(element), 0, 0,
					getComment(element), 0, 0 });
		}
	}

	private static List<Object[]> computeFlowConnectors(IBPMProject bpmProject, Pair<Float, Float> pageBounds) {
		List<Object[]> list = new ArrayList<Object[]>();
		Iterable<IMFElement> flowConnectors = bpmProject.getElementsByQualifiedName("FlowConnector");
		for (IMFElement flowConnector : flowConnectors) {
			float bendpointX = 0;
			float bendpointY = 0;
			try {
				String[] split = StringUtils.split(flowConnector.valueOf("@gr:bendpoints"));
				bendpointX = Float.parseFloat(split[0]) / XRatio;
				bendpointY = Float.parseFloat(split[1]) / YRatio;
			} catch (Throwable t) {
			}

			list.add(new Object[] { flowConnector.valueOf("@id"), flowConnector.valueOf("../@id"),
					flowConnector.valueOf("@to"), getText(flowConnector), bendpointX, bendpointY });
		}
		return list;
	}

	private static String getText(IMFElement element) {
		if (element instanceof IFlowConnector) {
			return FlowConnectorFigure.prepareName(element);
		}
		String str = BPMElementLabelProvider.INSTANCE.getText(element);
		if (!(element instanceof ITextAnnotation) && "".equals(element.valueOf("@name"))) {
			str = "";
		}
		String code = element.valueOf("@code").trim();
		if (StringUtils.isNotBlank(code)) {
			code += " - ";
		}
		str = code + WordUtils.wrap(str, 50);

		if (element instanceof ISubprocess) {
			BPMHelper.TargetEventInfo externalSignalInInfo = BPMHelper.getTargetEventInfo(element);
			if (null != externalSignalInInfo && null != externalSignalInInfo.extElement) {
				String extPoolCode = externalSignalInInfo.extPool.valueOf("@code");
				String extElementText = (!"".equals(externalSignalInInfo.extElement.valueOf("@name"))) ? BPMElementLabelProvider.INSTANCE
						.getText(externalSignalInInfo.extElement) : "";
				if (StringUtils.isNotBlank(extPoolCode)) {
					extPoolCode += " - ";
				}
				str += "\n" + extPoolCode + extElementText;
			}
		}
		return str;
	}

	/**
	 * Evaluates string(...) over the comment XPath that the provider builds for the element's
	 * root, then wraps the result at 50 columns.
	 */
	private static String getComment(IMFElement element) {
		return WordUtils.wrap(element.valueOf("string("
				+ BPMCommentProvider.INSTANCE.getGraphicalCommentXPath(element.getRootElement()) + ")"), 50);
	}

	/**
	 * Compiles the template with a new registry on each call and renders it fully into memory. The
	 * target file is written only after rendering succeeds, using the platform default charset of
	 * FileUtils.writeStringToFile. Template and write failures both surface as CoreException.
	 */
	private static void runTemplate(File targetFile, Map<String, Object> params, File templateFile)
			throws CoreException, OperationCanceledException {
		try {
			Binding binding = new Binding();
			GroovyRegistry registry = new GroovyRegistry();
			GroovyTemplate template = registry.getGroovyTemplate(templateFile, null, GroovyHelper.CLASS_LOADER);
			StringWriter writer = new StringWriter();
			template.evaluate(binding, params, writer);
			String templateResult = writer.toString();
			try {
				FileUtils.writeStringToFile(targetFile, templateResult);
			} catch (IOException e) {
				throw new CoreException(Statuses.getErrorStatus(e, "Could not write result file", BPMUIPlugin
						.getDefault().getBundle()));
			}
		} catch (TransformException e) {
			throw new CoreException(Statuses.getErrorStatus(e, "Could not execute " + templateFile, BPMUIPlugin
					.getDefault().getBundle()));
		}
	}

	/**
	 * Test export all the models in the given project.
	 *
	 * @param sourcePrj
	 * @param targetDir
	 */
	public static final void doExport(IProject sourcePrj, File targetDir) {
		try {
			try {
				if (targetDir.exists()) {
					// File.delete removes only an empty directory, so files left from an earlier
					// run stay in place; the result is not checked.
					targetDir.delete();
				}

				targetDir.mkdirs();

				IContainer folder = BusinessModelingProjectWizard.ensureSubFolderExists(sourcePrj, "Processes", true);
				// Only direct members of the Processes folder are scanned; the ".bpm" check
				// ignores case.
				for (IResource sourceFile : folder.members()) {
					if (sourceFile.exists() && sourceFile instanceof IFile
							&& sourceFile.getName().toLowerCase().endsWith(".bpm")) {
						try {
							testWizard(targetDir.getPath(), (IFile) sourceFile);
						} catch (Throwable t) {
							Logs.logError(new Exception("Failed exporting '" + sourceFile + "' in '" + targetDir + "'", t),
									BPMUIPlugin.getDefault().getBundle());
						}
					}
				}
			} catch (Exception ex) {
				Logs.logError(ex, BPMUIPlugin.getDefault().getBundle());
			}
		} finally {
			try {
				if (sourcePrj != null) {
					sourcePrj.refreshLocal(IResource.DEPTH_INFINITE, null);
				}
			} catch (Throwable t2) {
			}
		}
	}

	/**
	 * Clears the log file, opens the export wizard on the file, types the target path into the
	 * first text field, and finishes. It then waits for the workspace refresh and pending UI
	 * events before checking the log, so errors written asynchronously are counted; the path comes
	 * back unchanged.
	 */
	private static final String testWizard(String targetDirPath, IFile sourceFile) throws Exception {
		LogTestHelper.deleteLogFile();

		WizardTestHelper.WizardInfo wzInfo = WizardTestHelper.createExportWizard(VisioExportWizard.class.getName(),
				new StructuredSelection(sourceFile));

		Text text = WizardTestHelper.getFirstText(wzInfo.getShell());
		text.setText(targetDirPath);

		wzInfo.performFinish();

		WorkspaceTestHelper.waitForRefresh();
		MFUIPlugin.consumeUIEvents();

		// Checks for error messages in log file
		LogTestHelper.checkLogFile();

		return targetDirPath;
	}
}
