/*
 * An empty dialog fragment that adds nothing to DialogFragment.
 */
package com.lanvivo.managment.utility;

import android.support.v4.app.DialogFragment;

public class ImageGallerySelectDialog extends DialogFragment {
}
