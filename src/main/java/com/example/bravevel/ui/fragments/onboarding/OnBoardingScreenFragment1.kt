/*
 * Inflates the static layout for the first onboarding page, which OnBoardingFragment adds at pager
 * position 0; it holds no state or logic.
 */
package com.example.bravevel.ui.fragments.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.resort.audio.cutter.music.editor.R

class OnBoardingScreenFragment1 : Fragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_on_boarding_screen1, container, false)
    }
}
