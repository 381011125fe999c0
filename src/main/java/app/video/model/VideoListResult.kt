/*
 * Holds a loaded video list as a VideoListStatus. Equality and the hash depend only on the list,
 * and toString reports it as Success.
 */
package app.video.model

class VideoListResult(
    videoList: List<Any>
) : VideoListStatus() {

    val videoList: List<Any> = videoList

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoListResult) return false

        if (videoList != other.videoList) return false

        return true
    }

    override fun hashCode(): Int {
        return videoList.hashCode()
    }

    override fun toString(): String {
        return "Success(videoList=$videoList)"
    }
}
