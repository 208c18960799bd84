package app.wrapper.baselib.ttnet;

/**
 * Stand-in for the host network library's request header.
 */
public class Header {
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
