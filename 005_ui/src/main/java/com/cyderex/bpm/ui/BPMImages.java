/*
 * Maps named icons to PNG paths relative to the plug-in and turns those paths into SWT images and
 * JFace image descriptors, all through one shared ImageRegistry. Each constant carries either a
 * path or a custom descriptor builder, and MFImageProviders reads them back through getPath and
 * getCustomImageDescriptorBuilder. Every constant declared here uses the path form. Every image or
 * descriptor request first calls getImageRegistry, so the registry is built on the first request
 * and reused for all later ones. The nested Key enum and the static get and getDescriptor methods
 * are a deprecated entry point. Each Key wraps the constant of the same name and forwards to it.
 */
package com.cyderex.bpm.ui;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cyderex.commons.eclipse.ui.graphics.IImageProvider;
import com.cyderex.commons.eclipse.ui.widgets.Displays;
import com.cyderex.commons.mf.ui.IMFCustomImageDescriptorBuilder;
import com.cyderex.commons.mf.ui.IMFImageProvider;
import com.cyderex.commons.mf.ui.MFImageProviders;
import com.cyderex.commons.mf.ui.MFImages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * Because the enum implements IMFImageProvider, any constant can be passed wherever that type is
 * accepted, including as a corner overlay for another constant in the four-argument get and
 * getDescriptor methods.
 */
public enum BPMImages implements IMFImageProvider {

	/**
	 * This constant and PARAMETER both point to obj16/pool_parameter.png, so replacing that one
	 * file changes both icons. The constructor only checks that the path is non-empty. A wrong
	 * file name is not caught when the class loads; it shows up only when MFImageProviders first
	 * resolves the path.
	 */
	ACTIVITY_PARAMETER("icons/full/obj16/pool_parameter.png"),

	/**
	 * The three *_WIZBAN constants are the only entries that read from the wizban folder. They go
	 * through the same registry and methods as every small icon, and nothing here checks or scales
	 * their size.
	 */
	ADD_BUSINESS_MODELING_PROJECT_WIZBAN("icons/full/wizban/add_business_prj_wiz.png"),

	ADD_DIAGRAM_WIZBAN("icons/full/wizban/add_diagram_wiz.png"),

	ADD_SIGNAL_WIZBAN("icons/full/wizban/add_signal_wiz.png"),

	/**
	 * ANALYST_NOTE and ANALYST_NOTES are separate files, not one image reused. Any choice between
	 * the singular and plural form is made by the caller.
	 */
	ANALYST_NOTE("icons/full/obj16/analyst_note.png"),

	ANALYST_NOTES("icons/full/obj16/analyst_notes.png"),

	/**
	 * The lane and pool bookmark sets match each other constant for constant, 15 each. The only
	 * difference is "lane" or "pool" in the file name under the bkm folder, so a constant added to
	 * one set usually needs its twin in the other.
	 */
	BOOKMARK_LYR_LANE_BASE_ACT("icons/full/bkm/bkmlyr_lane_b_a.png"),

	BOOKMARK_LYR_LANE_BASE_INACT("icons/full/bkm/bkmlyr_lane_b_i.png"),

	BOOKMARK_LYR_LANE_FR_0_ACT("icons/full/bkm/bkmlyr_lane_fr0_a.png"),

	BOOKMARK_LYR_LANE_FR_0_INACT("icons/full/bkm/bkmlyr_lane_fr0_i.png"),

	BOOKMARK_LYR_LANE_FR_1_ACT("icons/full/bkm/bkmlyr_lane_fr1_a.png"),

	BOOKMARK_LYR_LANE_FR_1_INACT("icons/full/bkm/bkmlyr_lane_fr1_i.png"),

	/**
	 * Unlike FR_0 and FR_1, FR_4 has a single file with no _ACT/_INACT pair. A caller that builds
	 * the name from a state suffix would find no matching constant here.
	 */
	BOOKMARK_LYR_LANE_FR_4("icons/full/bkm/bkmlyr_lane_fr4.png"),

	/**
	 * The six JOIN constants per set cover both ACT and INACT on the left, each paired with ACT,
	 * INACT or NULL on the right. The file suffixes a2a, a2i, a2n, i2a, i2i and i2n follow that
	 * same order.
	 */
	BOOKMARK_LYR_LANE_JOIN_ACT_2_ACT("icons/full/bkm/bkmlyr_lane_j_a2a.png"),

	BOOKMARK_LYR_LANE_JOIN_ACT_2_INACT("icons/full/bkm/bkmlyr_lane_j_a2i.png"),

	BOOKMARK_LYR_LANE_JOIN_ACT_2_NULL("icons/full/bkm/bkmlyr_lane_j_a2n.png"),

	BOOKMARK_LYR_LANE_JOIN_INACT_2_ACT("icons/full/bkm/bkmlyr_lane_j_i2a.png"),

	BOOKMARK_LYR_LANE_JOIN_INACT_2_INACT("icons/full/bkm/bkmlyr_lane_j_i2i.png"),

	BOOKMARK_LYR_LANE_JOIN_INACT_2_NULL("icons/full/bkm/bkmlyr_lane_j_i2n.png"),

	BOOKMARK_LYR_LANE_START_ACT("icons/full/bkm/bkmlyr_lane_s_a.png"),

	BOOKMARK_LYR_LANE_START_INACT("icons/full/bkm/bkmlyr_lane_s_i.png"),

	BOOKMARK_LYR_POOL_BASE_ACT("icons/full/bkm/bkmlyr_pool_b_a.png"),

	BOOKMARK_LYR_POOL_BASE_INACT("icons/full/bkm/bkmlyr_pool_b_i.png"),

	BOOKMARK_LYR_POOL_FR_0_ACT("icons/full/bkm/bkmlyr_pool_fr0_a.png"),

	BOOKMARK_LYR_POOL_FR_0_INACT("icons/full/bkm/bkmlyr_pool_fr0_i.png"),

	BOOKMARK_LYR_POOL_FR_1_ACT("icons/full/bkm/bkmlyr_pool_fr1_a.png"),

	BOOKMARK_LYR_POOL_FR_1_INACT("icons/full/bkm/bkmlyr_pool_fr1_i.png"),

	BOOKMARK_LYR_POOL_FR_4("icons/full/bkm/bkmlyr_pool_fr4.png"),

	BOOKMARK_LYR_POOL_JOIN_ACT_2_ACT("icons/full/bkm/bkmlyr_pool_j_a2a.png"),

	BOOKMARK_LYR_POOL_JOIN_ACT_2_INACT("icons/full/bkm/bkmlyr_pool_j_a2i.png"),

	BOOKMARK_LYR_POOL_JOIN_ACT_2_NULL("icons/full/bkm/bkmlyr_pool_j_a2n.png"),

	BOOKMARK_LYR_POOL_JOIN_INACT_2_ACT("icons/full/bkm/bkmlyr_pool_j_i2a.png"),

	BOOKMARK_LYR_POOL_JOIN_INACT_2_INACT("icons/full/bkm/bkmlyr_pool_j_i2i.png"),

	BOOKMARK_LYR_POOL_JOIN_INACT_2_NULL("icons/full/bkm/bkmlyr_pool_j_i2n.png"),

	BOOKMARK_LYR_POOL_START_ACT("icons/full/bkm/bkmlyr_pool_s_a.png"),

	BOOKMARK_LYR_POOL_START_INACT("icons/full/bkm/bkmlyr_pool_s_i.png"),

	/**
	 * This ctool16 icon is a separate file from FIGURE_COLLAPSE_EMBEDDED_SUBPROCESS in grobj. The
	 * two are not linked anywhere in this enum.
	 */
	COLLAPSE_EMBEDDED_PROCESS("icons/full/ctool16/collapse_em_process.png"),

	/**
	 * COMMENT and TAB_COMMENT both point to elcl16/comment.png, so changing that file changes
	 * both.
	 */
	COMMENT("icons/full/elcl16/comment.png"),

	/**
	 * Many element icons exist under one file name in several folders. For example,
	 * complex_gtway.png appears in obj16 here, in grobj as FIGURE_COMPLEX_GATEWAY, in grtoollarge
	 * and in grtoolsmall. Only the folder part of the path tells those images apart.
	 */
	COMPLEX_GATEWAY("icons/full/obj16/complex_gtway.png"),

	CONTEXTUAL_HELP("icons/full/ctool16/contextual_help.png"),

	CONVERT_TO_ANOTHER_ELEMENT("icons/full/ctool16/conv_to_elem.png"),

	/**
	 * DESCRIPTION reads obj16/description.png, while TAB_DESCRIPTION reads elcl16/description.png.
	 * They share a file name but are separate files.
	 */
	DESCRIPTION("icons/full/obj16/description.png"),

	DOMAIN_CLASS("icons/full/obj16/domain_class.png"),

	EDIT_ACTION_DEFINITION("icons/full/ctool16/edit_action_definition.png"),

	EDIT_PROCESS_PARAMETERS("icons/full/ctool16/edit_process_parameter.png"),

	EMBEDDED_SUBPROCESS("icons/full/obj16/em_subprocess.png"),

	/**
	 * The eight END_* constants here match the END_* sets in FIGURE_ (grobj), TOOL_LARGE_ and
	 * TOOL_SMALL_, one for one, by file name.
	 */
	END_CANCEL("icons/full/obj16/end_cancel.png"),

	END_COMPENSATION("icons/full/obj16/end_compensation.png"),

	END_ERROR("icons/full/obj16/end_error.png"),

	END_EVENT("icons/full/obj16/end_event.png"),

	END_MESSAGE("icons/full/obj16/end_message.png"),

	END_MULTIPLE("icons/full/obj16/end_multiple.png"),

	END_SIGNAL("icons/full/obj16/end_signal.png"),

	END_TERMINATE("icons/full/obj16/end_terminate.png"),

	EXCLUSIVE_EVENT_GATEWAY("icons/full/obj16/exclusive_event_gtway.png"),

	EXCLUSIVE_GATEWAY("icons/full/obj16/exclusive_gtway.png"),

	EXPAND_EMBEDDED_PROCESS("icons/full/ctool16/expand_em_process.png"),

	/**
	 * The FIGURE_* constants all read from the grobj folder. Most of them reuse the file name of a
	 * matching obj16 entry without the prefix.
	 */
	FIGURE_COLLAPSE_EMBEDDED_SUBPROCESS("icons/full/grobj/collapse_em_subprocess.png"),

