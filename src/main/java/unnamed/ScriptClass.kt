/*
 * Models a class declared in a script. It holds instance and static properties and functions,
 * stored property values and a superclass link, and it answers the interpreter's type queries.
 * Property lookups ignore case through lower-cased keys and fall back from instance to static
 * members, then up the superclass chain. Method lookups match on the name alone. registerFunction
 * places a function in the class, takes over declared types from a same-named function it replaces
 * or overrides, and gives it a scope index that is either shared with the inherited version or
 * drawn from a counter common to all classes.
 */
package unnamed

import unnamed.DataType as MetaClass
import unnamed.FunctionDef as ScriptFunction

import unnamed.Trace.enter
import unnamed.Trace.exit
import unnamed.Trace.flag
import unnamed.Trace.log
import unnamed.Trace.logValue
import unnamed.Trace.message
import unnamed.Trace.param
import unnamed.Trace.trace
import java.util.Locale

/*  +-------------------------------------------------------------------+
    |                  S C R I P T    C L A S S                          |
    +-------------------------------------------------------------------+ */
open class ScriptClass(name: String, parentClass: ScriptClass?) : MetaClass() {
    private var simpleName: String
    /**
     * Read once at construction, so a class keeps the package that was current when it was
     * created.
     */
    private var packageName  = Interpreter.instance.getPackageName()
    private var superclass   = parentClass
    var parameterTypes       = mutableListOf<MetaClass>()
    val properties           = mutableMapOf<String,Property>()
    val propertyList         = mutableListOf<Property>()
    val functions            = mutableListOf<ScriptFunction>()
    val staticProperties     = mutableMapOf<String,Property>()
    /**
     * Values held by the class object itself. Static properties get an entry when they are
     * created, and readProperty and assignProperty read and write this map.
     */
    val propertyValues       = mutableMapOf<Property, Value>()
    val staticPropertyList   = mutableListOf<Property>()
    val staticFunctions      = mutableListOf<ScriptFunction>()
    var flags                = 0
    private var phase        = 1

    init {
        log("ScriptClass($name, $parentClass)",4)
        exit()
        simpleName = name
    }

    override fun getNestedClass(index: Int)     = parameterTypes[index]
    override fun initialize(r: ScriptInterpreter, value: Value) { value.objVal = instantiate(r) }
    /**
     * Exceptions from invokeSafely reach the caller.
     */
    override fun invokeFunction(r: ScriptInterpreter, function: Function, args: List<*>, retVal: Value) {
        r.invokeSafely(this, function, args, retVal)
    }
    /**
     * Gives a null objVal when the property has no stored entry yet.
     */
    override fun readProperty(r: ScriptInterpreter, prop: Property, value: Value) { value.objVal = propertyValues[prop]}

    override fun assignProperty(r: ScriptInterpreter, prop: Property, value: Value) {
        message("ScriptClass.setValue($prop, $value")
        val currentValue = propertyValues[prop]
        // An existing entry is updated in place, so every holder of that Value sees the change;
        // only the first assignment stores a new Value(value).
        if (currentValue != null)
            currentValue.objVal = value
        else
            propertyValues[prop] = Value(value)
    }
    override fun getPackagePrefix() : String? = alias
    override fun findMethod(fnName: String, argTypes: List<*>?, returnType: MetaClass?, strict: Boolean) : Function? {
        // Search order is this class's instance functions, then the whole superclass chain, then
        // this class's static functions. A same-named function anywhere up the chain therefore
        // wins over a static one here.
        return findMethod(functions,fnName,argTypes,returnType,strict) ?:
        getSuperClass()?.findMethod(fnName,argTypes,returnType,strict) ?:
        findMethod(staticFunctions,fnName,argTypes,returnType,strict)
    }
    override fun getName()                  = simpleName
    override fun asNonNullable()            = this
    override fun getSuperClass() : ScriptClass? {
        return superclass
    }
    /**
     * Delegates up the superclass chain; a class with no superclass answers false.
     */
    override fun isNullable(): Boolean      = if (superclass != null) superclass!!.isNullable() else false
    override fun getNestedCount()           = parameterTypes.size
    override fun getSimpleName(): String    = if (packageName == null) getName() else "$packageName.${getName()}"
    override fun findProperty(propName: String): Property? {
        // Keys are stored lower-cased in the default locale, so Total and total find the same
        // property. The superclass receives the original name and lower-cases it itself.
        val n = propName.lowercase(Locale.getDefault())
        return properties[n] ?: staticProperties[n] ?:
        getSuperClass()?.findProperty(propName)
    }

    var alias: String?        = null

    override fun toString() = "ScriptClass(" +
            "name='$simpleName', " +
            "package=$packageName, " +
            "superclass=$superclass, " +
            "properties=${properties.size}, " +
            "methods=${functions.size}, " +
            "flags=$flags) ${ANY}"

