package splitting

/** Splits on one character and keeps every part, empty ones too. */
class CharSplitter private constructor(private val separator: Char) {

    fun split(s: String): List<String> = s.split(separator)

    companion object {
        fun on(separator: Char): CharSplitter = CharSplitter(separator)
    }
}
