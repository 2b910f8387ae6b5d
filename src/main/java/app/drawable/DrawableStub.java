/*
 * Returns nothing usable: getColorDrawable always throws a NullPointerException via throw null.
 */
package app.drawable;

import android.graphics.drawable.ColorDrawable;

public class DrawableStub {
    public ColorDrawable getColorDrawable() {
        throw null;
    }
}
