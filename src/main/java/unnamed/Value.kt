/*
 * Holds one mutable, tagged script value for an interpreter. An int tag picks which field carries
 * the payload: longValue for Integer, doubleValue for Double, booleanValue for Boolean, and value
 * for text, decimals, dates, errors, arrays and other objects. Setters change payload and tag
 * together, and the to* methods convert from whatever the tag says, falling back to zero, false or
 * empty text. The arithmetic methods choose a result tag from the operands' static DataTypes
 * through commonType. They then evaluate each operand into this same instance as scratch space and
 * finally store the result there. The companion object maps tags to DataType constants and display
 * names.
 */
package unnamed

import unnamed.DataType as MetaClass
import unnamed.Output as AbstractCodeWriter

import java.io.InputStream
import java.io.Serializable
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.Date
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.round

/**
 * Because it is also an Expression, a Value can sit in an expression tree as a literal. clone is
 * the shallow Object copy, so a clone shares the object held in value.
 */
class Value : Cloneable, Serializable, Expression {
    /**
     * Payload for tag 4 (Integer), and also the code number kept by setError.
     */
    @JvmField var longValue = 0L
    @JvmField var doubleValue = 0.0
    @JvmField var booleanValue = false
    /**
     * Decides which payload field is current: 4 reads longValue, 8 doubleValue, 11 booleanValue,
     * and other tags read value; 0 is the cleared state and 1 is null.
     */
    @JvmField var type = 0
    /**
     * The primitive setters null this so that a previously held object is not reported by getRaw
     * or toString.
     */
    @JvmField var value: Any? = null

    /**
     * Leaves tag 0, the same state clear() returns to and isEmpty reports.
     */
    constructor()

    constructor(i: Int) { setInt(i) }
    constructor(o: Any?) { setObject(o) }
    constructor(z: Boolean) { setBoolean(z) }

    /**
     * Changes sign in place for Integer, Double and Decimal tags only; any other tag is left
     * untouched, and this is returned for chaining.
     */
    fun negate(): Value {
        when (type) {
            4 -> setLong(-toLong())
            8 -> setDouble(-toDouble())
            10 -> {
                val d = toDecimal().negate()
                setDecimal(d)
            }
        }
        return this
    }

    fun setDouble(d: Double) {
        doubleValue = d
        type = 8
        value = null
    }

    fun setInt(i: Int) {
        longValue = i.toLong()
        type = 4
        value = null
    }

    fun setLong(s: Long) {
        longValue = s
        type = 4
        value = null
    }

    /**
     * A Value is copied field by field, so both then share the same held object. Boxed integral
     * types go to tag 4 and Float or Double to tag 8. Anything else, BigDecimal and Date included,
     * is kept in value and tagged by tagOf; for example, a ByteArray gets 8196.
     */
    fun setObject(v: Any?) {
        when {
            v == null -> setNull()
            v is Value -> {
                this.type = v.type
                this.value = v.value
                this.longValue = v.longValue
                this.doubleValue = v.doubleValue
                this.booleanValue = v.booleanValue
            }
            v is String -> {
                this.value = v
                type = 15
            }
            v is Long || v is Int || v is Short || v is Byte -> {
                longValue = (v as Number).toLong()
                type = 4
                value = null
            }
            v is Double || v is Float -> {
                doubleValue = (v as Number).toDouble()
                type = 8
                value = null
            }
            v is Boolean -> {
                booleanValue = v
                type = 11
                value = null
            }
            else -> {
                value = v
                type = tagOf(v)
            }
        }
    }

    /**
     * Like setDecimal and setDate, this leaves the primitive fields as they were; only the tag
     * decides what is read back.
     */
    fun setString(v: String) {
        value = v
        type = 15
    }

    fun setDecimal(v: BigDecimal) {
        value = v
        type = 10
    }

    fun setDate(v: Date) {
        value = v
        type = 14
    }

    fun setBoolean(u: Boolean) {
        booleanValue = u
        type = 11
        value = null
    }

