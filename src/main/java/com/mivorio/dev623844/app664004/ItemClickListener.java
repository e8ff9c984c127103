/*
 * Callback asked to open the photo detail at a list position.
 */
package com.mivorio.dev623844.app664004;

public interface ItemClickListener {
    void openPhotoDetail(int position);
}