    companion object {
        /**
         * Shared by every ScriptClass, so fresh scope indices are numbered across all classes
         * together; the first one handed out is 0.
         */
        private var nextId = 0
        /**
         * Keyed by the exact class name, unlike the lower-cased member tables; registering a name
         * again replaces the earlier class.
         */
        private val classRegistry = mutableMapOf<String,ScriptClass>()
        fun asScriptClass(metaClass: MetaClass?) : ScriptClass? = metaClass as? ScriptClass
        fun register(className: String, cls: ScriptClass) { classRegistry[className] = cls }
        fun create(name: String, superclass: ScriptClass?): ScriptClass {
            val cls = ScriptClass(name,superclass)
            register(name,cls)
            return cls
        }

        fun findClass(className: String) : ScriptClass? { return classRegistry[className] }
        fun getAllClasses() = classRegistry.values
        fun allClasses() = classRegistry.values

        fun findMethod(functions: List<ScriptFunction>, methName: String, argTypes: List<*>?, returnType: MetaClass?, strict: Boolean) : Function? {
            // Only names are compared, ignoring case. argTypes, returnType and strict are not
            // consulted, so the first same-named function in list order is returned.
            functions.forEach { fnVal ->
                if (fnVal.getName().compareTo(methName, true) == 0)
                    return fnVal
            }
            return null
        }
    }

/*  +-------------------------------------------------------------------------------+
    | find the method with the matching scope index in this class or a superclass   |
    -------------------------------------------------------------------------------- */
    fun findFunction(scopeIndex: Int) : ScriptFunction? {
        // Only instance functions are searched here before the superclass chain. The first match
        // wins, so a function that shares an inherited index is found before the inherited one.
        functions.forEach { fnVal ->
            if (fnVal.getScopeIndex() == scopeIndex) return fnVal
        }
        val bc = asScriptClass(superclass)
        return bc?.findFunction(scopeIndex)
    }

/*  +-------------------------------------------------------------------------------+
    | instantiate this class                                                         |
    -------------------------------------------------------------------------------- */
    fun createInstance(r: ScriptInterpreter) = instantiate(r)

    fun instantiate(r: ScriptInterpreter): ScriptInstance {
        log("${getName()}.instantiate",4)
        trace(this)
        val instance = ScriptInstance(this)
        var rv = Value()
        // mutableMapOf keeps insertion order, so initializers run in the order the properties were
        // first added; static properties and properties without an initializer are not set here.
        for (mapEntry in properties) {
            val property = mapEntry.value
            if (property.getInitExpr() != null) {
                val initExpr = property.getInitExpr()
                // The same rv is evaluated into and then passed to setProperty for every property.
                initExpr?.evaluate(r, rv)
                instance.setProperty(r, property, rv)
                logValue("init ${property.getName()} = $rv", 5)
            }
        }
        logValue(instance,5)
        exit()
        return instance
    }

/*  +-------------------------------------------------------------------------------+
    | look up a function with the same name as the given one in cls                  |
    -------------------------------------------------------------------------------- */
    fun resolveFunction(cls: ScriptClass, function: ScriptFunction?, strict: Boolean) : Function? {
        function ?: return null
        val argCount = function.getArgCount()
        val list = mutableListOf<MetaClass>()
        // Collects the declared types of arguments 0 until argCount, although
        // ScriptClass.findMethod matches on the name alone.
        for (i in 0..< argCount) list.add(function.getDeclaration(i).getType())
        return cls.findMethod(function.getName(), list, function.getReturnType(), strict)
    }

/*  +-------------------------------------------------------------------------------+
    | register a function with this class                                            |
    |  -- an existing function of the same name is replaced by the new one           |
    |  -- assign a scope index to the function                                       |
    -------------------------------------------------------------------------------- */
    fun registerFunction(function: ScriptFunction?, strict: Boolean) : ScriptFunction? {
        function ?: return null
        enter("registerFunction")
        param(function)
        param(function.getName())
        flag(strict)
        // findMethod also searches superclasses and static functions, so existing may belong to a
        // parent. In that case removeFunction finds nothing here, and the new function is added
        // with the types it adopted below.
        val existing = resolveFunction(this, function, strict)
        if (existing != null) {
            if (existing is ScriptFunction) {
                val argCount = function.getArgCount()
                // Index -1 is checked along with every argument index, so that declaration can
                // also take the existing type.
                for (i in -1 ..< argCount) {
                    val pfnew = function.getDeclaration(i).getType()
                    val pfcurr = existing.getDeclaration(i).getType()
                    if (pfnew !== pfcurr) {
                        // adopt the existing type if the new one is builtin or both have data type 13
                        if (MetaClass.isBuiltin(pfnew))
                            function.getDeclaration(i).setType(pfcurr)
                        else if (Value.dataTypeOf(pfnew) == 13 &&
                            Value.dataTypeOf(pfcurr) == 13)
                            function.getDeclaration(i).setType(pfcurr)
                    }
                }
                // Bit 1024 of the replaced or overridden function is carried over to the new one.
                if (existing.getFlags() and 1024 != 0) function.setFlags(function.getFlags() or 1024)
            }
            removeFunction(existing)
            addFunction(function)
        } else {
            addFunction(function)
        }
        if (function.getFlags() and 16 != 0) {

            // flag 16 -- use the base scope index
            function.setScopeIndex(0)
        } else {
            val bc = asScriptClass(superclass)
            if (bc != null) {
                // Example: a parent registers draw and gets index 5. A child that registers draw
                // finds the parent's draw here and also gets 5, so findFunction(5) on the child
                // returns the child's version.
                val inherited = resolveFunction(bc, function, strict)
                if (inherited is ScriptFunction) {

                    // found an inherited function -- reuse its scope index
                    function.setScopeIndex(inherited.getScopeIndex())
                } else {
                    function.setScopeIndex(nextId++)
                }
            }
            else
                function.setScopeIndex(nextId++)
        }
        exit()
        return function
    }

