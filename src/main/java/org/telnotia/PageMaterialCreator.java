/*
 * Rebuilds PageMaterial objects from a Parcel through the PageMaterial parcel constructor, and
 * allocates PageMaterial arrays of the requested size when asked.
 */
package org.telnotia;

import android.os.Parcel;
import android.os.Parcelable;

final class PageMaterialCreator implements Parcelable.Creator {
	
	@Override
	public PageMaterial createFromParcel(Parcel p) {		
		return readPageMaterial(p);
	}
	
	public PageMaterial readPageMaterial(Parcel p) {
		return new PageMaterial(p);
	}
	
	@Override
	public PageMaterial[] newArray(int size) {
		return newPageMaterialArray(size);
	}
	
	public PageMaterial[] newPageMaterialArray(int size) {
		return new PageMaterial[size];
	}
	
}
