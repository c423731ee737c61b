/*
 * Reads the provider entries of the app's own package from the package manager. For each entry,
 * Robolectric creates the class named there and registers it under the declared authority.
 */
package com.valbebex.songdownloader.allvideodownloader;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part that Robolectric leaves out: Android installs the content providers that the
 * manifest declares when the app starts (Picasso.get() takes its context from one). Tests and the
 * start call install() before they start a screen.
 */
public final class ManifestProviders {
    private ManifestProviders() {
    }

    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // A package with no providers gives a null array, which becomes an empty loop.
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                // The class must be a ContentProvider, or asSubclass throws a ClassCastException.
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // A missing package or provider class stops setup with an unchecked error, rather than
            // carrying on without the provider.
            throw new IllegalStateException(e);
        }
    }
}
