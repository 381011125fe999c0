/*
 * Adapts ad handling to one of two pager kinds and checks and preloads loaded ad results; the
 * constructor's mode fixes which branch every method takes. For pagers, mode 0 expects a
 * ViewPager2 with a RecyclerView.Adapter, and any other mode expects a ViewPager with a
 * PagerAdapter. filterAdResult treats its input as one of three result types by mode, queues
 * images and videos on ImageLoader and VideoLoader, and returns either the input or null after
 * reporting an AdStateEvent to the callback. The companion's processAdResult handles single ad
 * units by their runtime type, recursing into fallbacks and using selectBestImage to pick portrait
 * and landscape images for multi-slot ads.
 */
package app.ads2

import android.content.Context
import android.graphics.Point
import androidx.appcompat.widget.d2_2
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.di.definitions.NativeAdContextProvider
import mg.CoroutineScopes
import o0.ListHolder
import ads2.AdContentSection
import ads2.AdHandler
import ads2.AdSection
import ads2.AdSectionGroup
import ads2.AdSettingsExt
import ads2.AdSourceCounter
import ads2.AdStateEvent
import ads2.AdUnit
import ads2.AdViewHelper
import ads2.CardItem
import ads2.ConfigCache
import ads2.ExclusionList
import ads2.ImageLoader
import ads2.MultiSlotAd
import ads2.NativeAd2
import ads2.NativeAdData
import ads2.NativeAdSlot
import ads2.VideoLoader
import u4.DataChangeObserver
import ue.ImageRef
import ue.VideoFile
import uh.ViewBindings

/**
 * Every method casts its arguments with `as` to the types its mode expects, so an argument of the
 * wrong pager, adapter or section type throws ClassCastException rather than being ignored.
 */
class AdProcessor(private val mode: Int) : CoroutineScopes(null) {

    /**
     * Registers a newly built observer wrapping contextProvider on the adapter, so a second call
     * adds a second observer instead of replacing the first; the pager is only cast, which checks
     * its type.
     */
    override fun attachTo(target: Any, adapter: Any, contextProvider: NativeAdContextProvider) {
        when (mode) {
            0 -> {
                val pager: ViewPager2 = target as ViewPager2
                val stateAdapter: RecyclerView.Adapter<*> = adapter as RecyclerView.Adapter<*>
                stateAdapter.registerAdapterDataObserver(DataChangeObserver(contextProvider))
            }

            else -> {
                val viewPager: ViewPager = target as ViewPager
                val pagerAdapter: PagerAdapter = adapter as PagerAdapter
                pagerAdapter.registerDataSetObserver(d2_2(contextProvider, 2))
            }
        }
    }

    /**
     * The returned PagerHandle carries tag 0 for a ViewPager2 and 1 for a ViewPager, so the handle
     * records which pager kind it wraps.
     */
    override fun createAttacher(target: Any, adapter: Any): PagerHandle {
        when (mode) {
            0 -> {
                val pager: ViewPager2 = target as ViewPager2
                val stateAdapter: RecyclerView.Adapter<*> = adapter as RecyclerView.Adapter<*>
                return PagerHandle(pager, 0)
            }

            else -> {
                val viewPager: ViewPager = target as ViewPager
                val pagerAdapter: PagerAdapter = adapter as PagerAdapter
                return PagerHandle(viewPager, 1)
            }
        }
    }

