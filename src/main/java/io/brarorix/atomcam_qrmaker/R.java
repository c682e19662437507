package io.brarorix.atomcam_qrmaker;

public final class R {
    private R() { }
}
