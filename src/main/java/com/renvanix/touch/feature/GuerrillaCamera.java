/*
 * Offers a result launcher that opens a camera activity inside the "guerrillacam" install module
 * and turns its answer into a Result. The launcher takes no input; the contract passes the output
 * file to the camera as a FileProvider content URI under EXTRA_OUTPUT. On return, parseResult
 * reads the angle and analysis extras by the INTENT_KEY_ names and wraps them, with the same file,
 * in a Result. The launch goes through DynamicFeatures, so the module install check runs before
 * the camera starts.
 */
package com.renvanix.touch.feature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;

public final class GuerrillaCamera {
    public static final String MODULE_NAME = "guerrillacam";

    /**
     * Extra names the camera activity is expected to put in its result intent; parseResult reads
     * each one.
     */
    public static final String INTENT_KEY_AZIMUTH    = "azimuth";
    public static final String INTENT_KEY_PITCH      = "pitch";
    public static final String INTENT_KEY_TYPE       = "aiip_result";
    public static final String INTENT_KEY_DIFFS      = "aiip_diffs";
    public static final String INTENT_KEY_TYPES      = "aiip_types";
    public static final String INTENT_KEY_RAIN       = "aiip_rain";
    public static final String INTENT_KEY_CB_RANK    = "aiip_cb_rank";

    /**
     * The authority must match a FileProvider that can serve outputFile, because createIntent
     * builds the URI from both.
     */
    public static ActivityResultLauncher<Void> registerForActivityResult(final ActivityResultCaller caller, final String authority, final File outputFile, final ActivityResultCallback<Result> callback) {
        Contract contract = new Contract(authority, outputFile);
        return DynamicFeatures.registerForActivityResult(caller, MODULE_NAME, contract, callback);
    }

    /**
     * Holds one capture; azimuth and pitch are never null here, while each analysis value is null
     * when its extra was absent.
     */
    public static class Result {
        private final String azimuth;
        private final String pitch;

        /**
         * Boxed types let a missing value be null instead of the sentinel used while reading the
         * intent.
         */
        private final Integer aiipType;
        private final String  aiipDiffs;
        private final String  aiipTypes;
        private final Double  aiipRain;
        private final Integer aiipCbRank;

        /**
         * This is always the contract's output file, so a later capture through the same launcher
         * writes to the same path.
         */
        private final File    photoFile;

        private Result(final String azimuth, final String pitch,
                       final File outputFile,
                       final Integer aiipType, final String aiipDiffs, final String aiipTypes,
                       final Double aiipRain, final Integer aiipCbRank){
            this.azimuth = azimuth;
            this.pitch = pitch;
            this.photoFile = outputFile;
            this.aiipType = aiipType;
            this.aiipDiffs = aiipDiffs;
            this.aiipTypes = aiipTypes;
            this.aiipRain = aiipRain;
            this.aiipCbRank = aiipCbRank;

        }

        public String getAzimuth() {
            return azimuth;
        }

        public String getPitch() {
            return pitch;
        }

        public Integer getAiipType() {
            return aiipType;
        }

        public String getAiipDiffs() {
            return aiipDiffs;
        }

        public String getAiipTypes() {
            return aiipTypes;
        }

        public Integer getAiipCbRank() {
            return aiipCbRank;
        }

        public Double getAiipRain() {
            return aiipRain;
        }

        @Nullable
        public File getPhotoFile() {
            return photoFile;
        }
    }

    /**
     * Maps one launch to one Result, using the authority and file fixed at registration.
     */
    private static class Contract extends ActivityResultContract<Void, Result> {
        private final String authority;
        private final File outputFile;

        public Contract(final String authority, final File outputFile) {
            this.authority = authority;
            this.outputFile = outputFile;
        }

        @SuppressLint("QueryPermissionsNeeded")
        @Override
        public Intent createIntent(final Context context, final Void input){
            // Throws IllegalArgumentException when the file lies outside the provider's configured
            // paths.
            Uri outputUri = FileProvider.getUriForFile(context, authority, outputFile);
            return new Intent()
                    .setComponent(new ComponentName(context, "com.renvanix.touch.feature.guerrillacam.GuerrillaCameraActivity"))
                    .putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }

        @Override
        public Result parseResult(final int resultCode, @Nullable final Intent intent){
            // A cancelled capture, a missing intent or an unreadable or missing output file gives
            // null, and the caller's callback receives that null.
            if( resultCode == Activity.RESULT_OK && intent != null && outputFile.isFile() && outputFile.canRead() && outputFile.length() >= 0 ) {
                final String azimuth    = intent.getStringExtra(INTENT_KEY_AZIMUTH);
                final String pitch      = intent.getStringExtra(INTENT_KEY_PITCH);

                // Integer.MIN_VALUE marks an absent extra, so a sent value equal to it is also
                // reported as null.
                final int aiipType      = intent.getIntExtra(INTENT_KEY_TYPE, Integer.MIN_VALUE);
                final String aiipDiffs  = intent.getStringExtra(INTENT_KEY_DIFFS);
                final String aiipTypes  = intent.getStringExtra(INTENT_KEY_TYPES);
                final int aiipCbRank    = intent.getIntExtra(INTENT_KEY_CB_RANK, Integer.MIN_VALUE);
                // NaN marks an absent rain value; a NaN actually sent is also reported as null.
                final double aiipRain   = intent.getDoubleExtra(INTENT_KEY_RAIN, Double.NaN);

                // Without azimuth or pitch the whole result is null, even when the photo file was
                // written.
                return azimuth != null && pitch != null ? new Result(
                                azimuth, pitch,
                                outputFile,
                                aiipType != Integer.MIN_VALUE ? aiipType : null,
                                aiipDiffs,
                                aiipTypes,
                                !Double.isNaN(aiipRain) ? aiipRain : null,
                                aiipCbRank != Integer.MIN_VALUE ? aiipCbRank : null

                )
                        : null;
            } else
                return null;
        }
    }
}
