// Stand-in for android.util.FloatMath, which the Android platform dropped after API 22: float
// sine and cosine, as DiscountsMapActivity's distance calculation calls them.
package android.util;

public class FloatMath {
    public static float cos(float angle) {
        return (float) Math.cos(angle);
    }

    public static float sin(float angle) {
        return (float) Math.sin(angle);
    }
}
