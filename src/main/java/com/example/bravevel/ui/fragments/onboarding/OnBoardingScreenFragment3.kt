/*
 * Inflates the static layout for the last onboarding page, at pager position 2, where the button
 * reads Next and leads to the interest screen.
 */
package com.example.bravevel.ui.fragments.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.resort.audio.cutter.music.editor.R

class OnBoardingScreenFragment3 : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_on_boarding_screen3, container, false)
    }
}
