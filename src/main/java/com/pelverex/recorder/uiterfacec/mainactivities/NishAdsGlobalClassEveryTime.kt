/*
 * Declares a class with no body, members or constructor parameters.
 */
package com.pelverex.recorder.uiterfacec.mainactivities

class NishAdsGlobalClassEveryTime
