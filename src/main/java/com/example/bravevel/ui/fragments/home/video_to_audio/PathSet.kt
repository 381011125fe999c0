package com.example.bravevel.ui.fragments.home.video_to_audio

/** Every path the video-to-audio screen has loaded or made in this run (the history's files). */
object PathSet {
    val paths: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet())
}