    fun removeFunction(function: Function?): Boolean {
        function ?: return false
        val size = functions.size
        for (j in 0..< size) {
            // Compares by identity and looks only in the instance list, so a static or inherited
            // function is never removed here.
            if (functions[j] === function) {

                // found the function -- remove it
                functions.removeAt(j)
                return true
            }
        }
        return false
    }

    /**
     * A Function that creates an instance of cls when invoked. It ignores receiver and args and
     * puts the result into retVal through initialize.
     */
    class ScriptInstantiation(cls: MetaClass) : Function {
        val targetClass = cls
        val className = cls.getName()
        /**
         * Starts as the target class and can be reassigned to change what getReturnType reports.
         */
        var resultClass : MetaClass = cls
        override fun invoke(r: ScriptInterpreter, receiver: Any?, args: MutableList<*>, retVal: Value): Value {
            targetClass.initialize(r, retVal)
            return retVal
        }
        override fun getName()          = className
        override fun getReturnType()    = resultClass
        override fun toString()         = "Instantiation(cls=${targetClass.getName()})"
    }

    fun addFunction(function: ScriptFunction?) {
        function ?: return
        // Bit 32 of the flags marks a static member, as it does for a property in addProperty.
        if (function.getFlags() and 32 != 0)
            staticFunctions.add(function)
        else
            functions.add(function)
    }
    
    fun addProperty(property: Property?) {
        property ?: return
        val n= property.getName().lowercase(Locale.getDefault())
        // A second property with the same lower-cased name replaces the map entry, but the ordered
        // list keeps both.
        if (property.getFlags() and 32 != 0) {
            staticProperties[n] = property
            staticPropertyList.add(property)
        } else {
            properties[n] = property
            propertyList.add(property)
        }
    }

    /**
     * Empties only the member tables and stored values; the name, superclass, parameterTypes,
     * flags, alias and registry entry stay as they are.
     */
    fun clearAll() {
        log("${getName()}.clearAll()", 4)
        properties.clear()
        propertyList.clear()
        functions.clear()
        staticProperties.clear()
        staticPropertyList.clear()
        propertyValues.clear()
        staticFunctions.clear()
        exit()
    }

    /**
     * Create a field (property).
     */
    fun createProperty(propName: String, flags: Int, type: MetaClass?, initExpr: Expression?): Property {
        val property = TypedNode(propName,flags,type ?: ANY,initExpr)
        addProperty(property)
        // Static properties get an empty Value at once, so reading one before any assignment
        // returns that Value rather than null.
        if (flags and 32 != 0) propertyValues[property] = Value()
        return property
    }
    fun defineProperty(propName: String, flags: Int, type: MetaClass?, initExpr: Expression?) : Property {
        enter(getName() + ".defineProperty(" + propName + ", " + (type?.getName()) + ' ' + initExpr + ")")
        // findProperty also sees static and inherited properties, so redefining an inherited
        // property changes the parent's Property object.
        val property = findProperty(propName)
        val defined: Property
        if (property != null) {
            // The passed type is compared before a null type would be defaulted to ANY. On a match
            // only the initializer is replaced, and the passed flags are ignored.
            if (property.getType() != type)
                throw RuntimeException("cannot redefine property $propName to $type")
            property.setInitExpr(initExpr)
            defined = property
        } else {
            defined = createProperty(propName,flags,type,initExpr)
        }
        trace(defined)
        trace(this)
        exit()
        return defined
    }

}
