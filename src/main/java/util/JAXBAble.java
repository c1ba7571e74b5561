/*
 * Saves an object to XML and loads it back with JAXB, for classes that extend this one. Writing
 * builds the JAXB context from the runtime class of this, while reading builds it from the class
 * passed in and casts the result to that type. The filename methods only open a stream and hand it
 * to the stream methods, which close it when done. Every IO, JAXB or XML stream failure comes out
 * as a RuntimeException wrapping the cause.
 */
package util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

@XmlRootElement
public class JAXBAble {

    public JAXBAble() {
    }

    public void write(String filename) {
        try {
            Path path = FileSystems.getDefault().getPath(filename);
            // Files.newOutputStream with no options creates the file or truncates an existing one.
            OutputStream ostr = Files.newOutputStream(path);
            write(ostr);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static <T extends JAXBAble> T read(String filename, Class<T> clazz) {
        try {
            Path path = FileSystems.getDefault().getPath(filename);

            InputStream istr = Files.newInputStream(path);
            return read(istr, clazz);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void write(OutputStream ostr) {
        try {
            // Closing the buffered stream also closes ostr, so the caller's stream is closed after
            // writing.
            try (BufferedOutputStream bos = new BufferedOutputStream(ostr)) {
                final JAXBContext c = JAXBContext.newInstance(getClass());
                Marshaller m = c.createMarshaller();

                m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

                m.marshal(this, bos);
            }
        } catch (IOException | JAXBException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static <T extends JAXBAble> T read(InputStream istr, Class<T> clazz) {
        try {
            JAXBContext c = JAXBContext.newInstance(clazz);
            Unmarshaller u = c.createUnmarshaller();
            // parse without DTDs or external entities
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            @SuppressWarnings("unchecked")
            T temp;
            // The input stream is closed here too, whether or not unmarshalling succeeds.
            try (BufferedInputStream bis = new BufferedInputStream(istr)) {
                temp = (T) u.unmarshal(xif.createXMLStreamReader(bis));
            } catch (IOException | XMLStreamException ex) {
                throw new RuntimeException(ex);
            }
            return temp;

        } catch (JAXBException ex) {
            throw new RuntimeException(ex);
        }
    }

}
