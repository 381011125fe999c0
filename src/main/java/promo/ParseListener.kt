package promo

/** Receives the promotion settings once they are read. */
interface ParseListener {
    fun onParsed(values: Map<String, String>)
}
