/*
 * Jackson deserializer for String[] values. createContextual specializes it per property, choosing
 * an element deserializer, a null policy and whether a lone scalar may stand for a one-element
 * array. deserialize fills a leased ObjectBuffer chunk by chunk, deserializeWithCustom takes over
 * when a non-default element deserializer is set, and deserializeAccumulated appends new elements
 * after an existing array's. Each buffer path returns the buffer to the context after building its
 * result.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;
import com.fasterxml.jackson.databind.deser.NullValueProvider;
import com.fasterxml.jackson.databind.deser.impl.NullsConstantProvider;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.util.AccessPattern;
import com.fasterxml.jackson.databind.util.ObjectBuffer;

import java.io.IOException;

public final class StringArrayDeserializer extends StdDeserializer implements ContextualDeserializer {
    private static final long serialVersionUID = 2L;
    public static final String[] EMPTY_STRINGS = new String[0];
    public static final StringArrayDeserializer INSTANCE = new StringArrayDeserializer();
    /**
     * Null selects the inline string parsing in deserialize. It is non-null only when
     * createContextual keeps a non-default element deserializer.
     */
    public JsonDeserializer valueDeserializer;
    /**
     * Three states: TRUE accepts a lone value as an array, FALSE refuses it, and null defers to
     * the context's ACCEPT_SINGLE_VALUE_AS_ARRAY feature.
     */
    public final Boolean unwrapSingle;
    public final boolean skipNulls;
    public final NullValueProvider nullProvider;

    public StringArrayDeserializer() {
        this(null, null, null);
    }

    public StringArrayDeserializer(JsonDeserializer deser, NullValueProvider nuller, Boolean unwrapSingle) {
        super(String[].class);
        this.valueDeserializer = deser;
        this.nullProvider = nuller;
        this.unwrapSingle = unwrapSingle;
        // Derived from the provider in the constructor, so the skip flag and the null provider
        // never disagree.
        this.skipNulls = NullsConstantProvider.isSkipper(nuller);
    }

    @Override
    public JsonDeserializer createContextual(DeserializationContext prov, BeanProperty property) throws JsonMappingException {
        JsonDeserializer deser = this.valueDeserializer;
        // Lets a converter declared for the property's content wrap the element deserializer
        // before it is resolved.
        deser = this.findConvertingContentDeserializer(prov, property, deser);
        JavaType javaType = prov.constructType(String.class);
        // With no element deserializer yet, one is looked up for String. An existing one is
        // instead contextualized for this property.
        if (deser == null) {
            deser = prov.findContextualValueDeserializer(javaType, property);
        } else {
            deser = prov.handleSecondaryContextualization(deser, property, javaType);
        }

        Boolean unwrapSingle = this.findFormatFeature(prov, property, String[].class, JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
        NullValueProvider nuller = this.findContentNullProvider(prov, property, deser);
        // Jackson's own String deserializer is dropped so the faster inline path in deserialize is
        // used. Only a custom one is kept.
        if (deser != null && this.isDefaultDeserializer(deser)) {
            deser = null;
        }

        // Returns this when all three settings are the same references as the current ones,
        // otherwise a new instance. Existing instances are never changed here, so the shared
        // INSTANCE stays unaffected.
        return deser == this.valueDeserializer && nuller == this.nullProvider && unwrapSingle == this.unwrapSingle ? this : new StringArrayDeserializer(deser, nuller, unwrapSingle);
    }

    @Override
    public AccessPattern getEmptyAccessPattern() {
        // CONSTANT tells Jackson the empty value is always the same shared EMPTY_STRINGS array, so
        // it can be reused.
        return AccessPattern.CONSTANT;
    }

    @Override
    public Boolean supportsUpdate(DeserializationConfig config) {
        // TRUE lets Jackson merge into an existing array through the three-argument deserialize.
        return Boolean.TRUE;
    }

    @Override
    public Object getEmptyValue(DeserializationContext ctxt) {
        return EMPTY_STRINGS;
    }

    @Override
    public String[] deserialize(JsonParser p, DeserializationContext ctxt) {
        try {
            // A non-array token, such as a bare "a", goes to deserializeFromSingle, which may wrap
            // it, return null or report an error.
            if (!p.isExpectedStartArrayToken()) {
                return this.deserializeFromSingle(p, ctxt);
            } else if (this.valueDeserializer != null) {
                return this.deserializeWithCustom(p, ctxt, (String[])null);
            } else {
                // The buffer is leased from the context and handed back after the result is built,
                // so later calls reuse its chunks.
                ObjectBuffer builder = ctxt.leaseObjectBuffer();
                Object[] chunk = builder.resetAndStart();
                int ix = 0;

                while(true) {
                    try {
                        // nextTextValue yields text only for a string element. Null means end of
                        // array, a JSON null or another scalar, told apart through currentToken.
                        String value = p.nextTextValue();
                        if (value == null) {
                            JsonToken t = p.currentToken();
                            if (t == JsonToken.END_ARRAY) {
                                break;
                            }

                            if (t != JsonToken.VALUE_NULL) {
                                // Non-string scalars such as 12 or true are handed to
                                // _parseString, which coerces or rejects them under the context's
                                // rules.
                                value = this._parseString(p, ctxt);
                            } else {
                                if (this.skipNulls) {
                                    // continue skips the chunk write as well, so the result
                                    // shrinks: ["a", null, "b"] gives two elements.
                                    continue;
                                }

                                // Otherwise the null provider decides which element a JSON null
                                // becomes.
                                value = (String)this.nullProvider.getNullValue(ctxt);
                            }
                        }

                        if (ix >= chunk.length) {
                            // A full chunk is handed to the buffer and writing restarts at index 0
                            // of a new chunk, so the count so far is bufferedSize() + ix.
                            chunk = builder.appendCompletedChunk(chunk);
                            ix = 0;
                        }

                        chunk[ix++] = value;
                    } catch (Exception e) {
                        // The index is the element's position in the whole array, e.g. 3 for the
                        // fourth element, even after chunk changes.
                        throw JsonMappingException.wrapWithPath(e, chunk, builder.bufferedSize() + ix);
                    }
                }

                // Joins all completed chunks plus the first ix slots of the current one into a
                // single String[].
                String[] result = builder.completeAndClearBuffer(chunk, ix, String.class);
                ctxt.returnObjectBuffer(builder);
                return result;
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException pass through sneakyThrow undeclared, so the
            // method needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Merge path: new elements are appended after those of old, which must be non-null because its
     * length is read on every branch.
     */
    public String[] deserializeAccumulated(JsonParser p, DeserializationContext ctxt, String[] old) {
        try {
            if (!p.isExpectedStartArrayToken()) {
                String[] arr = this.deserializeFromSingle(p, ctxt);
                if (arr == null) {
                    // A null from deserializeFromSingle, such as an empty string accepted as null,
                    // leaves old unchanged.
                    return old;
                }

                // With old ["a", "b"] and a wrapped lone "c", the result has length 3 and "c" sits
                // at index 2.
                int len = old.length;
                String[] result = new String[len + arr.length];
                System.arraycopy(old, 0, result, 0, len);
                System.arraycopy(arr, 0, result, len, arr.length);
                return result;
            } else if (this.valueDeserializer != null) {
                return this.deserializeWithCustom(p, ctxt, old);
            } else {
                ObjectBuffer builder = ctxt.leaseObjectBuffer();
                // The buffer is seeded with old and writing starts at old.length, so old's
                // elements keep their positions and the new ones follow.
                Object[] chunk = builder.resetAndStart(old, old.length);
                int ix = old.length;

                while(true) {
                    try {
                        String value = p.nextTextValue();
                        if (value == null) {
                            JsonToken t = p.currentToken();
                            if (t == JsonToken.END_ARRAY) {
                                break;
                            }

                            if (t == JsonToken.VALUE_NULL) {
                                if (this.skipNulls) {
                                    continue;
                                }

                                value = (String)this.nullProvider.getNullValue(ctxt);
                            } else {
                                value = this._parseString(p, ctxt);
                            }
                        }

                        if (ix >= chunk.length) {
                            chunk = builder.appendCompletedChunk(chunk);
                            ix = 0;
                        }

                        chunk[ix++] = value;
                    } catch (Exception e) {
                        throw JsonMappingException.wrapWithPath(e, chunk, builder.bufferedSize() + ix);
                    }
                }

                String[] result = builder.completeAndClearBuffer(chunk, ix, String.class);
                ctxt.returnObjectBuffer(builder);
                return result;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object deserializeWithType(JsonParser p, DeserializationContext ctxt, TypeDeserializer typeDeserializer) throws IOException {
        // With polymorphic type handling, the type deserializer reads the type information around
        // the array and then delegates back for the contents.
        return typeDeserializer.deserializeTypedFromArray(p, ctxt);
    }

    @Override
    public Object deserialize(JsonParser p, DeserializationContext ctxt, Object intoValue) {
        // Update entry point enabled by supportsUpdate: it merges into the existing array instead
        // of replacing it.
        return this.deserializeAccumulated(p, ctxt, (String[])intoValue);
    }

    public final String[] deserializeFromSingle(JsonParser p, DeserializationContext ctxt) throws IOException {
        // With unwrapSingle null and the feature on, "x" becomes {"x"}. With unwrapSingle FALSE
        // the feature is ignored even when enabled.
        boolean canWrap = this.unwrapSingle == Boolean.TRUE || this.unwrapSingle == null && ctxt.isEnabled(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
        if (canWrap) {
            // A JSON null that is wrapped gives a one-element array holding the null provider's
            // value rather than an empty array.
            return new String[]{p.hasToken(JsonToken.VALUE_NULL) ? (String)this.nullProvider.getNullValue(ctxt) : this._parseString(p, ctxt)};
        } else if (p.hasToken(JsonToken.VALUE_STRING) && ctxt.isEnabled(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT) && p.getText().length() == 0) {
            return null;
        } else {
            // Any other token goes to the context's unexpected-token handling, which throws unless
            // a registered problem handler supplies a value.
            return (String[])ctxt.handleUnexpectedToken(_valueClass, p);
        }
    }

    public final String[] deserializeWithCustom(JsonParser p, DeserializationContext ctxt, String[] old) {
        try {
            ObjectBuffer builder = ctxt.leaseObjectBuffer();
            int ix;
            Object[] chunk;
            // A null old starts an empty buffer. Otherwise old's elements are kept and writing
            // starts after them, as in deserializeAccumulated.
            if (old == null) {
                ix = 0;
                chunk = builder.resetAndStart();
            } else {
                ix = old.length;
                chunk = builder.resetAndStart(old, ix);
            }

            JsonDeserializer ser = this.valueDeserializer;

            while(true) {
                try {
                    String value;
                    // The returned text is discarded. The call only advances the parser, and the
                    // custom deserializer reads the current token itself.
                    if (p.nextTextValue() == null) {
                        JsonToken t = p.currentToken();
                        if (t == JsonToken.END_ARRAY) {
                            break;
                        }

                        if (t == JsonToken.VALUE_NULL) {
                            if (this.skipNulls) {
                                continue;
                            }

                            value = (String)this.nullProvider.getNullValue(ctxt);
                        } else {
                            value = (String)ser.deserialize(p, ctxt);
                        }
                    } else {
                        value = (String)ser.deserialize(p, ctxt);
                    }

                    if (ix >= chunk.length) {
                        chunk = builder.appendCompletedChunk(chunk);
                        ix = 0;
                    }

                    chunk[ix++] = value;
                } catch (Exception e) {
                    throw JsonMappingException.wrapWithPath(e, String.class, ix);
                }
            }

            String[] result = builder.completeAndClearBuffer(chunk, ix, String.class);
            ctxt.returnObjectBuffer(builder);
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the throwable leaves as is, checked or
        // not. The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
