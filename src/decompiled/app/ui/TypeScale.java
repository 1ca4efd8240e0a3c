/*
 * Builds text styles from the TextSpec constants in Typography, scaled by baseSize and paired with
 * one of three font families. The constructor fills ten style fields through createStyle. styleFor
 * maps a style name to a spec and a font and builds a new style on every call, returning null for
 * unknown names. createStyle scales the spec's size, line height and letter spacing, passes them
 * through a.a_2.Y, and may replace the default font family with a variant for that size.
 */
package app.ui;

import java.util.HashMap;

public final class TypeScale {
    /**
     * displayFont serves the title styles; bodyFont serves the body and caption styles; buttonFont
     * serves buttonStyle and styleFor's label and button.
     */
    public final G0.r_2 displayFont, bodyFont, buttonFont;
    /**
     * Multiplier applied in createStyle to each spec's size, line height and letter spacing.
     */
    public final float baseSize;
    /**
     * Field names do not match their specs: headingStyle uses title1, titleStyle title2, bodyStyle
     * title3, subheadStyle headline, secondaryStyle bodyLarge, captionStyle callout, labelStyle
     * subhead, dimensionStyle footnote, footnoteStyle caption1 and buttonStyle caption2.
     */
    public final B0.V_2 headingStyle, titleStyle, bodyStyle, subheadStyle, secondaryStyle, captionStyle, labelStyle, dimensionStyle, footnoteStyle, buttonStyle;

    public TypeScale(G0.r_2 display, G0.r_2 body, G0.r_2 button, float baseSize) {
        this.displayFont = display;
        this.bodyFont = body;
        this.buttonFont = button;
        this.baseSize = baseSize;
        TextSpec largeTitle = Typography.largeTitle;
        createStyle(largeTitle, display);
        TextSpec title1 = Typography.title1;
        B0.V_2 headingStyle = createStyle(title1, display);
        this.headingStyle = headingStyle;
        TextSpec title2 = Typography.title2;
        B0.V_2 titleStyle = createStyle(title2, display);
        this.titleStyle = titleStyle;
        TextSpec title3 = Typography.title3;
        B0.V_2 bodyStyle = createStyle(title3, display);
        this.bodyStyle = bodyStyle;
        TextSpec headline = Typography.headline;
        B0.V_2 subheadStyle = createStyle(headline, display);
        this.subheadStyle = subheadStyle;
        TextSpec bodyL = Typography.bodyLarge;
        // From here on, specs use the body family, except caption2, which uses the button family.
        B0.V_2 secondaryStyle = createStyle(bodyL, body);
        this.secondaryStyle = secondaryStyle;
        TextSpec callout = Typography.callout;
        B0.V_2 captionStyle = createStyle(callout, body);
        this.captionStyle = captionStyle;
        TextSpec subhead = Typography.subhead;
        B0.V_2 labelStyle = createStyle(subhead, body);
        this.labelStyle = labelStyle;
        TextSpec footnote = Typography.footnote;
        B0.V_2 dimensionStyle = createStyle(footnote, body);
        this.dimensionStyle = dimensionStyle;
        TextSpec caption1 = Typography.caption1;
        B0.V_2 footnoteStyle = createStyle(caption1, body);
        this.footnoteStyle = footnoteStyle;
        TextSpec caption2 = Typography.caption2;
        B0.V_2 buttonStyle = createStyle(caption2, button);
        this.buttonStyle = buttonStyle;
        TextSpec sectionHeader = Typography.sectionHeader;
        createStyle(sectionHeader, body);
    }

    /**
     * Builds a new style on every call, with no caching. Example: label gives a 13/18 spec with
     * weight 500 in buttonFont, which is footnote's values except for the weight.
     */
    public final B0.V_2 styleFor(String style) {
        TextSpec largeTitle = Typography.largeTitle;
        TextSpec spec;
        G0.r_2 font;
        B0.V_2 result;
        // A switch on a String throws NullPointerException when style is null.
        switch (style) {
            case "heading":
                spec = Typography.headline;
                break;
            case "title":
                spec = Typography.title3;
                break;
            case "display":
                spec = Typography.title1;
                break;
            case "body":
                spec = Typography.callout;
                break;
            case "bodySmall":
                spec = Typography.footnote;
                break;
            case "label":
                spec = new TextSpec(13.0f, 18.0f, -0.04f, 500);
                break;
            case "caption":
                spec = Typography.caption1;
                break;
            case "button":
                spec = new TextSpec(16.0f, 20.0f, -0.18f, 600);
                break;
            // Both secondary and bodySmall map to footnote, so they share spec values but not
            // always the path.
            case "secondary":
                spec = Typography.footnote;
                break;
            default:
                spec = null;
                break;
        }
        // Heading, title and display use displayFont; label and button use buttonFont; body,
        // bodySmall, caption and secondary use bodyFont.
        if (spec != null) {
            switch (style) {
                case "heading":
                    font = displayFont;
                    break;
                case "title":
                    font = displayFont;
                    break;
                case "display":
                    font = displayFont;
                    break;
                case "label":
                    font = buttonFont;
                    break;
                case "button":
                    font = buttonFont;
                    break;
                default:
                    font = bodyFont;
                    break;
            }
            result = createStyle(spec, font);
        } else {
            result = null;
        }
        return result;
    }

    public final B0.V_2 createStyle(TextSpec spec, G0.r_2 fontFamily) {
        G0.r_2 resolvedFont = fontFamily;
        float size = spec.size;
        float baseSize = this.baseSize;
        // Example: headline with baseSize 1.2 passes 20.4 for size and 26.4 for line height to
        // a.a_2.Y.
        long fontSize = a.a_2.Y(size * baseSize, 4294967296L);
        long lineHeight = a.a_2.Y(spec.lineHeight * baseSize, 4294967296L);
        G0.K_2 fontWeight = new G0.K_2(spec.fontWeight);
        TextSpec largeTitle = Typography.largeTitle;
        float specSize = spec.size;
        // textSizeFor returns 14, 18, 24 or 32, so tier > 14 holds exactly when the size is 17 or
        // more.
        int tier = Typography.textSizeFor(specSize);
        float letterSpacingFactor = spec.letterSpacing;
        // Larger size tiers use half the letter spacing
        long letterSpacing = a.a_2.Y((tier > 14 ? letterSpacingFactor * 0.5F : letterSpacingFactor) * baseSize, 4294967296L);
        HashMap cache = FontVariations.fontVariationCache;
        // Only the default family is swapped for a size-specific variant. A null family or any
        // other family is used as given, and a failing getFontVariations keeps the passed family.
        if (fontFamily != null && fontFamily == (G0.r_2) FontVariations.defaultFamily.getValue()) {
            Object sizedFont;
            try {
                sizedFont = FontVariations.getFontVariations(Typography.textSizeFor(specSize));
            } catch (Throwable e) {
                sizedFont = Z.A_2.s(e);
            }
            resolvedFont = (G0.r_2) (sizedFont instanceof u1.l_2 ? resolvedFont : sizedFont);
        }
        // Only size, weight, family, letter spacing and line height vary; the other arguments are
        // fixed.
        return new B0.V_2(0L, fontSize, fontWeight, resolvedFont, null, letterSpacing, 0, lineHeight, 16645977);
    }
}
