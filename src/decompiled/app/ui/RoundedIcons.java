/*
 * Supplies vector icons: three named icons built from fixed path commands and a general builder
 * that parses path strings. Each named getter first asks IconCatalog, then a static cache field,
 * and builds and stores the icon only when both give null, so after the first build the cached
 * icon is returned while the catalog keeps priority. The static block makes thirty a0.c_2.v calls
 * when the class is first initialized.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public final class RoundedIcons {
    public static final int ZERO = 0;

    static {
        // Each result is discarded, so only what a0.c_2.v and the initializers do matters here.
        a0.c_2.v(new fun.harshit.keelmessages.AppLazyInitializer(16));
        a0.c_2.v(new fun.harshit.keelmessages.AppLazyInitializer(18));
        a0.c_2.v(new UiLazyInitializer(0));
        a0.c_2.v(new UiLazyInitializer(1));
        a0.c_2.v(new UiLazyInitializer(2));
        a0.c_2.v(new UiLazyInitializer(3));
        a0.c_2.v(new UiLazyInitializer(4));
        a0.c_2.v(new UiLazyInitializer(5));
        a0.c_2.v(new UiLazyInitializer(6));
        a0.c_2.v(new UiLazyInitializer(7));
        a0.c_2.v(new fun.harshit.keelmessages.AppLazyInitializer(27));
        a0.c_2.v(new UiLazyInitializer(8));
        a0.c_2.v(new UiLazyInitializer(9));
        a0.c_2.v(new UiLazyInitializer(10));
        a0.c_2.v(new UiLazyInitializer(11));
        a0.c_2.v(new UiLazyInitializer(12));
        a0.c_2.v(new UiLazyInitializer(13));
        a0.c_2.v(new UiLazyInitializer(14));
        a0.c_2.v(new UiLazyInitializer(15));
        a0.c_2.v(new fun.harshit.keelmessages.AppLazyInitializer(17));
        a0.c_2.v(new fun.harshit.keelmessages.AppLazyInitializer(19));
        a0.c_2.v(new fun.harshit.keelmessages.AppLazyInitializer(20));
        a0.c_2.v(new fun.harshit.keelmessages.AppLazyInitializer(21));
        a0.c_2.v(new fun.harshit.keelmessages.AppLazyInitializer(22));
        a0.c_2.v(new fun.harshit.keelmessages.AppLazyInitializer(23));
        a0.c_2.v(new fun.harshit.keelmessages.AppLazyInitializer(24));
        a0.c_2.v(new fun.harshit.keelmessages.AppLazyInitializer(25));
        a0.c_2.v(new fun.harshit.keelmessages.AppLazyInitializer(26));
        a0.c_2.v(new fun.harshit.keelmessages.AppLazyInitializer(28));
        a0.c_2.v(new fun.harshit.keelmessages.AppLazyInitializer(29));
    }

    public static h0.g_2 checkIcon() {
        // A catalog hit wins over the cache, so an icon registered as "Check" is returned in place
        // of the built one on every call.
        h0.g_2 icon = IconCatalog.findIcon("Check");
        if (icon != null) return icon;
        icon = a.a_2.a;
        if (icon != null) return icon;
        // Reached only on a cache miss; the finished icon is stored in a.a_2.a before returning,
        // so later calls skip this block.
        h0.e_2 b = new h0.e_2("Rounded.Check", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
        int defaultFillType = h0.H_2.a;
        b0.B_2.Companion.getClass();
        long col = b0.B_2.b;
        b0.s0_2 brush = new b0.s0_2(col);
        b0.u0.Companion.getClass();
        b0.w0_2.Companion.getClass();
        I.i1_2 ib = new I.i1_2(1);
        ib.f(9.0F, 16.17F);
        ib.d(5.53F, 12.7F);
        ib.b(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
        ib.b(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
        ib.e(4.18F, 4.18F);
        ib.b(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
        ib.d(20.29F, 7.71F);
        ib.b(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
        ib.b(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
        ib.d(9.0F, 16.17F);
        ib.a();
        // The path list ib.b is handed to the builder only after ib.a() has been called on it.
        h0.e_2.a(b, ib.b, 0, "", brush, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
        h0.g_2 icon2 = b.b();
        a.a_2.a = icon2;
        return icon2;
    }

    public static h0.g_2 closeIcon() {
        // Same lookup order as checkIcon, with k0.f_2.e as the cache field.
        h0.g_2 icon = IconCatalog.findIcon("Close");
        if (icon != null) return icon;
        icon = k0.f_2.e;
        if (icon != null) return icon;
        h0.e_2 b = new h0.e_2("Rounded.Close", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
        int defaultFillType = h0.H_2.a;
        b0.B_2.Companion.getClass();
        long col = b0.B_2.b;
        b0.s0_2 brush = new b0.s0_2(col);
        b0.u0.Companion.getClass();
        b0.w0_2.Companion.getClass();
        I.i1_2 ib = new I.i1_2(1);
        ib.f(18.3F, 5.71F);
        ib.b(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
        ib.d(12.0F, 10.59F);
        ib.d(7.11F, 5.7F);
        ib.b(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
        ib.b(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
        ib.d(10.59F, 12.0F);
        ib.d(5.7F, 16.89F);
        ib.b(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
        ib.b(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
        ib.d(12.0F, 13.41F);
        ib.e(4.89F, 4.89F);
        ib.b(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
        ib.b(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
        ib.d(13.41F, 12.0F);
        ib.e(4.89F, -4.89F);
        ib.b(0.38F, -0.38F, 0.38F, -1.02F, 0.0F, -1.4F);
        ib.a();
        h0.e_2.a(b, ib.b, 0, "", brush, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
        h0.g_2 icon2 = b.b();
        k0.f_2.e = icon2;
        return icon2;
    }

    public static h0.g_2 searchIcon() {
        h0.g_2 icon = IconCatalog.findIcon("Search");
        if (icon != null) return icon;
        // Cached in a.a_2.b, a different field from the one checkIcon uses, so the two icons do
        // not overwrite each other.
        icon = a.a_2.b;
        if (icon != null) return icon;
        h0.e_2 b = new h0.e_2("Rounded.Search", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
        int defaultFillType = h0.H_2.a;
        b0.B_2.Companion.getClass();
        long col = b0.B_2.b;
        b0.s0_2 brush = new b0.s0_2(col);
        b0.u0.Companion.getClass();
        b0.w0_2.Companion.getClass();
        I.i1_2 ib = new I.i1_2(1);
        ib.f(15.5F, 14.0F);
        ib.c(-0.79F);
        ib.e(-0.28F, -0.27F);
        ib.b(1.2F, -1.4F, 1.82F, -3.31F, 1.48F, -5.34F);
        ib.b(-0.47F, -2.78F, -2.79F, -5.0F, -5.59F, -5.34F);
        ib.b(-4.23F, -0.52F, -7.79F, 3.04F, -7.27F, 7.27F);
        ib.b(0.34F, 2.8F, 2.56F, 5.12F, 5.34F, 5.59F);
        ib.b(2.03F, 0.34F, 3.94F, -0.28F, 5.34F, -1.48F);
        ib.e(0.27F, 0.28F);
        ib.h(0.79F);
        ib.e(4.25F, 4.25F);
        ib.b(0.41F, 0.41F, 1.08F, 0.41F, 1.49F, 0.0F);
        ib.b(0.41F, -0.41F, 0.41F, -1.08F, 0.0F, -1.49F);
        ib.d(15.5F, 14.0F);
        ib.a();
        ib.f(9.5F, 14.0F);
        // the lens circle is appended to the node list directly
        ArrayList nodes = ib.b;
        nodes.add(new h0.l_2(7.01F, 14.0F, 5.0F, 11.99F, 5.0F, 9.5F));
        nodes.add(new h0.q_2(7.01F, 5.0F, 9.5F, 5.0F));
        nodes.add(new h0.q_2(14.0F, 7.01F, 14.0F, 9.5F));
        nodes.add(new h0.q_2(11.99F, 14.0F, 9.5F, 14.0F));
        ib.a();
        h0.e_2.a(b, nodes, 0, "", brush, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
        h0.g_2 icon2 = b.b();
        a.a_2.b = icon2;
        return icon2;
    }

    /**
     * Builds one icon from path strings parsed by h0.H_2.a, either filled or stroked, with an
     * optional stroked overlay. Bits of defaults override arguments: 8 forces evenOdd false, 16
     * forces stroke 2.0, 32 drops the overlay; e.g. defaults 24 keeps the overlay but sets evenOdd
     * false and stroke 2.0.
     */
    public static h0.g_2 roundedIcon(String name, String pathData, boolean filled, boolean evenOdd, float strokeWidth, String overlayPathData, int defaults) {
        int fillType = 0;
        String overlay;
        float size;
        evenOdd = (defaults & 8) != 0 ? false : evenOdd;
        float stroke = (defaults & 16) != 0 ? 2.0F : strokeWidth;
        if ((defaults & 32) != 0) {
            overlay = null;
        } else {
            overlay = overlayPathData;
        }
        size = 24.0F;
        h0.e_2 builder = new h0.e_2(name, size, size, size, size, false, 224);
        if (filled) {
            List nodes = h0.H_2.a(pathData);
            // evenOdd selects fill type 1, otherwise it stays 0; evenOdd has no effect in the
            // stroked branch.
            if (evenOdd) {
                b0.g0.Companion.getClass();
                fillType = 1;
            } else {
                b0.g0.Companion.getClass();
            }
            b0.B_2.Companion.getClass();
            long color = b0.B_2.b;
            // In the filled branch the brush is the fifth argument and stroke is not passed; the
            // stroked branch puts the brush seventh and passes stroke.
            h0.e_2.a(builder, nodes, fillType, null, new b0.s0_2(color), 0.0F, null, 0.0F, 0.0F, 0, 0, 0.0F, 16372);
        } else {
            List strokeNodes = h0.H_2.a(pathData);
            b0.B_2.Companion.getClass();
            long color = b0.B_2.b;
            b0.s0_2 brush = new b0.s0_2(color);
            b0.u0.Companion.getClass();
            b0.w0_2.Companion.getClass();
            h0.e_2.a(builder, strokeNodes, 0, null, null, 0.0F, brush, 0.0F, stroke, 1, 1, 0.0F, 15454);
        }
        // The overlay, if not null, is added after the main path with the stroked arguments,
        // whatever filled is.
        if (overlay != null) {
            List overlayNodes = h0.H_2.a(overlay);
            b0.B_2.Companion.getClass();
            long col = b0.B_2.b;
            b0.s0_2 brush = new b0.s0_2(col);
            b0.u0.Companion.getClass();
            b0.w0_2.Companion.getClass();
            h0.e_2.a(builder, overlayNodes, 0, null, null, 0.0F, brush, 0.0F, stroke, 1, 1, 0.0F, 15454);
        }
        return builder.b();
    }
}
