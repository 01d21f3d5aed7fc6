package com.minovex.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Wraps text on spaces, hyphens and line breaks so that it fits a given width and height.
 */

public class TextLayout {
    /**
     * Fixed-size arrays, so one layout never holds more than MAX_LINES lines.
     */
    private int[] lineStarts;
    private int[] lineEnds;

    private int lineCount;
    private static int MAX_LINES = 256;
    private Paint paint;
    private Paint.FontMetricsInt fontMetrics;
    private int textHeight;
    private boolean truncated;
    private Rect textBounds;
    private String text;
    /**
     * Static, so one value applies to every instance when drawing.
     */
    public static int lineSpacingExtra;

    /**
     * Font metrics are captured once here. Later changes to the paint's text size do not change
     * the line height.
     */
    public TextLayout(Paint paint) {
        fontMetrics = null;
        this.paint = null;
        lineStarts = new int[MAX_LINES];
        lineEnds = new int[MAX_LINES];
        lineCount = 0;
        textHeight = 0;
        textBounds = new Rect();
        text = null;
        truncated = false;

        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        this.fontMetrics = fontMetrics;
        this.paint = paint;
    }

    public int layoutText(final String text, int width, int maxHeight) {
        lineCount = 0;
        textHeight = 0;
        this.text = text;
        truncated = false;

        // use width of lowercase 'i' as a reasonable estimator
        paint.getTextBounds("i", 0, 1, textBounds);
        // A narrow glyph overestimates how much fits, and the loop below shrinks the line from
        // there. With width 300 and an 'i' 6 px wide, the first try is 50 characters.
        int maxCharCount = width / textBounds.width();
        int length = text.length();

        if (length > 0) {
            // put words together
            int lineHeight = -fontMetrics.ascent;
            lineHeight += fontMetrics.descent;

            int startPos = 0;
            int endPos = maxCharCount > length ? length : maxCharCount;

            while (true) {
                // trim leading spaces
                if (startPos < length) {
                    char ch = text.charAt(startPos);
                    if (ch == '\n' || ch == '\r' || ch == '\t' || ch == ' ') {
                        ++startPos;
                        continue;
                    }
                }
                // Starting one past endPos lets the inner loop run. It stops once endPos stops
                // shrinking or reaches startPos.
                int lastPos = endPos + 1;

                // find break points
                while (endPos < lastPos && endPos > startPos) {
                    // try to break on eol
                    int eol = text.indexOf("\n", startPos);
                    paint.getTextBounds(text, startPos, endPos, textBounds);

                    // Accepted when the span contains no newline and its measured width fits.
                    if ((eol < startPos || eol >= endPos) && textBounds.width() <= width) {
                        break;
                    }

                    int lastCharPos = endPos - 1;
                    int breakPos;
                    if (eol < startPos || eol > lastCharPos) {
                        breakPos = text.lastIndexOf(" ", lastCharPos);
                        int lastHyphen = text.lastIndexOf("-", lastCharPos);
                        // Falls back to a hyphen when no space lies after startPos, or when the
                        // last hyphen comes after the last space. If neither exists, the newline
                        // position is used.
                        if (breakPos <= startPos || lastHyphen >= startPos && breakPos <= lastHyphen) {
                            if (lastHyphen > startPos) {
                                breakPos = lastHyphen;
                            } else {
                                breakPos = eol;
                            }
                        }
                    } else {
                        breakPos = eol;
                    }

                    // endPos moves to the break character, plus one unless the last character
                    // examined is a space or newline.
                    if (breakPos >= startPos && breakPos <= lastCharPos) {
                        char ch = text.charAt(lastCharPos);
                        if (ch != '\n' && ch != ' ') {
                            ++breakPos;
                        }
                        lastPos = endPos;
                        endPos = breakPos;
                        continue;
                    }

                    // no break point found, drop the last character
                    lastPos = endPos;
                    endPos = lastCharPos;
                }

                // Nothing fits, or only whitespace is left, so layout ends here.
                if (startPos >= endPos) {
                    break;
                }

                // we have a valid start and end
                // check for trailing space or eol
                boolean hasSpace = false;
                if (endPos < length) {
                    char ch = text.charAt(endPos - 1);
                    hasSpace = (ch == '\n' || ch == ' ');
                }

                // A line that would exceed maxHeight is not stored. Only the lines already laid
                // out count toward the returned height.
                if (textHeight + lineHeight > maxHeight) {
                    // not enough room for the line to fit
                    truncated = true;
                    return textHeight;
                }

                lineStarts[lineCount] = startPos;
                // A trailing space or newline is stored outside the line, so it is neither drawn
                // nor measured.
                lineEnds[lineCount] = endPos - (hasSpace ? 1 : 0); // don't include space at end of line in length
                lineCount++;

                if (lineCount >= MAX_LINES) {
                    // True if there is not enough room for the whole string
                    truncated = true;
                    return textHeight;
                }

                // add leading between lines
                if (textHeight > 0) {
                    textHeight += fontMetrics.leading;
                }
                textHeight += lineHeight;

                if (endPos >= length) {
                    // we're done here both end and start are valid at end of text
                    break;
                }

                startPos = endPos; // move start pos to end pos
                // The next line starts from the whole remaining text and shrinks to fit.
                endPos = length;
            }
        }
        return textHeight;
    }

    public void drawText(Canvas canvas, int x, int y) {
        // Nothing laid out, or nothing that fit, so nothing is drawn.
        if (textHeight == 0) {
            return;
        }

        int ascent = -fontMetrics.ascent;

        int change = fontMetrics.descent;
        change += fontMetrics.leading;

        // lastLine is the last index, so the loop below runs through it inclusively.
        int lastLine = lineCount - 1;
        for (int i = 0; i <= lastLine; i++) {
            String displayText;

            // y is the top of the line; adding the ascent moves it to the baseline.
            y += ascent;

            // When truncated, the last line's final three characters are replaced by "...", so
            // "hello world" is drawn as "hello wo...". Lines of three characters or fewer are
            // drawn unchanged.
            if (truncated && i == lastLine && (lineEnds[i] - lineStarts[i]) > 3) {
                displayText = text.substring(lineStarts[i], (lineEnds[i] - 3));
                displayText = displayText.concat("...");
            } else {
                displayText = text.substring(lineStarts[i], lineEnds[i]);
            }

            canvas.drawText(displayText, x, y, paint);
            y += change + lineSpacingExtra;
        }
    }

    public final boolean isTruncated() {
        return truncated;
    }
}
