/*
 * Row-tap callbacks keyed by position; the adapter leaves the payload null.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videocutter.adapter

interface ItemClickListenerAXM {
    fun onItemClick(itemPosition:Int,objects: Any?=null)
    fun onItemDeleteClick(itemPosition:Int,objects: Any?=null)
}
