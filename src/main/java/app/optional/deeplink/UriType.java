package app.optional.deeplink;

/**
 * Where the current deep link came from; its name goes into act_uri_type.
 */
public enum UriType {
    /**
     * The constant's name is what gets reported, so renaming one changes the reported value.
     */
    ILLEGAL,
    CLIPBOARD,
    DEVICE_PRINT,
    APP_LINKS,
    URI_SCHEME
}
