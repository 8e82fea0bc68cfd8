/*
 * Writes script statements as text into Output's writer, each node writing its parts back through
 * this writer by accept. Keywords come from getKeyword by number and parentheses from Output, so
 * the text depends on Output and on LANG. Labels are pushed and popped around loop bodies, and the
 * semicolons flag is switched off for part of a loop header.
 */
package unnamed

import java.io.PrintWriter

internal abstract class AbstractJavaSourceWriter(
    outstream: PrintWriter,
    pf : Int
) : Output(outstream)
{
    // Output's parentheses and flags under this writer's names.
    private val OPAR get() = openParen()
    private val CPAR get() = closeParen()
    private val LANG get() = language
    /**
     * Reads and writes go straight to Output's semicolons flag, so a change holds for every write
     * until it is set again.
     */
    private var reportSemicolons: Boolean
        get() = semicolons
        set(value) { semicolons = value }

	fun writeComparison(
        writer: PrintWriter?,
        first: Expression?,
        last: Expression?,
        operator : Int
    )     {
		throw RuntimeException("dsOutputComparison not implemented")
	}



	open fun writeVarDeclaration(
        w : PrintWriter?,
		name: String?,  type: DataType?, value : Expression?,    finalEntity: Boolean
    ) {
        // A null type writes nothing, not even the name.
        if (type == null) return
        // The name is printed with no type before it, and w must be non-null once type is.
        w!!.print(name)
        var done = false
		// With bit 0x2000 of the type id clear and a final entity, the value becomes constructor
		// arguments, as in "x = new T(value)", and any plain initializer is skipped.
		if ((type.typeId.and(0x2000)) <= 0 && finalEntity) {
			// Under LANG 19 a type named "var" gets no initializer at all, because done is still
			// set.
			if (LANG != 19 || getTypeName(type) != "var") {
				// With value null this writes "x = new T()" with empty parentheses.
				w.print(" = new ")
				w.print(getTypeName(type))
                w.print("(")
                value?.accept(this)
                w.print(")")
            }
			done = true
		}
		// For example, type id 0x2005 has the bit set, so name x and value v give "x = v" whatever
		// finalEntity is.
		if (value != null && !done) {
			w.print(" = ")
			writeOperandTo(w, value)
        }
    }
    override fun writeForStatement(st: Statement.ForStatement) {
        // The label is pushed before the body and popped after it, so it stays in scope for the
        // whole loop.
        pushLabel(Statement.ForStatement.loopLabel, st.body, st.position)
		// Only under LANG 17 is writeLabelBreak called, after the label is pushed and before the
		// loop keyword.
		if (LANG == 17) {
            writeLabelBreak(writer, st)
        }
        // The header is "for", an open parenthesis, the variable, keyword 96, the collection and a
        // close parenthesis; with no collection nothing stands between keyword 96 and the
        // parenthesis.
        writer.append("for").append(OPAR)
        st.variable.accept(this)
        writer.append(" ")
        writer.append(getKeyword(96))
        writer.append(" ")
        // Off while the collection is written inside the parentheses, and back on before the body.
        reportSemicolons = false
        st.collection?.accept(this)
        reportSemicolons = true
        writer.append(CPAR)
        st.body.accept(this)
		popLabel(st.body)
    }

	override fun writeReturnStatement(st: Statement.ReturnStatement) {
        // The statement is keyword 84, then the expression or a name, then keyword 46.
        writer.append(getKeyword(84))
        if (st.expression != null) {
            writer.append(" ")
            st.expression!!.accept(this)
        } else {
            // A bare return in a method with a result returns the declaration at index -1 by name.
            currentMethod?.let { method ->
                val retType = method.returnType
                // The check is by identity, so only the DataType.NOTHING instance itself counts as
                // no result; with no current method nothing is written between keywords 84 and 46.
                if (retType !== DataType.NOTHING) {
                    val last = method.getDeclaration(-1)
                    writer.append(" ").append(last.name)
                }
            }
        }
        writer.append(getKeyword(46))
    }

	/**
	 * For example, [0x0010, a, 0x0110, b, 0x0200] writes keyword 29, an open parenthesis, the
	 * comparison with a and a close parenthesis, then blocks[0]; then keyword 31 with b and
	 * blocks[1]; then keyword 32, and blocks[2] after the loop. Entries must come grouped by block
	 * index starting at block 0, since block starts at 0 and any change of index writes the block
	 * held so far.
	 */
	override fun writeSelectStatement(st: Statement.WhenStatement) {
		var value: Expression
		val valueCount =  st.conditions.size

		var i: Int = 0
        var cond :Int =0
        var block : Int =0
		var start: Int= 1
		var done = false
        // conditions is flat: an Int code, then its operands. Code 0x0105 means block 1, kind 5,
        // with one operand following.
        while (i < valueCount) {
			// each entry packs the block index in the high bits and the comparison kind in the low byte
			val code = st.conditions[i++] as Int
			var nextBlock = code.shr( 8)
			// A new block index closes the previous header and writes that block before the next
			// header starts.
			if (nextBlock != block) {
                if (cond != 0) {
                    writer.append(CPAR)
                }
                st.blocks[block].accept(this)
				block = nextBlock
                start = 1
            }
            cond = code.and(255)
            when {
                start != 0 -> {
                    // Each header starts on a new line at the current indent.
                    writer.println()
                    writer.append(indentString())
                    when (cond) {
                        0 -> {
                            // A lone default entry writes no header, only its block.
                            if (i != 1 || valueCount != 1) {
                                // A default entry before any keyword-29 header writes keyword 48
                                // and literal text in place of keyword 32.
                                if (!done) {
                                    writer.append(getKeyword(48)).append("unsup Case Else first in Select Case")
                                } else {
                                    writer.append(getKeyword(32))
                                }
                            }
                        }
                        else -> if (!done) {
                            // The first header with a condition takes keyword 29 and later ones
                            // keyword 31; done records that the first was written.
                            writer.append(getKeyword(29)).append(OPAR)
                            done = true
                        } else {
                            writer.append(getKeyword(31)).append(OPAR)
                        }
                    }
                    // Further entries for the same block are joined onto this header with keyword
                    // 7.
                    start = 0
                }
                else -> writer.append(" ").append(getKeyword(7)).append(" ")
            }
            when (cond) {
                0 -> Unit
                // Kind 1 takes two operands, compared with operators 21 and 19 and joined by
                // keyword 6.
                1 -> {
                    // Both comparisons take st.condition as their left side.
                    writer.append("(")
                    value = st.conditions[i++] as Expression
                    writeComparison( writer, st.condition, value, 21)
                    writer.append(" ").append(getKeyword(6)).append(" ")
                    value = st.conditions[i++] as Expression
                    writeComparison( writer, st.condition, value, 19)
                    writer.append(")")
                }
                16 -> {
                    value = st.conditions[i++] as Expression
                    writeComparison( writer, st.condition, value, 16)
                }
                else -> {
                    value = st.conditions[i++] as Expression
                    writeComparison( writer, st.condition, value, cond)
                }
            }
        }
        // A default entry opens no parenthesis, so none is closed after it.
        if (cond != 0) {
            writer.append(CPAR)
        }
        // The last block is written here, since no index change follows it.
        st.blocks[block].accept(this)
    }

	override fun writeDeclaration(
        name: String?,
        type: DataType?,
        modifiers: Int,
        value: Expression?
    ) {
        // Modifiers come first, and keyword 46 ends the declaration as it ends a return statement.
        writeModifiers(writer, modifiers, false)
        // finalEntity is false, so a value is written as a plain initializer, never as "new".
        writeVarDeclaration( writer, name, type, value, false)
        writer.print(getKeyword(46))
    }
}