    /**
     * Gives tag 0 (Empty), unlike setNull, which gives tag 1 (Null); isEmpty and isNull tell the
     * two apart.
     */
    fun clear(): Value {
        value = null
        this.type = 0
        return this
    }

    /**
     * Stores the exception in value and the code in longValue under tag 16, which dataTypeOf maps
     * to INT and tagName calls Error.
     */
    fun setError(e: Exception, s: Long) {
        value = e
        longValue = s
        type = 16
    }

    /**
     * Writes the other Value's raw payload into slot i of a held list or array. When value is
     * neither, nothing happens, and an out-of-range index throws from the collection.
     */
    fun setIndexed(i: Int, value: Value) {
        val list = if (this.value is MutableList<*>) this.value as MutableList<Any?> else null
        if (list != null) {
            list[i] = value.getRaw()
        } else {
            val arr = if (this.value is Array<*>) this.value as Array<Any?> else null
            arr?.set(i, value.getRaw())
        }
    }

    /**
     * Descends through nested arrays by the leading indices, at most three levels, then writes at
     * the last index; with [1, 2], the write lands in value[1][2]. If the element reached is not
     * an array, nothing is written.
     */
    fun setPath(indices: IntArray, newValue: Value) {
        when (indices.size) {
            0 -> return
            1 -> setIndexed(indices[0], newValue)
            else -> {
                var v = value
                if (v is Array<*> && indices.size > 1) {
                    @Suppress("UNCHECKED_CAST")
                    v = (v as Array<Any?>)[indices[0]]
                    if (v is Array<*> && indices.size > 2) {
                        @Suppress("UNCHECKED_CAST")
                        v = (v as Array<Any?>)[indices[1]]
                        if (v is Array<*> && indices.size > 3) {
                            @Suppress("UNCHECKED_CAST")
                            v = (v as Array<Any?>)[indices[2]]
                        }
                    }
                }
                @Suppress("UNCHECKED_CAST")
                val arr = if (v is Array<*>) v as Array<Any?> else null
                arr?.set(indices[indices.size - 1], newValue.getRaw())
            }
        }
    }

    fun setNull(): Value {
        value = null
        type = 1
        return this
    }

    /**
     * As in add, each operand is evaluated into this as scratch. Boolean subtraction works on 0
     * and 1, so true minus true gives false. For a common tag not listed, nothing is evaluated and
     * this is returned unchanged.
     */
    fun subtract(context: ScriptInterpreter, expr1: Expression?, expr2: Expression?) : Value {
        if (expr1 == null || expr2 == null) return setNull()
        when (commonType(expr1, expr2)) {
            4 -> setLong(expr1.evaluate(context, this).toLong() - expr2.evaluate(context, this).toLong())
            8 -> setDouble(expr1.evaluate(context, this).toDouble() - expr2.evaluate(context, this).toDouble())
            10 -> {
                val d = expr1.evaluate(context, this).toDecimal().subtract(expr2.evaluate(context, this).toDecimal())
                setDecimal(d)
            }
            11 -> setBoolean(expr1.evaluate(context, this).toInt() - expr2.evaluate(context, this).toInt() != 0)
            14 -> {
                val date = expr1.evaluate(context, this).toDateOrNow()
                // A date less a date is the number of days between them, as Minus.getType says.
                if (expr2.evaluate(context, this).type == 14) setDouble(DateUtils.dateToNumber(date) - toDouble())
                else setDate(DateUtils.subtractDays(date, toDouble()))
            }
        }
        return this
    }

    /**
     * Numbers are true when their rounded int is non-zero, so 0.4 is false and 0.6 is true. Text
     * is true only for "true" in any case after trimming. Text that isNumeric accepts goes through
     * toInt, so "1.5" fails the int parse and gives false.
     */
    fun toBoolean(): Boolean {
        if (type == 11) return booleanValue
        if (isNumeric()) return toInt() != 0
        if (type == 15 && value != null) return (value as String).trim { it <= ' ' }.equals("true", ignoreCase = true)
        return false
    }

    fun toByte(): Byte {
        return toInt().toByte()
    }

    fun toDateOrNow(): Date {
        val d = tryDate()
        return d ?: Date()
    }

