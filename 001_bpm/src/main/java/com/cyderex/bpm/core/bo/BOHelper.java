package com.cyderex.bpm.core.bo;

import com.cyderex.bpm.core.BOsResourceCache;
import com.cyderex.bpm.core.BOsResourceCache.BOCachedResource;
import com.cyderex.commons.startup.WRUIStartupPlugin;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

/**
 * Helper class for BO uuid
 */
public class BOHelper {

    /**
     * Seeded with the current time, so the sequence differs from run to run.
     */
    public static final Random RANDOM_GENERATOR = new Random(System
        .currentTimeMillis());

    /**
     * Return the user friendly label of the qualified uuid. The user friendly
     * label is composed of the name of the file containing the business
     * object description, prefixed by its project name when it differs from
     * the current project, and followed by the property name if the uuid is
     * qualified.
     * 
     * @param aUUID
     *            the uuid of the business object or the complex qualified uuid
     * @param currentProject
     *            the current project
     * @return The user friendly label of the qualified uuid, or null if the
     *         business object for the uuid doesn't exist or an error occurs.
     */
    public static final String getUserFriendlyLabel(
        final String aUUID,
        final IProject currentProject) {
        // Any failure, including an unknown property uuid, is logged and ends in null rather than
        // being thrown.
        try {
            String boUUID = aUUID;
            String localUUID = null;
            // Splits at the first dot only: "A.B.C" gives BO uuid "A" and local uuid "B.C". A dot
            // at index 0 is not taken as a qualifier, so the whole string is looked up.
            int dotIndex = aUUID.indexOf('.');
            if (dotIndex > 0) {
                boUUID = aUUID.substring(0, dotIndex);
                localUUID = aUUID.substring(dotIndex + 1);
            }

            BOCachedResource cachedResource =
                (BOCachedResource) BOsResourceCache.INSTANCE
                    .getCachedResourceById(boUUID, true);
            if (cachedResource == null) {
                return null;
            }

            IFile file = cachedResource.getFile();
            String res = "";
            // The project name is prefixed when there is no current project or the file belongs to
            // another one, e.g. "Other/Customer" for Customer.bo in project Other.
            if (currentProject == null
                || !currentProject.equals(file.getProject())) {
                res = res + file.getProject().getName() + "/";
            }
            // Only the last extension is dropped: "a.b.bo" gives "a.b", and a name without a dot
            // is kept whole.
            res = res + StringUtils.substringBeforeLast(file.getName(), ".");

            if (localUUID == null) {
                return res;
            }

            BOProperty boProp =
                ((BORoot) cachedResource.getModel())
                    .getPropertyByUUID(localUUID);
            // An unknown local uuid yields a null property, and the resulting exception is logged
            // below.
            return res + "/" + boProp.getName();

        }
        catch (Throwable e) {
            // log exception and go to return null
            WRUIStartupPlugin.logException(e, "com.cyderex.bpm.core");
        }
        return null;
    }

    /**
     * Returns the main id of the cached resource for the file, or null when it is not cached or
     * any error occurs. Errors are not logged.
     */
    public static final String getBOUUID(IFile fileHandle) {
        try {
            BOCachedResource cachedResource =
                (BOCachedResource) BOsResourceCache.INSTANCE
                    .getCachedResourceByFile(fileHandle);
            if (cachedResource == null) {
                return null;
            }
            return cachedResource.getMainId();
        }
        catch (Throwable e) {
            // hide exception and go to return null
        }
        return null;
    }

    /**
     * Returns null when no file matches. When several match and the flag is false, one of them is
     * returned in no defined order.
     */
    public static final IFile findBOFile(String uuid,
        boolean exceptionWhenManyFiles) throws BOException {
        Set<IFile> files = findBOFiles(uuid);
        if (files == null || files.isEmpty()) {
            return null;
        }
        if (exceptionWhenManyFiles && files.size() > 1) {
            throw new BOException("Too many files found for uuid '" + uuid + "'");
        }
        return files.iterator().next();
    }

    /**
     * Return a set of IFile of business object that contain the business object
     * identified by argument "uuid"
     */
    public static Set<IFile> findBOFiles(String uuid) {
        Set<IFile> set = new HashSet<IFile>();
        Set<BOCachedResource> cachedResources =
            BOsResourceCache.INSTANCE.getCachedResourcesById(uuid, true);
        if (cachedResources == null || cachedResources.isEmpty()) {
            return set;
        }
        for (BOCachedResource cachedResource : cachedResources) {
            // Null cache entries and files that no longer exist are skipped, so the set only holds
            // existing files.
            IFile file = cachedResource != null ? cachedResource.getFile() : null;
            if (file != null && file.exists()) {
                set.add(file);
            }
        }
        return set;
    }

    /**
     * Tells whether the resource is an existing ".bo" file inside a
     * "BusinessObjects" folder.
     */
    public static final boolean isExistingBOFile(
        IResource resource) {
        if (resource == null || !resource.exists()) {
            return false;
        }
        if (!resource.getParent().getName().equals("BusinessObjects")) {
            return false;
        }
        if (resource instanceof IFile) {
            final IFile file = (IFile) resource;
            if (file.getName().endsWith(".bo")) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty result makes iterator().next() throw, which is caught and turns into null.
     */
    public static final IFile getBOFileByUUID(String uuid) {
        try {
            return findBOFiles(uuid).iterator().next();
        }
        catch (Throwable e) {
            // hide exception and go to return null
        }
        return null;
    }

    public static final BORoot getBOByUUID(String aUUID) throws BOException {
        BOCachedResource cachedResource =
            (BOCachedResource) BOsResourceCache.INSTANCE
                .getCachedResourceById(aUUID, true);
        if (cachedResource != null) {
            return (BORoot) cachedResource.getModel();
        }
        return null;
    }

    public static final BOProperty getBOProperty(final String aUUID)
        throws BOException {
        // Without a dot, the whole string is the BO uuid and the property uuid becomes "".
        String boUUID = StringUtils.substringBefore(aUUID, ".");
        BORoot boRoot = getBOByUUID(boUUID);
        if (boRoot == null) {
            return null;
        }
        String boPropertyUUID = StringUtils.substringAfter(aUUID, ".");
        return boRoot.getPropertyByUUID(boPropertyUUID);
    }

    public static final BOProperty.BOCaseValue getBOCaseValue(final String aUUID)
        throws BOException {
        String boUUID = StringUtils.substringBefore(aUUID, ".");
        BORoot boRoot = getBOByUUID(boUUID);
        if (boRoot == null) {
            return null;
        }
        String boCaseValueUUID = StringUtils.substringAfter(aUUID, ".");
        return boRoot.getBOCaseValueByUUID(boCaseValueUUID);
    }
}