	FIGURE_COMPLEX_GATEWAY("icons/full/grobj/complex_gtway.png"),

	FIGURE_EMBEDDED_SUBPROCESS("icons/full/grobj/em_subprocess.png"),

	FIGURE_END_CANCEL("icons/full/grobj/end_cancel.png"),

	FIGURE_END_COMPENSATION("icons/full/grobj/end_compensation.png"),

	FIGURE_END_ERROR("icons/full/grobj/end_error.png"),

	FIGURE_END_EVENT("icons/full/grobj/end_event.png"),

	FIGURE_END_MESSAGE("icons/full/grobj/end_message.png"),

	FIGURE_END_MULTIPLE("icons/full/grobj/end_multiple.png"),

	FIGURE_END_SIGNAL("icons/full/grobj/end_signal.png"),

	FIGURE_END_TERMINATE("icons/full/grobj/end_terminate.png"),

	FIGURE_EXCLUSIVE_EVENT_GATEWAY("icons/full/grobj/exclusive_event_gtway.png"),

	FIGURE_EXCLUSIVE_GATEWAY("icons/full/grobj/exclusive_gtway.png"),

	FIGURE_EXPAND_EMBEDDED_SUBPROCESS("icons/full/grobj/expand_em_subprocess.png"),

	/**
	 * FIGURE_HIDE_PARAMETERS and FIGURE_SHOW_PARAMETERS both point to grobj/parameters.png. Both
	 * constants therefore produce the same image, and the same registry entry if MFImageProviders
	 * keys entries by path.
	 */
	FIGURE_HIDE_PARAMETERS("icons/full/grobj/parameters.png"),

	FIGURE_INCLUSIVE_GATEWAY("icons/full/grobj/inclusive_gtway.png"),

	/**
	 * The grobj and obj16 sets each have nine intermediate catching icons and eight throwing
	 * icons. The TOOL_LARGE_ and TOOL_SMALL_ sets have the nine catching icons but only six
	 * throwing ones, with no manual-event or service-event variant.
	 */
	FIGURE_INTERMEDIATE_CATCHING_CANCEL("icons/full/grobj/intermediate_catching_cancel.png"),

	FIGURE_INTERMEDIATE_CATCHING_COMPENSATION("icons/full/grobj/intermediate_catching_compensation.png"),

	FIGURE_INTERMEDIATE_CATCHING_CONDITIONAL(
			"icons/full/grobj/intermediate_catching_conditional.png"),

	FIGURE_INTERMEDIATE_CATCHING_ERROR("icons/full/grobj/intermediate_catching_error.png"),

	FIGURE_INTERMEDIATE_CATCHING_LINK("icons/full/grobj/intermediate_catching_link.png"),

	FIGURE_INTERMEDIATE_CATCHING_MESSAGE("icons/full/grobj/intermediate_catching_message.png"),

	FIGURE_INTERMEDIATE_CATCHING_MULTIPLE(
			"icons/full/grobj/intermediate_catching_multiple.png"),

	FIGURE_INTERMEDIATE_CATCHING_SIGNAL("icons/full/grobj/intermediate_catching_signal.png"),

	FIGURE_INTERMEDIATE_CATCHING_TIMER("icons/full/grobj/intermediate_catching_timer.png"),

	FIGURE_INTERMEDIATE_THROWING_COMPENSATION(
			"icons/full/grobj/intermediate_throwing_compensation.png"),

	FIGURE_INTERMEDIATE_THROWING_EVENT("icons/full/grobj/intermediate_throwing_event.png"),

	FIGURE_INTERMEDIATE_THROWING_LINK("icons/full/grobj/intermediate_throwing_link.png"),

	FIGURE_INTERMEDIATE_THROWING_MANUAL_EVENT(
			"icons/full/grobj/intermediate_throwing_manual_event.png"),

	FIGURE_INTERMEDIATE_THROWING_MESSAGE(
			"icons/full/grobj/intermediate_throwing_message.png"),

	FIGURE_INTERMEDIATE_THROWING_MULTIPLE(
			"icons/full/grobj/intermediate_throwing_multiple.png"),

	FIGURE_INTERMEDIATE_THROWING_SERVICE_EVENT(
			"icons/full/grobj/intermediate_throwing_service_event.png"),

	FIGURE_INTERMEDIATE_THROWING_SIGNAL(
			"icons/full/grobj/intermediate_throwing_signal.png"),

	FIGURE_LOOP("icons/full/grobj/loop.png"),

	FIGURE_MANUAL("icons/full/grobj/manual.png"),

	/**
	 * Measurement icons come as start and stop here and in both tool folders. Only obj16 also has
	 * a plain MEASUREMENT entry with no suffix.
	 */
	FIGURE_MEASUREMENT_START("icons/full/grobj/measurement_start.png"),

	FIGURE_MEASUREMENT_STOP("icons/full/grobj/measurement_stop.png"),

	FIGURE_PARALLEL("icons/full/grobj/parallel.png"),

	FIGURE_PARALLEL_GATEWAY("icons/full/grobj/parallel_gtway.png"),

	FIGURE_SERIAL("icons/full/grobj/serial.png"),

	FIGURE_SERVICE("icons/full/grobj/service.png"),

	FIGURE_SHOW_PARAMETERS("icons/full/grobj/parameters.png"),

	FIGURE_SOCIAL_COMMENT("icons/full/grobj/social_comment.png"),

	FIGURE_SOCIAL_FACEBOOK("icons/full/grobj/social_facebook.png"),

	/**
	 * The file name keeps a literal plus sign, and the path string must match the file on disk
	 * exactly for the lookup to succeed.
	 */
	FIGURE_SOCIAL_GOOGLE_PLUS("icons/full/grobj/social_google+.png"),

	FIGURE_SOCIAL_INVITE_BROADCAST("icons/full/grobj/social_inv_broadcast.png"),

	FIGURE_SOCIAL_INVITE_MULTICAST("icons/full/grobj/social_inv_multicast.png"),

	FIGURE_SOCIAL_INVITE_UNITCAST("icons/full/grobj/social_inv_unicast.png"),

	FIGURE_SOCIAL_LINKEDIN("icons/full/grobj/social_linkedin.png"),

	FIGURE_SOCIAL_PUBLISH_BROADCAST("icons/full/grobj/social_pub_broadcast.png"),

	FIGURE_SOCIAL_PUBLISH_MULTICAST("icons/full/grobj/social_pub_multicast.png"),

	FIGURE_SOCIAL_PUBLISH_UNITCAST("icons/full/grobj/social_pub_unicast.png"),

	FIGURE_SOCIAL_RANK("icons/full/grobj/social_rank.png"),

	FIGURE_SOCIAL_TWITTER("icons/full/grobj/social_twitter.png"),

	FIGURE_SOCIAL_VOTE("icons/full/grobj/social_vote.png"),

	FIGURE_START_CONDITIONAL("icons/full/grobj/start_conditional.png"),

	FIGURE_START_EVENT("icons/full/grobj/start_event.png"),

	FIGURE_START_MESSAGE("icons/full/grobj/start_message.png"),

	FIGURE_START_MULTIPLE("icons/full/grobj/start_multiple.png"),

	FIGURE_START_SIGNAL("icons/full/grobj/start_signal.png"),

	FIGURE_START_TIMER("icons/full/grobj/start_timer.png"),

	FIGURE_SUBPROCESS("icons/full/grobj/subprocess.png"),

	FIGURE_USER("icons/full/grobj/user.png"),

	/**
	 * FLOW_CONNECTOR and GROUP have obj16 and tool-folder versions but no FIGURE_ counterpart in
	 * grobj.
	 */
	FLOW_CONNECTOR("icons/full/obj16/flow_connector.png"),

	GROUP("icons/full/obj16/group.png"),

	/**
	 * The ctool16 entries are single icons, not sets repeated across folders, so each one appears
	 * only once in this enum.
	 */
	GUESS_COUPLING("icons/full/ctool16/guess_coupling.png"),

	HIDE_ALL_ACTIVITY_PARAMETERS("icons/full/ctool16/hide_all_activity_parameters.png"),

	INCLUSIVE_GATEWAY("icons/full/obj16/inclusive_gtway.png"),

	INDEXED_PARAM("icons/full/ctool16/indexed_param.png"),

	INTERMEDIATE_CATCHING_CANCEL("icons/full/obj16/intermediate_catching_cancel.png"),

	INTERMEDIATE_CATCHING_COMPENSATION(
			"icons/full/obj16/intermediate_catching_compensation.png"),

	INTERMEDIATE_CATCHING_CONDITIONAL("icons/full/obj16/intermediate_catching_conditional.png"),

	INTERMEDIATE_CATCHING_ERROR("icons/full/obj16/intermediate_catching_error.png"),

	INTERMEDIATE_CATCHING_LINK("icons/full/obj16/intermediate_catching_link.png"),

	INTERMEDIATE_CATCHING_MESSAGE("icons/full/obj16/intermediate_catching_message.png"),

	INTERMEDIATE_CATCHING_MULTIPLE("icons/full/obj16/intermediate_catching_multiple.png"),

	INTERMEDIATE_CATCHING_SIGNAL("icons/full/obj16/intermediate_catching_signal.png"),

	INTERMEDIATE_CATCHING_TIMER("icons/full/obj16/intermediate_catching_timer.png"),

	INTERMEDIATE_THROWING_COMPENSATION(
			"icons/full/obj16/intermediate_throwing_compensation.png"),

	INTERMEDIATE_THROWING_EVENT("icons/full/obj16/intermediate_throwing_event.png"),

	INTERMEDIATE_THROWING_LINK("icons/full/obj16/intermediate_throwing_link.png"),

	INTERMEDIATE_THROWING_MANUAL_EVENT("icons/full/obj16/intermediate_throwing_manual_event.png"),

	INTERMEDIATE_THROWING_MESSAGE("icons/full/obj16/intermediate_throwing_message.png"),

	INTERMEDIATE_THROWING_MULTIPLE("icons/full/obj16/intermediate_throwing_multiple.png"),

	INTERMEDIATE_THROWING_SERVICE_EVENT(
			"icons/full/obj16/intermediate_throwing_service_event.png"),

	INTERMEDIATE_THROWING_SIGNAL("icons/full/obj16/intermediate_throwing_signal.png"),

	LANE("icons/full/obj16/lane.png"),

	MANUAL_TASK("icons/full/obj16/manual_task.png"),

