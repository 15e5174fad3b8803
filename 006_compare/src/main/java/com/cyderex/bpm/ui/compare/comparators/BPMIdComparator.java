package com.cyderex.bpm.ui.compare.comparators;

import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.MFIdComparator;
import com.cyderex.commons.mf.ui.compare.properties.AbstractPropertyDescriptor;
import com.cyderex.commons.mf.ui.compare.properties.IPropertyDescriptor;

import java.util.Iterator;
import java.util.List;

/**
 * Compares the id property. Allow to hide UUID
 * without implementing a complex PreferenceStore system
 * only for this flag.
 */
public final class BPMIdComparator 
		extends 
			MFIdComparator {

	/**
	 * The flag is static and not final, so it is shared by every instance. While it is true, the
	 * uuid descriptor is dropped from the property list.
	 */
	private static boolean HIDE_UUID = true;
	
	/**
	 * Constructs a comparator for elements
	 * identified by id.
	 * @param compareManager the compare manager.
	 */
	public BPMIdComparator(
			IMFCompareManager compareManager) {
		super(compareManager);
		// uuid is registered as a reserved attribute with the base comparator, in addition to what
		// MFIdComparator reserves itself.
		addReservedAttributes("uuid");
	}
	
	@Override
    public List<IPropertyDescriptor> getPropertyDescriptors() {
		// The list from super is edited in place, so it must support Iterator.remove.
		List<IPropertyDescriptor> propList = super.getPropertyDescriptors();
		if(HIDE_UUID) {
			Iterator<IPropertyDescriptor> i = propList.iterator();
			while (i.hasNext()) {
				IPropertyDescriptor p = i.next();
				if(p instanceof AbstractPropertyDescriptor && "uuid".equals(((AbstractPropertyDescriptor)p).getId())) {
					i.remove();
					// Only the first descriptor with id uuid is removed.
					break;
				}
			}			
		}
		return propList;
	}
}
