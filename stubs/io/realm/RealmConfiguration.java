// Stand-in for the Realm Java library (io.realm; its served build needs an Android-only native core): called members only.
package io.realm;

import android.content.Context;

import java.io.File;

/**
 * Where a Realm lives: the file name under the app's files dir. The stand-in keeps one in-memory store per path,
 * so a fresh files dir (a new app install, a new Robolectric test) starts empty.
 */
public class RealmConfiguration {
    private final File mDirectory;
    private final String mName;
    private final byte[] mKey;
    private final long mSchemaVersion;
    private final boolean mDeleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        mDirectory = builder.mDirectory;
        mName = builder.mName;
        mKey = builder.mKey;
        mSchemaVersion = builder.mSchemaVersion;
        mDeleteRealmIfMigrationNeeded = builder.mDeleteRealmIfMigrationNeeded;
    }

    String getPath() {
        return new File(mDirectory, mName).getAbsolutePath();
    }

    public static class Builder {
        private File mDirectory;
        private String mName = "default.realm";
        private byte[] mKey;
        private long mSchemaVersion;
        private boolean mDeleteRealmIfMigrationNeeded;

        public Builder() {
            Context context = Realm.getApplicationContext();
            if (context == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            mDirectory = context.getFilesDir();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            mName = filename;
            return this;
        }

        // Kept on the configuration; the in-memory store has no file to encrypt
        public Builder encryptionKey(byte[] key) {
            mKey = key.clone();
            return this;
        }

        // Kept on the configuration; the in-memory store has no schema to migrate
        public Builder schemaVersion(long schemaVersion) {
            mSchemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            mDeleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