    /**
     * Returns the same input object when it is usable; otherwise it calls callback.setError and
     * returns null, so callers must handle both the null and the error event.
     */
    fun filterAdResult(
        input: AdSection,
        config: ConfigCache,
        callback: AdHandler,
        providerBase: Context,
    ): AdSection? {
        when (mode) {
            0 -> {
                val source: AdSourceCounter = input as AdSourceCounter
                val content: AdUnit? = source.ad
                val event: AdStateEvent

                // With no ad unit, a non-empty extra list still counts as a usable result and is
                // returned without any preloading.
                if (content == null) {
                    val extra: ListHolder? = source.extra
                    if (extra != null && !extra.items.isEmpty()) {
                        return source
                    }
                    event = AdStateEvent.NO_AD
                } else {
                    // processAdResult both starts the asset loads and decides acceptance; a false
                    // result is reported as PROCESSING_FAILED, which is kept apart from NO_AD.
                    if (processAdResult(providerBase, config, content)) {
                        return source
                    }
                    event = AdStateEvent.PROCESSING_FAILED
                }
                callback.setError(event)
                return null
            }

            1 -> {
                val ad: ExclusionList = input as ExclusionList

                // Iterates over a copy of the banners, so preloading works on the list as it was
                // at this moment.
                val availableAds: List<NativeAdData> = ArrayList(ad.banners)

                // Empty banners with a non-empty extra list fall through to return ad with nothing
                // preloaded.
                if (availableAds.isEmpty()) {
                    val extra: ListHolder? = ad.extra
                    if (extra == null || extra.items.isEmpty()) {
                        callback.setError(AdStateEvent.NO_AD)
                        return null
                    }
                } else {
                    val preloadImages: ArrayList<ImageRef> = ArrayList()
                    val preloadVideos: ArrayList<VideoFile> = ArrayList()


                    // hitCount picks what is preloaded: 0 queues images and cacheable videos, 1
                    // only images, 2 only cacheable videos, and any other value neither. For
                    // example, with hitCount 2 the flag below is 0, so images are prepared but not
                    // queued. This local shadows the constructor's mode.
                    val mode: Int = config.hitCount
                    val includeOtherAdTypes: Int =
                        if (mode == 0 || mode == 1) 1 else 0

                    // The loop variable shadows the outer ExclusionList, so inside the loop `ad`
                    // is each NativeAdData.
                    for (ad in availableAds) {

                        val slot: NativeAdSlot? = ad.slot
                        if (slot != null) {

                            val video: VideoFile? = slot.video as VideoFile?

                            if (video != null &&
                                (mode == 0 || mode == 2) && video.cacheable
                            ) {
                                preloadVideos.add(video)
                            }
                        }

                        val image: ImageRef? = ad.image
                        if (image != null) {
                            // prepare() runs on every image, icon and nested image whatever
                            // hitCount is; only adding them to the preload list depends on the
                            // flag.
                            image.prepare()

                            if (includeOtherAdTypes != 0) {
                                preloadImages.add(image)
                            }
                        }

                        val icon: ImageRef? = ad.icon
                        if (icon != null) {

                            icon.prepare()

                            if (includeOtherAdTypes != 0) {
                                preloadImages.add(icon)
                            }
                        }

                        for (nestedAd in ad.nestedAds()) {
                            val nestedImage: ImageRef? = nestedAd.image
                            if (nestedImage != null) {
                                nestedImage.prepare()

                                if (includeOtherAdTypes != 0) {
                                    preloadImages.add(nestedImage)
                                }
                            }
                        }

                        val imageSlot = ad.imageSlot
                        if (imageSlot != null) {

                            // The slot content is cast to ImageRef, so content of any other type
                            // throws here.
                            val banner: ImageRef = imageSlot.content as ImageRef
                            banner.prepare()

                            if (includeOtherAdTypes != 0) {
                                preloadImages.add(banner)
                            }
                        }

                        // Preview images are queued even when hitCount excludes the other images.
                        val previewImage: ImageRef? = ad.previewImage
                        if (previewImage != null) {
                            preloadImages.add(previewImage)
                        }
                    }

                    // The batch covers images from several banners and is given a null id, unlike
                    // the single-ad branch below, which uses the ad's id.
                    if (preloadImages.size > 0) {
                        ImageLoader(preloadImages).apply {
                            limit = config.limit
                            id = null
                        }.load(providerBase)
                    }

                    if (preloadVideos.size > 0) {
                        VideoLoader(preloadVideos).load(providerBase)
                    }
                }

                return ad
            }

            else -> {
                // A single NativeAd2 needs only its image-slot banner preloaded, tagged with that
                // ad's id; its other images are left alone here.
                val adData: AdContentSection = input as AdContentSection

                val adContent: NativeAd2? = adData.content

                if (adContent == null) {
                    val extra: ListHolder? = adData.extra
                    if (extra == null || extra.items.isEmpty()) {
                        callback.setError(AdStateEvent.NO_AD)
                        return null
                    }
                } else {
                    val imageSlot = adContent.imageSlot
                    if (imageSlot != null) {
                        val bannerImage: ImageRef = imageSlot.content as ImageRef
                        val imageList: ArrayList<ImageRef> = ArrayList()
                        imageList.add(bannerImage)

                        ImageLoader(imageList).apply {
                            limit = config.limit
                            id = adContent.id
                        }.load(providerBase)
                    }
                }

                return adData
            }
        }
    }

