/*
 * Covers converter edge cases. It checks that a stream made of two parts is read to its very end,
 * both by TypeConverter.toStr and by Value's toString. StringArrayDeserializer must keep null
 * elements by default. When content nulls are set to SKIP, it must drop them and append to an
 * existing array. ChainedHashMap's toString must show a null value.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;

import org.junit.Test;

public class ConvertersTest {
    /**
     * SequenceInputStream reports available() only for the part it is reading. Code that trusts
     * available() would stop after "ab".
     */
    private static InputStream twoParts() {
        // available() counts only the first part.
        return new SequenceInputStream(new ByteArrayInputStream("ab".getBytes()), new ByteArrayInputStream("cd".getBytes()));
    }

    @Test
    public void aStreamIsReadToItsEnd() {
        assertEquals("abcd", TypeConverter.INSTANCE.toStr(twoParts()));
        assertEquals("abcd", new Value(twoParts()).toString());
    }

    @Test
    public void stringArraysKeepEveryElementAndSkipNullsWhenAsked() throws Exception {
        SimpleModule strings = new SimpleModule().addDeserializer(String[].class, StringArrayDeserializer.INSTANCE);
        ObjectMapper mapper = new ObjectMapper().registerModule(strings);
        assertArrayEquals(new String[] {"a", null, "b"}, mapper.readValue("[\"a\",null,\"b\"]", String[].class));
        mapper = new ObjectMapper().registerModule(strings).setDefaultSetterInfo(JsonSetter.Value.forContentNulls(Nulls.SKIP));
        String[] updated = mapper.readerForUpdating(new String[] {"x"}).readValue("[\"a\",null,\"b\"]");
        assertArrayEquals(new String[] {"x", "a", "b"}, updated);
    }

    @Test
    public void aMapShowsANullValue() {
        // The empty braces create an anonymous subclass, with null passed to the constructor.
        ChainedHashMap map = new ChainedHashMap(null) {};
        map.put("k", null);
        assertEquals("{k:null}", map.toString());
    }
}
