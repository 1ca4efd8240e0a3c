/*
 * Defines twelve TextSpec constants and textSizeFor, which places a size into tier 14, 18, 24 or
 * 32. The static block names each constant and passes the named pairs to mapOf. TypeScale reads
 * these constants for its styles and uses textSizeFor both to halve letter spacing and to pick a
 * font variant.
 */
package app.ui;

public abstract class Typography {

        public static final TextSpec largeTitle = new TextSpec(34.0f, 41.0f, -0.74f, 700);
        public static final TextSpec title1 = new TextSpec(28.0f, 34.0f, -0.58f, 700);
        public static final TextSpec title2 = new TextSpec(22.0f, 28.0f, -0.4f, 700);
        public static final TextSpec title3 = new TextSpec(20.0f, 25.0f, -0.33f, 600);
        public static final TextSpec headline = new TextSpec(17.0f, 22.0f, -0.22f, 600);
        /**
         * headline and bodyLarge differ only in their last argument.
         */
        public static final TextSpec bodyLarge = new TextSpec(17.0f, 22.0f, -0.22f, 400);
        public static final TextSpec callout = new TextSpec(16.0f, 21.0f, -0.18f, 400);
        public static final TextSpec subhead = new TextSpec(15.0f, 20.0f, -0.14f, 400);
        /**
         * footnote and sectionHeader share size and line height but differ in their third
         * argument.
         */
        public static final TextSpec footnote = new TextSpec(13.0f, 18.0f, -0.04f, 400);
        public static final TextSpec caption1 = new TextSpec(12.0f, 16.0f, 0.0f, 400);
        public static final TextSpec caption2 = new TextSpec(11.0f, 14.0f, 0.05f, 500);
        public static final TextSpec sectionHeader = new TextSpec(13.0f, 18.0f, 0.0f, 400);

        static {
            // Pairs each spec with its name and passes all twelve pairs to mapOf.
            kotlin.Pair[] entries = new kotlin.Pair[12];
            entries[0] = new kotlin.Pair("largeTitle", largeTitle);
            entries[1] = new kotlin.Pair("title1", title1);
            entries[2] = new kotlin.Pair("title2", title2);
            entries[3] = new kotlin.Pair("title3", title3);
            entries[4] = new kotlin.Pair("headline", headline);
            // The key bodyL differs from the field name bodyLarge, so a lookup by field name would
            // miss it.
            entries[5] = new kotlin.Pair("bodyL", bodyLarge);
            entries[6] = new kotlin.Pair("callout", callout);
            entries[7] = new kotlin.Pair("subhead", subhead);
            entries[8] = new kotlin.Pair("footnote", footnote);
            entries[9] = new kotlin.Pair("caption1", caption1);
            entries[10] = new kotlin.Pair("caption2", caption2);
            entries[11] = new kotlin.Pair("sectionHeader", sectionHeader);
            kotlin.collections.MapsKt.mapOf(entries);
        }

        /**
         * Each threshold is an exclusive upper bound: 16.9 gives 14, 17 gives 18, 22 gives 24 and
         * 30 gives 32. NaN fails every test and gives 32.
         */
        public static int textSizeFor(float sizeSp) {
            if (sizeSp < 17.0f) return 14;
            if (sizeSp < 22.0f) return 18;
            if (sizeSp < 30.0f) return 24;
            return 32;
        }
}