	MEASUREMENT("icons/full/obj16/measurement.png"),

	MEASUREMENT_START("icons/full/obj16/measurement_start.png"),

	MEASUREMENT_STOP("icons/full/obj16/measurement_stop.png"),

	/**
	 * OPEN_DOMAIN_CLASS (elcl16) and OPEN_DOMAIN_CLASS_DIS (dlcl16) are separate files with the
	 * same name. No code in this enum chooses between them; callers pick one constant or the
	 * other.
	 */
	OPEN_DOMAIN_CLASS("icons/full/elcl16/open_domain_class.png"),

	OPEN_DOMAIN_CLASS_DIS("icons/full/dlcl16/open_domain_class.png"),

	OPEN_PROPERTY_DIALOG("icons/full/ctool16/open_prop_dialog.png"),

	OPEN_ROLES("icons/full/elcl16/open_roles.png"),

	OPEN_SIGNAL("icons/full/elcl16/open_signal.png"),

	/**
	 * OPEN_SIGNAL_DIS pairs with OPEN_SIGNAL in the same way. OPEN_ROLES has no _DIS partner, so
	 * the only disabled form for it is whatever getDisabled produces.
	 */
	OPEN_SIGNAL_DIS("icons/full/dlcl16/open_signal.png"),

	PARALLEL_GATEWAY("icons/full/obj16/parallel_gtway.png"),

	/**
	 * Same path as ACTIVITY_PARAMETER.
	 */
	PARAMETER("icons/full/obj16/pool_parameter.png"),

	PARAMETERS("icons/full/obj16/pool_parameters.png"),

	PARTICIPANT("icons/full/obj16/participant.png"),

	PASTE("icons/full/ctool16/paste.png"),

	POOL("icons/full/obj16/pool.png"),

	PROCESS("icons/full/obj16/process.png"),

	PROCESSES_FOLDER("icons/full/ctool16/model_proc_folder.png"),

	PROJECT("icons/full/obj16/prj.png"),

	/**
	 * PROJECT_DOCUMENTATIONS, its _EMPTY and _FULL forms are three separate files. Choosing among
	 * them by state is up to the caller.
	 */
	PROJECT_DOCUMENTATION("icons/full/obj16/prj_doc.png"),

	PROJECT_DOCUMENTATIONS("icons/full/obj16/prj_docs.png"),

	PROJECT_DOCUMENTATIONS_EMPTY("icons/full/obj16/prj_docs_empty.png"),

	PROJECT_DOCUMENTATIONS_FULL("icons/full/obj16/prj_docs_full.png"),

	PROPERTY("icons/full/obj16/property.png"),

	ROLE("icons/full/obj16/role.png"),

	/**
	 * SCENARIO reads obj16/scenario.png, and TOOL_SCENARIO reads ctool16/scenario.png. Here too
	 * only the folder tells the two apart.
	 */
	SCENARIO("icons/full/obj16/scenario.png"),

	SCENARIO_CHECKED("icons/full/obj16/scenario_checked.png"),

	SEARCH("icons/full/ctool16/search.png"),

	SERVICE_TASK("icons/full/obj16/service_task.png"),

	SHOW_ALL_ACTIVITY_PARAMETERS("icons/full/ctool16/show_all_activity_parameters.png"),

	SHOW_GRAPH_WARNINGS_LAYER("icons/full/ctool16/show_warnings_layer.png"),

	SHOW_TOOLTIP("icons/full/ctool16/show_tooltip.png"),

	/**
	 * SIGNAL and SIGNALS_FOLDER read from ctool16, not obj16, even though most model-object icons
	 * here live in obj16.
	 */
	SIGNAL("icons/full/ctool16/model_signal.png"),

	SIGNALS_FOLDER("icons/full/ctool16/model_signals_folder.png"),

	SOCIAL_EXTERNAL_PERFORMER("icons/full/obj16/social_ext_performer.png"),

	SOCIAL_INTERNAL_OBSERVER("icons/full/obj16/social_int_observer.png"),

	SOCIAL_INTERNAL_PERFORMER("icons/full/obj16/social_int_performer.png"),

	/**
	 * SOURCE_PARAM, TARGET_PARAM and INDEXED_PARAM all sit in ctool16 and share the _param.png
	 * file suffix.
	 */
	SOURCE_PARAM("icons/full/ctool16/source_param.png"),

	START_CONDITIONAL("icons/full/obj16/start_conditional.png"),

	START_EVENT("icons/full/obj16/start_event.png"),

	START_MESSAGE("icons/full/obj16/start_message.png"),

	START_MULTIPLE("icons/full/obj16/start_multiple.png"),

	START_SIGNAL("icons/full/obj16/start_signal.png"),

	START_TIMER("icons/full/obj16/start_timer.png"),

	SUBPROCESS("icons/full/obj16/subprocess.png"),

	/**
	 * The eleven TAB_* constants all read from elcl16. Several share a file name with an obj16
	 * entry, for example prj_doc.png and description.png.
	 */
	TAB_APPEARANCE("icons/full/elcl16/appearance.png"),

	TAB_COMMENT("icons/full/elcl16/comment.png"),

	TAB_CONDITION("icons/full/elcl16/condition.png"),

	TAB_DESCRIPTION("icons/full/elcl16/description.png"),

	TAB_DURATION("icons/full/elcl16/duration.png"),

	TAB_GENERAL("icons/full/elcl16/general.png"),

	TAB_NOTIFICATION("icons/full/elcl16/notification.png"),

	TAB_PROJECT_DOCUMENTATION("icons/full/elcl16/prj_doc.png"),

	TAB_PUBLISH("icons/full/elcl16/publish.png"),

	TAB_SOCIAL("icons/full/elcl16/social.png"),

	TAB_XML("icons/full/elcl16/xml.png"),

	TARGET_PARAM("icons/full/ctool16/target_param.png"),

	TASK("icons/full/obj16/task.png"),

	TEXT_ANNOTATION("icons/full/obj16/text_annotation.png"),

	/**
	 * These scenario TOOL_* entries read from ctool16, not from grtoollarge or grtoolsmall. The
	 * TOOL_ prefix alone does not tell which folder an entry uses.
	 */
	TOOL_ADD_TO_SCENARIO("icons/full/ctool16/add_to_scenario.png"),

	TOOL_FINISH_SCENARIO("icons/full/ctool16/finish_scenario.png"),

	/**
	 * The TOOL_LARGE_ set matches TOOL_SMALL_ except for two entries. Only the large set has
	 * EMBEDDED_SUBPROCESS, and only the small set has PROPERTY, so code that swaps one prefix for
	 * the other will not find a twin for those two.
	 */
	TOOL_LARGE_COMPLEX_GATEWAY("icons/full/grtoollarge/complex_gtway.png"),

	TOOL_LARGE_EMBEDDED_SUBPROCESS("icons/full/grtoollarge/em_subprocess.png"),

	TOOL_LARGE_END_CANCEL("icons/full/grtoollarge/end_cancel.png"),

	TOOL_LARGE_END_COMPENSATION("icons/full/grtoollarge/end_compensation.png"),

	TOOL_LARGE_END_ERROR("icons/full/grtoollarge/end_error.png"),

	TOOL_LARGE_END_EVENT("icons/full/grtoollarge/end_event.png"),

	TOOL_LARGE_END_MESSAGE("icons/full/grtoollarge/end_message.png"),

	TOOL_LARGE_END_MULTIPLE("icons/full/grtoollarge/end_multiple.png"),

	TOOL_LARGE_END_SIGNAL("icons/full/grtoollarge/end_signal.png"),

	TOOL_LARGE_END_TERMINATE("icons/full/grtoollarge/end_terminate.png"),

	TOOL_LARGE_EXCLUSIVE_EVENT_GATEWAY("icons/full/grtoollarge/exclusive_event_gtway.png"),

	TOOL_LARGE_EXCLUSIVE_GATEWAY("icons/full/grtoollarge/exclusive_gtway.png"),

	TOOL_LARGE_FLOW_CONNECTOR("icons/full/grtoollarge/flow_connector.png"),

	TOOL_LARGE_GROUP("icons/full/grtoollarge/group.png"),

	TOOL_LARGE_INCLUSIVE_GATEWAY("icons/full/grtoollarge/inclusive_gtway.png"),

	TOOL_LARGE_INTERMEDIATE_CATCHING_CANCEL(
			"icons/full/grtoollarge/intermediate_catching_cancel.png"),

	TOOL_LARGE_INTERMEDIATE_CATCHING_COMPENSATION(
			"icons/full/grtoollarge/intermediate_catching_compensation.png"),

	TOOL_LARGE_INTERMEDIATE_CATCHING_CONDITIONAL(
			"icons/full/grtoollarge/intermediate_catching_conditional.png"),

	TOOL_LARGE_INTERMEDIATE_CATCHING_ERROR(
			"icons/full/grtoollarge/intermediate_catching_error.png"),

	TOOL_LARGE_INTERMEDIATE_CATCHING_LINK(
			"icons/full/grtoollarge/intermediate_catching_link.png"),

	TOOL_LARGE_INTERMEDIATE_CATCHING_MESSAGE(
			"icons/full/grtoollarge/intermediate_catching_message.png"),

	TOOL_LARGE_INTERMEDIATE_CATCHING_MULTIPLE(
			"icons/full/grtoollarge/intermediate_catching_multiple.png"),

	TOOL_LARGE_INTERMEDIATE_CATCHING_SIGNAL(
			"icons/full/grtoollarge/intermediate_catching_signal.png"),

	TOOL_LARGE_INTERMEDIATE_CATCHING_TIMER(
			"icons/full/grtoollarge/intermediate_catching_timer.png"),

	TOOL_LARGE_INTERMEDIATE_THROWING_COMPENSATION(
			"icons/full/grtoollarge/intermediate_throwing_compensation.png"),

	TOOL_LARGE_INTERMEDIATE_THROWING_EVENT(
			"icons/full/grtoollarge/intermediate_throwing_event.png"),

	TOOL_LARGE_INTERMEDIATE_THROWING_LINK(
			"icons/full/grtoollarge/intermediate_throwing_link.png"),

	TOOL_LARGE_INTERMEDIATE_THROWING_MESSAGE(
			"icons/full/grtoollarge/intermediate_throwing_message.png"),

	TOOL_LARGE_INTERMEDIATE_THROWING_MULTIPLE(
			"icons/full/grtoollarge/intermediate_throwing_multiple.png"),

