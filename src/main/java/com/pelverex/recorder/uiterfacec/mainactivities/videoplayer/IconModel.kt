package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer

/** A player action: its icon and its label. */
class IconModel(val drawable: Int, val title: String)