    /**
     * Integer, Double and Decimal tags are read as date numbers by DateUtils, text is parsed, and
     * a held Date is returned as is. An exception or any other tag yields null, which toDateOrNow
     * replaces with the current time.
     */
    fun tryDate(): Date? {
        try {
            when(type) {
                4 -> return DateUtils.dateFromNumber(toLong())
                8, 10 -> return DateUtils.dateFromNumber(toDouble())
                14 -> if (value is Date) return value as Date
                15 -> return DateUtils.parseDate((value as String?))
            }
        } catch (ignore: Exception) {
        }
        return null
    }

    fun toDecimal(): BigDecimal {
        when (type) {
            4 -> return BigDecimal(longValue)
            8 -> return BigDecimal(doubleValue, MathContext.DECIMAL64)
            10 -> return if (value is BigDecimal) (value as BigDecimal) else BigDecimal.ZERO
            11 -> return BigDecimal(if (booleanValue) 1 else 0)
            14 -> return BigDecimal(DateUtils.dateToNumber(value as Date?), MathContext.DECIMAL64)
            15 -> if (value is String) return BigDecimal((value as String).trim { it <= ' ' })
        }
        return BigDecimal.ZERO
    }

    /**
     * Null or unparseable text gives 0.0, a Date becomes its DateUtils number, and tags not listed
     * (Empty, Null, Object) give 0.0.
     */
    fun toDouble(): Double {
        when(type) {
            4 -> return longValue.toDouble()
            8 -> return doubleValue
            10 -> return (if (value is BigDecimal) (value as BigDecimal).toDouble() else 0.0)
            11 -> return (if (booleanValue) 1.0 else 0.0)
            14 -> return DateUtils.dateToNumber(value as Date?)
            15 -> {
                if (value == null) return 0.0
                try {
                    return (value as String).trim { it <= ' ' }.toDouble()
                } catch (e: NumberFormatException) {
                    return 0.0
                }
            }
        }
        return 0.0
    }

    fun toFloat(): Float {
        return toDouble().toFloat()
    }

    /**
     * Doubles go through kotlin.math.round, which sends halves to the even neighbour, so 2.5 gives
     * 2 and 3.5 gives 4. The long payload is cut to 32 bits. Text must be a plain integer after
     * trimming, so " 42 " gives 42 and "4.2" gives 0.
     */
    fun toInt(): Int {
        when (type) {
            4 -> return longValue.toInt()
            8 -> return round(doubleValue).toInt()
            10 -> return if (value is BigDecimal) (value as BigDecimal).toInt() else 0
            11 -> return if (booleanValue) 1 else 0
            14 -> return round(DateUtils.dateToNumber(value as Date?)).toInt()
            15 -> {
                if (value == null) return 0
                try {
                    return (value as String).trim { it <= ' ' }.toInt()
                } catch (ignore: NumberFormatException) {
                }
                return 0
            }
        }
        return 0
    }

    /**
     * Same rules as toInt but keeps 64 bits, so a payload of 5000000000 comes back intact here.
     */
    fun toLong(): Long {
        when (type) {
            4 -> return longValue
            8 -> return round(doubleValue).toLong()
            10 -> return if (value is BigDecimal) (value as BigDecimal).toLong() else 0
            11 -> return if (booleanValue) 1 else 0
            14 -> return round(DateUtils.dateToNumber(value as Date?)).toLong()
            15 -> {
                if (value == null) return 0
                try {
                    return (value as String).trim { it <= ' ' }.toLong()
                } catch (e: NumberFormatException) {
                    return 0
                }
            }
        }
        return 0
    }

    /**
     * Boxes the primitive payload for tags 4, 8 and 11 and otherwise hands back value itself;
     * setIndexed, setPath and objVal rely on this form.
     */
    fun getRaw(): Any? {
        when(type) {
            4 -> return this.longValue
            8 -> return this.doubleValue
            11 -> return this.booleanValue
            else -> return this.value
        }
    }

    fun toShort(): Short {
        return toInt().toShort()
    }

