/*
 * Lets subclasses pass their layout resource straight to the Fragment constructor.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.photoediter.base

import androidx.fragment.app.Fragment

abstract class BaseFragment (layoutId: Int) : Fragment(layoutId)
