package app.feature

import androidx.annotation.DrawableRes

/** One tile of the interest screen: its icon and title. */
data class FeatureItem(@DrawableRes val icon: Int, val title: String)
