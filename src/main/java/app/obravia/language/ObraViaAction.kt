package app.obravia.language

/** The speech-to-text screen's callbacks are one class: LanguageSelectAction's record branch names it so. */
typealias ObraViaAction = LoadingStateLambda
