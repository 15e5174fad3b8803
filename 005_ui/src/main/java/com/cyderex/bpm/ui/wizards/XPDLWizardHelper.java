/*
 * Supports the XPDL import and export wizards by gathering problems found during conversion and
 * reporting them. ExportContent holds the state of one export run: the namespace, an id provider,
 * a set of connector strings and its own logger. Its constructor also activates the XPDL version
 * for the given id. Conversion code reports problems to an XPDLWizardLogger as XPDLWizardException
 * objects, each tagged with a MessageCode. The logger can write them into a dom4j LOG element, and
 * showLogResult shows them in an Eclipse error dialog. readBounds reads geometry through whichever
 * XPDLVersion reports itself active.
 */
package com.cyderex.bpm.ui.wizards;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardLogger.MessageCode;
import com.cyderex.bpm.ui.xpdl.XPDLIdProvider;
import com.cyderex.bpm.ui.xpdl.XPDLVersion;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.startup.commons.MFDebugHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.dialogs.ListDialog;

public final class XPDLWizardHelper {
	
	
	public static final boolean SAVE_IMPORT_EXPORT_MAP =  MFDebugHelper.ENABLED && "2".equals("") ;
	
	public static final String XPDL_FILE_EXTENSION = "xpdl";
	public static final Image ERROR_IMG =  MFUIPlugin.getEclipseIDEImageDescriptor("obj16/error_tsk.gif").createImage();
	public static final Image WARNING_IMG =  MFUIPlugin.getEclipseIDEImageDescriptor("obj16/warn_tsk.gif").createImage();
	
	
	///// PROPERTIES
		
	public static final double DELTA_BENDPOINT_X = 0;
	public static final double DELTA_BENDPOINT_Y = 20;

	
	public static final float INDENT_POOL_X = 30;
	public static final float INDENT_POOL_Y = 30;
	public static final float INDENT_LANE_X = 50;
	public static final float INDENT_LANE_Y = 0;
	public static final float INDENT_LANE_EXTRA_HEIGHT = 40;
	public static final float INDENT_ACTIVITY_X = 40;
	public static final float INDENT_ACTIVITY_Y = 40;
	
	
	///////////////////////// CONSTRUCTOR
	private XPDLWizardHelper(){}
	
	/**
	 * State for one export run. Only xpdlNamespaceDef is final; xpdlIdProvider starts null and is
	 * assigned by callers. The connector set and the logger start empty.
	 */
	public static final class ExportContent{
		public final String xpdlNamespaceDef;
		public XPDLIdProvider xpdlIdProvider;
		public final Set<String> visitedFlowConnectors = new HashSet<String>();		
		public final XPDLWizardLogger logger = new XPDLWizardLogger();

		public ExportContent( String id , String xpdlNamespaceDef){
			this.xpdlNamespaceDef = xpdlNamespaceDef;
			// Construction has a side effect: it switches XPDLVersion to the version for this id
			// and namespace. Later calls such as readBounds go through that active version.
			XPDLVersion.getXPDLVersionById(id).active( xpdlNamespaceDef );	
		}
	}
	

	/**
	 * Unchecked exception carrying a MessageCode, so callers can log it or throw it. Its code is
	 * never null.
	 */
	public static final class XPDLWizardException extends RuntimeException{
		
		private static final long serialVersionUID = -4637025973931528398L;
		public final MessageCode code;

		/**
		 * A null code gives an empty message, which the next constructor turns into "Unexpected
		 * exception" with code UNEXPECTED_INTERNAL_ERROR.
		 */
		public XPDLWizardException(MessageCode code) {
			this( (code != null) ? code.message : "" , code);
		}
		
		
		/**
		 * A blank message such as "  " is replaced by "Unexpected exception".
		 */
		public XPDLWizardException(String msg, MessageCode code) {
			super( StringUtils.isNotBlank( msg ) ? msg : "Unexpected exception");
			this.code = (code != null) ? code : MessageCode.UNEXPECTED_INTERNAL_ERROR;
		}
		
	}
	
	
	
	public static final class XPDLWizardLogger{
		
		public enum MessageCode{
			
