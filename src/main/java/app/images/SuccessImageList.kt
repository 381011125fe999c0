/*
 * An image-list status carrying an untyped list, printed as Success.
 */
package app.images

data class SuccessImageList(
    val imageList: List<*>
) : ImageListStatus() {
    override fun toString(): String = "Success(imageList=$imageList)"
}
