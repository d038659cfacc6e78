package com.pelverex.recorder.uiterfacec.mainactivities.photoediter.filters

import ja.burhanrashid52.photoeditor.PhotoFilter

/**
 * <p>
 * Interface to handle filter item click operation
 * </p>
 *
 */
interface FilterListener {

    /**
     * Called with the filter the user picked from the filter list.
     */
    fun onFilterSelected(photoFilter: PhotoFilter)
}