			CANNOT_LOAD_PROCESS("Cannot load Process file"),
			INVALID_XPDL_VERSION("Invalid XPDL version"),
			UNKNOWN_ACTIVITY_TYPE("Unknown activity type"),
			MISSING_WORKFLOWPROCESS("Missing WorkflowProcess element"),
			LOOP_OCCURRED("Loop occurred creating new XPDL ids"),
			ID_ALREADY_REGISTERED("Ids already registered"),
			INVALID_XPDL_PARENT_NODE("Invalid XPDL parent node"),
			INVALID_COORDINATE("Invalid coordinates"),
			INVALID_SOURCE("Invalid source element"),
			INVALID_TARGET("Invalid target element"),			
			INVALID_IDS_MAP("Invalid file id map"),
			ALREADY_ASSIGNED_MFID("MFId already assigned"),
			
			UNKNOWN("Unknown XPDL info") , 
			UNSUPPORTED_CONCEPT("Unsupported concept"),
			UNEXPECTED_INTERNAL_ERROR("Internal error");
				
			public final String message;
			/**
			 * Set from declaration order in steps of 10: CANNOT_LOAD_PROCESS is 10, INVALID_SOURCE
			 * is 90, UNKNOWN is 130 and UNEXPECTED_INTERNAL_ERROR is 150.
			 */
			public final int priority;
			
			// Orders codes by descending priority
			public static final Comparator<MessageCode> COMPARATOR = new Comparator<MessageCode>(){
				// The comparison is negated, so sorting INVALID_SOURCE (90) and UNKNOWN (130) puts
				// UNKNOWN first.
				public int compare( MessageCode o1, MessageCode o2 ){
					return -new Integer( o1.priority).compareTo(new Integer(o2.priority));
				};
			};
			
			private MessageCode( String msg){
				this.message = msg;
				// Each constant's constructor increments the counter before storing it, so the 15
				// constants get the distinct values 10 to 150.
				this.priority = (PRIORITY_COUNTER+=1) * 10;
			}	
			
		}
		

		/**
		 * Passed to Status as a severity: in IStatus, 2 is WARNING and 4 is ERROR.
		 */
		private static final int INFO_PRIORITY = 2;
		private static final int ERROR_PRIORITY = 4;
		
		/**
		 * Shared by all MessageCode constructors while the enum initializes. Nothing else reads or
		 * changes it.
		 */
		private static int PRIORITY_COUNTER = 0;
		private static final String PLUGIN_ID = "com.cyderex.bpm.ui";
		/**
		 * Entries are kept in logging order, and duplicates are kept.
		 */
		private final List<XPDLWizardException> warnings;
		private final List<XPDLWizardException> errors;
		

		public XPDLWizardLogger(){
			this.warnings = new ArrayList<XPDLWizardException>();
			this.errors = new ArrayList<XPDLWizardException>();
		}
		
		/**
		 * Returns the live list, so changes made by callers also affect isEmpty, addLogElement and
		 * showLogResult.
		 */
		public List<XPDLWizardException> getWarnings(){
			return this.warnings;
		}

		public List<XPDLWizardException> getErrors(){
			return this.errors;
		}	
		
		///// LOG
		
		public void logWarning( String msg, MessageCode code ){
			// A null code becomes UNKNOWN, and a blank message becomes "Unexpected exception".
			if( code == null ) code = MessageCode.UNKNOWN;
			this.logWarning( new XPDLWizardException(msg , code) );
		}
		
		public void logError(String msg, MessageCode code  ){
			if( code == null ) code = MessageCode.UNKNOWN;
			this.logError( new XPDLWizardException(msg , code) );
		}		

		/**
		 * A null argument is ignored. Any other non-wizard throwable keeps only its localized
		 * message, under code UNKNOWN.
		 */
		public void logWarning( Throwable exc  ){
			if( exc instanceof XPDLWizardException )
				this.warnings.add( (XPDLWizardException) exc );
			else if( exc != null )
				this.warnings.add( new XPDLWizardException(exc.getLocalizedMessage() , MessageCode.UNKNOWN) );
		}
		
		public void logError( Throwable exc  ){
			if( exc instanceof XPDLWizardException )
				this.errors.add( (XPDLWizardException) exc );
			else if( exc != null )
				this.errors.add( new XPDLWizardException(exc.getLocalizedMessage() , MessageCode.UNKNOWN) );
		}

		public boolean isEmpty(){
			if( this.warnings.isEmpty() && this.errors.isEmpty() ) return true;
			return false;
		}

