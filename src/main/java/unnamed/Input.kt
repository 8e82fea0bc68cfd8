/*
 * Calls ANTLR's CharStreams.fromString, turning text into a CharStream that a lexer can read.
 */
package unnamed

import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.CharStreams

/** Turns formula text into the lexer's input. */
object Input {
    fun fromString(text: String): CharStream = CharStreams.fromString(text)
}
