package com.cyderex.bpm.ui.xpdl;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.DiagramsResourceCache;
import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardException;
import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardLogger;
import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardLogger.MessageCode;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.startup.commons.MFDebugHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;

/**
 *  Utility used to translate ID addressing format : XPDL style to Model-framework style
 */
public final class XPDLIdProvider {

	// --------------------------------------------------------------------------
	// TAG
	private static enum Tag {
		ID_CONVERSION_MAPS("ID_CONVERSION_MAPS"),
		MODELFRAMEWORK_TO_XPDL_IDS("MODELFRAMEWORK_TO_XPDL_IDS"),
		CONVERSION("Conversion");

		public final String tagName;

		private Tag(String tagName) {
			this.tagName = tagName;
		}
	}
	
	// --------------------------------------------------------------------------
	// FIELDS
	private static final Random RANDOM_GENERATOR = new Random(System.currentTimeMillis());
	private static final String CONVERSION_MAP_FILENAME_SUFFIX = ".uuid2xpdl.xml";
	public static final String FOLDER_NAME = ".Config";
	
	private final IFile mapFile;
	private final String projectName;
	private XPDLWizardLogger logger;

	public final String projectUUID;
	private final Map<String, String> uuid2xpdlid_Map = new HashMap<String, String>();
	private final Map<String, String> xpdlid2uuid_Map = new HashMap<String, String>();
	private final Map<String, String> uuid2mfid_Map = new HashMap<String, String>();
	private final Set<String> usedUUIDs = new HashSet<String>();
	
	
	// --------------------------------------------------------------------------
	// CONSTRUCTOR
	/**
	 * Constructor
	 * @param diagramFile source diagram
	 * @param logger logger used to report problems
	 * @throws CoreException
	 */	
	public XPDLIdProvider(IFile diagramFile, XPDLWizardLogger logger) throws CoreException {
		// The logger is stored before the null check, but a null logger still fails construction
		// here.
		this.logger = logger;
		Preconditions.checkNotNull(logger);
		
		// The project name is the diagram file name without its last extension, e.g. "Order.bpm"
		// gives "Order". It is written to and checked against the map file.
		this.projectName = StringUtils.substringBeforeLast(diagramFile.getName(), ".");
		this.projectUUID = getUUIDForDiagram(diagramFile);
		// Every id mapping is keyed by this UUID, so a blank one stops construction.
		Preconditions.checkState(!StringUtils.isBlank(this.projectUUID));
		
		IFolder configFolder = diagramFile.getProject().getFolder(FOLDER_NAME);
		if (!configFolder.exists()) {
			// The folder is created with force and local flags, so an out-of-sync workspace does
			// not make creation fail.
			configFolder.create(true, true, null);
		}
		// One hidden map file per diagram UUID, named "." + UUID + ".uuid2xpdl.xml", inside the
		// project's config folder.
		mapFile = configFolder.getFile('.' + projectUUID + CONVERSION_MAP_FILENAME_SUFFIX);
		if (mapFile.exists()) {
			loadMapFile();
		}
	}

	/**
	 * Retrieve the UUID of the project from the model file or generate a uuid if not found
	 * @param diagramFile source diagram
	 * @return project UUID
	 */
	private static final String getUUIDForDiagram(IFile diagramFile) {
		String uuid = null;
		if (diagramFile.exists()) {
			uuid = DiagramsResourceCache.doReadDiagramUUID(diagramFile);
		}
		// A missing diagram or one without a stored UUID gets a freshly generated UUID, which is
		// not persisted in the diagram.
		if (StringUtils.isBlank(uuid)) {
			uuid = StringUtils.defaultIfEmpty(uuid, doGenerateUUID());
		}
		return uuid;
	}
	

