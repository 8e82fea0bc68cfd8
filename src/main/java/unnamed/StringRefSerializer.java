/*
 * Jackson deserializer that rejects any value it is asked to read by reporting an input mismatch
 * with the message given at construction.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

public class StringRefSerializer extends StdDeserializer {
    private static final long serialVersionUID = 1;
    public final String text;

    public StringRefSerializer(String str) {
        super(Object.class);
        this.text = str;
    }

    @Override
    public Object deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        // reportInputMismatch always throws, so the null return is never reached and exists only
        // to satisfy the compiler.
        deserializationContext.reportInputMismatch(this, this.text);
        return null;
    }
}
