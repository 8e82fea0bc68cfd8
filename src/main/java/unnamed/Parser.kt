/*
 * Runs a script through ScriptLexer and ProgramParser's compilationUnit rule. It returns the
 * parser after parsing, or null on the first syntax error. ErrorListener replaces the default
 * listeners; it prints the message, the source line and a caret marker to stderr, then throws, and
 * parse's catch block turns that into a report and a null result. When Trace.level() is positive,
 * the parse is timed with Stopwatch.
 */
package unnamed

import org.antlr.v4.runtime.BaseErrorListener
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.CommonTokenStream
import org.antlr.v4.runtime.RecognitionException
import org.antlr.v4.runtime.Recognizer
import org.antlr.v4.runtime.Token
import org.antlr.v4.runtime.misc.ParseCancellationException

internal abstract class ScriptParser {
    class ErrorListener : BaseErrorListener() {
        override fun syntaxError(
            recognizer: Recognizer<*, *>, offendingSymbol: Any, line: Int, charPositionInLine: Int,
            msg: String, e: RecognitionException?
        ) {
            System.err.println("line $line:$charPositionInLine $msg")
            printErrorPointer(recognizer , offendingSymbol as Token, line, charPositionInLine)
            // The parse stops at the first error, so that a formula with an error yields nothing.
            throw ParseCancellationException(msg)
        }

        /**
         * Prints the source line, then spaces up to the column, then one caret per character of
         * the token; a token spanning indexes 10..12 gets three carets.
         */
        fun printErrorPointer(
            recognizer: Recognizer<*, *>, offendingToken: Token, line: Int, charPositionInLine: Int)
        { val tokens = recognizer.inputStream as CommonTokenStream
            val text = tokens.tokenSource.inputStream.toString()
            val lines = text.split("\n".toRegex()).toTypedArray()
            // Line numbers are 1-based; input without a newline always prints its only line.
            val errorLine =  lines[if (lines.size > 1){line - 1} else 0]
            System.err.println(errorLine)
            repeat(charPositionInLine) {  System.err.print(" ") }
            val start = offendingToken.startIndex
            val stop = offendingToken.stopIndex
            if (start >= 0 && stop >= 0) { for (index in start..stop) {
                System.err.print("^")
            } }
            System.err.println()
        }
    }

    companion object {
        fun parse(input: CharStream, filePath : String = "") : ProgramParser?
        { lateinit var scriptParser: ProgramParser
            try{
                val scriptLexer = ScriptLexer(input)
                val tokens = CommonTokenStream(scriptLexer)
                scriptParser = ProgramParser(tokens)
                scriptParser.setTrace(false)
                // Removing the default listeners keeps ANTLR's console listener from also printing
                // each error.
                scriptParser.removeErrorListeners()
                scriptParser.addErrorListener(ErrorListener())
                if (Trace.level() > 0)
                    Stopwatch.printElapsed("ks parse $filePath") { scriptParser.compilationUnit(); println() }
                else
                    scriptParser.compilationUnit()
            } catch(e:Exception) {
                // Errors do not propagate. The current token's position and the stack trace go to
                // stdout, and null is returned.
                println()
                println("Error $filePath:${ (scriptParser).currentToken.line} near ${(scriptParser).currentToken.text}")
                e.printStackTrace(System.out)
                return null
            }
            return(scriptParser)
        }
    }
}
