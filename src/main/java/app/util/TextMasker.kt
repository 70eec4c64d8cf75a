/*
 * Hides text content: every character outside a fixed set of punctuation, spaces and currency
 * signs becomes an asterisk.
 */
package app.util

fun String.maskText(): String {
    // Example: "Ab 12!" becomes "** **!".
    val maskedText = this.map {
        if (!allowedCharacters.contains(it)) '*' else it
    }.joinToString("")
    return maskedText
}

private val allowedCharacters = setOf(
    '^',
    '-',
    ' ',
    ':',
    '–',
    '/',
    '—',
    '.',
    '_',
    ';',
    ',',
    '(',
    ')',
    '=',
    '!',
    '?',
    '|',
    '<',
    '>',
    '+',
    '%',
    '€',
    '$',
    '¢',
    '¥',
    '£',
    '₽',
    '元',
    '₨',
    '₿',
    '\'',
    '"',
    '@',
    '&',
    '。',
    '、',
    '\\'
)
