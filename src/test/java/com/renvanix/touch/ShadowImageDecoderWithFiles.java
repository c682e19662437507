package com.renvanix.touch;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;

/**
 * The test device's ImageDecoder decodes a file, as a phone's does (an ImageView's file:// URI). Robolectric's
 * legacy decoder reads streams and bytes, but leaves Android 12's file-descriptor entry unshadowed, so a file
 * source gets a null decoder. The native graphics mode keeps its own decoder. Registered in robolectric.properties.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, shadowPicker = ShadowImageDecoderWithFiles.Picker.class)
public class ShadowImageDecoderWithFiles extends ShadowImageDecoder {

    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        return nCreate(new FileInputStream(fd), new byte[0], preferAnimation, src);
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowImageDecoderWithFiles.class, ShadowNativeImageDecoder.class);
        }
    }
}
