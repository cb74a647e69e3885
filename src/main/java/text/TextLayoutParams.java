/*
 * Bundles the settings that decide how text is laid out: a TextPaint, a text direction heuristic,
 * a line-break strategy and a hyphenation frequency. Instances are built either from a
 * PrecomputedText.Params or from the parts directly. equals and hashCode compare the paint by its
 * individual attributes rather than by identity. Two separate paints with matching size, scale,
 * skew, spacing, flags, locales, typeface and feature settings therefore make equal params.
 */
package text;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {

    /**
     * Held by reference as passed in, so later changes to the paint change the results of equals,
     * hashCode and toString.
     */
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= 29) {
            new PrecomputedText.Params.Builder(textPaint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirection).build();
        }
        this.textPaint = textPaint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams textLayoutParams = (TextLayoutParams) obj;
        // The int fields are compared first, before any paint attribute is read.
        if (this.breakStrategy != textLayoutParams.breakStrategy || this.hyphenationFrequency != textLayoutParams.hyphenationFrequency) {
            return false;
        }
        // Floats are compared with !=, and TextUtils.equals lets either font feature string be
        // null.
        if (this.textPaint.getTextSize() != textLayoutParams.textPaint.getTextSize() || this.textPaint.getTextScaleX() != textLayoutParams.textPaint.getTextScaleX() || this.textPaint.getTextSkewX() != textLayoutParams.textPaint.getTextSkewX() || this.textPaint.getLetterSpacing() != textLayoutParams.textPaint.getLetterSpacing() || !TextUtils.equals(this.textPaint.getFontFeatureSettings(), textLayoutParams.textPaint.getFontFeatureSettings()) || this.textPaint.getFlags() != textLayoutParams.textPaint.getFlags()) {
            return false;
        }
        // hashCode() includes the elegant text height flag, so equal params must share it.
        if (this.textPaint.isElegantTextHeight() != textLayoutParams.textPaint.isElegantTextHeight()) {
            return false;
        }
        // Locales are compared as lists with equals.
        if (!this.textPaint.getTextLocales().equals(textLayoutParams.textPaint.getTextLocales())) {
            return false;
        }
        // A null typeface equals only another null typeface.
        if (this.textPaint.getTypeface() == null ? textLayoutParams.textPaint.getTypeface() != null : !this.textPaint.getTypeface().equals(textLayoutParams.textPaint.getTypeface())) {
            return false;
        }
        // The direction heuristic is compared by reference.
        return this.textDirection == textLayoutParams.textDirection;
    }

    @Override
    public final int hashCode() {
        // Every value hashed here is also compared in equals, so equal params hash alike. Font
        // feature settings are compared but not hashed, which keeps that rule intact.
        return Objects.hash(this.textPaint.getTextSize(), this.textPaint.getTextScaleX(), this.textPaint.getTextSkewX(), this.textPaint.getLetterSpacing(), this.textPaint.getFlags(), this.textPaint.getTextLocales(), this.textPaint.getTypeface(), this.textPaint.isElegantTextHeight(), this.textDirection, this.breakStrategy, this.hyphenationFrequency);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("textSize=" + this.textPaint.getTextSize());
        sb.append(", textScaleX=" + this.textPaint.getTextScaleX());
        sb.append(", textSkewX=" + this.textPaint.getTextSkewX());
        sb.append(", letterSpacing=" + this.textPaint.getLetterSpacing());
        sb.append(", elegantTextHeight=" + this.textPaint.isElegantTextHeight());
        sb.append(", textLocale=" + this.textPaint.getTextLocales());
        sb.append(", typeface=" + this.textPaint.getTypeface());
        sb.append(", variationSettings=" + this.textPaint.getFontVariationSettings());
        sb.append(", textDir=" + this.textDirection);
        sb.append(", breakStrategy=" + this.breakStrategy);
        sb.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }
}
