/*
 * Handles the taps of the audio-to-text screen through one Function0 whose integer branch, fixed
 * when the object is built, picks the work done on each call. Twenty-one branch values choose a
 * recognition language. Each of them writes the language name into binding.summaryText, copies
 * that text into fragment.selectedLanguage, passes it to fragment.updateLanguageCode, shows the
 * mark of the matching option row while hiding the other twenty, and closes the list. Branch 10
 * opens or closes the list, branch 22 hides the keyboard and starts speech recognition, and every
 * other value copies the text of binding.searchInput to the clipboard. The summary text is the
 * state the branches share: the language branches write it, and branch 10 reads it to decide which
 * mark to show when the list opens.
 */
package app.obravia.language

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.widget.ImageView
import app.velvara.binding.PlayerSettingsBinding
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.home.audio_to_text.FragmentObraVia

/**
 * Click action of the audio-to-text screen. [branch] selects the action: picking a language,
 * toggling the language list, starting the recording or copying the extracted text.
 */
class LanguageSelectAction(
    val fragment: FragmentObraVia,
    val binding: PlayerSettingsBinding,
    val branch: Int
) : Function0<Unit> {
    /**
     * Runs once per call from whoever holds this Function0. Because branch is a val, one instance
     * does the same work on every call, so each button or row needs its own instance. The object
     * keeps no state of its own, so calling it twice in a row repeats the work. A language branch
     * sets the same text again, branch 10 flips the list each time, and the copy branch copies and
     * shows its toast again.
     */
    override fun invoke() {
        // Branch-to-language table used below: 0 Greek, 1 Hebrew, 2 Hindi, 3 Italian, 4 Japanese,
        // 5 Korean, 6 Norwegian, 7 Portuguese, 8 Russian, 9 Spanish, 11 Swedish, 12 Turkish, 13
        // Urdu, 14 English, 15 Arabic, 16 Chinese, 17 Danish, 18 Dutch, 19 Finnish, 20 French, 21
        // German. Value 10 toggles the list, 22 records, and any other Int, negatives included,
        // falls to the copy branch at the end.
        when (branch) {
            // Greek choice. Every language branch runs the same six steps, and only the string
            // resource, the event name and the row that gets the visible mark change. The steps
            // are: log the event, set the summary, store the name in the fragment, update the
            // code, refresh the marks, close the list.
            0 -> {
                // Logging comes first and uses a safe call. When fragment.mainActivity is null,
                // only the event is skipped; the language is still applied and the list still
                // closes.
                fragment.mainActivity?.logAnalyticsEvent("greek_language_record")
                // Row pairing that every language branch and branch 10 rely on: M English, X
                // Arabic, A Chinese, B Danish, C Dutch, D Finnish, E French, F German, G Greek, N
                // Hebrew, O Hindi, P Italian, Q Japanese, R Korean, S Norwegian, T Portuguese, U
                // Russian, V Spanish, W Swedish, Y Turkish, Z Urdu. The binding letters do not
                // follow the language order, so a change to one pairing has to be made in all 21
                // language branches and in the matching branch-10 block.
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // getString resolves the resource for the current configuration. The text that is
                // shown, the text stored in the fragment and the text branch 10 later compares
                // against therefore all come from the same lookup.
                binding.summaryText.text = fragment.getString(R.string.greek)
                // selectedKey is the TextView itself, not a snapshot of its text, so reading .text
                // on the next lines sees the value just assigned above.
                val selectedKey = binding.summaryText
                // The name is read back from the view after the assignment, so selectedLanguage
                // and the visible summary hold the same string. Moving this line above the
                // assignment would store the language that was shown before the tap.
                fragment.selectedLanguage = selectedKey.text.toString()
                // Receives the name that was just stored. Turning this display name into whatever
                // recognition needs is left to the fragment, so this class never sees a language
                // code.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // This guard compares the view's CharSequence with the resource String through
                // equals. When it holds, the 21 calls below leave exactly one mark visible, on
                // optionRowG. When it fails, no mark changes, but the arrow and the list are still
                // reset below.
                if (selectedKey.text == fragment.getString(R.string.greek)) {
                    // Each icon is cast to ImageView before AudioUtils gets it. An icon of another
                    // view type would throw ClassCastException here, and the rest of the branch
                    // would not run, including the collapse at the end.
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    // This is the only show call in the block, placed at the Greek row's spot in
                    // the order: eight hides, this show, then twelve hides. Together that covers
                    // all 21 rows.
                    AudioUtils.showView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                // The down arrow goes with the closed list, and branch 10 sets the up arrow only
                // when it opens the list. The icon and the expanded state must be changed
                // together, or the arrow would point the wrong way on the next tap.
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // Closes the list after a choice. The next branch-10 call then reads expanded as
                // false, reopens the list and recomputes the mark from the summary text written
                // above.
                binding.expandableLayout.setExpanded(false)
            }
            // Hebrew choice. The visible mark goes to optionRowN, the tenth row in the order the
            // blocks hide and show.
            1 -> {
                // Logged before any view work. A null mainActivity skips only this line.
                fragment.mainActivity?.logAnalyticsEvent("hebrew_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Worked case: after this line the summary shows the hebrew resource string. The
                // next two lines copy that same string into selectedLanguage and hand it to
                // updateLanguageCode.
                binding.summaryText.text = fragment.getString(R.string.hebrew)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // True right after the assignment above, in the same way as in the Greek branch,
                // so the block normally runs and repaints all 21 marks.
                if (selectedKey.text == fragment.getString(R.string.hebrew)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    // Nine hides come before this show and eleven follow it. If the previous
                    // choice was Greek, optionRowG is hidden a few calls earlier and optionRowN
                    // becomes the only visible mark.
                    AudioUtils.showView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                // The down arrow matches the collapse on the next line. Branch 10 relies on the
                // pair to show the correct arrow on its next toggle.
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // Ends the Hebrew choice with the list closed, whatever state it was in before.
                binding.expandableLayout.setExpanded(false)
            }
            // Hindi choice, marked on optionRowO, the eleventh row.
            2 -> {
                // The Hindi event is recorded even when Hindi is already the selected language,
                // because nothing here compares against the previous choice.
                fragment.mainActivity?.logAnalyticsEvent("hindi_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Tapping Hindi twice sets the same string twice. selectedLanguage and
                // updateLanguageCode receive an identical value both times, so the second tap
                // changes nothing visible except closing the list again.
                binding.summaryText.text = fragment.getString(R.string.hindi)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // Guarded by the same equality check as the other language branches. The check
                // compares the displayed text, not the branch number.
                if (selectedKey.text == fragment.getString(R.string.hindi)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    // Ten hides, this show, ten hides. optionRowO sits exactly in the middle of
                    // the 21 rows.
                    AudioUtils.showView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                // The arrow resource is the same one every language branch sets, so the choice
                // made does not change the icon.
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // The collapse happens after the marks are painted. The marks are therefore
                // already correct for the chosen language before the list closes.
                binding.expandableLayout.setExpanded(false)
            }
            // Italian choice, marked on optionRowP, the twelfth row.
            3 -> {
                // The analytics event name is a literal per branch. Renaming a language here
                // leaves older events under the old name.
                fragment.mainActivity?.logAnalyticsEvent("italian_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Worked case: previous choice Greek, now Italian. summaryText changes from the
                // greek string to the italian string, and the block below hides optionRowG and
                // shows optionRowP.
                binding.summaryText.text = fragment.getString(R.string.italian)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // Called on every Italian tap, including repeats, with the string read back from
                // the view.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // The block is skipped only if the view's text no longer equals the resource
                // string right after it was set.
                if (selectedKey.text == fragment.getString(R.string.italian)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    // Eleven rows are hidden before this show and nine after it, so only
                    // optionRowP stays marked.
                    AudioUtils.showView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // Closing here means the user sees the new summary text with the list folded away.
                binding.expandableLayout.setExpanded(false)
            }
            // Japanese choice, marked on optionRowQ, the thirteenth row.
            4 -> {
                // Same ordering as the other branches: the event first, then the state change. A
                // crash in the view work below would still leave the event logged.
                fragment.mainActivity?.logAnalyticsEvent("japanese_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // selectedLanguage will hold this localized name, not a code. updateLanguageCode
                // on the line after next does the translation inside the fragment.
                binding.summaryText.text = fragment.getString(R.string.japanese)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // Equality of the summary text with the japanese string decides whether the marks
                // are repainted.
                if (selectedKey.text == fragment.getString(R.string.japanese)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    // Twelve hides, then this show, then eight hides. optionRowQ carries the
                    // Japanese mark in branch 10 as well.
                    AudioUtils.showView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                // The down arrow is restored before collapsing, just as in every other language
                // branch.
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // After this line the list is closed and optionRowQ is the only visible mark. This
                // is the state branch 10 expects to toggle from.
                binding.expandableLayout.setExpanded(false)
            }
            // Korean choice, marked on optionRowR, the fourteenth row.
            5 -> {
                // The event is logged through the fragment's mainActivity reference. The reference
                // is null-checked, but the rest of the branch does not depend on it.
                fragment.mainActivity?.logAnalyticsEvent("korean_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Worked case: a tap on the Korean row writes the korean string here. Branch 10,
                // reading the summary later, reaches its Korean block and shows optionRowR again
                // when the list reopens.
                binding.summaryText.text = fragment.getString(R.string.korean)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // The fragment's language state is updated before any icon changes, so the chosen
                // language takes effect even if an icon cast below throws.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // The same self-check as in the other branches, against the korean resource
                // string.
                if (selectedKey.text == fragment.getString(R.string.korean)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    // Thirteen hides come before this show and seven after it, leaving optionRowR
                    // marked.
                    AudioUtils.showView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // Collapsing after a choice hands control of the list back to branch 10.
                binding.expandableLayout.setExpanded(false)
            }
            // Norwegian choice, marked on optionRowS, the fifteenth row.
            6 -> {
                // Logged unconditionally at the start of the branch, apart from the null check on
                // mainActivity.
                fragment.mainActivity?.logAnalyticsEvent("norwegian_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // The string set here is the one branch 10 matches against R.string.norwegian.
                // Both sides call getString on the same resource, so they agree.
                binding.summaryText.text = fragment.getString(R.string.norwegian)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // Receives the localized Norwegian name, read back from the summary view on the
                // line above.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // The repaint below depends on this equality, not on branch.
                if (selectedKey.text == fragment.getString(R.string.norwegian)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    // Fourteen hides precede this show and six follow it. optionRowS ends up as
                    // the single visible mark.
                    AudioUtils.showView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // Leaves the list closed with the down arrow set on the line above.
                binding.expandableLayout.setExpanded(false)
            }
            // Portuguese choice, marked on optionRowT, the sixteenth row.
            7 -> {
                // Per-language event, recorded before the selection is applied.
                fragment.mainActivity?.logAnalyticsEvent("portuguese_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Worked case: selectedLanguage ends up holding exactly this text, because the
                // next two lines read it back from summaryText rather than from the resource.
                binding.summaryText.text = fragment.getString(R.string.portuguese)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // Order matters: selectedLanguage was assigned on the line above, and this call
                // passes that value straight on.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // When this equality holds, the visible marks are rebuilt from scratch, so a stale
                // mark from any earlier choice is cleared.
                if (selectedKey.text == fragment.getString(R.string.portuguese)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    // Fifteen hides, this show, five hides. Only optionRowT remains marked.
                    AudioUtils.showView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // The same collapse as in every other language branch, done last.
                binding.expandableLayout.setExpanded(false)
            }
            // Russian choice, marked on optionRowU, the seventeenth row.
            8 -> {
                // A null mainActivity means this event is lost, but the Russian selection still
                // goes through.
                fragment.mainActivity?.logAnalyticsEvent("russian_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Writes the russian string. From now on branch 10 reaches its Russian block when
                // it opens the list.
                binding.summaryText.text = fragment.getString(R.string.russian)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // Gets the name the user now sees, so the fragment and the summary cannot disagree
                // after this line.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // Repaint guard for Russian, comparing the view's text with the resource string.
                if (selectedKey.text == fragment.getString(R.string.russian)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    // Sixteen hides before this show and four after it, so optionRowU carries the
                    // only mark.
                    AudioUtils.showView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // The list closes and the arrow reset above points down.
                binding.expandableLayout.setExpanded(false)
            }
            // Spanish choice, marked on optionRowV, the eighteenth row.
            9 -> {
                // The Spanish event is logged even if the list was already showing Spanish as
                // selected.
                fragment.mainActivity?.logAnalyticsEvent("spanish_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Worked case: previous choice Korean, now Spanish. The summary switches to the
                // spanish string, and below optionRowR is hidden and optionRowV shown.
                binding.summaryText.text = fragment.getString(R.string.spanish)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // The fragment is told about the change before any view work that could throw.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // Guard against the spanish resource string.
                if (selectedKey.text == fragment.getString(R.string.spanish)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    // Seventeen hides, this show, three hides. optionRowV stays marked.
                    AudioUtils.showView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // Collapses, so the next branch-10 call reopens the list with the Spanish mark.
                binding.expandableLayout.setExpanded(false)
            }
            // List toggle. It does not change the selected language. It only hides the keyboard,
            // decides which mark to show when opening, and flips the expanded state and arrow.
            10 -> {
                if (fragment.hostActivity() != null) {
                    MainActivity.startFragmentId
                }
                // Hides the keyboard tied to searchInput before the list moves. When the fragment
                // has no activity, the let block is skipped and the keyboard stays as it is.
                fragment.activity?.let { AudioUtils.hideKeyboard(it, binding.searchInput) }
                // Visibility of the selection marks depends on the state before toggling.
                val expanded = binding.expandableLayout.isExpanded()
                // The 21 blocks that follow each require a collapsed list and a particular summary
                // text, so when the list is already open none of them runs. Since the summary
                // holds one string, at most one block matches the text. Worked case: collapsed and
                // summary equal to the english string means this block shows optionRowM and hides
                // the other 20.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.english)) {
                    AudioUtils.showView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Arabic match: shows optionRowX, the second row in the order, and hides the rest.
                // The same pairing is used in the branch that selects Arabic.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.arabic)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.showView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Chinese match: optionRowA becomes the only visible mark.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.chinese)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.showView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Danish match: optionRowB is shown. The letter order differs from the language
                // order, so this block pairs the fourth language with B.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.danish)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.showView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Dutch match: only optionRowC is marked when the list opens.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.dutch)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.showView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Finnish match: shows optionRowD, matching the row the Finnish branch marks when
                // Finnish is chosen.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.finnish)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.showView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // French match: optionRowE is shown, and the other twenty marks are hidden.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.french)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.showView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // German match: optionRowF becomes visible, and every other row's mark is cleared.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.german)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.showView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Greek match: shows optionRowG, the row the Greek branch marks.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.greek)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.showView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Hebrew match: optionRowN is shown. The letter skips from G to N here because the
                // English and Arabic rows use M and X.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.hebrew)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.showView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Hindi match: optionRowO is marked when the list opens.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.hindi)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.showView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Italian match: only optionRowP is visible after this block.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.italian)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.showView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Japanese match: shows optionRowQ and hides the remaining twenty.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.japanese)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.showView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Korean match: optionRowR is the single visible mark.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.korean)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.showView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Norwegian match: optionRowS is shown on opening.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.norwegian)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.showView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Portuguese match: shows optionRowT, the same row branch 7 marks.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.portuguese)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.showView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Russian match: only optionRowU carries a mark.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.russian)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.showView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Spanish match: optionRowV is shown and the others are hidden.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.spanish)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.showView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Swedish match: shows optionRowW, the row branch 11 marks.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.swedish)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.showView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Turkish match: optionRowY becomes the visible mark. The letter skips X because X
                // belongs to Arabic.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.turkish)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.showView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                }
                // Urdu match: shows optionRowZ, the last row in the order. If the summary matched
                // none of the 21 strings, all marks keep whatever state they had, and the list
                // still opens below.
                if (!expanded && binding.summaryText.text == fragment.getString(R.string.urdu)) {
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.showView(binding.optionRowZ.icon as ImageView)
                }
                // This uses the state read before any change. A collapsed list is opened with the
                // up arrow, and an open list goes to the else part.
                if (!expanded) {
                    // The up arrow is set only on this path, where the list is being opened, and
                    // it matches the expanded state set next.
                    binding.iconExtra.setImageResource(R.drawable.arrow_up_drop_down_icon)
                    // Opens the list after the marks are painted, so the user sees the matching
                    // row already marked.
                    binding.expandableLayout.setExpanded(true)
                } else {
                    // Closing path: the arrow points down again, then every mark is hidden.
                    // Closing through this toggle leaves no mark visible, unlike closing through a
                    // language branch, which leaves one.
                    binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                    // The 21 hide calls are unconditional, so closing does not depend on the
                    // summary text. The next opening repaints the mark from scratch.
                    AudioUtils.hideView(binding.optionRowM.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowX.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowA.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowB.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowC.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowD.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowE.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowF.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowG.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowN.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowO.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowP.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowQ.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowR.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowS.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowT.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowU.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowV.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowW.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowY.icon as ImageView)
                    AudioUtils.hideView(binding.optionRowZ.icon as ImageView)
                    // Collapses last, after the arrow and marks are reset. The next call then
                    // reads expanded as false.
                    binding.expandableLayout.setExpanded(false)
                }
            }
            // Swedish choice, marked on optionRowW, the nineteenth row.
            11 -> {
                // Event for Swedish, logged before the selection is applied.
                fragment.mainActivity?.logAnalyticsEvent("swedish_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Worked case: the summary becomes the swedish string, selectedLanguage copies it,
                // and updateLanguageCode receives it. On the next opening, branch 10 reaches its
                // Swedish block.
                binding.summaryText.text = fragment.getString(R.string.swedish)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // Passes the stored name on. The fragment decides what recognition language this
                // maps to.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // Guard against the swedish resource string before repainting.
                if (selectedKey.text == fragment.getString(R.string.swedish)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    // Eighteen hides before this show and two after it, so only optionRowW is
                    // marked.
                    AudioUtils.showView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // The list ends closed with the down arrow, ready for branch 10.
                binding.expandableLayout.setExpanded(false)
            }
            // Turkish choice, marked on optionRowY, the twentieth row.
            12 -> {
                // The Turkish event is logged even when mainActivity later turns out to be
                // irrelevant to the rest of the branch.
                fragment.mainActivity?.logAnalyticsEvent("turkish_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Writes the turkish string. This text is both what the user sees and what the
                // fragment stores.
                binding.summaryText.text = fragment.getString(R.string.turkish)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // The repaint depends on this equality with the turkish resource string.
                if (selectedKey.text == fragment.getString(R.string.turkish)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    // Nineteen hides, this show, then one hide for optionRowZ.
                    AudioUtils.showView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // Closes the list after the Turkish mark is set.
                binding.expandableLayout.setExpanded(false)
            }
            // Urdu choice, marked on optionRowZ, the last of the 21 rows.
            13 -> {
                // Urdu event, logged first.
                fragment.mainActivity?.logAnalyticsEvent("urdu_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Worked case: previous choice English, now Urdu. The summary changes to the urdu
                // string, and below optionRowM is hidden and optionRowZ shown as the final call of
                // the block.
                binding.summaryText.text = fragment.getString(R.string.urdu)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // Receives the Urdu name just read back from the summary.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // Guard for the Urdu repaint.
                if (selectedKey.text == fragment.getString(R.string.urdu)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    // The show call comes last here because Urdu is the last row, with 20 hides
                    // before it.
                    AudioUtils.showView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // The list is left closed, as after every language choice.
                binding.expandableLayout.setExpanded(false)
            }
            // English choice, marked on optionRowM, the first row in the order.
            14 -> {
                // English event, logged before the selection is applied.
                fragment.mainActivity?.logAnalyticsEvent("english_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Writes the english string, the same text branch 10 tests first among its 21
                // blocks.
                binding.summaryText.text = fragment.getString(R.string.english)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // Receives the English name. It is the same call every language branch makes, with
                // a different string.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // Guard for the English repaint.
                if (selectedKey.text == fragment.getString(R.string.english)) {
                    // The show call comes first here because English is the first row, followed by
                    // 20 hides.
                    AudioUtils.showView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // Closes the list after English is marked.
                binding.expandableLayout.setExpanded(false)
            }
            // Arabic choice, marked on optionRowX, the second row in the order even though its
            // letter comes late.
            15 -> {
                // Arabic event, recorded first.
                fragment.mainActivity?.logAnalyticsEvent("arabic_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Writes the arabic string. Branch 10 matches it in its second block and shows
                // optionRowX.
                binding.summaryText.text = fragment.getString(R.string.arabic)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // Passes on the stored Arabic name.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // Guard for the Arabic repaint.
                if (selectedKey.text == fragment.getString(R.string.arabic)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    // One hide for optionRowM, this show, then nineteen hides.
                    AudioUtils.showView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // Folds the list away after the choice.
                binding.expandableLayout.setExpanded(false)
            }
            // Chinese choice, marked on optionRowA, the third row.
            16 -> {
                // Chinese event, logged before any view change.
                fragment.mainActivity?.logAnalyticsEvent("chinese_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Writes the chinese string as the new summary and selected language.
                binding.summaryText.text = fragment.getString(R.string.chinese)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // The fragment receives the Chinese name read back from the view.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // Guard for the Chinese repaint.
                if (selectedKey.text == fragment.getString(R.string.chinese)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    // Two hides, this show, eighteen hides. Only optionRowA is marked.
                    AudioUtils.showView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // Closes the list with the down arrow already set.
                binding.expandableLayout.setExpanded(false)
            }
            // Danish choice, marked on optionRowB, the fourth row.
            17 -> {
                // Danish event, logged first.
                fragment.mainActivity?.logAnalyticsEvent("danish_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Writes the danish string. Branch 10 later shows optionRowB for this text.
                binding.summaryText.text = fragment.getString(R.string.danish)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // Passes the Danish name to the fragment.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // Guard for the Danish repaint.
                if (selectedKey.text == fragment.getString(R.string.danish)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    // Three hides precede this show and seventeen follow it.
                    AudioUtils.showView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // Ends the Danish choice with the list closed.
                binding.expandableLayout.setExpanded(false)
            }
            // Dutch choice, marked on optionRowC, the fifth row.
            18 -> {
                // Dutch event, logged before the change.
                fragment.mainActivity?.logAnalyticsEvent("dutch_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Writes the dutch string into the summary.
                binding.summaryText.text = fragment.getString(R.string.dutch)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // Passes the Dutch name to the fragment, after selectedLanguage is set on the line
                // above.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // Guard for the Dutch repaint.
                if (selectedKey.text == fragment.getString(R.string.dutch)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    // Four hides, this show, sixteen hides. optionRowC is marked.
                    AudioUtils.showView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // Closes the list after the Dutch selection.
                binding.expandableLayout.setExpanded(false)
            }
            // Finnish choice, marked on optionRowD, the sixth row.
            19 -> {
                // Finnish event, logged first.
                fragment.mainActivity?.logAnalyticsEvent("finnish_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Writes the finnish string. It is the value selectedLanguage takes on the next
                // line.
                binding.summaryText.text = fragment.getString(R.string.finnish)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // Passes the Finnish name to the fragment.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // Guard for the Finnish repaint.
                if (selectedKey.text == fragment.getString(R.string.finnish)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    // Five hides before this show and fifteen after it.
                    AudioUtils.showView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // The list closes, and branch 10 will reopen it with optionRowD marked.
                binding.expandableLayout.setExpanded(false)
            }
            // French choice, marked on optionRowE, the seventh row.
            20 -> {
                // French event, recorded before anything else.
                fragment.mainActivity?.logAnalyticsEvent("french_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Writes the french string as summary and selected language.
                binding.summaryText.text = fragment.getString(R.string.french)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // Passes the French name on.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // Guard for the French repaint.
                if (selectedKey.text == fragment.getString(R.string.french)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    // Six hides, this show, fourteen hides. Only optionRowE is marked.
                    AudioUtils.showView(frenchRow.icon as ImageView)
                    AudioUtils.hideView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // Closes the list after French is chosen.
                binding.expandableLayout.setExpanded(false)
            }
            // German choice, marked on optionRowF, the eighth row and the last language branch.
            21 -> {
                // German event, logged first.
                fragment.mainActivity?.logAnalyticsEvent("german_language_record")
                val englishRow = binding.optionRowM
                val arabicRow = binding.optionRowX
                val chineseRow = binding.optionRowA
                val danishRow = binding.optionRowB
                val dutchRow = binding.optionRowC
                val finnishRow = binding.optionRowD
                val frenchRow = binding.optionRowE
                val germanRow = binding.optionRowF
                val greekRow = binding.optionRowG
                val hebrewRow = binding.optionRowN
                val hindiRow = binding.optionRowO
                val italianRow = binding.optionRowP
                val japaneseRow = binding.optionRowQ
                val koreanRow = binding.optionRowR
                val norwegianRow = binding.optionRowS
                val portugueseRow = binding.optionRowT
                val russianRow = binding.optionRowU
                val spanishRow = binding.optionRowV
                val swedishRow = binding.optionRowW
                val turkishRow = binding.optionRowY
                val urduRow = binding.optionRowZ
                // Writes the german string. Branch 10 matches it in its German block.
                binding.summaryText.text = fragment.getString(R.string.german)
                val selectedKey = binding.summaryText
                fragment.selectedLanguage = selectedKey.text.toString()
                // Passes the German name to the fragment.
                fragment.updateLanguageCode(fragment.selectedLanguage)
                // Guard for the German repaint.
                if (selectedKey.text == fragment.getString(R.string.german)) {
                    AudioUtils.hideView(englishRow.icon as ImageView)
                    AudioUtils.hideView(arabicRow.icon as ImageView)
                    AudioUtils.hideView(chineseRow.icon as ImageView)
                    AudioUtils.hideView(danishRow.icon as ImageView)
                    AudioUtils.hideView(dutchRow.icon as ImageView)
                    AudioUtils.hideView(finnishRow.icon as ImageView)
                    AudioUtils.hideView(frenchRow.icon as ImageView)
                    // Seven hides before this show and thirteen after it. optionRowF is marked.
                    AudioUtils.showView(germanRow.icon as ImageView)
                    AudioUtils.hideView(greekRow.icon as ImageView)
                    AudioUtils.hideView(hebrewRow.icon as ImageView)
                    AudioUtils.hideView(hindiRow.icon as ImageView)
                    AudioUtils.hideView(italianRow.icon as ImageView)
                    AudioUtils.hideView(japaneseRow.icon as ImageView)
                    AudioUtils.hideView(koreanRow.icon as ImageView)
                    AudioUtils.hideView(norwegianRow.icon as ImageView)
                    AudioUtils.hideView(portugueseRow.icon as ImageView)
                    AudioUtils.hideView(russianRow.icon as ImageView)
                    AudioUtils.hideView(spanishRow.icon as ImageView)
                    AudioUtils.hideView(swedishRow.icon as ImageView)
                    AudioUtils.hideView(turkishRow.icon as ImageView)
                    AudioUtils.hideView(urduRow.icon as ImageView)
                }
                binding.iconExtra.setImageResource(R.drawable.arrow_down_drop_down_icon)
                // Closes the list, completing the German choice.
                binding.expandableLayout.setExpanded(false)
            }
            // Record button. It logs, hides the keyboard, then starts recognition with a follow-up
            // action. It does not touch the language list or the summary text.
            22 -> {
                fragment.mainActivity?.logAnalyticsEvent("record_button_audio_to_text_click")
                // Hides the keyboard tied to searchInput before recognition starts. This is
                // skipped when the fragment has no activity.
                fragment.activity?.let { AudioUtils.hideKeyboard(it, binding.searchInput) }
                // Any exception thrown while starting recognition is written to the log. The click
                // does not crash, and the logged event stays recorded.
                try {
                    // With no activity, recognition is not started, nothing is logged and the
                    // branch simply returns.
                    if (fragment.activity != null) {
                        // fragment.context is read once into a local, so the null check and the
                        // call below use the same value.
                        val context = fragment.context
                        if (context != null) {
                            // The value 3 is a branch value of ObraViaAction, not of this
                            // class. It is passed to startSpeechRecognition together with the
                            // context.
                            fragment.startSpeechRecognition(context, ObraViaAction(fragment, 3))
                        }
                    }
                } catch (e: Exception) {
                    // The exception goes to logcat under this tag with its stack trace, and the
                    // call returns normally.
                    Log.e("LanguageSelectAction", "Speech recognition could not start", e)
                }
            }
            else -> {
                // The copy branch handles every branch value not matched above. The event is
                // logged even when there is nothing to copy.
                fragment.mainActivity?.logAnalyticsEvent("text_from_audio_copy")
                // An empty searchInput skips the copy and the toast entirely, so the clipboard
                // keeps its previous content.
                if (binding.searchInput.text.length > 0) {
                    val editText = binding.searchInput
                    // toString takes a plain String snapshot of the Editable. Later edits to the
                    // field do not change what was copied.
                    val copiedText = editText.text.toString()
                    // newPlainText takes a label and the text. The label comes from a string
                    // resource, and the copied content is the field's text.
                    val clipData = ClipData.newPlainText(editText.context.getString(R.string.user_prompt), copiedText)
                    // Looks up the platform clipboard through the field's context and casts it to
                    // ClipboardManager.
                    val clipboard = editText.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // setPrimaryClip replaces whatever the clipboard held before with this single
                    // clip.
                    clipboard.setPrimaryClip(clipData)
                    val context = editText.context
                    if (context != null) {
                        // The toast confirms the copy and is shown only after the clip has been
                        // set.
                        AudioUtils.showToast(context, editText.context.getString(R.string.copied))
                    }
                }
            }
        }
    }
}
