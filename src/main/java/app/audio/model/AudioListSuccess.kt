package app.audio.model

data class AudioListSuccess(val audioList: ArrayList<Any>) :
    ParseListener() {
    /**
     * Prints "Success(...)" instead of the data class name.
     */
    override fun toString(): String = "Success(audioList=$audioList)"
}