	/**
	 * Register uuid and xpdlid
	 * @param uuid object's UUID
	 * @param xpdlid object's XPDLID
	 */
	private void register(String uuid, String xpdlid) {
		if (StringUtils.isBlank(uuid)) {
			logger.logWarning("Invalid blank UUID", MessageCode.INVALID_IDS_MAP);
			return;
		}
		if (StringUtils.isBlank(xpdlid)) {
			logger.logWarning("Invalid blank XPDL id", MessageCode.INVALID_IDS_MAP);				
			return;
		}
		// Duplicates are only warned about; the new pair still overwrites both maps, and the later
		// registration wins.
		if (uuid2xpdlid_Map.containsKey(uuid)) {
			logger.logWarning("UUID " + uuid + " already registered", MessageCode.INVALID_IDS_MAP);
		}
		if (xpdlid2uuid_Map.containsKey(xpdlid)) {
			logger.logWarning("XPDLID " + xpdlid + " already registered", MessageCode.INVALID_IDS_MAP);
		}
		
		uuid2xpdlid_Map.put(uuid, xpdlid);
		xpdlid2uuid_Map.put(xpdlid, uuid);
	}
	
	/**
	 * Given a xpdlid return the uuid counterpart, or null if it's not mapped.
	 * @param xpdlid
	 * @return uuid
	 */
	public String getUUIDByXPDLId(String xpdlid) {
		String uuid = xpdlid2uuid_Map.get(xpdlid);

		// Blank or unmapped results are returned without being recorded as used.
		if (StringUtils.isBlank(uuid)) {
			return uuid;
		}
		usedUUIDs.add(uuid);
		return uuid;
	}

	/**
	 * Given an xpdl element return the corresponding uuid
	 * @param xpdl element
	 * @return uuid
	 */	
	public String getUUID(IXPDLElement xElement) {
		try {
			return doGetUUID(xElement);
		} catch (Throwable exception) {
			logger.logError(exception);
			return doGenerateUUID();
		}
	}
	
	private String doGetUUID(IXPDLElement xElement) {
		if (xElement == null) {
			return null;
		}

		String xpdlid = xElement.getId();
		if (StringUtils.isBlank(xpdlid)) {
			throw new RuntimeException("XPDL id not available");
		}
		
		String uuid = xpdlid2uuid_Map.get(xpdlid);
		if (uuid == null) {
			// the uuid of the project is defined statically in th constructor, so ...
			if (xElement instanceof XPDLProject) {
				uuid = projectUUID;
			} else {
				uuid = doGenerateUUID();
			}
			register(uuid, xpdlid);
		}
		
		usedUUIDs.add(uuid);
		return uuid;
	}
	
	/**
	 * Generates an UUID
	 * @return UUID
	 */
	private static final String doGenerateUUID() {
		return MFElementHelper.computeUUID();
	}

	/**
	 * Given an uuid return the corresponding xpdlid
	 * @param uuid
	 * @return xpdlid 
	 */
	public String getXPDLIdByUUID(String uuid) {
		// The UUID is recorded as used even when it has no XPDL id mapping.
		usedUUIDs.add(uuid);
		return uuid2xpdlid_Map.get(uuid);
	}
	
	/**
	 * Given an model-framework element return the corresponding xpdlid
	 * @param MF element
	 * @return xpdlid
	 */
	public String getXPDLId(IMFElement element) {
		try {
			return doGetXPDLId(element, false);
		} catch (Throwable exception) {
			logger.logError(exception);
			return doGenerateXPDLId();
		}
	}

	private String doGetXPDLId(IMFElement element, boolean mustBeFirstTime) {

		String uuid = null;
		if (element != null) {
			uuid = element.valueOf("@uuid");
		}
		if (StringUtils.isBlank(uuid)) {
			throw new RuntimeException("uuid not available");
		}

		// Marked used before lookup, so elements that get a new XPDL id are also written out.
		usedUUIDs.add(uuid);
		String xpdlid = uuid2xpdlid_Map.get(uuid);
		if (xpdlid == null) {
			xpdlid = doGenerateXPDLId();
			register(uuid, xpdlid);
			// The element's own MF id is kept so a later import can reuse it.
			registerMFId(uuid, element.valueOf("@id"));
		} else if (mustBeFirstTime) {
			throw new RuntimeException("uuid already registered");
		}
		return xpdlid;
	}

	/**
	 * Generates an xPDL Id not yet registered
	 * @return xPDL Id
	 */
	private final String doGenerateXPDLId() {
		String xId = "";
		int loop = 10000;
		// Redraws until the id is not already a mapped value. This is a linear scan of the map per
		// draw. The 10000th draw throws LOOP_OCCURRED without being checked, so at most 9999
		// candidates are tried.
		do {
			xId = generateXPDLId();
			if (--loop <= 0) {
				throw new XPDLWizardException(MessageCode.LOOP_OCCURRED);
			}
		} while (uuid2xpdlid_Map.values().contains(xId));
		return xId;
	}
	
