/*
 * Builds an in-memory model of one XPDL Activity node read through dom4j. The constructor reads
 * the id, name, text fields and bounds, then picks a Type by checking, in a fixed order, which
 * implementation, Route or Event child the node has. When the node is a block whose activity set
 * the project can resolve, it fills its own activity and artifact lists by handing itself to
 * XPDLLane as the container. It therefore serves both as a diagram node and as an
 * IXPDLActivitySets for nested content. XPDLElementFactory creates and registers instances and
 * reads the public bounds field to pair overlapping activities.
 */
package com.cyderex.bpm.ui.xpdl;

import com.cyderex.bpm.ui.wizards.XPDLWizardHelper;
import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardLogger.MessageCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class XPDLActivity implements IXPDLActivitySets {

    /**
     * The nine catching intermediate event types: INTERMEDIATE_EVENT_DEFAULT and the three throw
     * variants are left out. The set is wrapped as unmodifiable, so adding to it at runtime throws
     * UnsupportedOperationException.
     */
    public static final Set<Type> associateEventTypes;

    static {
        Set<Type> tempSet = new HashSet<>();
        tempSet.add(Type.INTERMEDIATE_EVENT_SIGNAL);
        tempSet.add(Type.INTERMEDIATE_EVENT_MESSAGE);
        tempSet.add(Type.INTERMEDIATE_EVENT_TIMER);
        tempSet.add(Type.INTERMEDIATE_EVENT_CONDITIONAL);
        tempSet.add(Type.INTERMEDIATE_EVENT_COMPENSATION);
        tempSet.add(Type.INTERMEDIATE_EVENT_LINK);
        tempSet.add(Type.INTERMEDIATE_EVENT_MULTIPLE);
        tempSet.add(Type.INTERMEDIATE_EVENT_ERROR);
        tempSet.add(Type.INTERMEDIATE_EVENT_CANCEL);
        associateEventTypes = Collections.unmodifiableSet(tempSet);
    }

    /**
     * Each constant's trailing comment gives the XPDL path and attribute values that the
     * constructor matches to choose it.
     */
    public enum Type {
        // @formatter:off
        // Tasks        
        USER_TASK, // Activity->Implementation->Task->TaskUser
        SERVICE_TASK, // Activity->Implementation->Task->TaskService
        MANUAL_TASK, // Activity->Implementation->Task->TaskManual
        SUBPROCESS, // Activity->Implementation->SubFlow
        EMBEDDED_SUBPROCESS, // Activity->BlockActivity

        // Gateways
        EXCLUSIVE_DATA_GATEWAY, // Activity->Route->@GatewayType == Exclusive && @ExclusiveType == Data
        EXCLUSIVE_EVENT_GATEWAY, // Activity->Route->@GatewayType == Exclusive && @ExclusiveType == Event
        INCLUSIVE_GATEWAY, // Activity->Route->@GatewayType == Inclusive 
        PARALLEL_GATEWAY, // Activity->Route->@GatewayType == Parallel
        COMPLEX_GATEWAY, // Activity->Route->@GatewayType == Complex

        // Start Events
        START_EVENT_DEFAULT, // Activity->Event->StartEvent->@Trigger == None
        START_EVENT_MESSAGE, // Activity->Event->StartEvent->@Trigger == Message
        START_EVENT_TIMER, // Activity->Event->StartEvent->@Trigger == Timer
        START_EVENT_CONDITIONAL, // Activity->Event->StartEvent->@Trigger == Conditional
        START_EVENT_SIGNAL, // Activity->Event->StartEvent->@Trigger == Signal
        START_EVENT_MULTIPLE, // Activity->Event->StartEvent->@Trigger == Multiple

        // Intermediate Events
        INTERMEDIATE_EVENT_DEFAULT, // Activity->Event->IntermediateEvent->@Trigger == None
        INTERMEDIATE_EVENT_MESSAGE, // Activity->Event->IntermediateEvent->@Trigger == Message	
        INTERMEDIATE_EVENT_THROW_MESSAGE, // Activity->Event->IntermediateEvent->@Trigger == Message && Activity->Event->IntermediateEvent->TriggerResultMessage->@CatchThrow == Throw	
        INTERMEDIATE_EVENT_TIMER, // Activity->Event->IntermediateEvent->@Trigger == Timer
        INTERMEDIATE_EVENT_ERROR, // Activity->Event->IntermediateEvent->@Trigger == Error
        INTERMEDIATE_EVENT_CANCEL, // Activity->Event->IntermediateEvent->@Trigger == Cancel
        INTERMEDIATE_EVENT_CONDITIONAL, // Activity->Event->IntermediateEvent->@Trigger == Conditional
        INTERMEDIATE_EVENT_LINK, // Activity->Event->IntermediateEvent->@Trigger == Link
        INTERMEDIATE_EVENT_SIGNAL, // Activity->Event->IntermediateEvent->@Trigger == Signal
        INTERMEDIATE_EVENT_THROW_SIGNAL, // Activity->Event->IntermediateEvent->@Trigger == Signal && Activity->Event->IntermediateEvent->TriggerResultSignal->@CatchThrow == Throw
        INTERMEDIATE_EVENT_COMPENSATION, // Activity->Event->IntermediateEvent->@Trigger == Compensation
        INTERMEDIATE_EVENT_MULTIPLE, // Activity->Event->IntermediateEvent->@Trigger == Multiple
        INTERMEDIATE_EVENT_THROW_MULTIPLE, // Activity->Event->IntermediateEvent->@Trigger == Multiple && @IsThrow == true

        // End Events
        END_EVENT, //  Activity->Event->EndEvent->@Result == None
        END_EVENT_MESSAGE, // Activity->Event->EndEvent->@Result == Message
        END_EVENT_ERROR, // Activity->Event->EndEvent->@Result == Error
        END_EVENT_CANCEL, // Activity->Event->EndEvent->@Result == Cancel
        END_EVENT_COMPENSATION, // Activity->Event->EndEvent->@Result == Compensation
        END_EVENT_SIGNAL, // Activity->Event->EndEvent->@Result == Signal
        END_EVENT_TERMINATE, // Activity->Event->EndEvent->@Result == Terminate
        END_EVENT_MULTIPLE, // Activity->Event->EndEvent->@Result == Multiple
        // @formatter:on
    }

    private final XPDLProject project;
    private final String id;
    private final String name;
    private final String documentation;
    private final String description;
    private final Type type;
    private final Point coordinates;

    /**
     * Both lists start empty, and getActivities and getArtifacts hand out these same list objects.
     */
    private final List<XPDLActivity> activities = new ArrayList<>();
    private final List<XPDLArtifact> artifacts = new ArrayList<>();
    private final IXPDLActivitySets xActivitySets;

    /**
     * Null when readBounds returns null, otherwise a copy of what it returned. XPDLElementFactory
     * reads this field directly and records non-null bounds for its overlap pairing.
     */
    public final Rectangle bounds;
    public final Element element;

    /**
     * @param element
     *            A {@link Element} of the "Activity" XPDL node.
     */
    public XPDLActivity(Element element, IXPDLActivitySets xActivitySets, Point coordinates,
        Point offset) {
        this.element = element;
        // The offset is passed through to readBounds, and a null result leaves bounds null rather
        // than failing.
        Rectangle boundsTemp = XPDLWizardHelper.readBounds(element, offset);
        this.bounds = boundsTemp != null ? boundsTemp.getCopy() : null;

        this.project = xActivitySets.getProject();
        this.xActivitySets = xActivitySets;

        // readId falls back to any case variant of an id attribute and finally to an empty string.
        this.id = XPDLElementFactory.readId(element);
        this.name = element.valueOf("@Name");
        // The XPath string() function yields the child's text, or an empty string when the child
        // is absent.
        this.documentation = element.valueOf("string(XPDL_NS:Documentation)");
        this.description = element.valueOf("string(XPDL_NS:Description)");

        this.coordinates = coordinates;

        // The checks below run in a fixed priority: Task, then No, then SubFlow or Reference, then
        // BlockActivity, then Route, then Event. A node carrying several of these takes the type
        // of the first match.
        Element noImplementation = (Element) element.selectSingleNode(
            "XPDL_NS:Implementation/XPDL_NS:No");
        Element task = (Element) element.selectSingleNode(
            "XPDL_NS:Implementation/XPDL_NS:Task");
        Element route = (Element) element.selectSingleNode("XPDL_NS:Route");
        Element event = (Element) element.selectSingleNode("XPDL_NS:Event");
        if (task != null) {
            if (task.selectSingleNode("XPDL_NS:TaskService") != null) {
                type = Type.SERVICE_TASK;
            } else if (task.selectSingleNode("XPDL_NS:TaskManual") != null) {
                type = Type.MANUAL_TASK;
            } else if (task.selectSingleNode("XPDL_NS:TaskUser") != null) {
                type = Type.USER_TASK;
            } else {
                // Forces a user task
                type = Type.USER_TASK;
            }
        } else if (noImplementation != null) {
            // An explicit No implementation is treated as a user task too.
            type = Type.USER_TASK;
        } else if (element.selectSingleNode(
            "XPDL_NS:Implementation/XPDL_NS:SubFlow") != null
            || element.selectSingleNode(
                "XPDL_NS:Implementation/XPDL_NS:Reference") != null) {
            type = Type.SUBPROCESS;
        } else if (element.selectSingleNode("XPDL_NS:BlockActivity") != null) {
            type = Type.EMBEDDED_SUBPROCESS;
        } else if (route != null) {
            // Example: a Route with no GatewayType, no XORType and ExclusiveType "Event" gives
            // gatewayType "Exclusive" and xorType "Event", and it ends as EXCLUSIVE_EVENT_GATEWAY.
            String gatewayType = StringUtils.defaultIfEmpty(route.valueOf("@GatewayType"),
                // fallback for old route
                "Exclusive");
            // XORType wins over ExclusiveType when both are set, and "Data" is used only when both
            // are empty.
            String xorType = StringUtils.defaultIfEmpty(route.valueOf("@XORType"),
                // fallback for old route
                StringUtils.defaultIfEmpty(route.valueOf("@ExclusiveType"), "Data"));

            // These comparisons are case-sensitive. A GatewayType of "parallel" falls through to
            // the final else and becomes EXCLUSIVE_DATA_GATEWAY, unless ExclusiveType is "Event".
            if ("Complex".equals(gatewayType)) {
                type = Type.COMPLEX_GATEWAY;
            } else if ("Inclusive".equals(gatewayType)
            // fallback for old route
                || "OR".equals(gatewayType)) {
                type = Type.INCLUSIVE_GATEWAY;
            } else if ("Parallel".equals(gatewayType)
            // fallback for old route
                || "AND".equals(gatewayType)) {
                type = Type.PARALLEL_GATEWAY;
            } else if ("EventBasedXOR".equals(gatewayType)
            // fallback for old route
                || "Event".equalsIgnoreCase(route.valueOf("@ExclusiveType"))) {
                type = Type.EXCLUSIVE_EVENT_GATEWAY;
            } else if ("Exclusive".equals(gatewayType)
            // fallback for old route
                || "XOR".equals(gatewayType)) {
                // At this point ExclusiveType is not "Event" in any case, so this match happens
                // only when XORType is exactly "Event".
                if ("Event".equals(xorType)) {
                    type = Type.EXCLUSIVE_EVENT_GATEWAY;
                } else {
                    type = Type.EXCLUSIVE_DATA_GATEWAY;
                }
            } else {
                // Any unrecognised gatewayType lands here.
                type = Type.EXCLUSIVE_DATA_GATEWAY;
            }
        } else if (event != null) {
            // If the Event holds several of these children, StartEvent wins, then EndEvent, then
            // IntermediateEvent.
            Element startEvent = (Element) event.selectSingleNode("XPDL_NS:StartEvent");
            Element endEvent = (Element) event.selectSingleNode("XPDL_NS:EndEvent");
            Element intermediateEvent = (Element) event
                .selectSingleNode("XPDL_NS:IntermediateEvent");

            if (startEvent != null) {
                // A missing or unrecognised Trigger gives START_EVENT_DEFAULT.
                String trigger = startEvent.valueOf("@Trigger");
                if ("Message".equals(trigger)) {
                    type = Type.START_EVENT_MESSAGE;
                } else if ("Timer".equals(trigger)) {
                    type = Type.START_EVENT_TIMER;
                } else if ("Conditional".equals(trigger)) {
                    type = Type.START_EVENT_CONDITIONAL;
                } else if ("Signal".equals(trigger)) {
                    type = Type.START_EVENT_SIGNAL;
                } else if ("Multiple".equals(trigger)) {
                    type = Type.START_EVENT_MULTIPLE;
                } else {
                    type = Type.START_EVENT_DEFAULT;
                }
            } else if (endEvent != null) {
                // Result follows the same pattern: empty or unknown values give plain END_EVENT.
                String result = endEvent.valueOf("@Result");
                if ("Message".equals(result)) {
                    type = Type.END_EVENT_MESSAGE;
                } else if ("Error".equals(result)) {
                    type = Type.END_EVENT_ERROR;
                } else if ("Cancel".equals(result)) {
                    type = Type.END_EVENT_CANCEL;
                } else if ("Compensation".equals(result)) {
                    type = Type.END_EVENT_COMPENSATION;
                } else if ("Signal".equals(result)) {
                    type = Type.END_EVENT_SIGNAL;
                } else if ("Terminate".equals(result)) {
                    type = Type.END_EVENT_TERMINATE;
                } else if ("Multiple".equals(result)) {
                    type = Type.END_EVENT_MULTIPLE;
                } else {
                    type = Type.END_EVENT;
                }
            } else if (intermediateEvent != null) {
                // A missing Trigger becomes "None". That value and any unknown value both end as
                // INTERMEDIATE_EVENT_DEFAULT.
                String trigger = StringUtils.defaultIfEmpty(intermediateEvent.valueOf("@Trigger"), "None");

                if ("None".equals(trigger)) {
                    type = Type.INTERMEDIATE_EVENT_DEFAULT;
                } else if ("Message".equals(trigger)) {
                    // Catching is the default. Only a CatchThrow equal to "throw", ignoring case,
                    // picks the throw variant, so an absent child or attribute yields
                    // INTERMEDIATE_EVENT_MESSAGE.
                    String catchThrow = StringUtils.defaultIfEmpty(
                        intermediateEvent.valueOf("XPDL_NS:TriggerResultMessage/@CatchThrow"),
                        "CATCH");
                    if ("THROW".equalsIgnoreCase(catchThrow)) {
                        type = Type.INTERMEDIATE_EVENT_THROW_MESSAGE;
                    } else {
                        type = Type.INTERMEDIATE_EVENT_MESSAGE;
                    }
                } else if ("Timer".equals(trigger)) {
                    type = Type.INTERMEDIATE_EVENT_TIMER;
                } else if ("Compensation".equals(trigger)) {
                    type = Type.INTERMEDIATE_EVENT_COMPENSATION;
                } else if ("Rule".equals(trigger)
                // fallback for old Rule
                    || "Conditional".equals(trigger)) {
                    type = Type.INTERMEDIATE_EVENT_CONDITIONAL;
                } else if ("Link".equals(trigger)) {
                    type = Type.INTERMEDIATE_EVENT_LINK;
                } else if ("Signal".equals(trigger)) {
                    String catchThrow = StringUtils.defaultIfEmpty(
                        intermediateEvent.valueOf("XPDL_NS:TriggerResultSignal/@CatchThrow"),
                        "CATCH");
                    if ("THROW".equalsIgnoreCase(catchThrow)) {
                        type = Type.INTERMEDIATE_EVENT_THROW_SIGNAL;
                    } else {
                        type = Type.INTERMEDIATE_EVENT_SIGNAL;
                    }
                } else if ("Cancel".equals(trigger)) {
                    type = Type.INTERMEDIATE_EVENT_CANCEL;
                } else if ("Error".equals(trigger)) {
                    type = Type.INTERMEDIATE_EVENT_ERROR;
                } else if ("Multiple".equals(trigger)) {
                    // Here the flag is IsThrow on TriggerIntermediateMultiple rather than
                    // CatchThrow. Only "true", in any case, selects the throw variant.
                    String catchThrow = StringUtils.defaultIfEmpty(
                        intermediateEvent.valueOf("XPDL_NS:TriggerIntermediateMultiple/@IsThrow"),
                        "");
                    if ("true".equalsIgnoreCase(catchThrow)) {
                        type = Type.INTERMEDIATE_EVENT_THROW_MULTIPLE;
                    } else {
                        type = Type.INTERMEDIATE_EVENT_MULTIPLE;
                    }
                } else {
                    type = Type.INTERMEDIATE_EVENT_DEFAULT;
                }
                // End of Intermediate Events elseif
            } else {
                // An Event with none of the three known children leaves type null.
                type = null;
            }
            // end of event != null
        } else {
            type = null;
        }
        // A null type does not abort construction. The activity is still built, a warning goes to
        // the project logger and the node's XML is printed to standard error, so callers of
        // getType must handle null.
        if (null == type) {
            this.project.logger.logWarning(
                "Unknown type for activity '" + getId() + "'",
                MessageCode.UNKNOWN_ACTIVITY_TYPE);
            System.err.println("Unknown type for activity '" + getId() + "'" + ":\n"
                + (element != null ? element.asXML() : "null"));
        }

        // dom4j valueOf returns an empty string when there is no BlockActivity, so this lookup
        // runs for every activity, and only a non-null result loads nested content.
        String activitySetId = element
            .valueOf("XPDL_NS:BlockActivity/@ActivitySetId");

        Element activitySetElement = getProject()
            .getActivitySetElementById(activitySetId);

        if (null != activitySetElement) {
            XPDLElementFactory factory = getProject().factory;
            // Nested content is placed relative to a 1x1 rectangle at this activity's coordinates,
            // not at its read bounds.
            Rectangle bounds = new Rectangle(this.getCoordinates(),
                new Dimension(1, 1));
            // Activities are filled before artifacts, both with this activity as the container.
            XPDLLane.fillActivities(activitySetElement, factory, bounds, this);
            XPDLLane.fillArtifacts(activitySetElement, factory, bounds, this);

        }
    }

    @Override
    public XPDLProject getProject() {
        return project;
    }

    /* (non-Javadoc)
     * @see com.cyderex.bpm.ui.xpdl.IXPDLElement#getId()
     */
    @Override
    public String getId() {
        // Null becomes an empty string; the getters below do the same for their fields.
        return StringUtils.defaultString(id);
    }

    /* (non-Javadoc)
     * @see com.cyderex.bpm.ui.xpdl.IXPDLElement#getName()
     */
    @Override
    public String getName() {
        return StringUtils.defaultString(name);
    }

    /* (non-Javadoc)
     * @see com.cyderex.bpm.ui.xpdl.IXPDLElement#getDocumentation()
     */
    @Override
    public String getDocumentation() {
        return StringUtils.defaultString(documentation);
    }

    /* (non-Javadoc)
     * @see com.cyderex.bpm.ui.xpdl.IXPDLElement#getDescription()
     */
    @Override
    public String getDescription() {
        return StringUtils.defaultString(description);
    }

    public IXPDLActivitySets getXPDLActivitySets() {
        return xActivitySets;
    }

    /**
     * Can be null; see the fallback at the end of the constructor.
     */
    public Type getType() {
        return type;
    }

    @Override
    public void addActivity(XPDLActivity activity) {
        this.activities.add(activity);
    }

    @Override
    public List<XPDLActivity> getActivities() {
        // Returns the live list rather than a copy, so changes made by callers affect this
        // activity.
        return activities;
    }

    @Override
    public void addArtifact(XPDLArtifact artifact) {
        this.artifacts.add(artifact);
    }

    @Override
    public List<XPDLArtifact> getArtifacts() {
        return artifacts;
    }

    @Override
    public Point getCoordinates() {
        return this.coordinates;
    }
}
