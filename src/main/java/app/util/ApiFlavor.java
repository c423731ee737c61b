/*
 * Looks up a screen's list style in an integer resource named after the screen class, and falls
 * back to 0 when the app defines none.
 */
package app.util;

import android.content.Context;

/**
 * The list style a screen uses, set in the resources as the integer "flavor_" + its class name in
 * lower case: 0 plain rows, 1 rows with the post's image, 2 every post as a highlight card.
 * A screen with no such entry uses 0.
 */
public class ApiFlavor {
    public Context context;
    public Class<?> screen;

    public ApiFlavor(Context context, Class<?> screen) {
        this.context = context;
        this.screen = screen;
    }

    public int getType() {
        // A class named MainActivity looks up flavor_mainactivity; getIdentifier returns 0 when
        // there is no such resource.
        int id = context.getResources().getIdentifier("flavor_" + screen.getSimpleName().toLowerCase(),
                "integer", context.getPackageName());
        return id == 0 ? 0 : context.getResources().getInteger(id);
    }
}