    /**
     * Returns whatever adapter the pager currently holds, null if none has been set.
     */
    override fun getAttachedAdapter(target: Any): Any? {
        when (mode) {
            0 -> {
                val pager: ViewPager2 = target as ViewPager2
                return pager.adapter
            }

            else -> {
                val viewPager: ViewPager = target as ViewPager
                return viewPager.adapter
            }
        }
    }

    companion object {

        // Picks the image with the largest area when scaled to fit the display; stops at the first
        // image that does not improve on the previous best.
        fun selectBestImage(displayWidth: Int, displayHeight: Int, list: ArrayList<ImageRef>): ImageRef? {
            val count: Int = list.size


            if (count == 0) {
                return null
            }


            // Zero display size is rejected before the aspect ratio is computed, which avoids
            // dividing by zero.
            if (displayHeight == 0 || displayWidth == 0) {
                ViewBindings.log(null, "InterstitialAdResultProcessor: Display size is zero")
                return null
            }


            val screenAspectRatio: Float = displayWidth.toFloat() / displayHeight.toFloat()


            var bestResult: ImageRef? = null
            var highestPixelCount: Float = 0f


            for (image in list) {

                val imgW: Int = image.width
                val imgH: Int = image.height


                // Images with unknown or zero size are skipped without ending the scan.
                if (imgW <= 0 || imgH <= 0) {
                    continue
                }

                val imageAspectRatio: Float = imgW.toFloat() / imgH.toFloat()
                var projectedW: Float
                var projectedH: Float


                // For a 1080x1920 display (ratio 0.5625), a 1200x800 image (ratio 1.5) is wider,
                // so its width caps at 1080 and its height becomes 720, an area of 777600. An
                // 800x2000 image (ratio 0.4) takes the else branch: its height caps at 1920 and
                // its width becomes 768.
                if (screenAspectRatio < imageAspectRatio) {

                    projectedW = imgW.toFloat()
                    if (projectedW > displayWidth) {
                        projectedW = displayWidth.toFloat()
                    }
                    projectedH = projectedW / imageAspectRatio
                } else {

                    projectedH = imgH.toFloat()
                    if (projectedH > displayHeight) {
                        projectedH = displayHeight.toFloat()
                    }
                    projectedW = projectedH * imageAspectRatio
                }

                val renderedArea: Float = projectedW * projectedH
                // An equal area counts as no improvement and ends the scan, so the list's order
                // decides the result.
                if (renderedArea > highestPixelCount) {
                    highestPixelCount = renderedArea
                    bestResult = image
                } else {
                    return bestResult
                }
            }
            return bestResult
        }

        /**
         * Returns true when the unit is one of the three handled types and its checks pass; any
         * other type returns false.
         */
        fun processAdResult(
            context: Context,
            config: ConfigCache,
            adRequest: AdUnit,
        ): Boolean {

            if (adRequest is AdSectionGroup) {
                val adRequest: AdSectionGroup = adRequest
                val preloadImages: ArrayList<ImageRef> = ArrayList()

                // The next section's video starts loading on its own, before any images are
                // queued.
                val activeSlot: NativeAdSlot? = adRequest.nextSection
                if (activeSlot != null) {

                    activeSlot.image?.let { preloadImages.add(it) }

                    val video: VideoFile? = activeSlot.video as VideoFile?

                    if (video != null && video.cacheable) {
                        val preloadVideos: ArrayList<VideoFile> = ArrayList()
                        preloadVideos.add(video)

                        VideoLoader(preloadVideos).load(context)

                        // A cacheable video with no data while the group is still loading rejects
                        // the whole group before its images are loaded.
                        if (video.data == null && adRequest.loading) {
                            return false
                        }
                    }

                }

                adRequest.image?.let { preloadImages.add(it) }

                adRequest.icon?.let { preloadImages.add(it) }

                adRequest.bannerImage?.let { preloadImages.add(it) }

                adRequest.extraImage?.let { preloadImages.add(it) }

                adRequest.imageSlot?.let {
                    val d: ImageRef = it.content as ImageRef
                    preloadImages.add(d)
                }

                val queueRef: ImageRef? = adRequest.queue.image
                if (queueRef != null) {
                    preloadImages.add(queueRef)
                }

                val cardItems: List<CardItem> = adRequest.items
                if (!cardItems.isEmpty()) {
                    for (item: CardItem in cardItems) {
                        item.image?.let { preloadImages.add(it) }
                    }
                }

                // Fallbacks are checked recursively with the same rules, and each loads its own
                // assets under its own id. A rejected fallback is cleared rather than failing its
                // parent.
                val fallback: AdUnit? = adRequest.fallbackSection

                if (fallback != null) {
                    if (!processAdResult(context, config, fallback)) {

                        adRequest.fallbackSection = null
                    }
                }
                if (preloadImages.size > 0) {
                    ImageLoader(preloadImages).apply {
                        limit = config.limit
                        id = adRequest.id
                    }.load(context)
                }
            } else if (adRequest is MultiSlotAd) {
                val adRequest: MultiSlotAd = adRequest
                val preloadImages: ArrayList<ImageRef> = ArrayList()
                // Portrait uses the shorter screen side as width and the longer as height, and
                // landscape swaps them, so both picks are the same in either current orientation.
                val screenSize: Point = AdViewHelper.getScreenSize(context)
                val slotListPortrait: ArrayList<ImageRef> = ArrayList(adRequest.firstSlots)
                val bestPortrait: ImageRef? = selectBestImage(
                    Math.min(
                        screenSize.x,
                        screenSize.y
                    ), Math.max(screenSize.x, screenSize.y), slotListPortrait
                )

                if (bestPortrait != null) {
                    preloadImages.add(bestPortrait)
                    // The chosen images are written back onto the ad, so later display uses the
                    // picked sizes.
                    adRequest.primarySlot = bestPortrait
                }
                val slotListLandscape: ArrayList<ImageRef> = ArrayList(adRequest.secondSlots)
                val bestLandscape: ImageRef? = selectBestImage(
                    Math.max(
                        screenSize.x,
                        screenSize.y
                    ), Math.min(screenSize.x, screenSize.y), slotListLandscape
                )

                if (bestLandscape != null) {
                    preloadImages.add(bestLandscape)
                    adRequest.secondarySlot = bestLandscape
                }

                // The banner is queued only when at least one orientation image was chosen.
                if (bestPortrait != null || bestLandscape != null) {
                    adRequest.bannerImage?.let { preloadImages.add(it) }
                }
                adRequest.imageSlot?.let {
                    val d2: ImageRef = it.content as ImageRef
                    preloadImages.add(d2)
                }

                // Nothing to preload means nothing can be shown, so the unit is rejected.
                if (preloadImages.size <= 0) {
                    return false
                }

                ImageLoader(preloadImages).apply {
                    limit = config.limit
                    id = adRequest.id
                }.load(context)

                // Data is checked just after the load is requested; the unit is rejected if
                // neither chosen image has data at this moment.
                if ((bestPortrait == null || bestPortrait.getData() == null) &&
                    (bestLandscape == null || bestLandscape.getData() == null)
                ) {
                    return false
                }
            } else if (adRequest is AdSettingsExt) {
                // This type always returns true, and the loader is called even when both optional
                // images are absent and the list is empty.
                val adRequest: AdSettingsExt = adRequest
                val preloadImages: ArrayList<ImageRef> = ArrayList()

                adRequest.imageSlot?.let {
                    preloadImages.add(it.content as ImageRef)
                }

                adRequest.bannerImage?.let { preloadImages.add(it) }

                ImageLoader(preloadImages).apply {
                    limit = config.limit
                    id = adRequest.id
                }.load(context)
            } else {
                // An unhandled unit type returns false, which filterAdResult reports as
                // PROCESSING_FAILED.
                return false
            }

            return true
        }
    }
}
