package com.cyderex.bpm.core;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class. 
 */
public class BPMCorePlugin extends Plugin {
	
	
	/** PluginID */
	public static final String PLUGIN_ID = "com.cyderex.bpm.core"; //$NON-NLS-1$
	
	/** plugin instance */
	private static BPMCorePlugin plugin;

	/** File extension for bpm projects */
    public static final String BPM_PROJECT_EXT = "bpm"; //$NON-NLS-1$
    
	/** File extension for signal files */
	public static final String SIGNAL_FILE_EXT = "signal"; //$NON-NLS-1$

    /** Folder name containing processes */
    public static final String PROCESSES_FOLDER = "Processes"; //$NON-NLS-1$
    
    /** Folder name containing all the signal files */
    public static final String SIGNALS_FOLDER = "Signals";

   /** Process version prefix */
    public static final String PROCESS_VERSION_PREFIX = "v"; //$NON-NLS-1$
    
    /** BPM model Nature ID */
    public static final String ID = "com.cyderex.bpm.businessmodelingnature"; //$NON-NLS-1$
	
    /** WR IDE Perspec ID */
    public static final String WR_PERSPECTIVE_PERSPECTIVE_ID = "com.cyderex.ide.ui.WRPerspective"; //$NON-NLS-1$
    
    /** flag disabling embedded subprocesses */
    public static final boolean DISABLE_EMBEDDED_SUBPROCESS = true;
    
    /** flag for rollback policy */
    public static final boolean ENABLE_ROLLBACK_POLICY = false;
    
    /** flag for notification */
    public static final boolean ENABLE_NOTIFICATION = true;

    /** flag for sub process task */
    public static final boolean ENABLE_SUB_PROCESS = true;
    
    /** flag for measurements */
    public static final boolean ENABLE_MEASUREMENTS = false;


    /**
     * Constructor
     */
    public BPMCorePlugin() {
		super();
	}
    
    /**
     * This method is called upon plug-in activation
     */
    @Override
    public void start(final BundleContext context) throws Exception {
		super.start(context);
		// This is set only after super.start returns, so getDefault() stays null if startup
		// throws.
		plugin = this;
	}

    /**
     * This method is called when the plug-in is stopped
     */
	@Override
	public void stop(final BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault() returns null during and after shutdown.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns null before start and after stop. Callers that call getBundle() on the result, such
	 * as the comment provider's error logging, then fail with a NullPointerException.
	 */
	public static BPMCorePlugin getDefault() {
		return plugin;
	}
	
}
