import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas {

    int pendingCount = 0;
    int menuTop = 109;
    int bufferSize = 0;
    int maxStage = 1;

    // Load an image from a packed resource file by its entry name
    static Image loadImage(String imageName, String resName) {
        byte[] imgData = readEntryBytes(imageName, resName);
        return Image.createImage(imgData, 0, imgData.length);
    }

    // Pack layout: entry count (1 byte), data base offset (2 bytes), then per entry
    // a name length, the name bytes and a 2-byte data offset; an entry ends where the next begins
    static byte[] readEntryBytes(String imageName, String resName) {
        byte[] imgData = null;
        byte[] data = GameCanvas.loadResourceBytes(resName);

        int count = data[0];
        int pos = 3;
        // Big-endian unsigned 16-bit value, e.g. bytes 0x01 0x2C give 300.
        int base = 256 * (data[1] & 255) + (data[2] & 255);
        boolean found = false;

        // iterate entries
        for (int i = 0; i < count; ++i) {
            int nameLen = data[pos++];
            byte[] nameBuf = new byte[nameLen];
            System.arraycopy(data, pos, nameBuf, 0, nameLen);
            String name = new String(nameBuf);
            if (name.equals(imageName)) {
                // pos now points at this entry's 2-byte data offset.
                pos += nameLen;
                found = true;
                break;
            }

            pos += nameLen + 2;
        }

        if (found) {
            int start = base + (256 * (data[pos] & 255) + (data[pos + 1] & 255));
            // The end offset is the next record's offset: pos + 2 holds the next name length, and
            // that name is skipped. A last entry therefore needs a trailing record after it.
            int end = base + (256 * (data[pos + data[pos + 2] + 3] & 255) + (data[pos + data[pos + 2] + 4] & 255));
            int len = end - start;
            imgData = new byte[len];
            System.arraycopy(data, start, imgData, 0, len);
        }

        // Releasing the pack buffer lets it be collected before the image is decoded.
        data = null;
        System.gc();
        return imgData;
    }
}
