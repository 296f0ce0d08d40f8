/*
 * Replaces MediaStore.Images.Media.getBitmap in tests that list this class in @Config. It reads
 * the URI through the content resolver, so the bytes that Editor.answerPicker registered get
 * decoded.
 */
package com.calrazo.imgeislemeandroidapp;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Test-side stand-in for the device's media provider: decodes the stream registered for the URI,
 * which Robolectric's own shadow of getBitmap never reads.
 */
@Implements(MediaStore.Images.Media.class)
public class MediaProviderShadow {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        // The stream is closed once decoded; bytes that BitmapFactory cannot decode give null.
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
