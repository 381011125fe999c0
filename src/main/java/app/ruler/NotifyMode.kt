package app.ruler

/** When a snap position is reported: on every scroll, or once scrolling comes to rest. */
enum class NotifyMode {
    NOTIFY_ON_SCROLL,
    NOTIFY_ON_SCROLL_STATE_IDLE,
}