    /**
     * Ignores the context and copies this literal into the supplied result Value, which is
     * returned.
     */
    override fun evaluate(context: ScriptInterpreter, value: Value): Value {
        value.setObject(this)
        return value
    }

    override fun accept(out: AbstractCodeWriter) {
        out.writeText(toString())
    }

    /**
     * The static type is the runtime one, so commonType sees a literal's actual tag.
     */
    override fun getType(): MetaClass {
        return getDataType()
    }

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Works like negate: only Integer, Double and Decimal tags change.
     */
    fun abs(): Value {
        when (type) {
            4 -> setLong(abs(toLong()))
            8 -> setDouble(abs(toDouble()))
            10 -> {
                val d = toDecimal().abs()
                setDecimal(d)
            }
        }
        return this
    }

    /**
     * Equality means compareWith returns 0, so an Integer 2 equals a Double 2.0.
     */
    override fun equals(other: Any?): Boolean {
        return compareWith(other) == 0
    }

    /**
     * The result tag comes from the operands' static types. Integer with Double adds as doubles,
     * and a String on either side concatenates, so 1 + "a" gives "1a". A Date plus a number adds
     * that many days, and other tags leave this unchanged.
     */
    fun add(context: ScriptInterpreter, expr1: Expression?, expr2: Expression?): Value {
        if (expr1 == null || expr2 == null) return setNull()
        when (commonType(expr1, expr2)) {
            4 -> {
                // The left value is read out before the right side reuses this as scratch.
                val e1 = expr1.evaluate(context, this).toLong()
                val e2 = expr2.evaluate(context, this)
                setLong(e1 + e2.toLong())
            }
            8 -> setDouble(expr1.evaluate(context, this).toDouble() + expr2.evaluate(context, this).toDouble())
            10 -> {
                val d = expr1.evaluate(context, this).toDecimal().add(expr2.evaluate(context, this).toDecimal())
                setDecimal(d)
            }
            11 -> setBoolean(expr1.evaluate(context, this).toInt() + expr2.evaluate(context, this).toInt() != 0)
            14 -> setDate(DateUtils.addDays(expr1.evaluate(context, this).toDateOrNow(), expr2.evaluate(context, this).toDouble()))
            15 -> { val s = expr1.evaluate(context, this).toString(); setString(s + expr2.evaluate(context, this)) }
        }
        return this
    }

    /**
     * Converts in place through the matching to* method, while 0, 1, 12 and 13 are ignored. For
     * 8196 the text form is stored as UTF-8 bytes unless value already holds a ByteArray. For 14,
     * an unreadable date becomes null. Other targets throw; for example, 8200 on an Integer
     * reports "Can't changeType from Integer to a Double()".
     */
    fun changeType(i: Int) {
        if (i == type) return
        when (i) {
            0, 1 -> return
            4 -> setLong(toLong())
            8 -> setDouble(toDouble())
            10 -> setDecimal(toDecimal())
            11 -> setBoolean(toBoolean())
            15 -> setString(toString())
            8196 -> {
                if (value !is ByteArray) {
                    val bytes = toString().toByteArray(Charsets.UTF_8)
                    this.value = bytes
                    type = 8196
                }
            }

            14 -> {
                val v = this.tryDate()
                if (v == null) setNull() else setDate(v)
            }

            12, 13 -> {}
            else -> throw Exception("Can't changeType from ${tagName(type)} to a ${tagName(i)}")
        }
    }

    /**
     * Hashes the held object when there is one, otherwise the int form of the payload.
     */
    override fun hashCode(): Int {
        return if (value != null) value.hashCode() else toInt()
    }

    /**
     * A Date on either side makes both compare as dates, with unreadable ones taken as now.
     * Otherwise a String on either side compares text, so Integer 10 against "9" gives -1 because
     * "10" sorts first. Everything else compares as doubles.
     */
    fun compareTo(v: Value): Int {
        // Compare different types
        if (type == 14 || v.type == 14) {
            return DateUtils.compareDates(toDateOrNow(), v.toDateOrNow())
        }
        if (type == 15 || v.type == 15) {
            return toString().compareTo(v.toString())
        }
        val a = toDouble()
        val b = v.toDouble()
        if (a > b) return 1
        return if (a < b) -1 else 0
    }

