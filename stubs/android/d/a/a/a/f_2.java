/*
 * Stand-in for the crash reporter's entry point, which no package registry serves: MyApplication
 * starts it with its kit in onCreate. Reports go nowhere here; starting it only keeps the kits.
 */
package d.a.a.a;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class f_2 {
    public static List<Object> kits;

    public static void a(Context context, Object... startedKits) {
        kits = Arrays.asList(startedKits);
    }
}
