/*
 * This is a callback contract in which implementers must supply the close event, while the success
 * and failure hooks do nothing by default.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

interface NishadmobCloseEvent {

    fun setAdmobCloseEventNish()

    fun setSuccessNish() {
    }

    fun setFailedNish() {
    }
}
