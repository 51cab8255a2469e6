package com.be.android.stopwatch;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** The committed R.java is the compiled R: aapt must number every resource as it does. */
public class RIdsTest {
    @Test
    public void aaptNumbersEveryResourceAsTheCommittedR() throws Exception {
        String aapt = new String(Files.readAllBytes(Paths.get("target/aapt-r/com/be/android/stopwatch/R.java")), "UTF-8");
        Map<String, Integer> written = new TreeMap<>();
        String type = null;
        Matcher m = Pattern.compile("class (\\w+)|int (\\w+)=(0x\\p{XDigit}+);").matcher(aapt);
        while (m.find()) {
            if (m.group(1) != null) type = m.group(1);
            else written.put(type + "." + m.group(2), Integer.decode(m.group(3)));
        }
        // The ad banner's attributes (attr, styleable) have no resources here; every other id must be made.
        Map<String, Integer> committed = new TreeMap<>();
        for (Class<?> c : R.class.getClasses()) {
            for (Field f : c.getFields()) {
                if (f.getType() == int.class && !c.getSimpleName().matches("attr|styleable"))
                    committed.put(c.getSimpleName() + "." + f.getName(), f.getInt(null));
            }
        }
        assertEquals(committed, written);
    }
}