	TOOL_LARGE_INTERMEDIATE_THROWING_SIGNAL(
			"icons/full/grtoollarge/intermediate_throwing_signal.png"),

	TOOL_LARGE_LANE("icons/full/grtoollarge/lane.png"),

	TOOL_LARGE_MANUAL_TASK("icons/full/grtoollarge/manual_task.png"),

	TOOL_LARGE_MEASUREMENT_START("icons/full/grtoollarge/measurement_start.png"),

	TOOL_LARGE_MEASUREMENT_STOP("icons/full/grtoollarge/measurement_stop.png"),

	TOOL_LARGE_PARALLEL_GATEWAY("icons/full/grtoollarge/parallel_gtway.png"),

	TOOL_LARGE_POOL("icons/full/grtoollarge/pool.png"),

	TOOL_LARGE_SERVICE_TASK("icons/full/grtoollarge/service_task.png"),

	TOOL_LARGE_START_CONDITIONAL("icons/full/grtoollarge/start_conditional.png"),

	TOOL_LARGE_START_EVENT("icons/full/grtoollarge/start_event.png"),

	TOOL_LARGE_START_MESSAGE("icons/full/grtoollarge/start_message.png"),

	TOOL_LARGE_START_MULTIPLE("icons/full/grtoollarge/start_multiple.png"),

	TOOL_LARGE_START_SIGNAL("icons/full/grtoollarge/start_signal.png"),

	TOOL_LARGE_START_TIMER("icons/full/grtoollarge/start_timer.png"),

	TOOL_LARGE_SUBPROCESS("icons/full/grtoollarge/subprocess.png"),

	TOOL_LARGE_TEXT_ANNOTATION("icons/full/grtoollarge/text_annotation.png"),

	TOOL_LARGE_USER_TASK("icons/full/grtoollarge/user_task.png"),

	TOOL_REMOVE_FROM_SCENARIO("icons/full/ctool16/remove_from_scenario.png"),

	TOOL_SAVE_SCENARIO("icons/full/ctool16/save_scenario.png"),

	TOOL_SCENARIO("icons/full/ctool16/scenario.png"),

	/**
	 * The TOOL_SMALL_ entries read from grtoolsmall under the same file names as their TOOL_LARGE_
	 * twins in grtoollarge.
	 */
	TOOL_SMALL_COMPLEX_GATEWAY("icons/full/grtoolsmall/complex_gtway.png"),

	TOOL_SMALL_END_CANCEL("icons/full/grtoolsmall/end_cancel.png"),

	TOOL_SMALL_END_COMPENSATION("icons/full/grtoolsmall/end_compensation.png"),

	TOOL_SMALL_END_ERROR("icons/full/grtoolsmall/end_error.png"),

	TOOL_SMALL_END_EVENT("icons/full/grtoolsmall/end_event.png"),

	TOOL_SMALL_END_MESSAGE("icons/full/grtoolsmall/end_message.png"),

	TOOL_SMALL_END_MULTIPLE("icons/full/grtoolsmall/end_multiple.png"),

	TOOL_SMALL_END_SIGNAL("icons/full/grtoolsmall/end_signal.png"),

	TOOL_SMALL_END_TERMINATE("icons/full/grtoolsmall/end_terminate.png"),

	TOOL_SMALL_EXCLUSIVE_EVENT_GATEWAY("icons/full/grtoolsmall/exclusive_event_gtway.png"),

	TOOL_SMALL_EXCLUSIVE_GATEWAY("icons/full/grtoolsmall/exclusive_gtway.png"),

	TOOL_SMALL_FLOW_CONNECTOR("icons/full/grtoolsmall/flow_connector.png"),

	TOOL_SMALL_GROUP("icons/full/grtoolsmall/group.png"),

	TOOL_SMALL_INCLUSIVE_GATEWAY("icons/full/grtoolsmall/inclusive_gtway.png"),

	TOOL_SMALL_INTERMEDIATE_CATCHING_CANCEL(
			"icons/full/grtoolsmall/intermediate_catching_cancel.png"),

	TOOL_SMALL_INTERMEDIATE_CATCHING_COMPENSATION(
			"icons/full/grtoolsmall/intermediate_catching_compensation.png"),

	TOOL_SMALL_INTERMEDIATE_CATCHING_CONDITIONAL(
			"icons/full/grtoolsmall/intermediate_catching_conditional.png"),

	TOOL_SMALL_INTERMEDIATE_CATCHING_ERROR(
			"icons/full/grtoolsmall/intermediate_catching_error.png"),

	TOOL_SMALL_INTERMEDIATE_CATCHING_LINK(
			"icons/full/grtoolsmall/intermediate_catching_link.png"),

	TOOL_SMALL_INTERMEDIATE_CATCHING_MESSAGE(
			"icons/full/grtoolsmall/intermediate_catching_message.png"),

	TOOL_SMALL_INTERMEDIATE_CATCHING_MULTIPLE(
			"icons/full/grtoolsmall/intermediate_catching_multiple.png"),

	TOOL_SMALL_INTERMEDIATE_CATCHING_SIGNAL(
			"icons/full/grtoolsmall/intermediate_catching_signal.png"),

	TOOL_SMALL_INTERMEDIATE_CATCHING_TIMER(
			"icons/full/grtoolsmall/intermediate_catching_timer.png"),

	TOOL_SMALL_INTERMEDIATE_THROWING_COMPENSATION(
			"icons/full/grtoolsmall/intermediate_throwing_compensation.png"),

	TOOL_SMALL_INTERMEDIATE_THROWING_EVENT(
			"icons/full/grtoolsmall/intermediate_throwing_event.png"),

	TOOL_SMALL_INTERMEDIATE_THROWING_LINK(
			"icons/full/grtoolsmall/intermediate_throwing_link.png"),

	TOOL_SMALL_INTERMEDIATE_THROWING_MESSAGE(
			"icons/full/grtoolsmall/intermediate_throwing_message.png"),

	TOOL_SMALL_INTERMEDIATE_THROWING_MULTIPLE(
			"icons/full/grtoolsmall/intermediate_throwing_multiple.png"),

	TOOL_SMALL_INTERMEDIATE_THROWING_SIGNAL(
			"icons/full/grtoolsmall/intermediate_throwing_signal.png"),

	TOOL_SMALL_LANE("icons/full/grtoolsmall/lane.png"),

	TOOL_SMALL_MANUAL_TASK("icons/full/grtoolsmall/manual_task.png"),

	TOOL_SMALL_MEASUREMENT_START("icons/full/grtoolsmall/measurement_start.png"),

	TOOL_SMALL_MEASUREMENT_STOP("icons/full/grtoolsmall/measurement_stop.png"),

	TOOL_SMALL_PARALLEL_GATEWAY("icons/full/grtoolsmall/parallel_gtway.png"),

	TOOL_SMALL_POOL("icons/full/grtoolsmall/pool.png"),

	/**
	 * This entry has no TOOL_LARGE_ twin.
	 */
	TOOL_SMALL_PROPERTY("icons/full/grtoolsmall/property.png"),

	TOOL_SMALL_SERVICE_TASK("icons/full/grtoolsmall/service_task.png"),

	TOOL_SMALL_START_CONDITIONAL("icons/full/grtoolsmall/start_conditional.png"),

	TOOL_SMALL_START_EVENT("icons/full/grtoolsmall/start_event.png"),

	TOOL_SMALL_START_MESSAGE("icons/full/grtoolsmall/start_message.png"),

	TOOL_SMALL_START_MULTIPLE("icons/full/grtoolsmall/start_multiple.png"),

	TOOL_SMALL_START_SIGNAL("icons/full/grtoolsmall/start_signal.png"),

	TOOL_SMALL_START_TIMER("icons/full/grtoolsmall/start_timer.png"),

	TOOL_SMALL_SUBPROCESS("icons/full/grtoolsmall/subprocess.png"),

	TOOL_SMALL_TEXT_ANNOTATION("icons/full/grtoolsmall/text_annotation.png"),

	TOOL_SMALL_USER_TASK("icons/full/grtoolsmall/user_task.png"),

	TRIGGER("icons/full/obj16/trigger.png"),

	USER_TASK("icons/full/obj16/user_task.png"),

	/**
	 * The semicolon closes the constant list. A new constant must go before it and needs a path
	 * for which Strings.isNullOrEmpty is false. If the deprecated API should reach the new
	 * constant, a matching entry must also be added to Key by hand.
	 */
	VERSION_FOLDER("icons/full/ctool16/model_version_folder.png");

	/**
	 * Key has exactly one constant for each BPMImages constant, with the same name and in the same
	 * alphabetical order. Each Key holds its matching BPMImages constant as an IMFImageProvider,
	 * so the deprecated static methods can forward to it.
	 */
	@Deprecated
	public static enum Key implements MFImages.ImageKey {

		/**
		 * Naming BPMImages.ACTIVITY_PARAMETER here forces the outer enum to finish initializing
		 * before Key's constants are built. The outer constructors never touch Key, so this order
		 * holds and every argument is already non-null.
		 */
		ACTIVITY_PARAMETER(BPMImages.ACTIVITY_PARAMETER),

		ADD_BUSINESS_MODELING_PROJECT_WIZBAN(BPMImages.ADD_BUSINESS_MODELING_PROJECT_WIZBAN),

		ADD_DIAGRAM_WIZBAN(BPMImages.ADD_DIAGRAM_WIZBAN),

		ADD_SIGNAL_WIZBAN(BPMImages.ADD_SIGNAL_WIZBAN),

		ANALYST_NOTE(BPMImages.ANALYST_NOTE),

		ANALYST_NOTES(BPMImages.ANALYST_NOTES),

		BOOKMARK_LYR_LANE_BASE_ACT(BPMImages.BOOKMARK_LYR_LANE_BASE_ACT),

		BOOKMARK_LYR_LANE_BASE_INACT(BPMImages.BOOKMARK_LYR_LANE_BASE_INACT),

		BOOKMARK_LYR_LANE_FR_0_ACT(BPMImages.BOOKMARK_LYR_LANE_FR_0_ACT),

		BOOKMARK_LYR_LANE_FR_0_INACT(BPMImages.BOOKMARK_LYR_LANE_FR_0_INACT),

		BOOKMARK_LYR_LANE_FR_1_ACT(BPMImages.BOOKMARK_LYR_LANE_FR_1_ACT),