	/**
	 * Generate an xPDL Id
	 * @return xPDL Id
	 */
	public static final String generateXPDLId() {
		StringBuffer sb = new StringBuffer();
		// Nine 4-char hex groups give 36 chars. Values are 0..65534; short hex is padded on the
		// right, e.g. "a3" becomes "a300".
		for( int i=0; i<9 ; i++ ) {
			sb.append(
				StringUtils.rightPad(Integer.toHexString(
					Math.abs(RANDOM_GENERATOR.nextInt( 65535 )) ).toLowerCase(),
					4, "0"));
		}
		// The dashes overwrite hex chars at 8, 13, 18 and 23. This leaves 32 hex digits in the
		// 8-4-4-4-12 layout of a UUID string.
		sb.setCharAt( 8, '-' );
		sb.setCharAt( 13, '-' );
		sb.setCharAt( 18, '-' );
		sb.setCharAt( 23, '-' );
		return sb.toString();
	}
	
	/**
	 * Register the mfid in the cache
	 * @param uuid element's uuid
	 * @param mfid element's mfid
	 */	
	public void registerMFId(String uuid, String mfid) {
		// Blank ids are ignored, so empty mfid attributes read back from the map file add nothing.
		if (StringUtils.isBlank(mfid) || StringUtils.isBlank(uuid)) {
			return;
		}
		if (uuid2mfid_Map.values().contains(mfid)) {
			// anyway just report an error but proceed on
			Set<String> assingedUUIDs = new HashSet<String>();
			for (Map.Entry<String, String> entry : uuid2mfid_Map.entrySet()) {
				if (mfid.equals(entry.getValue())) {
					assingedUUIDs.add(entry.getKey());		
				}
			}
			// A shared MF id is only an error when some other UUID holds it; re-registering the
			// same pair is silent. The mapping is stored either way.
			if (assingedUUIDs.size() != 1 || !uuid.equals(assingedUUIDs.iterator().next())) {
				logger.logError("Invalid assignement of MFId='" + mfid + "' to UUID='" + uuid + "': already assigned to UUIDs='" + StringUtils.join(assingedUUIDs, "' '") + "'", MessageCode.ALREADY_ASSIGNED_MFID);
			}
		}
		uuid2mfid_Map.put(uuid, mfid);
	}
	
	/**
	 * Get the preferred mfid for a model element
	 * @param uuid element's uuid
	 * @param parentId element's parent id
	 * @return preffered model element id
	 */
	public String getPreferredMFId(String uuid, String parentId) {
		String mfid = uuid2mfid_Map.get(uuid);
		if (StringUtils.isBlank(mfid)) {
			return null;
		}
		// A preferred id must sit under its parent, e.g. parent "P1" accepts "P1#x" but not
		// "P2#x". Otherwise null is returned and the caller must assign a new id.
		if (!StringUtils.isBlank(parentId) && !mfid.startsWith(parentId + '#')) {
			// for example links must have its own id prefixed by the owner.
			return null;
		}
		return mfid;
	}
	
	/**
	 * Collects and returns all the mfid assigned in this project
	 * @return set of assigned mfid
	 */
	public Set<String> getAssignedMFIdSet() {
		return new HashSet<String>(uuid2mfid_Map.values());
	}

	/**
	 * Return the uuid registered with the mf id.
	 * @param mfid
	 * @return uuid
	 */
	public String getUUIDByMFId(String mfid) {
		String uuid = null;        
		if (uuid2mfid_Map.values().contains(mfid)) {            
            for (Map.Entry<String, String> entry : uuid2mfid_Map.entrySet()) {
                if (mfid.equals(entry.getValue())) {
                	// An MF id held by more than one UUID is ambiguous and yields null, the same
                	// as an unassigned one.
                	if (uuid == null) {                		
                		uuid = entry.getKey();
                	} else {
                		// the mfid is assigned to more than one uuid
                		return null;
                	}                    
                }
            }
            return uuid;  
        }
		
        return uuid;
	}
	
