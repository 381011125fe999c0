package androidx.recyclerview.widget

/**
 * The folder pickers' list scroll listener (kind 3: a folder's audios, 5: image folders, 6: a
 * folder's images). Like the other pickers' list listeners, scrolling changes nothing on screen.
 */
class v(val target: Any?, val kind: Int) : RecyclerView.OnScrollListener()
