import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class PackTest {

    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    @BeforeClass
    public static void device() throws Exception {
        // loadResourceBytes asks the device for an Image
        Emulator.start();
    }

    @Test
    public void readEntryBytesCutsOneEntryOutOfThePack() throws Exception {
        for (int entry = 2; entry <= 6; entry++) {
            byte[] bytes = GameCanvas.readEntryBytes(String.valueOf(entry), "/l");
            for (int i = 0; i < PNG.length; i++) {
                assertEquals(PNG[i], bytes[i]);
            }
            // the entry ends with the image's IEND chunk, where the next record's offset says
            String end = new String(bytes, bytes.length - 8, 4, "ISO-8859-1");
            assertEquals("IEND", end);
        }
    }

    @Test
    public void readEntryBytesGivesNullForANameNotInThePack() {
        assertNull(GameCanvas.readEntryBytes("9", "/l"));
        assertNull(GameCanvas.readEntryBytes("1", "/l"));
    }
}
