package callback

/** A callback that takes one result, a Boolean or an ad outcome's name. */
interface BooleanCallback : (Any?) -> Unit
