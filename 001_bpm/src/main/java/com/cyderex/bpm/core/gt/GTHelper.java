/*
 * Static helpers that locate global-task files through GTsResourceCache by UUID, build a display
 * label and check whether a resource is a global-task file. findGTFiles is the base lookup;
 * findGTFile, getUserFriendlyLabel and getGTFileByUUID build on it. getUserFriendlyLabel,
 * getGTUUID and getGTFileByUUID return null instead of throwing on any failure.
 */
package com.cyderex.bpm.core.gt;

import com.cyderex.bpm.core.GTsResourceCache;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class GTHelper {

    public final static Random RANDOM_GENERATOR = new Random(System
            .currentTimeMillis());

    public final static String getUserFriendlyLabel(String uuid,
            IProject currentProject) {
        try {
            final IFile gtFile = findGTFile(uuid, true);
            String res = "";
            // The project name is prefixed only when there is no current project or the file
            // belongs to another one; for example, "Approve.gt" in project "P" viewed from
            // elsewhere gives "P/Approve".
            if ((currentProject == null) || (!currentProject
                    .equals(gtFile.getProject()))) {
                res += gtFile.getProject().getName() + "/";
            }
            res += StringUtils.substringBeforeLast(gtFile.getName(), ".");
            return res;
        } catch (Throwable t) {
            return null;
        }
    }

    public final static String getGTUUID(final IFile gtFileHandle) {
        try {
            // A resource that is not cached, a failed cast or any other error gives null.
            final GTsResourceCache.GTCachedResource cachedResource = (GTsResourceCache.GTCachedResource) GTsResourceCache.INSTANCE
                    .getCachedResourceByFile(gtFileHandle);
            if (cachedResource == null)
                return null;
            return cachedResource.getMainId();
        } catch (Throwable t) {
            return null;
        }
    }

    public final static IFile findGTFile(String uuid, boolean uniqueness)
            throws GTException {
        final Set<IFile> files = findGTFiles(uuid);
        if ((files == null) || ( files.isEmpty() ))
            return null;
        // Without uniqueness, the returned file is whichever the HashSet iterator yields first, so
        // the choice among several files is arbitrary.
        if ((uniqueness) && (files.size() > 1))
            throw new GTException("Too many files found for uuid '" + uuid
                    + "'");
        return files.iterator().next();
    }

    public static Set<IFile> findGTFiles(String uuid) {
        // Never returns null; an unknown UUID gives an empty set.
        final Set<IFile> set = new HashSet<IFile>();
        final Set<GTsResourceCache.GTCachedResource> cachedResources = GTsResourceCache.INSTANCE
                .getCachedResourcesById(uuid, true);
        if ((cachedResources == null) || (cachedResources.isEmpty()))
            return set;
        for (GTsResourceCache.GTCachedResource cachedResource : cachedResources) {
            final IFile gtFile = cachedResource != null ? cachedResource
                    .getFile() : null;
            // Null cache entries, entries without a file and files that no longer exist are
            // skipped.
            if (gtFile != null && gtFile.exists()) {
                set.add(gtFile);
            }
        }
        return set;
    }

    public static final boolean isExistingGTFile(final IResource res) {
        if ( res == null || !res.exists()) {
            return false;
        }

        // check container dir
        if ( !res.getParent().getName().equals( "GlobalTasks" )) {
        	return false;
        }
        
        // check ext
        if (res instanceof IFile) {
            final IFile f = (IFile) res;
            if ( f.getName().endsWith( ".gt")) {
            	return true;
            }  
        }
        
        return false; 
    }

    public final static IFile getGTFileByUUID(final String uuid,
            final Object cache) {
        try {
            // An empty result makes next() throw NoSuchElementException, which is caught and
            // turned into null.
            return findGTFiles(uuid).iterator().next();
        } catch (Throwable e) {
            return null;
        }
    }

}