		BOOKMARK_LYR_LANE_FR_1_INACT(BPMImages.BOOKMARK_LYR_LANE_FR_1_INACT),

		BOOKMARK_LYR_LANE_FR_4(BPMImages.BOOKMARK_LYR_LANE_FR_4),

		BOOKMARK_LYR_LANE_JOIN_ACT_2_ACT(BPMImages.BOOKMARK_LYR_LANE_JOIN_ACT_2_ACT),

		BOOKMARK_LYR_LANE_JOIN_ACT_2_INACT(BPMImages.BOOKMARK_LYR_LANE_JOIN_ACT_2_INACT),

		BOOKMARK_LYR_LANE_JOIN_ACT_2_NULL(BPMImages.BOOKMARK_LYR_LANE_JOIN_ACT_2_NULL),

		BOOKMARK_LYR_LANE_JOIN_INACT_2_ACT(BPMImages.BOOKMARK_LYR_LANE_JOIN_INACT_2_ACT),

		BOOKMARK_LYR_LANE_JOIN_INACT_2_INACT(BPMImages.BOOKMARK_LYR_LANE_JOIN_INACT_2_INACT),

		BOOKMARK_LYR_LANE_JOIN_INACT_2_NULL(BPMImages.BOOKMARK_LYR_LANE_JOIN_INACT_2_NULL),

		BOOKMARK_LYR_LANE_START_ACT(BPMImages.BOOKMARK_LYR_LANE_START_ACT),

		BOOKMARK_LYR_LANE_START_INACT(BPMImages.BOOKMARK_LYR_LANE_START_INACT),

		BOOKMARK_LYR_POOL_BASE_ACT(BPMImages.BOOKMARK_LYR_POOL_BASE_ACT),

		BOOKMARK_LYR_POOL_BASE_INACT(BPMImages.BOOKMARK_LYR_POOL_BASE_INACT),

		BOOKMARK_LYR_POOL_FR_0_ACT(BPMImages.BOOKMARK_LYR_POOL_FR_0_ACT),

		BOOKMARK_LYR_POOL_FR_0_INACT(BPMImages.BOOKMARK_LYR_POOL_FR_0_INACT),

		BOOKMARK_LYR_POOL_FR_1_ACT(BPMImages.BOOKMARK_LYR_POOL_FR_1_ACT),

		BOOKMARK_LYR_POOL_FR_1_INACT(BPMImages.BOOKMARK_LYR_POOL_FR_1_INACT),

		BOOKMARK_LYR_POOL_FR_4(BPMImages.BOOKMARK_LYR_POOL_FR_4),

		BOOKMARK_LYR_POOL_JOIN_ACT_2_ACT(BPMImages.BOOKMARK_LYR_POOL_JOIN_ACT_2_ACT),

		BOOKMARK_LYR_POOL_JOIN_ACT_2_INACT(BPMImages.BOOKMARK_LYR_POOL_JOIN_ACT_2_INACT),

		BOOKMARK_LYR_POOL_JOIN_ACT_2_NULL(BPMImages.BOOKMARK_LYR_POOL_JOIN_ACT_2_NULL),

		BOOKMARK_LYR_POOL_JOIN_INACT_2_ACT(BPMImages.BOOKMARK_LYR_POOL_JOIN_INACT_2_ACT),

		BOOKMARK_LYR_POOL_JOIN_INACT_2_INACT(BPMImages.BOOKMARK_LYR_POOL_JOIN_INACT_2_INACT),

		BOOKMARK_LYR_POOL_JOIN_INACT_2_NULL(BPMImages.BOOKMARK_LYR_POOL_JOIN_INACT_2_NULL),

		BOOKMARK_LYR_POOL_START_ACT(BPMImages.BOOKMARK_LYR_POOL_START_ACT),

		BOOKMARK_LYR_POOL_START_INACT(BPMImages.BOOKMARK_LYR_POOL_START_INACT),

		COLLAPSE_EMBEDDED_PROCESS(BPMImages.COLLAPSE_EMBEDDED_PROCESS),

		COMMENT(BPMImages.COMMENT),

		COMPLEX_GATEWAY(BPMImages.COMPLEX_GATEWAY),

		CONTEXTUAL_HELP(BPMImages.CONTEXTUAL_HELP),

		CONVERT_TO_ANOTHER_ELEMENT(BPMImages.CONVERT_TO_ANOTHER_ELEMENT),

		DESCRIPTION(BPMImages.DESCRIPTION),

		DOMAIN_CLASS(BPMImages.DOMAIN_CLASS),

		EDIT_ACTION_DEFINITION(BPMImages.EDIT_ACTION_DEFINITION),

		EDIT_PROCESS_PARAMETERS(BPMImages.EDIT_PROCESS_PARAMETERS),

		EMBEDDED_SUBPROCESS(BPMImages.EMBEDDED_SUBPROCESS),

		END_CANCEL(BPMImages.END_CANCEL),

		END_COMPENSATION(BPMImages.END_COMPENSATION),

		END_ERROR(BPMImages.END_ERROR),

		END_EVENT(BPMImages.END_EVENT),

		END_MESSAGE(BPMImages.END_MESSAGE),

		END_MULTIPLE(BPMImages.END_MULTIPLE),

		END_SIGNAL(BPMImages.END_SIGNAL),

		END_TERMINATE(BPMImages.END_TERMINATE),

		EXCLUSIVE_EVENT_GATEWAY(BPMImages.EXCLUSIVE_EVENT_GATEWAY),

		EXCLUSIVE_GATEWAY(BPMImages.EXCLUSIVE_GATEWAY),

		EXPAND_EMBEDDED_PROCESS(BPMImages.EXPAND_EMBEDDED_PROCESS),

		FIGURE_COLLAPSE_EMBEDDED_SUBPROCESS(BPMImages.FIGURE_COLLAPSE_EMBEDDED_SUBPROCESS),

		FIGURE_COMPLEX_GATEWAY(BPMImages.FIGURE_COMPLEX_GATEWAY),

		FIGURE_EMBEDDED_SUBPROCESS(BPMImages.FIGURE_EMBEDDED_SUBPROCESS),

		FIGURE_END_CANCEL(BPMImages.FIGURE_END_CANCEL),

		FIGURE_END_COMPENSATION(BPMImages.FIGURE_END_COMPENSATION),

		FIGURE_END_ERROR(BPMImages.FIGURE_END_ERROR),

		FIGURE_END_EVENT(BPMImages.FIGURE_END_EVENT),

		FIGURE_END_MESSAGE(BPMImages.FIGURE_END_MESSAGE),

		FIGURE_END_MULTIPLE(BPMImages.FIGURE_END_MULTIPLE),

		FIGURE_END_SIGNAL(BPMImages.FIGURE_END_SIGNAL),

		FIGURE_END_TERMINATE(BPMImages.FIGURE_END_TERMINATE),

		FIGURE_EXCLUSIVE_EVENT_GATEWAY(BPMImages.FIGURE_EXCLUSIVE_EVENT_GATEWAY),

		FIGURE_EXCLUSIVE_GATEWAY(BPMImages.FIGURE_EXCLUSIVE_GATEWAY),

		FIGURE_EXPAND_EMBEDDED_SUBPROCESS(BPMImages.FIGURE_EXPAND_EMBEDDED_SUBPROCESS),

		FIGURE_HIDE_PARAMETERS(BPMImages.FIGURE_HIDE_PARAMETERS),

		FIGURE_INCLUSIVE_GATEWAY(BPMImages.FIGURE_INCLUSIVE_GATEWAY),

		FIGURE_INTERMEDIATE_CATCHING_CANCEL(BPMImages.FIGURE_INTERMEDIATE_CATCHING_CANCEL),

		FIGURE_INTERMEDIATE_CATCHING_COMPENSATION(
				BPMImages.FIGURE_INTERMEDIATE_CATCHING_COMPENSATION),

		FIGURE_INTERMEDIATE_CATCHING_CONDITIONAL(
				BPMImages.FIGURE_INTERMEDIATE_CATCHING_CONDITIONAL),

		FIGURE_INTERMEDIATE_CATCHING_ERROR(BPMImages.FIGURE_INTERMEDIATE_CATCHING_ERROR),

		FIGURE_INTERMEDIATE_CATCHING_LINK(BPMImages.FIGURE_INTERMEDIATE_CATCHING_LINK),

		FIGURE_INTERMEDIATE_CATCHING_MESSAGE(BPMImages.FIGURE_INTERMEDIATE_CATCHING_MESSAGE),

		FIGURE_INTERMEDIATE_CATCHING_MULTIPLE(BPMImages.FIGURE_INTERMEDIATE_CATCHING_MULTIPLE),

		FIGURE_INTERMEDIATE_CATCHING_SIGNAL(BPMImages.FIGURE_INTERMEDIATE_CATCHING_SIGNAL),

		FIGURE_INTERMEDIATE_CATCHING_TIMER(BPMImages.FIGURE_INTERMEDIATE_CATCHING_TIMER),

		FIGURE_INTERMEDIATE_THROWING_COMPENSATION(
				BPMImages.FIGURE_INTERMEDIATE_THROWING_COMPENSATION),

		FIGURE_INTERMEDIATE_THROWING_EVENT(BPMImages.FIGURE_INTERMEDIATE_THROWING_EVENT),

		FIGURE_INTERMEDIATE_THROWING_LINK(BPMImages.FIGURE_INTERMEDIATE_THROWING_LINK),

		FIGURE_INTERMEDIATE_THROWING_MANUAL_EVENT(
				BPMImages.FIGURE_INTERMEDIATE_THROWING_MANUAL_EVENT),

		FIGURE_INTERMEDIATE_THROWING_MESSAGE(BPMImages.FIGURE_INTERMEDIATE_THROWING_MESSAGE),

		FIGURE_INTERMEDIATE_THROWING_MULTIPLE(
				BPMImages.FIGURE_INTERMEDIATE_THROWING_MULTIPLE),

		FIGURE_INTERMEDIATE_THROWING_SERVICE_EVENT(
				BPMImages.FIGURE_INTERMEDIATE_THROWING_SERVICE_EVENT),

		FIGURE_INTERMEDIATE_THROWING_SIGNAL(BPMImages.FIGURE_INTERMEDIATE_THROWING_SIGNAL),

		FIGURE_LOOP(BPMImages.FIGURE_LOOP),

		FIGURE_MANUAL(BPMImages.FIGURE_MANUAL),