	// --------------------------------------------------------------------------
	// READ & WRITE

	private void loadMapFile() {
		SAXReader xmlReader = new SAXReader();
		Document docElement = null;
		InputStream inStream = null;
		try {
			// DOCTYPE declarations are refused, so the map file cannot pull in external entities.
			xmlReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			inStream = mapFile.getContents();
			docElement = xmlReader.read(inStream);
			Element rootElement = (Element) docElement.selectSingleNode(Tag.ID_CONVERSION_MAPS.tagName);

			String mapProjectName = rootElement.valueOf("@projectName");
			// A map file from a differently named diagram is still loaded; the mismatch is only
			// warned about.
			if (!mapProjectName.equals(projectName)) {
				logger.logWarning(
					new RuntimeException("Project name mismatch: '" + mapProjectName + "' instead of '" + projectName + "'"));
			}
			
			for (Object child : rootElement.selectNodes(Tag.MODELFRAMEWORK_TO_XPDL_IDS.tagName + '/' + Tag.CONVERSION.tagName)) {
				Element elem = (Element) child;
				String uuid = elem.valueOf("@uuid");
				String xpdlid = elem.valueOf("@xpdlid");
				String mfid = elem.valueOf("@mfid");
				register(uuid, xpdlid);
				registerMFId(uuid, mfid);
			}
		} catch (Exception e) {
			logger.logError(e);
		} finally {
			IOUtils.closeQuietly(inStream);
		}
	}

	public void writeMapFile() throws IOException, CoreException {
		Document doc = DocumentFactory.getInstance().createDocument();
		Element rootElement = doc.addElement(Tag.ID_CONVERSION_MAPS.tagName);
		rootElement.addAttribute("time", new SimpleDateFormat().format(new Date())); //$NON-NLS-1$
		rootElement.addAttribute("projectName", this.projectName);

		// --------------------------------------------------------------------------
		Element mfIdMapElement = rootElement.addElement(Tag.MODELFRAMEWORK_TO_XPDL_IDS.tagName);

		List<String> uuid_MapList = new ArrayList<String>(uuid2xpdlid_Map.keySet());
		// Sorted so repeated exports of the same maps write identical files.
		Collections.sort(uuid_MapList);
		for (String uuid : uuid_MapList) {
			if (!usedUUIDs.contains(uuid) && !StringUtils.EMPTY.equals(StringUtils.EMPTY)) {
				continue;
			}
			Element elem = mfIdMapElement.addElement(Tag.CONVERSION.tagName);
			elem.addAttribute("uuid", uuid);
			elem.addAttribute("xpdlid", StringUtils.defaultString(uuid2xpdlid_Map.get(uuid)));
			// A missing MF id is written as an empty attribute, which registerMFId skips on
			// reload.
			elem.addAttribute("mfid", StringUtils.defaultString(uuid2mfid_Map.get(uuid)));
		}

		// The conversion log is embedded in the map file only in debug mode and only when
		// something was logged.
		if (logger != null && !logger.isEmpty() && MFDebugHelper.ENABLED) {
			logger.addLogElement(rootElement);
		}
		StringWriter stringWriter = new StringWriter();
		OutputFormat outFormat = OutputFormat.createPrettyPrint();
		outFormat.setIndent(true);
		outFormat.setNewlines(true);
		outFormat.setTrimText(true);
		outFormat.setEncoding("UTF-8");
		outFormat.setNewLineAfterDeclaration(false);
		XMLWriter xmlWriter = new XMLWriter(stringWriter, outFormat);
		// Characters above 127 are written as character references. The text is then pure ASCII,
		// so the default charset in toInputStream cannot alter it.
		xmlWriter.setMaximumAllowedCharacter(127);
		xmlWriter.write(doc);
		xmlWriter.flush();
		xmlWriter.close();
		
		InputStream stream = IOUtils.toInputStream(stringWriter.toString());
		if (mapFile.exists()) {
			// KEEP_HISTORY keeps the previous map in local history; FORCE writes even if the
			// resource is out of sync.
			mapFile.setContents(stream, IFile.KEEP_HISTORY | IFile.FORCE, null);
		} else {
			mapFile.create(stream, IFile.KEEP_HISTORY | IFile.FORCE, null);
		}
	}

}
