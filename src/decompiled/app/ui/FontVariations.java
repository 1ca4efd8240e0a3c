/*
 * The cache map is shared static state guarded by synchronizing on the map itself. Lookup, build
 * and insert therefore happen as one step. Concurrent callers asking for the same optical size get
 * the same family instance.
 */
package app.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** Builds variable font families for the 'wght' and 'opsz' axes and caches them per optical size. */
public abstract class FontVariations {
    public static final HashMap fontVariationCache = new HashMap();
    public static final u1.p_2 defaultFamily = a0.c_2.v(new LazyInitLambda(19));

    public static final G0.r_2 getFontVariations(int opticalSize) {
        G0.r_2 fontFamily;
        synchronized (fontVariationCache) {
            Integer key = Integer.valueOf(opticalSize);
            Object cached = fontVariationCache.get(key);
            if (cached == null) {
                // Each of the four weights, 400 to 700 in steps of 100, becomes one font entry
                // with a weight setting plus the requested opsz value. For example, size 14 yields
                // four entries, all with opsz 14.
                Iterable weights = v1.q_2.U(new Integer[]{400, 500, 600, 700});
                ArrayList fonts = new ArrayList(v1.r_2.Z(weights, 10));
                Iterator it = weights.iterator();
                while (it.hasNext()) {
                    int weight = ((Number) it.next()).intValue();
                    G0.K_2 fontWeight = new G0.K_2(weight);
                    // The check runs after the weight object is built, and it never throws for the
                    // fixed list above. It only matters if that list is changed.
                    if (1 > weight || weight >= 1001) {
                        throw new IllegalArgumentException("'wght' value must be in [1, 1000]. Actual: " + weight);
                    }
                    fonts.add(new G0.T_2(fontWeight, 0, new G0.I_2(new G0.F_2[]{new G0.H_2(weight), new G0.G_2("opsz", opticalSize)}), 0));
                }
                cached = new G0.u_2(fonts);
                fontVariationCache.put(key, cached);
            }
            fontFamily = (G0.r_2) cached;
        }
        return fontFamily;
    }
}