    /**
     * Checks run in this order: the same held object, another Value, numbers as doubles via
     * TypeConverter, a null argument (greater), decimals, text, and last plain equals giving 0 or
     * 1.
     */
    fun compareWith(o: Any?): Int {
        if (value === o) return 0
        if (o is Value) return compareTo(o)
        if (isNumeric() || o is Number) {
            val a = toDouble()
            val b = TypeConverter.INSTANCE.toDoubleValue(o)
            return if (a < b) -1 else if (a > b) 1 else 0
        }
        if (o == null) return 1
        if (value is BigDecimal || o is BigDecimal) {
            val a = toDecimal()
            val b = TypeConverter.INSTANCE.toBigDecimal(o)
            return a.compareTo(b)
        }
        if (value is String || o is String) {
            val a = toString()
            val b = TypeConverter.INSTANCE.toStr(o)
            return a.compareTo(b)
        }
        return if (o == value) 0 else 1
    }

    /**
     * Integer and Double both divide as doubles, so 7 / 2 gives 3.5, and a zero divisor yields
     * Infinity or NaN. Boolean division is integer division of 0 and 1, where a false divisor
     * throws ArithmeticException.
     */
    fun divide(context: ScriptInterpreter, expr1: Expression?, expr2: Expression?): Value {
        if (expr1 == null || expr2 == null) return setNull()
        when (commonType(expr1, expr2)) {
            4, 8 -> setDouble(expr1.evaluate(context, this).toDouble() / expr2.evaluate(context, this).toDouble())
            10 -> setDecimal(divideDecimal(expr1.evaluate(context, this).toDecimal(), expr2.evaluate(context, this).toDecimal()))
            11 -> setBoolean(expr1.evaluate(context, this).toInt() / expr2.evaluate(context, this).toInt() != 0)
        }
        return this
    }

    /**
     * An exact quotient is tried first; a non-terminating one throws and is redone at a fixed
     * scale with half-even rounding. k is the difference in integer digits. 1/3 gives k = 0 and
     * scale 15, so 0.333333333333333; 1/3000 gives k = -3 and scale 18; 1234567/3 gives k = 6 and
     * scale 9.
     */
    fun divideDecimal(a: BigDecimal, b: BigDecimal): BigDecimal {
        try {
            return a.divide(b)
        } catch (exc: Exception) {
            val k = (a.precision() - a.scale()) - (b.precision() - b.scale())
            return a.divide(b, if (k < 0) abs(k) + 15 else max(4, (15 - k)), RoundingMode.HALF_EVEN)
        }
    }

    /**
     * Reads element i of a held list or array into retValue; any other held object makes retValue
     * null.
     */
    fun getIndexed(i: Int, retValue: Value) {
        when (this.value) {
            is List<*> -> retValue.setObject((this.value as List<*>)[i])
            is Array<*> -> retValue.setObject((this.value as Array<*>)[i])
            else -> retValue.setNull()
        }
    }

    /**
     * Uses up to three leading indices to descend nested arrays, so [1, 2] yields value[1][2]. The
     * walk stops at the first element that is not an array, and a non-array value is handed over
     * whole.
     */
    fun getPath(indices: IntArray, retValue: Value) {
        when (indices.size) {
            0 -> retValue.setNull()
            1 -> getIndexed(indices[0], retValue)
            else -> {
                var v = this.value
                if (v is Array<*>) {
                    @Suppress("UNCHECKED_CAST")
                    v = (v as Array<Any?>)[indices[0]]
                    if (v is Array<*> && indices.size > 1) {
                        @Suppress("UNCHECKED_CAST")
                        v = (v as Array<Any?>)[indices[1]]
                        if (v is Array<*> && indices.size > 2) {
                            @Suppress("UNCHECKED_CAST")
                            v = (v as Array<Any?>)[indices[2]]
                        }
                    }
                }
                retValue.setObject(v)
            }
        }
    }

