/*
 * Tracks each gesture from its down point: the raw screen offset since ACTION_DOWN is added to the
 * start position, so the button follows the finger without drifting. A gesture becomes a drag once
 * it moves more than the touch slop on either axis, and it stays one until the next down. Only a
 * gesture that never became a drag clicks on release. Window layout params decide whether the
 * overlay window or the view itself moves.
 */
package com.pelverex.recorder.uiterfacec

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs

/**
 * A round button the user can drag around; a touch that does not move is a click. Over other apps it
 * moves its window, inside a layout it moves itself.
 */
class MovableFloatingActionButton(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    /**
     * Distance in pixels a touch may wander and still count as a tap; it scales with screen
     * density.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startX = 0f
    private var startY = 0f
    private var dragging = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw coordinates are screen-based, so they stay stable while the window or view
                // under the finger moves.
                downX = event.rawX
                downY = event.rawY
                // Window params mean the view has its own window added through WindowManager,
                // where x and y are window offsets.
                val window = layoutParams as? WindowManager.LayoutParams
                startX = window?.x?.toFloat() ?: x
                startY = window?.y?.toFloat() ?: y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // For example, with a slop of 16, a move of 10 by 5 stays a tap, but 20 by 0
                // starts a drag.
                if (abs(dx) > touchSlop || abs(dy) > touchSlop) dragging = true
                if (dragging) moveTo(startX + dx, startY + dy)
            }
            MotionEvent.ACTION_UP -> if (!dragging) performClick()
        }
        // Every event is consumed, so a drag is never passed on to views below.
        return true
    }

    override fun performClick() = super.performClick()

    private fun moveTo(newX: Float, newY: Float) {
        val window = layoutParams as? WindowManager.LayoutParams
        if (window != null) {
            window.x = newX.toInt()
            window.y = newY.toInt()
            context.getSystemService(WindowManager::class.java).updateViewLayout(this, window)
        } else {
            x = newX
            y = newY
        }
    }
}
