/*
 * Jackson JavaType backed by a raw Class plus type bindings, a supertype and implemented
 * interfaces, which let it report contained type parameters and walk up the hierarchy. It
 * serializes as a JSON string holding its canonical name, optionally wrapped in a type id prefix
 * and suffix.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonSerializable;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.type.TypeBindings;

import java.io.IOException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Intermediate base class for types backed by a {@link Class}.
 */
public abstract class ResolvedType extends JavaType
    implements JsonSerializable {
    private static final long serialVersionUID = 1L;

    /**
     * Placeholder bindings we will use if none are given.
     */
    public final static TypeBindings EMPTY_BINDINGS = TypeBindings.emptyBindings();

    public static final JavaType[] NO_TYPES = new JavaType[0];

    /**
     * Type bindings used for this type: never null.
     */
    public final TypeBindings _bindings;

    /**
     * Direct supertype. It may be null, and findSuperType then stops climbing here.
     */
    public final JavaType _superClass;

    /**
     * Implemented interfaces. They may be null, which getInterfaces and findSuperType treat like
     * an empty array.
     */
    public final JavaType[] _interfaces;

    /**
     * Optional cache for canonical representation
     */
    public transient volatile String _canonicalName;

    public ResolvedType(Class<?> cls, TypeBindings bindings,
        JavaType superClass, JavaType[] superInts,
        int asize, Object h, Object v, boolean useEmpty)
    {
        super(cls, asize, h, v, useEmpty);

        // Null bindings are replaced by the shared empty bindings, so containedTypeCount,
        // containedType and getBindings never see null.
        _bindings = ((bindings == null) ? EMPTY_BINDINGS : bindings);
        _superClass = superClass;
        _interfaces = superInts;
    }

    /**
     * Appends a JVM descriptor: one letter for a primitive, or 'L' plus the binary name with dots
     * turned into slashes, ending in ';' only when trailingSemicolon is set. For example String
     * with the flag yields "Ljava/lang/String;", and long yields "J".
     */
    public static StringBuilder appendClassDescriptor(Class<?> cls, StringBuilder toAppend, boolean trailingSemicolon)
    {
        // Primitives are marked by single-char constants; but the rest
        // by full class name
        if (cls.isPrimitive()) {
            if (cls == boolean.class) {
                toAppend.append('Z');
            } else if (cls == byte.class) {
                toAppend.append('B');
            } else if (cls == short.class) {
                toAppend.append('S');
            } else if (cls == char.class) {
                toAppend.append('C');
            } else if (cls == int.class) {
                toAppend.append('I');
            } else if (cls == long.class) {
                toAppend.append('J');
            } else if (cls == float.class) {
                toAppend.append('F');
            } else if (cls == double.class) {
                toAppend.append('D');
            } else if (cls == void.class) {
                toAppend.append('V');
            } else {
                throw new IllegalStateException("Unrecognized primitive type: " + cls.getName());
            }
        } else {
            toAppend.append('L');
            String name = cls.getName();
            for (int i = 0, len = name.length(); i < len; ++i) {
                char c = name.charAt(i);
                if (c == '.') c = '/';
                toAppend.append(c);
            }
            if (trailingSemicolon) toAppend.append(';');
        }
        return toAppend;
    }
    
    /**
     * When the cache is null, buildCanonicalName runs on every call; this method never writes the
     * cache itself.
     */
    public String toCanonical() {
        String str = this._canonicalName;
        if (str == null) {
            str = buildCanonicalName();
        }
        return str;
    }

    /**
     * The default canonical name is the raw class's binary name, e.g. java.util.List, with no type
     * parameters.
     */
    public String buildCanonicalName() {
        return _class.getName();
    }

    @Override
    public void serialize(JsonGenerator g, SerializerProvider provider) throws IOException {
        g.writeString(toCanonical());
    }

    @Override
    public void serializeWithType(JsonGenerator g, SerializerProvider provider, TypeSerializer typeSer) throws IOException
    {
        // The type id is declared as a VALUE_STRING so that the prefix and suffix wrap the plain
        // string written by serialize; the prefix must come before it and the suffix after.
        final WritableTypeId typeIdDef = new WritableTypeId(this, JsonToken.VALUE_STRING);
        typeSer.writeTypePrefix(g, typeIdDef);
        serialize(g, provider);
        typeSer.writeTypeSuffix(g, typeIdDef);
    }

    @Override
    public int containedTypeCount() { return _bindings.size(); }

    @Override
    public JavaType containedType(int index) {
        return _bindings.getBoundType(index);
    }

    @Override
    public TypeBindings getBindings() { return _bindings; }

    @Override
    public List<JavaType> getInterfaces()
    {
        if (_interfaces == null) {
            return Collections.emptyList();
        }
        // Zero or one interface gives an immutable empty or singleton list. Longer arrays are
        // wrapped by Arrays.asList, a fixed-size view backed by _interfaces.
        switch (_interfaces.length) {
            case 0: return Collections.emptyList();
            case 1: return Collections.singletonList(_interfaces[0]);
            default: return Arrays.asList(_interfaces);
        }
    }

    @Override
    public JavaType getSuperClass() {
        return _superClass;
    }

    /**
     * Method that can be used to find super-type instance if it
     * is (in)directly implemented by this type; regardless of it
     * being a class or interface type.
     */
    @Override
    public final JavaType findSuperType(Class<?> rawTarget)
    {
        if (rawTarget == _class) {
            return this;
        }
        
        // Implemented types are only searched for interface targets
        if (rawTarget.isInterface() && (_interfaces != null)) {
            // Searches depth-first through the interfaces in declaration order, and the first
            // non-null result wins. A target reachable through two interfaces yields the earlier
            // one's parameterization.
            for (int i = 0, len = _interfaces.length; i < len; ++i) {
                JavaType type = _interfaces[i].findSuperType(rawTarget);
                if (type != null) {
                    return type;
                }
            }
        }
        // If not found, recurse via super-class (thru supertype!)
        if (_superClass != null) {
            // The superclass is searched for both class and interface targets, after the
            // interfaces. Null means rawTarget is not among the supertypes recorded here.
            JavaType type = _superClass.findSuperType(rawTarget);
            if (type != null) {
                return type;
            }
        }
        return null;
    }
}
