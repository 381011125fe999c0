/*
 * Fills one review page of the premium pager. The page number given to the constructor, from 1 to
 * 5, picks the review text, the name, the avatar and, for pages 4 and 5, a four-star image. Any
 * other number leaves the layout as inflated.
 */
package com.example.bravevel.ui.fragments.premium

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.velvara.binding.ReviewLayoutBinding
import com.app.resort.audio.cutter.music.editor.R
import utils.AudioUtils

class ReviewLayoutFragment : Fragment {
    /**
     * Inflated once per instance with the fragment's own inflater. onCreateView hands back its
     * root.
     */
    private val binding by lazy { ReviewLayoutBinding.inflate(layoutInflater) }
    /**
     * Stays 0 unless the second constructor sets it. Zero matches no case in onViewCreated.
     */
    var page = 0

    /**
     * This no-argument form is what the framework calls when it recreates a fragment. Such an
     * instance keeps page 0, because the number is not stored in the arguments.
     */
    constructor() {
    }

    /**
     * Delegates to the empty constructor, then stores the page used by onViewCreated.
     */
    constructor(page: Int) : this() {
        this.page = page
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }
    /**
     * The suppression covers setting the name fields from string literals rather than string
     * resources.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every case shows ratingLayout. Pages 1 to 3 keep the star image the layout already has.
        when(page){
            1 -> {
                binding.reviewText.text = getString(R.string.the_app_for_trimming_songs_is_very_good_i_always_trimmed_my_songs_to_make_them_a_ringtone)
                binding.nameText.text = "Alex Carter"
                AudioUtils.showView(binding.ratingLayout)
                binding.avatar.setImageResource(R.drawable.man_1)
            }
            2 -> {
                binding.reviewText.text = getString(R.string.its_the_best_because_i_can_make_my_own_music_and_i_can_put_whatever_ringtone_i_want_i_recommend_it)
                binding.nameText.text = "Samuel Ortiz Vega"
                AudioUtils.showView(binding.ratingLayout)
                binding.avatar.setImageResource(R.drawable.man_2)
            }
            3 -> {
                binding.reviewText.text = getString(R.string.got_to_do_what_i_needed_to_do_do_i_m_very_pleased_with_the_app_an_if_i_can_do_what_i_just_did_on_it_with_the_song_i_just_did_it_with_i_m_sure_i_can_do_it_with_all_my_other_songs_this_app_is_worth_getting_and_using_might_be_ads_but_i_m_used_to_all_that)
                binding.nameText.text = "BassLover88"
                AudioUtils.showView(binding.ratingLayout)
                binding.avatar.setImageResource(R.drawable.man_3)
            }
            4 -> {
                binding.reviewText.text = getString(R.string.great_to_edit_songs_can_boost_the_volume_can_make_music_video_doesn_t_bother_a_lot_but_need_a_lot_of_practice_to_be_better_at_it)
                binding.nameText.text = "Jordan Blake"
                AudioUtils.showView(binding.ratingLayout)
                // Only pages 4 and 5 replace the stars with ic_4_stars.
                binding.starIcon.setImageResource(R.drawable.ic_4_stars)
                binding.avatar.setImageResource(R.drawable.man_4)
            }
            5 -> {
                binding.reviewText.text = getString(R.string.very_fast_and_good_quality)
                binding.nameText.text = "Maria Lind"
                AudioUtils.showView(binding.ratingLayout)
                binding.starIcon.setImageResource(R.drawable.ic_4_stars)
                binding.avatar.setImageResource(R.drawable.woman_1)
            }
        }
    }
}