		FIGURE_MEASUREMENT_START(BPMImages.FIGURE_MEASUREMENT_START),

		FIGURE_MEASUREMENT_STOP(BPMImages.FIGURE_MEASUREMENT_STOP),

		FIGURE_PARALLEL(BPMImages.FIGURE_PARALLEL),

		FIGURE_PARALLEL_GATEWAY(BPMImages.FIGURE_PARALLEL_GATEWAY),

		FIGURE_SERIAL(BPMImages.FIGURE_SERIAL),

		FIGURE_SERVICE(BPMImages.FIGURE_SERVICE),

		FIGURE_SHOW_PARAMETERS(BPMImages.FIGURE_SHOW_PARAMETERS),

		FIGURE_SOCIAL_COMMENT(BPMImages.FIGURE_SOCIAL_COMMENT),

		FIGURE_SOCIAL_FACEBOOK(BPMImages.FIGURE_SOCIAL_FACEBOOK),

		FIGURE_SOCIAL_GOOGLE_PLUS(BPMImages.FIGURE_SOCIAL_GOOGLE_PLUS),

		FIGURE_SOCIAL_INVITE_BROADCAST(BPMImages.FIGURE_SOCIAL_INVITE_BROADCAST),

		FIGURE_SOCIAL_INVITE_MULTICAST(BPMImages.FIGURE_SOCIAL_INVITE_MULTICAST),

		FIGURE_SOCIAL_INVITE_UNITCAST(BPMImages.FIGURE_SOCIAL_INVITE_UNITCAST),

		FIGURE_SOCIAL_LINKEDIN(BPMImages.FIGURE_SOCIAL_LINKEDIN),

		FIGURE_SOCIAL_PUBLISH_BROADCAST(BPMImages.FIGURE_SOCIAL_PUBLISH_BROADCAST),

		FIGURE_SOCIAL_PUBLISH_MULTICAST(BPMImages.FIGURE_SOCIAL_PUBLISH_MULTICAST),

		FIGURE_SOCIAL_PUBLISH_UNITCAST(BPMImages.FIGURE_SOCIAL_PUBLISH_UNITCAST),

		FIGURE_SOCIAL_RANK(BPMImages.FIGURE_SOCIAL_RANK),

		FIGURE_SOCIAL_TWITTER(BPMImages.FIGURE_SOCIAL_TWITTER),

		FIGURE_SOCIAL_VOTE(BPMImages.FIGURE_SOCIAL_VOTE),

		FIGURE_START_CONDITIONAL(BPMImages.FIGURE_START_CONDITIONAL),

		FIGURE_START_EVENT(BPMImages.FIGURE_START_EVENT),

		FIGURE_START_MESSAGE(BPMImages.FIGURE_START_MESSAGE),

		FIGURE_START_MULTIPLE(BPMImages.FIGURE_START_MULTIPLE),

		FIGURE_START_SIGNAL(BPMImages.FIGURE_START_SIGNAL),

		FIGURE_START_TIMER(BPMImages.FIGURE_START_TIMER),

		FIGURE_SUBPROCESS(BPMImages.FIGURE_SUBPROCESS),

		FIGURE_USER(BPMImages.FIGURE_USER),

		FLOW_CONNECTOR(BPMImages.FLOW_CONNECTOR),

		GROUP(BPMImages.GROUP),

		GUESS_COUPLING(BPMImages.GUESS_COUPLING),

		HIDE_ALL_ACTIVITY_PARAMETERS(BPMImages.HIDE_ALL_ACTIVITY_PARAMETERS),

		INCLUSIVE_GATEWAY(BPMImages.INCLUSIVE_GATEWAY),

		INDEXED_PARAM(BPMImages.INDEXED_PARAM),

		INTERMEDIATE_CATCHING_CANCEL(BPMImages.INTERMEDIATE_CATCHING_CANCEL),

		INTERMEDIATE_CATCHING_COMPENSATION(BPMImages.INTERMEDIATE_CATCHING_COMPENSATION),

		INTERMEDIATE_CATCHING_CONDITIONAL(BPMImages.INTERMEDIATE_CATCHING_CONDITIONAL),

		INTERMEDIATE_CATCHING_ERROR(BPMImages.INTERMEDIATE_CATCHING_ERROR),

		INTERMEDIATE_CATCHING_LINK(BPMImages.INTERMEDIATE_CATCHING_LINK),

		INTERMEDIATE_CATCHING_MESSAGE(BPMImages.INTERMEDIATE_CATCHING_MESSAGE),

		INTERMEDIATE_CATCHING_MULTIPLE(BPMImages.INTERMEDIATE_CATCHING_MULTIPLE),

		INTERMEDIATE_CATCHING_SIGNAL(BPMImages.INTERMEDIATE_CATCHING_SIGNAL),

		INTERMEDIATE_CATCHING_TIMER(BPMImages.INTERMEDIATE_CATCHING_TIMER),

		INTERMEDIATE_THROWING_COMPENSATION(BPMImages.INTERMEDIATE_THROWING_COMPENSATION),

		INTERMEDIATE_THROWING_EVENT(BPMImages.INTERMEDIATE_THROWING_EVENT),

		INTERMEDIATE_THROWING_LINK(BPMImages.INTERMEDIATE_THROWING_LINK),

		INTERMEDIATE_THROWING_MANUAL_EVENT(BPMImages.INTERMEDIATE_THROWING_MANUAL_EVENT),

		INTERMEDIATE_THROWING_MESSAGE(BPMImages.INTERMEDIATE_THROWING_MESSAGE),

		INTERMEDIATE_THROWING_MULTIPLE(BPMImages.INTERMEDIATE_THROWING_MULTIPLE),

		INTERMEDIATE_THROWING_SERVICE_EVENT(BPMImages.INTERMEDIATE_THROWING_SERVICE_EVENT),

		INTERMEDIATE_THROWING_SIGNAL(BPMImages.INTERMEDIATE_THROWING_SIGNAL),

		LANE(BPMImages.LANE),

		MANUAL_TASK(BPMImages.MANUAL_TASK),

		MEASUREMENT(BPMImages.MEASUREMENT),

		MEASUREMENT_START(BPMImages.MEASUREMENT_START),

		MEASUREMENT_STOP(BPMImages.MEASUREMENT_STOP),

		OPEN_DOMAIN_CLASS(BPMImages.OPEN_DOMAIN_CLASS),

		OPEN_DOMAIN_CLASS_DIS(BPMImages.OPEN_DOMAIN_CLASS_DIS),

		OPEN_PROPERTY_DIALOG(BPMImages.OPEN_PROPERTY_DIALOG),

		OPEN_ROLES(BPMImages.OPEN_ROLES),

		OPEN_SIGNAL(BPMImages.OPEN_SIGNAL),

		OPEN_SIGNAL_DIS(BPMImages.OPEN_SIGNAL_DIS),

		PARALLEL_GATEWAY(BPMImages.PARALLEL_GATEWAY),

		PARAMETER(BPMImages.PARAMETER),

		PARAMETERS(BPMImages.PARAMETERS),

		PARTICIPANT(BPMImages.PARTICIPANT),

		PASTE(BPMImages.PASTE),

		POOL(BPMImages.POOL),

		PROCESS(BPMImages.PROCESS),

		PROCESSES_FOLDER(BPMImages.PROCESSES_FOLDER),

		PROJECT(BPMImages.PROJECT),

		PROJECT_DOCUMENTATION(BPMImages.PROJECT_DOCUMENTATION),

		PROJECT_DOCUMENTATIONS(BPMImages.PROJECT_DOCUMENTATIONS),

		PROJECT_DOCUMENTATIONS_EMPTY(BPMImages.PROJECT_DOCUMENTATIONS_EMPTY),

		PROJECT_DOCUMENTATIONS_FULL(BPMImages.PROJECT_DOCUMENTATIONS_FULL),

		PROPERTY(BPMImages.PROPERTY),

		ROLE(BPMImages.ROLE),

		SCENARIO(BPMImages.SCENARIO),

		SCENARIO_CHECKED(BPMImages.SCENARIO_CHECKED),

		SEARCH(BPMImages.SEARCH),

		SERVICE_TASK(BPMImages.SERVICE_TASK),

		SHOW_ALL_ACTIVITY_PARAMETERS(BPMImages.SHOW_ALL_ACTIVITY_PARAMETERS),

		SHOW_GRAPH_WARNINGS_LAYER(BPMImages.SHOW_GRAPH_WARNINGS_LAYER),

		SHOW_TOOLTIP(BPMImages.SHOW_TOOLTIP),

		SIGNAL(BPMImages.SIGNAL),

		SIGNALS_FOLDER(BPMImages.SIGNALS_FOLDER),

		SOCIAL_EXTERNAL_PERFORMER(BPMImages.SOCIAL_EXTERNAL_PERFORMER),

		SOCIAL_INTERNAL_OBSERVER(BPMImages.SOCIAL_INTERNAL_OBSERVER),

		SOCIAL_INTERNAL_PERFORMER(BPMImages.SOCIAL_INTERNAL_PERFORMER),

		SOURCE_PARAM(BPMImages.SOURCE_PARAM),

		START_CONDITIONAL(BPMImages.START_CONDITIONAL),

		START_EVENT(BPMImages.START_EVENT),

		START_MESSAGE(BPMImages.START_MESSAGE),

		START_MULTIPLE(BPMImages.START_MULTIPLE),

		START_SIGNAL(BPMImages.START_SIGNAL),

		START_TIMER(BPMImages.START_TIMER),

		SUBPROCESS(BPMImages.SUBPROCESS),

		TAB_APPEARANCE(BPMImages.TAB_APPEARANCE),

		TAB_COMMENT(BPMImages.TAB_COMMENT),

		TAB_CONDITION(BPMImages.TAB_CONDITION),

		TAB_DESCRIPTION(BPMImages.TAB_DESCRIPTION),

		TAB_DURATION(BPMImages.TAB_DURATION),

		TAB_GENERAL(BPMImages.TAB_GENERAL),

		TAB_NOTIFICATION(BPMImages.TAB_NOTIFICATION),

		TAB_PROJECT_DOCUMENTATION(BPMImages.TAB_PROJECT_DOCUMENTATION),

		TAB_PUBLISH(BPMImages.TAB_PUBLISH),

		TAB_SOCIAL(BPMImages.TAB_SOCIAL),

		TAB_XML(BPMImages.TAB_XML),