    /**
     * For tag 13 the held object decides: a DataType is returned itself, a ScriptInstance gives
     * its own type, anything else gives OBJECT.
     */
    fun getDataType(): MetaClass {
        if (type == 13) {
            if (this.value is MetaClass) {
                return this.value as MetaClass
            }
            if (this.value is ScriptInstance) {
                return (this.value as ScriptInstance).getMetaClass()
            }
            return MetaClass.OBJECT
        }
        return dataTypeOf(type)
    }

    /**
     * Object values report their Java class name, or "Nothing" when value is null.
     */
    fun getTypeName(): String {
        if (type == 13) {
            return this.value?.javaClass?.name ?: "Nothing"
        }
        return tagName(type)
    }

    fun getTag(): Int {
        return type
    }

    fun isGreaterOrEqual(value: Value): Boolean {
        return compareTo(value) >= 0
    }

    /**
     * Also true when value holds a Date under another tag.
     */
    fun isDate(): Boolean {
        return value is Date || type == 14
    }

    /**
     * Tag 15 is handled first. Byte arrays and input streams are then decoded as UTF-8 whatever
     * the tag. A failed stream read is printed to standard output and falls through to the tag
     * switch.
     */
    override fun toString(): String {
        if (type == 15) return value.toString()
        if (value is ByteArray) return String(value as ByteArray, Charsets.UTF_8)
        if (value is InputStream) {
            try {
                val `in` = value as InputStream
                // Reads the stream to its end and consumes it, so a second call returns empty text.
                return String(`in`.readBytes(), Charsets.UTF_8)
            } catch (e: Exception) {
                println("Value.toString(InputStream): $e")
            }
        }
        when(type) {
            4 -> return java.lang.Long.toString(longValue)
            8 -> return java.lang.Double.toString(doubleValue)
            11 -> return if (booleanValue) "true" else "false"
            14 -> return DateUtils.dateToString((value as Date?))
        }
        return if (value != null) value.toString() else ""
    }

    fun isEmpty(): Boolean {
        return type == 0
    }

    fun isNull(): Boolean {
        return type == 1
    }

    /**
     * Tags 4 through 10 count as numbers. Otherwise, non-empty text in value counts if
     * TypeConverter parses it, and a parse exception means false; isNumberType checks the tag
     * alone.
     */
    fun isNumeric(): Boolean {
        if (type >= 4 && type <= 10) return true
        val s = value as? String
        if (s == null || s.isEmpty()) return false
        try {
            val n = TypeConverter.INSTANCE.parseNumber(s)
            return n != null
        } catch (exc: Exception) {
        }
        return false
    }

    fun isNumberType(): Boolean {
        return type >= 4 && type <= 10
    }

    fun isLessOrEqual(value: Value): Boolean {
        return compareTo(value) <= 0
    }

    /**
     * Integer operands switch to doubles once the sum of their base-10 logarithms reaches 19, near
     * the Long limit, so 1e10 * 1e10 (sum 20) multiplies as Double. A zero operand gives minus
     * infinity and stays on the Long path. Operands are evaluated once for this check and again
     * for the product.
     */
    fun multiply(context: ScriptInterpreter, expr1: Expression?, expr2: Expression?): Value {
        if (expr1 == null || expr2 == null) return setNull()
        var t = commonType(expr1, expr2)
        if (t < 8)
            if (log10(abs(expr1.evaluate(context, this).toDouble())) + log10(abs(expr2.evaluate(context, this).toDouble())) >= 19) t = 8

        when (t) {
            4 -> setLong(expr1.evaluate(context, this).toLong() * expr2.evaluate(context, this).toLong())
            8 -> setDouble(expr1.evaluate(context, this).toDouble() * expr2.evaluate(context, this).toDouble())
            10 -> {
                val d = expr1.evaluate(context, this).toDecimal().multiply(expr2.evaluate(context, this).toDecimal())
                setDecimal(d)
            }
            11 -> setBoolean(expr1.evaluate(context, this).toInt() * expr2.evaluate(context, this).toInt() != 0)

        }
        return this
    }

