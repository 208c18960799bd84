package app.optional.deeplink;

/**
 * The state of one clipboard read: how far the read got, and whether the fingerprint lookup
 * finished.
 */
public class ClipboardContext {
    /**
     * volatile because the read that sets these and the code that reports them may run on
     * different threads. All flags start false, so a read that failed early reports nothing
     * present.
     */
    private volatile boolean serviceAvailable;
    private volatile boolean hasPrimaryClip;
    private volatile boolean hasTextClip;
    private volatile boolean fingerprintFinished;

    public void setServiceAvailable(boolean serviceAvailable) {
        this.serviceAvailable = serviceAvailable;
    }

    public void setHasPrimaryClip(boolean hasPrimaryClip) {
        this.hasPrimaryClip = hasPrimaryClip;
    }

    public void setHasTextClip(boolean hasTextClip) {
        this.hasTextClip = hasTextClip;
    }

    public void setFingerprintFinished(boolean fingerprintFinished) {
        this.fingerprintFinished = fingerprintFinished;
    }

    /**
     * The clipboard service was there.
     */
    public boolean isEnabled() {
        return serviceAvailable;
    }

    public boolean hasPrimaryClip() {
        return hasPrimaryClip;
    }

    /**
     * A text clip was there.
     */
    public boolean isAllowed() {
        return hasTextClip;
    }

    /**
     * The fingerprint lookup finished.
     */
    public boolean isForced() {
        return fingerprintFinished;
    }
}