		TARGET_PARAM(BPMImages.TARGET_PARAM),

		TASK(BPMImages.TASK),

		TEXT_ANNOTATION(BPMImages.TEXT_ANNOTATION),

		TOOL_ADD_TO_SCENARIO(BPMImages.TOOL_ADD_TO_SCENARIO),

		TOOL_FINISH_SCENARIO(BPMImages.TOOL_FINISH_SCENARIO),

		TOOL_LARGE_COMPLEX_GATEWAY(BPMImages.TOOL_LARGE_COMPLEX_GATEWAY),

		TOOL_LARGE_EMBEDDED_SUBPROCESS(BPMImages.TOOL_LARGE_EMBEDDED_SUBPROCESS),

		TOOL_LARGE_END_CANCEL(BPMImages.TOOL_LARGE_END_CANCEL),

		TOOL_LARGE_END_COMPENSATION(BPMImages.TOOL_LARGE_END_COMPENSATION),

		TOOL_LARGE_END_ERROR(BPMImages.TOOL_LARGE_END_ERROR),

		TOOL_LARGE_END_EVENT(BPMImages.TOOL_LARGE_END_EVENT),

		TOOL_LARGE_END_MESSAGE(BPMImages.TOOL_LARGE_END_MESSAGE),

		TOOL_LARGE_END_MULTIPLE(BPMImages.TOOL_LARGE_END_MULTIPLE),

		TOOL_LARGE_END_SIGNAL(BPMImages.TOOL_LARGE_END_SIGNAL),

		TOOL_LARGE_END_TERMINATE(BPMImages.TOOL_LARGE_END_TERMINATE),

		TOOL_LARGE_EXCLUSIVE_EVENT_GATEWAY(BPMImages.TOOL_LARGE_EXCLUSIVE_EVENT_GATEWAY),

		TOOL_LARGE_EXCLUSIVE_GATEWAY(BPMImages.TOOL_LARGE_EXCLUSIVE_GATEWAY),

		TOOL_LARGE_FLOW_CONNECTOR(BPMImages.TOOL_LARGE_FLOW_CONNECTOR),

		TOOL_LARGE_GROUP(BPMImages.TOOL_LARGE_GROUP),

		TOOL_LARGE_INCLUSIVE_GATEWAY(BPMImages.TOOL_LARGE_INCLUSIVE_GATEWAY),

		TOOL_LARGE_INTERMEDIATE_CATCHING_CANCEL(
				BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_CANCEL),

		TOOL_LARGE_INTERMEDIATE_CATCHING_COMPENSATION(
				BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_COMPENSATION),

		TOOL_LARGE_INTERMEDIATE_CATCHING_CONDITIONAL(
				BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_CONDITIONAL),

		TOOL_LARGE_INTERMEDIATE_CATCHING_ERROR(
				BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_ERROR),

		TOOL_LARGE_INTERMEDIATE_CATCHING_LINK(
				BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_LINK),

		TOOL_LARGE_INTERMEDIATE_CATCHING_MESSAGE(
				BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_MESSAGE),

		TOOL_LARGE_INTERMEDIATE_CATCHING_MULTIPLE(
				BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_MULTIPLE),

		TOOL_LARGE_INTERMEDIATE_CATCHING_SIGNAL(
				BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_SIGNAL),

		TOOL_LARGE_INTERMEDIATE_CATCHING_TIMER(
				BPMImages.TOOL_LARGE_INTERMEDIATE_CATCHING_TIMER),

		TOOL_LARGE_INTERMEDIATE_THROWING_COMPENSATION(
				BPMImages.TOOL_LARGE_INTERMEDIATE_THROWING_COMPENSATION),

		TOOL_LARGE_INTERMEDIATE_THROWING_EVENT(
				BPMImages.TOOL_LARGE_INTERMEDIATE_THROWING_EVENT),

		TOOL_LARGE_INTERMEDIATE_THROWING_LINK(
				BPMImages.TOOL_LARGE_INTERMEDIATE_THROWING_LINK),

		TOOL_LARGE_INTERMEDIATE_THROWING_MESSAGE(
				BPMImages.TOOL_LARGE_INTERMEDIATE_THROWING_MESSAGE),

		TOOL_LARGE_INTERMEDIATE_THROWING_MULTIPLE(
				BPMImages.TOOL_LARGE_INTERMEDIATE_THROWING_MULTIPLE),

		TOOL_LARGE_INTERMEDIATE_THROWING_SIGNAL(
				BPMImages.TOOL_LARGE_INTERMEDIATE_THROWING_SIGNAL),

		TOOL_LARGE_LANE(BPMImages.TOOL_LARGE_LANE),

		TOOL_LARGE_MANUAL_TASK(BPMImages.TOOL_LARGE_MANUAL_TASK),

		TOOL_LARGE_MEASUREMENT_START(BPMImages.TOOL_LARGE_MEASUREMENT_START),

		TOOL_LARGE_MEASUREMENT_STOP(BPMImages.TOOL_LARGE_MEASUREMENT_STOP),

		TOOL_LARGE_PARALLEL_GATEWAY(BPMImages.TOOL_LARGE_PARALLEL_GATEWAY),

		TOOL_LARGE_POOL(BPMImages.TOOL_LARGE_POOL),

		TOOL_LARGE_SERVICE_TASK(BPMImages.TOOL_LARGE_SERVICE_TASK),

		TOOL_LARGE_START_CONDITIONAL(BPMImages.TOOL_LARGE_START_CONDITIONAL),

		TOOL_LARGE_START_EVENT(BPMImages.TOOL_LARGE_START_EVENT),

		TOOL_LARGE_START_MESSAGE(BPMImages.TOOL_LARGE_START_MESSAGE),

		TOOL_LARGE_START_MULTIPLE(BPMImages.TOOL_LARGE_START_MULTIPLE),

		TOOL_LARGE_START_SIGNAL(BPMImages.TOOL_LARGE_START_SIGNAL),

		TOOL_LARGE_START_TIMER(BPMImages.TOOL_LARGE_START_TIMER),

		TOOL_LARGE_SUBPROCESS(BPMImages.TOOL_LARGE_SUBPROCESS),

		TOOL_LARGE_TEXT_ANNOTATION(BPMImages.TOOL_LARGE_TEXT_ANNOTATION),

		TOOL_LARGE_USER_TASK(BPMImages.TOOL_LARGE_USER_TASK),

		TOOL_REMOVE_FROM_SCENARIO(BPMImages.TOOL_REMOVE_FROM_SCENARIO),

		TOOL_SAVE_SCENARIO(BPMImages.TOOL_SAVE_SCENARIO),

		TOOL_SCENARIO(BPMImages.TOOL_SCENARIO),

		TOOL_SMALL_COMPLEX_GATEWAY(BPMImages.TOOL_SMALL_COMPLEX_GATEWAY),

		TOOL_SMALL_END_CANCEL(BPMImages.TOOL_SMALL_END_CANCEL),

		TOOL_SMALL_END_COMPENSATION(BPMImages.TOOL_SMALL_END_COMPENSATION),

		TOOL_SMALL_END_ERROR(BPMImages.TOOL_SMALL_END_ERROR),

		TOOL_SMALL_END_EVENT(BPMImages.TOOL_SMALL_END_EVENT),

		TOOL_SMALL_END_MESSAGE(BPMImages.TOOL_SMALL_END_MESSAGE),

		TOOL_SMALL_END_MULTIPLE(BPMImages.TOOL_SMALL_END_MULTIPLE),

		TOOL_SMALL_END_SIGNAL(BPMImages.TOOL_SMALL_END_SIGNAL),

		TOOL_SMALL_END_TERMINATE(BPMImages.TOOL_SMALL_END_TERMINATE),

		TOOL_SMALL_EXCLUSIVE_EVENT_GATEWAY(BPMImages.TOOL_SMALL_EXCLUSIVE_EVENT_GATEWAY),

		TOOL_SMALL_EXCLUSIVE_GATEWAY(BPMImages.TOOL_SMALL_EXCLUSIVE_GATEWAY),

		TOOL_SMALL_FLOW_CONNECTOR(BPMImages.TOOL_SMALL_FLOW_CONNECTOR),

		TOOL_SMALL_GROUP(BPMImages.TOOL_SMALL_GROUP),

		TOOL_SMALL_INCLUSIVE_GATEWAY(BPMImages.TOOL_SMALL_INCLUSIVE_GATEWAY),

		TOOL_SMALL_INTERMEDIATE_CATCHING_CANCEL(
				BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_CANCEL),

		TOOL_SMALL_INTERMEDIATE_CATCHING_COMPENSATION(
				BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_COMPENSATION),

		TOOL_SMALL_INTERMEDIATE_CATCHING_CONDITIONAL(
				BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_CONDITIONAL),

		TOOL_SMALL_INTERMEDIATE_CATCHING_ERROR(
				BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_ERROR),

		TOOL_SMALL_INTERMEDIATE_CATCHING_LINK(
				BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_LINK),

		TOOL_SMALL_INTERMEDIATE_CATCHING_MESSAGE(
				BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_MESSAGE),

		TOOL_SMALL_INTERMEDIATE_CATCHING_MULTIPLE(
				BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_MULTIPLE),

		TOOL_SMALL_INTERMEDIATE_CATCHING_SIGNAL(
				BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_SIGNAL),

		TOOL_SMALL_INTERMEDIATE_CATCHING_TIMER(
				BPMImages.TOOL_SMALL_INTERMEDIATE_CATCHING_TIMER),

		TOOL_SMALL_INTERMEDIATE_THROWING_COMPENSATION(
				BPMImages.TOOL_SMALL_INTERMEDIATE_THROWING_COMPENSATION),

		TOOL_SMALL_INTERMEDIATE_THROWING_EVENT(
				BPMImages.TOOL_SMALL_INTERMEDIATE_THROWING_EVENT),

		TOOL_SMALL_INTERMEDIATE_THROWING_LINK(
				BPMImages.TOOL_SMALL_INTERMEDIATE_THROWING_LINK),

		TOOL_SMALL_INTERMEDIATE_THROWING_MESSAGE(
				BPMImages.TOOL_SMALL_INTERMEDIATE_THROWING_MESSAGE),

		TOOL_SMALL_INTERMEDIATE_THROWING_MULTIPLE(
				BPMImages.TOOL_SMALL_INTERMEDIATE_THROWING_MULTIPLE),