    /** The engine's other names for these: copyFrom and setValue store, setUndefined empties. */
    fun copyFrom(v: Any?) = setObject(v)
    fun setValue(v: Any?) = setObject(v)
    fun setUndefined(): Value = clear()
    /**
     * Reading gives getRaw's boxed payload; assigning goes through setObject and so retags the
     * Value.
     */
    var objVal: Any?
        get() = getRaw()
        set(v) = setObject(v)

    /**
     * typeIdOf, typeId and dataTypeOf(DataType) below are the same tagOfDataType lookup under
     * three names.
     */
    companion object {
        fun typeIdOf(cls: MetaClass): Int = tagOfDataType(cls)
        fun typeId(cls: MetaClass): Int = tagOfDataType(cls)
        fun dataTypeOf(cls: MetaClass): Int = tagOfDataType(cls)
        fun typeName(i: Int): String = tagName(i)
        // Takes the larger tag, except that Any (12) yields to the other side. Tags 4 and 12 give
        // 4, while 4 and 15 give 15, which is why Integer plus String concatenates.
        fun higherType(tag1: Int, tag2: Int): Int {
            val t: Int = if (tag1 > tag2) tag1 else tag2
            return if (t != 12) t
            else {
                if (tag1 == 12) tag2 else tag1
            }
        }
        fun commonType(expr1: Expression, expr2: Expression): Int {
            return higherType(tagOfDataType(expr1.getType()), tagOfDataType(expr2.getType()))
        }

        // Only the low twelve bits are kept, so an array tag maps to its element type: 8196 gives
        // INT. Error (16) also maps to INT, and unknown tags map to ANY.
        fun dataTypeOf(i: Int): MetaClass {
            when (i and 4095) {
                4 -> return MetaClass.INT
                8 -> return MetaClass.FLOAT
                10 -> return MetaClass.DECIMAL
                11 -> return MetaClass.BOOLEAN
                14 -> return MetaClass.DATE
                12 -> return MetaClass.ANY
                13 -> return MetaClass.OBJECT
                15 -> return MetaClass.STRING
                16 -> return MetaClass.INT
                else -> return MetaClass.ANY
            }
        }

        // INT and CHAR both give 4; any DataType not listed, OBJECT included, gives 13.
        fun tagOfDataType(cls: MetaClass): Int {
            if (cls == MetaClass.INT || cls == MetaClass.CHAR) return 4
            when (cls) {
                MetaClass.FLOAT -> return 8
                MetaClass.DECIMAL -> return 10
                MetaClass.BOOLEAN -> return 11
                MetaClass.DATE -> return 14
                MetaClass.ANY -> return 12
                MetaClass.STRING -> return 15
                else -> {}
            }
            return 13
        }

        // Number order matters: Double and Float give 8, BigDecimal gives 10, and every other
        // Number gives 4. Array tags add bit 8192 to an element tag: byte and int arrays give
        // 8196, double and float arrays 8200, object arrays 8205.
        fun tagOf(v: Any): Int {
            return when (v) {
                is String -> 15
                is Number -> (if (v is Double || v is Float) 8 else if (v is BigDecimal) 10 else 4)
                is Value -> v.getTag()
                is Boolean -> 11
                is Date -> 14
                is MetaClass -> tagOfDataType(v)
                is Throwable -> 16
                is ByteArray, is IntArray -> 8196
                is DoubleArray, is FloatArray -> 8200
                is Array<*> -> 8205
                else -> 13
            }
        }

        // An array tag is named after its element tag with "()" added, so 8205 gives "Object()"; 0
        // and unlisted tags give "Empty".
        fun tagName(i: Int): String {
            if (i and 8192 == 8192) return "${tagName(i and 0xff)}()" // Array
            return when(i) {
            1 -> "Null"
            4 -> "Integer"
            8 -> "Double"
            10 -> "Decimal"
            11 -> "Boolean"
            14 -> "Date"
            15 -> "String"
            12 -> "Any"
            13 -> "Object"
            16 -> "Error"
            else -> "Empty"
        }
        }
    }
}
