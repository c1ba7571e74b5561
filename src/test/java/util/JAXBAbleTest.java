/*
 * Writes a JAXB-annotated Item to a temporary file and to a byte stream, then reads each back and
 * requires a result equal to the original. The name holds non-ASCII letters, so the text encoding
 * must survive the round trip.
 */
package util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Objects;

import javax.xml.bind.annotation.XmlRootElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JAXBAbleTest {

    @XmlRootElement
    public static class Item extends JAXBAble {
        public String name;
        public double value;

        @Override
        public boolean equals(Object o) {
            // Compares name and value, so assertEquals checks contents rather than object
            // identity.
            return o instanceof Item && Objects.equals(name, ((Item) o).name) && value == ((Item) o).value;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, value);
        }
    }

    /**
     * TemporaryFolder creates a fresh directory for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void writtenObjectReadsBackEqual() throws Exception {
        Item item = new Item();
        item.name = "Žluťoučký kůň";
        item.value = 2.5;

        String file = new File(dir.getRoot(), "item.xml").getPath();
        item.write(file);
        assertEquals(item, JAXBAble.read(file, Item.class));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The same round trip, this time through memory instead of a file.
        item.write(out);
        assertEquals(item, JAXBAble.read(new ByteArrayInputStream(out.toByteArray()), Item.class));
    }
}