		TOOL_SMALL_INTERMEDIATE_THROWING_SIGNAL(
				BPMImages.TOOL_SMALL_INTERMEDIATE_THROWING_SIGNAL),

		TOOL_SMALL_LANE(BPMImages.TOOL_SMALL_LANE),

		TOOL_SMALL_MANUAL_TASK(BPMImages.TOOL_SMALL_MANUAL_TASK),

		TOOL_SMALL_MEASUREMENT_START(BPMImages.TOOL_SMALL_MEASUREMENT_START),

		TOOL_SMALL_MEASUREMENT_STOP(BPMImages.TOOL_SMALL_MEASUREMENT_STOP),

		TOOL_SMALL_PARALLEL_GATEWAY(BPMImages.TOOL_SMALL_PARALLEL_GATEWAY),

		TOOL_SMALL_POOL(BPMImages.TOOL_SMALL_POOL),

		TOOL_SMALL_PROPERTY(BPMImages.TOOL_SMALL_PROPERTY),

		TOOL_SMALL_SERVICE_TASK(BPMImages.TOOL_SMALL_SERVICE_TASK),

		TOOL_SMALL_START_CONDITIONAL(BPMImages.TOOL_SMALL_START_CONDITIONAL),

		TOOL_SMALL_START_EVENT(BPMImages.TOOL_SMALL_START_EVENT),

		TOOL_SMALL_START_MESSAGE(BPMImages.TOOL_SMALL_START_MESSAGE),

		TOOL_SMALL_START_MULTIPLE(BPMImages.TOOL_SMALL_START_MULTIPLE),

		TOOL_SMALL_START_SIGNAL(BPMImages.TOOL_SMALL_START_SIGNAL),

		TOOL_SMALL_START_TIMER(BPMImages.TOOL_SMALL_START_TIMER),

		TOOL_SMALL_SUBPROCESS(BPMImages.TOOL_SMALL_SUBPROCESS),

		TOOL_SMALL_TEXT_ANNOTATION(BPMImages.TOOL_SMALL_TEXT_ANNOTATION),

		TOOL_SMALL_USER_TASK(BPMImages.TOOL_SMALL_USER_TASK),

		TRIGGER(BPMImages.TRIGGER),

		USER_TASK(BPMImages.USER_TASK),

		VERSION_FOLDER(BPMImages.VERSION_FOLDER);

		/**
		 * The field is private to Key, but the static methods of the enclosing BPMImages can still
		 * read it because Java allows access to a nested type's private members from the enclosing
		 * type.
		 */
		private final IMFImageProvider imageProvider;

		private Key(IMFImageProvider imageProvider) {
			// checkNotNull throws NullPointerException on null. An exception here would stop Key
			// from initializing, and every later use of Key would then fail.
			this.imageProvider = Preconditions.checkNotNull(imageProvider);
		}

	}

	/**
	 * This field is set only by the path constructor and stays null for a constant built from a
	 * builder. It is not final, but nothing in this enum assigns it after construction.
	 */
	private String path;

	/**
	 * This field is set only by the builder constructor, so it is null for every constant declared
	 * here, since all of them use paths. Exactly one of path and customImageDescriptorBuilder is
	 * non-null for each constant.
	 */
	private IMFCustomImageDescriptorBuilder customImageDescriptorBuilder;

	private BPMImages(String path) {
		// Both null and "" fail this check with IllegalArgumentException. Because the constructor
		// runs while the enum class initializes, one bad path makes the whole BPMImages class fail
		// to initialize, not just that one constant.
		Preconditions.checkArgument(!Strings.isNullOrEmpty(path));
		this.path = path;
	}

	/**
	 * This constructor leaves path null. MFImageProviders must then build the descriptor from the
	 * builder instead, which is why both getters are public.
	 */
	private BPMImages(IMFCustomImageDescriptorBuilder customImageDescriptorBuilder) {
		this.customImageDescriptorBuilder = Preconditions
				.checkNotNull(customImageDescriptorBuilder);
	}

	public String getPath() {
		// Returns null for a constant built from a builder, so callers must check for null rather
		// than assume a string.
		return path;
	}

	public IMFCustomImageDescriptorBuilder getCustomImageDescriptorBuilder() {
		// Returns null for a constant built from a path, which is every constant declared here.
		return customImageDescriptorBuilder;
	}

	/**
	 * This one registry is shared by every constant and by all variants: plain, disabled and
	 * overlaid. It is not final because getImageRegistry assigns it on first use.
	 */
	private static ImageRegistry IMAGE_REGISTRY;

	public static ImageRegistry getImageRegistry() {
		// The check and the assignment are not synchronized. Whichever call comes first decides
		// which Display, as returned by Displays.getDisplay(), the registry is bound to. A JFace
		// ImageRegistry built with a Display disposes its images when that display is disposed.
		if (IMAGE_REGISTRY == null) {
			IMAGE_REGISTRY = new ImageRegistry(Displays.getDisplay());
		}
		// After the first call this returns the same registry every time, so images cached on one
		// call are reused on later ones.
		return IMAGE_REGISTRY;
	}

	@Override
	public Image get() {
		// Passes this constant as its own provider, with false for the disabled flag. The registry
		// lookup and any caching or image creation happen inside MFImageProviders.
		return MFImageProviders.getImage(getImageRegistry(), this, false);
	}

	public Image getDisabled() {
		// Differs from get() only in passing true, so the disabled form is requested for the same
		// path or builder.
		return MFImageProviders.getImage(getImageRegistry(), this, true);
	}

	@Override
	public ImageDescriptor getDescriptor() {
		// Same flow as get(), but it asks MFImageProviders for an ImageDescriptor instead of a
		// created Image, for APIs that take a descriptor.
		return MFImageProviders.getImageDescriptor(getImageRegistry(), this, false);
	}

	public ImageDescriptor getDisabledDescriptor() {
		// The descriptor form of getDisabled(): same registry, same constant, with the disabled
		// flag set to true.
		return MFImageProviders.getImageDescriptor(getImageRegistry(), this, true);
	}

	@Override
	public Image get(IImageProvider topLeftOverlayProvider, IImageProvider topRightOverlayProvider,
			IImageProvider bottomRightOverlayProvider, IImageProvider bottomLeftOverlayProvider) {
		// The four overlay providers are forwarded unchanged, clockwise from top-left: top-left,
		// top-right, bottom-right, bottom-left. Any of them may be any IMFImageProvider, including
		// another BPMImages constant. The trailing false selects the enabled form.
		return MFImageProviders.getImage(getImageRegistry(), this, topLeftOverlayProvider,
				topRightOverlayProvider, bottomRightOverlayProvider, bottomLeftOverlayProvider,
				false);
	}

	public Image getDisabled(IImageProvider topLeftOverlayProvider,
			IImageProvider topRightOverlayProvider, IImageProvider bottomRightOverlayProvider,
			IImageProvider bottomLeftOverlayProvider) {
		// Same argument order as the enabled overlay get; only the final flag changes to true.
		return MFImageProviders.getImage(getImageRegistry(), this, topLeftOverlayProvider,
				topRightOverlayProvider, bottomRightOverlayProvider, bottomLeftOverlayProvider,
				true);
	}

	@Override
	public ImageDescriptor getDescriptor(IImageProvider topLeftOverlayProvider,
			IImageProvider topRightOverlayProvider, IImageProvider bottomRightOverlayProvider,
			IImageProvider bottomLeftOverlayProvider) {
		// Builds a descriptor rather than an Image from this base and the same four corner
		// providers, in the same clockwise order starting at top-left.
		return MFImageProviders.getImageDescriptor(getImageRegistry(), this, topLeftOverlayProvider,
				topRightOverlayProvider, bottomRightOverlayProvider, bottomLeftOverlayProvider,
				false);
	}

	public ImageDescriptor getDisabledDescriptor(IImageProvider topLeftOverlayProvider,
			IImageProvider topRightOverlayProvider, IImageProvider bottomRightOverlayProvider,
			IImageProvider bottomLeftOverlayProvider) {
		// The disabled descriptor version of the overlay methods; only the trailing flag differs
		// from getDescriptor with overlays.
		return MFImageProviders.getImageDescriptor(getImageRegistry(), this, topLeftOverlayProvider,
				topRightOverlayProvider, bottomRightOverlayProvider, bottomLeftOverlayProvider,
				true);
	}

	/**
	 * Deprecated static entry point that unwraps the Key and calls the instance get(). A null key
	 * throws NullPointerException when its field is read.
	 */
	@Deprecated
	public static final Image get(Key key) {
		return key.imageProvider.get();
	}

	@Deprecated
	public static final Image get(Key key, Key[] ovrKeys) {
		// If ovrKeys is non-null, indexes 0 to 3 are read directly, so the array needs at least
		// four elements or the call throws ArrayIndexOutOfBoundsException. A null array means no
		// overlays, and a null element leaves that corner empty. For example, {null, Key.COMMENT,
		// null, null} overlays COMMENT at the top right only, because index 1 maps to the second
		// provider argument.
		return key.imageProvider.get(ovrKeys != null && ovrKeys[0] != null
				? ovrKeys[0].imageProvider : null,
				ovrKeys != null && ovrKeys[1] != null ? ovrKeys[1].imageProvider : null,
				ovrKeys != null && ovrKeys[2] != null ? ovrKeys[2].imageProvider : null,
				ovrKeys != null && ovrKeys[3] != null ? ovrKeys[3].imageProvider : null);
	}

	@Deprecated
	public static final ImageDescriptor getDescriptor(Key key) {
		// Descriptor counterpart of get(Key), which calls getDescriptor() on the wrapped constant.
		return key.imageProvider.getDescriptor();
	}

	@Deprecated
	public static final ImageDescriptor getDescriptor(Key key, Key[] ovrKeys) {
		// Follows the same array rules as get(Key, Key[]): a null array means no overlays, a
		// non-null array needs at least four elements, and indexes 0 to 3 map clockwise from
		// top-left to the corner providers. The result is a descriptor instead of an Image.
		return key.imageProvider.getDescriptor(ovrKeys != null && ovrKeys[0] != null
				? ovrKeys[0].imageProvider : null,
				ovrKeys != null && ovrKeys[1] != null ? ovrKeys[1].imageProvider : null,
				ovrKeys != null && ovrKeys[2] != null ? ovrKeys[2].imageProvider : null,
				ovrKeys != null && ovrKeys[3] != null ? ovrKeys[3].imageProvider : null);
	}

}
