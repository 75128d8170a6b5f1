/*
 * Callback for a tap on a photo, given by its position.
 */
package com.mivorio.dev337735.app648034;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
