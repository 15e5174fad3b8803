/*
 * Fills in the BPM hooks of the shared multi-editor helper. Most hooks do nothing or return null
 * or false. The real work is building the model converter exception handler named by the root
 * element and computing the editor title from the input.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.model.BPMModelPersister;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.editors.AbstractMFMultiEditorHelper;
import com.cyderex.commons.mf.ui.editors.IModelConverterExceptionHandler;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

@SuppressWarnings("rawtypes")
public final class BPMProjectEditorHelper extends AbstractMFMultiEditorHelper {

    public void openedEditor(MFMultiEditor multiEditor) {
    }

    /**
     * No custom title image is supplied for any file.
     */
    public Image getEditorTitleImage(ImageDescriptor imageDesc, IFile file) {
        return null;
    }
    
    public void createdPages(MFMultiEditor mfMultiEditor, long startTime){
        
    }
    
    /**
     * A loading progress bar is never requested, whatever the file.
     */
    public boolean computeLoadingProgressBarRequired(IFile file) {
        return false;
    }

    public void dispose(MFMultiEditor mfMultiEditor) {
    }
    
    public IModelConverterExceptionHandler buildModelConverterExceptionHandler(IMFRootElement rootElement, String modelId) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SecurityException, IllegalArgumentException, NoSuchMethodException, InvocationTargetException{
        // The handler class name is read from the root element's wrModelConverterExceptionHandler
        // attribute and resolved through the BPM UI plugin bundle. Every reflective failure is
        // thrown on to the caller.
        return IModelConverterExceptionHandler.Helper.buildHanlder(
                BPMUIPlugin.getDefault().getBundle(),
                rootElement.valueOf("@wrModelConverterExceptionHandler"),
                modelId
                );
    }

    /**
     * Returns the file name without extension for BPM files, the input name otherwise.
     */
    public String getModelTitle(IEditorInput input){
        // Inputs that are not file inputs skip the BPM check and fall through to the input name.
        IFileEditorInput fileEditorInput = input instanceof IFileEditorInput ? (IFileEditorInput)input : null;
        if(fileEditorInput!=null){
            IFile file = fileEditorInput.getFile();
            if(BPMModelPersister.isBPMFile(file)){
                // Only the text after the last dot is cut, so a BPM file named order.v2.x gives
                // "order.v2". A name with no dot comes back whole.
                return StringUtils.substringBeforeLast(file.getName(), ".");
            }
        }
        
        if(input!=null){
            return input.getName();
        }
        
        // Reached only when the input is null.
        return "";
    }
}
