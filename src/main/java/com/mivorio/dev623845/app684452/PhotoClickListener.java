/*
 * Callback that takes the adapter position of the photo that was clicked.
 */
package com.mivorio.dev623845.app684452;

public interface PhotoClickListener {
	void onPhotoClick(int position);
}
