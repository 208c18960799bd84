package app.wrapper.baselib.ttnet;

/**
 * Stand-in for the host network library's request body: bytes of one content type.
 */
public class ByteArrayBody {
    public final String mimeType;
    public final byte[] bytes;

    public ByteArrayBody(String mimeType, byte[] bytes, String[] names) {
        this.mimeType = mimeType;
        this.bytes = bytes;
    }
}
