/*
 * Inflates the static layout for the second onboarding page, which OnBoardingFragment adds at
 * pager position 1, where the button still reads Skip.
 */
package com.example.bravevel.ui.fragments.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.resort.audio.cutter.music.editor.R

class OnBoardingScreenFragment2 : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_on_boarding_screen2, container, false)
    }
}
