/*
 * Defines the type objects of a script runtime: fixed builtin types built once during static
 * initialization and registered by name, plus name lookup that falls back to a second builtin
 * registry and then to script classes. BuiltinClass keeps case-insensitive properties and a
 * function list and resolves both up the superclass chain. PrimitiveClass adds a numeric id that
 * supplies its type id. Property reads and writes dispatch on the property kind, and subclass
 * checks follow identity, nested classes and then the superclass chain.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DataType extends Accessible {
   public static final Companion COMPANION = new Companion((DefaultConstructorMarker)null);
   /**
    * ANY, OBJECT, CHAR, BOOLEAN and NUMBER use mask 2, so none of them has a superclass.
    */
   public static final DataType ANY = new PrimitiveClass(13, null, 2, null);
   public static final DataType OBJECT = new PrimitiveClass(13, null, 2, null);
   public static final DataType CHAR = new PrimitiveClass(4, null, 2, null);
   public static final DataType BOOLEAN = new PrimitiveClass(11, null, 2, null);
   /**
    * Initialized before the static block, which needs NUMBER and OBJECT as superclasses; field
    * initializers and the block run in textual order.
    */
   public static final PrimitiveClass NUMBER = new PrimitiveClass(10, null, 2, null);
   public static final DataType INT;
   public static final DataType FLOAT;
   public static final DataType DECIMAL;
   public static final DataType STRING;
   public static final DataType DATE;
   public static final DataType ARRAY;
   public static final DataType LIST;
   public static final DataType UNIT;
   public static final DataType NOTHING;
   public static final DataType ANY_TYPE;
   /**
    * Keys are exact, case-sensitive names; the 14 keys map to 12 distinct objects, and UNIT is not
    * among them.
    */
   public static final HashMap builtinTypes;

   public static final HashMap getBuiltinTypes() {
      return builtinTypes;
   }

   public static final DataType resolveClass(String name) {
      return COMPANION.fromClassName(name);
   }

   @Override
   public DataType getMetaClass() {
      return this;
   }

   /** A class by name: builtin types first, then script classes; null when unknown. */
   public static DataType forName(String name) {
      return COMPANION.fromClassName(name);
   }

   /**
    * Checks only the values of builtinTypes, not BuiltinClass.builtins.
    */
   public static boolean isBuiltin(DataType type) {
      return builtinTypes.containsValue(type);
   }

   public final int getPropIndex(Property property) {
      return getPropertyTypeId(property);
   }

   public DataType asNonNullable() {
      return this;
   }

   public String getSimpleName() {
      return getName();
   }

   public String getPackagePrefix() {
      return "";
   }

   public String getDisplayName() {
      return this.getName();
   }

   public final int getPropertyTypeId(Property property) {
      return property.getFlags();
   }

   /**
    * PrimitiveClass overrides this to return its stored id directly.
    */
   public int getTypeId() {
      return Value.Companion.typeIdOf(this);
   }

   public boolean isSubclassOf(DataType other) {
      // Example: INT.isSubclassOf(NUMBER) fails the identity test, finds no nested classes because
      // BuiltinClass reports zero, then recurses to NUMBER and matches. INT.isSubclassOf(OBJECT)
      // reaches NUMBER, whose superclass is null, and returns false, so numeric types do not
      // descend from OBJECT while STRING and DATE do.
      if (other == this) {
         return true;
      }
      int count = this.getNestedCount();
      for (int index = 0; index < count; index++) {
         if (other == this.getNestedClass(index)) {
            return true;
         }
      }
      DataType superClass = this.getSuperClass();
      if (superClass != null) {
         return superClass.isSubclassOf(other);
      }
      return false;
   }

   public boolean isNullable() {
      return false;
   }

   @Override
   public String toString() {
      // String concatenation calls toString on the superclass, so the text nests the whole chain
      // and ends in superClass=null.
      return "MetaClass(name='" + this.getName() + "', superClass=" + this.getSuperClass() + ')';
   }

   public abstract int getNestedCount();

   public abstract DataType getNestedClass(int index);

   public abstract DataType getSuperClass();

   public abstract String getName();

   public abstract void initialize(ScriptInterpreter context, Value value);

   public abstract Function findMethod(String name, List argTypes, DataType returnType, boolean strict);

   public abstract Property findProperty(String name);

   static {
      // The two-argument constructor keeps the given superclass, unlike the masked one used by the
      // field initializers.
      INT = new PrimitiveClass(4, NUMBER);
      FLOAT = new PrimitiveClass(8, NUMBER);
      DECIMAL = new PrimitiveClass(10, NUMBER);
      STRING = new PrimitiveClass(15, OBJECT);
      DATE = new PrimitiveClass(14, OBJECT);
      ARRAY = new ArrayClass();
      LIST = new ListClass();
      UNIT = new PrimitiveClass(13, null, 2, null);
      // Aliases, not new objects: NOTHING is UNIT and ANY_TYPE is ANY, so identity checks treat
      // each pair as one type.
      NOTHING = UNIT;
      ANY_TYPE = ANY;
      builtinTypes = new HashMap();
      // Long shares INT and Double shares FLOAT, so either name resolves to the same object.
      builtinTypes.put("Char", CHAR);
      builtinTypes.put("Boolean", BOOLEAN);
      builtinTypes.put("Int", INT);
      builtinTypes.put("Long", INT);
      builtinTypes.put("Float", FLOAT);
      builtinTypes.put("Double", FLOAT);
      builtinTypes.put("Decimal", DECIMAL);
      builtinTypes.put("Number", NUMBER);
      builtinTypes.put("String", STRING);
      builtinTypes.put("Date", DATE);
      builtinTypes.put("List", LIST);
      builtinTypes.put("Array", ARRAY);
      builtinTypes.put("Object", OBJECT);
      builtinTypes.put("Any", ANY_TYPE);
      // exposes toDouble on Number values
      DynamicFunction.FACTORY.register(NUMBER, "toDouble", DoubleConverter.class, "toDouble", FLOAT);
   }

   /**
    * ListClass and ArrayClass both use id 8192 with no superclass and report nullable;
    * asNonNullable is not overridden and still returns the same object.
    */
   public static final class ListClass extends DataType.PrimitiveClass {
      @Override
      public boolean isNullable() {
         return true;
      }

      public ListClass() {
         super(8192, null, 2, null);
      }
   }

   public static final class ArrayClass extends DataType.PrimitiveClass {
      @Override
      public boolean isNullable() {
         return true;
      }

      public ArrayClass() {
         super(8192, null, 2, null);
      }
   }

   public abstract static class BuiltinClass extends DataType {
      public static final Companion COMPANION = new Companion((DefaultConstructorMarker)null);
      /**
       * Shared by every BuiltinClass; fromClassName consults it only after builtinTypes has no
       * match.
       */
      public static final HashMap builtins = new HashMap();
      public final List functions;
      public final Map properties;
      public DataType superClass;

      public static final HashMap getBuiltins() {
         return builtins;
      }

      @Override
      public void readProperty(ScriptInterpreter context, Property property, Value value) {
         // The value slot is first set to the target, then passed as the getter's only argument
         // and also used as its result slot, so the getter's output replaces it. A PropertyDef is
         // read with no arguments; any other property kind leaves value unchanged.
         if (property instanceof ExtensionProperty) {
            value.setObject(context.getTarget());
            ((ExtensionProperty)property).getGetter().invoke(context, context.getTarget(), CollectionsKt.listOf(value), value);
         } else if (property instanceof PropertyDef) {
            ((PropertyDef)property).getValue(context, context.getTarget(), CollectionsKt.emptyList(), value);
         }

      }

      @Override
      public void assignProperty(ScriptInterpreter context, Property property, Value value) {
         // Extension setters receive the wrapped receiver and the new value as arguments. A
         // property without a setter, or of any other kind, is ignored without error.
         if (property instanceof ExtensionProperty) {
            Value receiver = new Value(context.getTarget());
            Function setter = ((ExtensionProperty)property).getSetter();
            if (setter != null) {
               setter.invoke(context, context.getTarget(), CollectionsKt.listOf(new Value[]{receiver, value}), value);
            }
         } else if (property instanceof PropertyDef) {
            ((PropertyDef)property).setValue(context, context.getTarget(), CollectionsKt.listOf(value), value);
         }

      }

      @Override
      public void invokeFunction(ScriptInterpreter context, Function function, List args, Value retVal) {
         // end() runs in finally, so each begin stays paired with an end, and an exception still
         // reaches the caller.
         Trace.INSTANCE.begin("BuiltinClass.invoke " + function.getName());

         try {
            context.invokeSafely(this, function, args, retVal);
         } finally {
            Trace.INSTANCE.end();
         }
      }

      @Override
      public Function findMethod(String name, List argTypes, DataType returnType, boolean strict) {
         // Searches this class's functions first. argTypes and strict are only passed on to the
         // superclass lookup.
         Function method = Function.find(this.functions, name, returnType);
         if (method == null) {
            DataType superClass = this.getSuperClass();
            if (superClass != null) {
               method = superClass.findMethod(name, argTypes, returnType, strict);
            } else {
               method = null;
            }
         }

         return method;
      }

      @Override
      public int getNestedCount() {
         return 0;
      }

      @Override
      public DataType getNestedClass(int index) {
         return null;
      }

      @Override
      public DataType getSuperClass() {
         return this.superClass;
      }

      @Override
      public Property findProperty(String name) {
         Map properties = this.properties;
         // Lowercased to match the keys addProperty stores, so Size and size find the same entry.
         // The original name goes to the superclass, which lowercases it again if it is a
         // BuiltinClass.
         String key = name.toLowerCase();
         Property property = (Property)properties.get(key);
         if (property != null) {
            return property;
         }
         DataType superClass = this.getSuperClass();
         return superClass != null ? superClass.findProperty(name) : null;
      }

      public final void addProperty(Property property) {
         // Other property kinds are rejected with an exception naming this class. A later property
         // whose name matches ignoring case replaces the earlier one.
         if (!(property instanceof ExtensionProperty) && !(property instanceof FunctionProperty)) {
            throw new RuntimeException("only extension and function properties allowed on builtin class " + this.getName());
         } else {
            Map properties = this.properties;
            String key = property.getName().toLowerCase();
            properties.put(key, property);
         }
      }

      public final void addMethod(Function method) {
         // Null is ignored; duplicates are appended, and Function.find decides which of them is
         // returned.
         if (method != null) {
            this.functions.add(method);
         }

      }

      public BuiltinClass(DataType superClass) {
         this.superClass = superClass;
         this.properties = new HashMap<>();
         this.functions = new ArrayList<>();
      }

      public static final class Companion {
         public final DataType findBuiltin(String name) {
            return (DataType)BuiltinClass.getBuiltins().get(name);
         }

         public Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }
      }
   }

   public static class PrimitiveClass extends DataType.BuiltinClass {
      public int id;

      @Override
      public void initialize(ScriptInterpreter context, Value value) {
      }

      @Override
      public String getName() {
         return Value.Companion.typeName(this.id);
      }

      @Override
      public int getTypeId() {
         return this.id;
      }

      public PrimitiveClass(int id, DataType superClass) {
         super(superClass);
         this.id = id;
      }

      // bit 2 of the mask drops the given superclass
      public PrimitiveClass(int id, DataType superClass, int mask, DefaultConstructorMarker marker) {
         this(id, (mask & 2) != 0 ? null : superClass);
      }
   }

   public static final class Companion {
      public Companion() {
      }

      public final HashMap getBuiltinTypes() {
         return DataType.getBuiltinTypes();
      }

      /**
       * Three stages by exact name: builtinTypes, then BuiltinClass.builtins, then
       * ScriptClass.Companion.findClass, whose result is returned as is. For example, "Long" stops
       * at the first stage and yields INT.
       */
      public final DataType fromClassName(String className) {
         DataType type = this.findBuiltin(className);
         if (type != null) {
            return type;
         }
         DataType builtin = BuiltinClass.COMPANION.findBuiltin(className);
         return builtin == null ? ScriptClass.Companion.findClass(className) : builtin;
      }

      public final DataType findBuiltin(String name) {
         return (DataType)this.getBuiltinTypes().get(name);
      }

      public final boolean isNumericTypeId(int typeId) {
         // INT (4), FLOAT (8), DECIMAL and NUMBER (both 10) all qualify; none of the builtin types
         // shown here uses 16.
         return typeId == 4 || typeId == 8 || typeId == 10 || typeId == 16;
      }

      public final boolean isAnyType(DataType type) {
         // Identity only, so OBJECT fails despite sharing id 13 with ANY, while ANY_TYPE passes
         // because it aliases ANY.
         return type == DataType.ANY;
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