		/**
		 * Appends LOG with ERRORS and then WARNINGS under it; both are added even when empty. Each
		 * entry is named after its code, for example INVALID_SOURCE with priority="90", and the
		 * message is its text.
		 */
		public void addLogElement(Element rootElement) {
			Element logElement =  rootElement.addElement("LOG");
			Element errorsElement =  logElement.addElement("ERRORS");
			for(XPDLWizardException error : this.getErrors() ){
				Element  element =  errorsElement.addElement(error.code.name());
				element.addAttribute("priority", Integer.toString( error.code.priority ));
				element.setText(error.getLocalizedMessage());		
			}
			Element warningsElement =  logElement.addElement("WARNINGS");
			for(XPDLWizardException warning : this.getWarnings() ){
				
				Element  element =  warningsElement.addElement(warning.code.name());
				element.addAttribute("priority", Integer.toString( warning.code.priority ));
				element.setText(warning.getLocalizedMessage());
				
			}
			
		}
	
		
	}
	
	
	
	
	

	/**
	 * Does nothing for a null or empty logger. Otherwise it builds one status per distinct code,
	 * shows them in an error dialog, and in debug mode also logs every entry and lists them all.
	 */
	public static final void showLogResult( XPDLWizardLogger logger){
		
		if( logger == null || logger.isEmpty()) return;
		
		final List<XPDLWizardException> errors = logger.getErrors();
		final List<XPDLWizardException> warnings = logger.getWarnings();
		
		List<XPDLWizardException> all = new ArrayList<XPDLWizardException>();
		all.addAll( errors );
		all.addAll(warnings);
		
		// Removes duplicate codes: three INVALID_SOURCE warnings and one INVALID_TARGET error give
		// two codes. After sorting, INVALID_TARGET (100) comes before INVALID_SOURCE (90).
		List<MessageCode> codes = new ArrayList<MessageCode>(); 
		for(XPDLWizardException entry : all ){
			MessageCode code = entry.code;
			if( code == null ) code = MessageCode.UNKNOWN;
			if( !codes.contains(code )) codes.add( code );
		}
		Collections.sort(codes, MessageCode.COMPARATOR);
		
		// One severity is used for every status. If there is any error, warning codes are shown at
		// ERROR severity as well.
		int severity = errors.isEmpty() ? XPDLWizardLogger.INFO_PRIORITY : XPDLWizardLogger.ERROR_PRIORITY;
		IStatus[] statii = new IStatus[ codes.size() ];
		for(int c=0; c<codes.size(); c++){
			MessageCode code = codes.get(c);
			// Each status shows only the generic message of its code. The text of each individual
			// exception appears only in the debug list.
			Throwable throwable = new Throwable( code.message );
			throwable.setStackTrace(new StackTraceElement[] {} );
			statii[c] = new Status(severity, XPDLWizardLogger.PLUGIN_ID, 
					throwable.getMessage(), null);
		}
		
		
		MultiStatus status = new MultiStatus(XPDLWizardLogger.PLUGIN_ID, IStatus.OK, statii, 
				"XPDL import finished with warnings. See details for additional information.", null);
		
		ErrorDialog.openError
		(Workbenches.getActiveShell(), "XPDL Import", null, status);
		
		// The following steps run only when debug mode is on.
		if(!MFDebugHelper.ENABLED) return;
		
		for( Throwable throwable : logger.getWarnings()){
			Logs.logWarning( throwable, BPMUIPlugin.getDefault().getBundle());
			System.err.println(throwable.getLocalizedMessage());
		}
		
		for( Throwable throwable : logger.getErrors()){
			Logs.logError( throwable, BPMUIPlugin.getDefault().getBundle());
			System.err.println(throwable.getLocalizedMessage());
		}

		ListDialog dialog = new ListDialog(Workbenches.getActiveShell()); 
		dialog.setAddCancelButton(false);
		dialog.setWidthInChars(90);
		dialog.setTitle("XPDL Conversion Log");
		dialog.setLabelProvider(new LabelProvider() {
			@Override
			public Image getImage(final Object element) {
				// The icon is chosen by finding the entry in the errors or warnings list, checking
				// errors first. For Throwable, contains compares identity.
				if(errors.contains(element)) {
					return ERROR_IMG;
				}
				if(warnings.contains(element)) {
					return WARNING_IMG;
				}
				return MFImages.BLANK.get();
			}
			@Override
			public String getText(final Object element) {
				return ((Throwable)element).getMessage();
			}
		});
		dialog.setContentProvider(new ArrayContentProvider());
		dialog.setInput( all);
		dialog.open();
	}
	
	
	/**
	 * Delegates to the XPDLVersion that reports itself active, so results depend on which version
	 * was last activated.
	 */
	public static final Rectangle readBounds(Element xpdlElement, Point offset) {
		return XPDLVersion.getActiveVersion().readBounds(xpdlElement, offset);
	}

	
	
}
