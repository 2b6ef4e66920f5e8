/*
 * TextView subclass that lays out and draws its own text so image and background-colour spans can
 * be placed inline. splitText turns the text into a sequence of single code-point strings and span
 * segments, then requests layout. onMeasure calls layoutText, which wraps the segments into
 * TextLine rows by measured pixel width, merges adjacent plain strings, and stores the result in a
 * static soft-reference cache keyed by the text. onDraw walks those rows, drawing text, images and
 * background rectangles with textPaint. Line spacing, the maximum width and the minimum height are
 * kept in fields of this class, which feed both measuring and drawing.
 */
package com.rd.kangdoctor.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.rd.kangdoctor.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MTextView extends TextView {
    /**
     * Each TextLine holds parallel lists: keys holds segments and values holds their integer pixel
     * widths, plus a height. The list is rebuilt by layoutText or replaced from the cache.
     */
    ArrayList<TextLine> lines = new ArrayList<>();

    private TextPaint textPaint = new TextPaint();
    private int textColor = Color.BLACK;
    private DisplayMetrics displayMetrics;

    /**
     * Static and overwritten by every constructor. setTextWithColor and setLineSpacingDp read it.
     */
    private static Context appContext;

    private int maxWidth;
    private int minHeight;
    /**
     * maxLineWidth is -1 before any layout. singleLineWidth stays -1 unless the text fits on one
     * line; when it is set, onMeasure uses it as the width and onDraw centres the line vertically.
     */
    private float maxLineWidth = -1;
    private int singleLineWidth = -1;
    private int lineSpacingDp = 5;  //行间距
    private float lineSpacing;      //行间距

    /**
     * In text order, each element is either a String of one code point or a SpanSegment.
     */
    private ArrayList<Object> segments = new ArrayList<>();
    private CharSequence text = "";

    private static int cacheSerial = 0;
    /**
     * Shared by all instances and keyed by the text string. Soft references let the collector drop
     * entries under memory pressure, and cacheSerial increases by one per save.
     */
    private static HashMap<String, SoftReference> layoutCache = new HashMap<>();

    private Paint bgPaint = new Paint();
    private Rect bgRect = new Rect();

    private boolean useSystemDraw = false;

    public MTextView(Context context) {
        super(context);
        appContext = context;
        textPaint.setAntiAlias(true);
        lineSpacing = dpToPx(context, lineSpacingDp);
        minHeight = dpToPx(context, 30);
        displayMetrics = new DisplayMetrics();
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
        textPaint.setAntiAlias(true);
        lineSpacing = dpToPx(context, lineSpacingDp);
        minHeight = dpToPx(context, 30);
        displayMetrics = new DisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns -1 on a miss: no entry, a cleared reference, or a different text size or width.
     * ArrayList.clone is shallow, so the cached TextLine objects are shared.
     */
    private int loadFromCache(String str, int width) {

        SoftReference ref = layoutCache.get(str);
        if (ref == null) {
            return -1;
        }
        LayoutCacheEntry entry = (LayoutCacheEntry) ref.get();
        if (entry == null) {
            return -1;
        }
        if (entry.textSize != getTextSize() || width != entry.width) {
            return -1;
        }
        this.maxLineWidth = entry.maxLineWidth;
        this.lines = (ArrayList<TextLine>) entry.items.clone();
        this.singleLineWidth = entry.singleLineWidth;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.lines.size(); i++) {
            builder.append(this.lines.get(i).toString());
        }
        return entry.height;
    }

    /**
     * Stores under the current text, replacing any earlier entry for the same string.
     */
    private void saveToCache(int width, int height) {
        LayoutCacheEntry entry = new LayoutCacheEntry(this);
        entry.items = (ArrayList<TextLine>) this.lines.clone();
        entry.textSize = getTextSize();
        entry.maxLineWidth = maxLineWidth;
        entry.singleLineWidth = singleLineWidth;
        entry.height = height;
        entry.width = width;
        entry.serial = ++MTextView.cacheSerial;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.lines.size(); i++) {
            builder.append(this.lines.get(i).toString());
        }
        SoftReference ref = new SoftReference(entry);
        layoutCache.put(text.toString(), ref);
    }

    /**
     * Wrapping plain content in a SpannableString with no spans sends it through splitText's span
     * path with an empty span list. It then applies a resource colour and 3 dp spacing, using the
     * static appContext set by a constructor.
     */
    public static void setTextWithColor(MTextView textView, String content) {
        SpannableString spanString = new SpannableString(content);
        textView.splitText(spanString);
        textView.setTextColor(appContext.getResources().getColor(R.color.hei_color));
        textView.setLineSpacingDp(3);
        textView.invalidate();
    }

    private int layoutText(int width) {
        int cachedHeight = loadFromCache(text.toString(), width);
        // Only a positive cached height counts as a hit.
        if (cachedHeight > 0) {
            return cachedHeight;
        }
        float textHeight = getTextSize();
        Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
        float singleLineHeight = textMetrics.bottom - textMetrics.top;
        // Starts with one spacing for the gap above the first line.
        float viewHeight = lineSpacing;

        int paddingLeft = getCompoundPaddingLeft();
        int paddingRight = getCompoundPaddingRight();
        // Width available for text after compound padding.
        int realWidth = width - paddingLeft - paddingRight;
        float lineHeight = singleLineHeight;
        // Index of a segment that must start a new line; -1 when there is none.
        int prevSegmentIndex = -1;
        TextLine currentLine = new TextLine(this);
        singleLineWidth = -1;
        float currentLineWidth = 0;
        float objectHeight = 0;
        float objectWidth = 0;
        lines.clear();
        for (int i = 0; i < segments.size(); i++) {
            Object sobj = segments.get(i);
            if (sobj instanceof String) {
                objectHeight = textHeight;
                objectWidth = textPaint.measureText((String) sobj);
            } else if (sobj instanceof SpanSegment) {
                Object span = ((SpanSegment) sobj).tag;
                if (span instanceof ImageSpan) {
                    ImageSpan imageSpan = (ImageSpan) span;
                    Drawable drawable = imageSpan.getDrawable();
                    Rect r = drawable.getBounds();
                    objectWidth = r.right - r.left;
                    objectHeight = r.bottom - r.top;
                    // Images taller than the current line raise that line's height.
                    if (objectHeight > lineHeight) {
                        lineHeight = objectHeight;
                    }
                } else if (span instanceof BackgroundColorSpan) {
                    String temp = ((SpanSegment) sobj).text.toString();
                    objectWidth = textPaint.measureText(temp);
                    int x = temp.length() - 1;
                    // Shortens the background span one character at a time until the prefix fits
                    // the rest of the line, keeping at least one character; the remaining suffix
                    // replaces the segment and i is decremented so the next pass handles it.
                    while (x > 0 && realWidth - currentLineWidth < objectWidth) {
                        // Each pass measures the prefix ending before x and then decrements x, so
                        // on exit objectWidth is the width of temp.substring(0, x + 1). Example:
                        // for "abcd" with room for "ab", "abc" is measured, then "ab", and x ends
                        // at 1.
                        objectWidth = textPaint.measureText(temp.substring(0, x));
                        x--;
                    }
                    // If x never moved, the whole span fit or it has only one character, so
                    // nothing is split.
                    if (x < temp.length() - 1) {
                        SpanSegment spanSegment = new SpanSegment(this);
                        spanSegment.start = ((SpanSegment) sobj).start;
                        spanSegment.end = spanSegment.start + x;
                        spanSegment.text = temp.substring(0, x + 1);
                        spanSegment.tag = ((SpanSegment) sobj).tag;
                        SpanSegment spanClone = new SpanSegment(this);
                        spanClone.start = spanSegment.end;
                        spanClone.end = ((SpanSegment) sobj).end;
                        spanClone.text = temp.substring(x + 1, temp.length());
                        spanClone.tag = ((SpanSegment) sobj).tag;
                        // The segment at i is replaced by the suffix. The prefix is laid out in
                        // this pass, and i-- makes the loop revisit index i for the suffix.
                        segments.set(i, spanClone);
                        sobj = spanSegment;
                        i--;
                        objectHeight = textHeight;
                        // The following segment, the suffix at i + 1, is forced onto a new line
                        // after the split prefix.
                        prevSegmentIndex = i + 1;
                    } else {
                        objectHeight = textHeight;
                    }
                } else {
                    String temp = ((SpanSegment) sobj).text.toString();
                    objectWidth = textPaint.measureText(temp);
                    objectHeight = textHeight;
                }
            }
            // A segment wraps when it does not fit in the remaining width or when it is the forced
            // segment after a split.
            if (realWidth - currentLineWidth < objectWidth || prevSegmentIndex == i) {
                prevSegmentIndex = -1;
                lines.add(currentLine);
                if (currentLineWidth > maxLineWidth) {
                    maxLineWidth = currentLineWidth;
                }
                // The closed line adds its height plus one spacing, matching how onDraw advances
                // y.
                viewHeight += currentLine.height + lineSpacing;
                currentLine = new TextLine(this);
                currentLineWidth = 0;
                // The new line's height starts at the first object's height.
                lineHeight = objectHeight;
            }
            currentLineWidth += objectWidth;
            // Adjacent plain strings merge into one key with summed widths. Example: "a" at 10 px
            // then "b" at 12 px become "ab" with width 22.
            if (sobj instanceof String && currentLine.keys.size() > 0 && currentLine.keys.get(currentLine.keys.size() - 1) instanceof String) {
                int idx = currentLine.keys.size();
                String temp = "" + currentLine.keys.get(idx - 1) + (String) sobj;
                objectWidth += (Integer) currentLine.values.get(idx - 1);
                currentLine.keys.set(idx - 1, temp);
                currentLine.values.set(idx - 1, (int) objectWidth);
                currentLine.height = (int) lineHeight;
            } else {
                currentLine.keys.add(sobj);
                currentLine.values.add((int) objectWidth);
                currentLine.height = (int) lineHeight;
            }
        }
        if (currentLineWidth > maxLineWidth) {
            maxLineWidth = currentLineWidth;
        }
        // The unfinished last line is added with its spacing.
        if (currentLine != null && currentLine.keys.size() > 0) {
            lines.add(currentLine);
            viewHeight += lineSpacing + lineHeight;
        }

        // Single line: width is content plus padding, and height is spacing, line, spacing.
        // Example: spacing 10 and line height 40 give 60 before padding.
        if (lines.size() <= 1) {
            singleLineWidth = (int) currentLineWidth + paddingLeft + paddingRight;
            viewHeight = lineSpacing + lineHeight + lineSpacing;
        }
        // The cache stores realWidth and the height before padding; onMeasure adds the padding.
        saveToCache(realWidth, (int) viewHeight);
        return (int) viewHeight;
    }

    public void setLineSpacingDp(int dp) {
        lineSpacingDp = dp;
        // Only stores the new spacing; no layout is requested here.
        lineSpacing = dpToPx(appContext, dp);
    }

    /**
     * Collects every CharacterStyle span with its range and text, and sorts them with
     * SpanComparator. It then walks the text: characters before the next span's start each become
     * a String, and at a span the whole SpanSegment is added and j jumps to the span's end.
     */
    public void splitText(CharSequence str) {
        text = str;
        segments.clear();
        ArrayList<SpanSegment> spanList = new ArrayList<>();
        useSystemDraw = false;
        if (text instanceof SpannableString) {
            SpannableString spanstr = (SpannableString) text;
            CharacterStyle[] spans = spanstr.getSpans(0, spanstr.length(), CharacterStyle.class);
            for (int i = 0; i < spans.length; i++) {
                int start = spanstr.getSpanStart(spans[i]);
                int end = spanstr.getSpanEnd(spans[i]);
                SpanSegment spanSegment = new SpanSegment(this);
                spanSegment.tag = spans[i];
                spanSegment.start = start;
                spanSegment.end = end;
                spanSegment.text = spanstr.subSequence(start, end);
                spanList.add(spanSegment);
            }
        }
        SpanSegment[] spanObjs = new SpanSegment[spanList.size()];
        spanList.toArray(spanObjs);
        Arrays.sort(spanObjs, 0, spanObjs.length, new SpanComparator(this));
        spanList.clear();
        for (int i = 0; i < spanObjs.length; i++) {
            spanList.add(spanObjs[i]);
        }
        int i = 0;
        String str2 = str.toString();
        for (int j = 0; j < str.length(); ) {
            if (i < spanList.size()) {
                SpanSegment span = spanList.get(i);
                if (j < span.start) {
                    Integer c = str2.codePointAt(j);
                    // A supplementary code point takes two chars (a surrogate pair), so j advances
                    // by 2 and the pair stays together in one String.
                    j = Character.isSupplementaryCodePoint(c.intValue()) ? j + 2 : j + 1;
                    segments.add(new String(Character.toChars(c.intValue())));
                } else if (j >= span.start) {
                    i++;
                    segments.add(span);
                    j = span.end;
                }
            } else {
                Integer c = str2.codePointAt(j);
                j = Character.isSupplementaryCodePoint(c.intValue()) ? j + 2 : j + 1;
                segments.add(new String(Character.toChars(c.intValue())));
            }
        }
        // Triggers onMeasure, which lays out the new segments.
        requestLayout();
    }

    protected void onDraw(Canvas canvas) {
        if (useSystemDraw) {
            super.onDraw(canvas);
        } else if (!lines.isEmpty()) {
            // Lines start below the top padding plus one spacing. A single line is instead centred
            // in the measured height.
            float y = 0;
            int x = getCompoundPaddingLeft();
            y = getCompoundPaddingTop();
            y += lineSpacing;
            if (singleLineWidth != -1) {
                y = getMeasuredHeight() / 2 - lines.get(0).height / 2;
            }
            for (TextLine line : lines) {
                x = getCompoundPaddingLeft();
                for (int i = 0; i < line.keys.size(); i++) {
                    Object obj = line.keys.get(i);
                    int w = (Integer) line.values.get(i);
                    if (obj instanceof String) {
                        // Baseline is the line's bottom minus the descent. Example: y 10, line
                        // height 40 and descent 8 give a baseline of 42.
                        canvas.drawText((String) obj, x, y + line.height - textPaint.getFontMetrics().descent, textPaint);
                        x += w;
                    } else if (obj instanceof SpanSegment) {
                        Object span = ((SpanSegment) obj).tag;
                        if (span instanceof ImageSpan) {
                            ImageSpan imageSpan = (ImageSpan) span;
                            Drawable drawable = imageSpan.getDrawable();
                            // Images are stretched to their slot width and the full line height.
                            drawable.setBounds(x, (int) y, x + w, (int) (y + line.height));
                            drawable.draw(canvas);
                            x += w;
                        } else if (span instanceof BackgroundColorSpan) {
                            int bgColor = ((BackgroundColorSpan) span).getBackgroundColor();
                            bgPaint.setColor(bgColor);
                            bgPaint.setStyle(Paint.Style.FILL);
                            bgRect.left = x;
                            int textSize = (int) getTextSize();
                            // The fill runs from one text size above the baseline down to the
                            // baseline plus lineSpacing, so it also covers the gap under the line.
                            bgRect.top = (int) (y + line.height - textSize - textPaint.getFontMetrics().descent);
                            bgRect.right = bgRect.left + w;
                            bgRect.bottom = (int) (y + line.height + 0 + lineSpacing - textPaint.getFontMetrics().descent);
                            canvas.drawRect(bgRect, bgPaint);
                            canvas.drawText(((SpanSegment) obj).text.toString(), x, y + line.height - textPaint.getFontMetrics().descent, textPaint);
                            x += w;
                        } else {
                            canvas.drawText(((SpanSegment) obj).text.toString(), x, y + line.height - textPaint.getFontMetrics().descent, textPaint);
                            x += w;
                        }
                    }
                }
                // Advances by the same height plus spacing that layoutText added per line.
                y += 0 + (line.height) + lineSpacing;
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (useSystemDraw) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthCalcMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightCalcMode = MeasureSpec.getMode(heightMeasureSpec);
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            // An UNSPECIFIED width falls back to the display width; a positive maxWidth then caps
            // the result.
            switch (widthCalcMode) {
                case MeasureSpec.AT_MOST:
                case MeasureSpec.EXACTLY:
                    break;
                case MeasureSpec.UNSPECIFIED:
                    ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                    measuredWidth = displayMetrics.widthPixels;
                    break;
                default:
                    measuredWidth = 0;
                    break;
            }
            if (maxWidth > 0) {
                measuredWidth = Math.min(measuredWidth, maxWidth);
            }
            // layoutText measures with textPaint, so the paint must match the TextView's current
            // size and colour first.
            textPaint.setTextSize(getTextSize());
            textPaint.setColor(textColor);
            int calcHeight = layoutText(measuredWidth);
            int desiredWidth = (int) maxLineWidth + getCompoundPaddingLeft() + getCompoundPaddingRight();
            // Width shrinks to the widest line plus padding. The single-line width overrides this.
            int newWidth = Math.min(measuredWidth, desiredWidth);
            if (singleLineWidth > -1) {
                newWidth = singleLineWidth;
            }
            int newHeight = 0;
            switch (heightCalcMode) {
                case MeasureSpec.AT_MOST:
                    newHeight = calcHeight;
                    break;
                case MeasureSpec.EXACTLY:
                    newHeight = measuredHeight;
                    break;
                case MeasureSpec.UNSPECIFIED:
                    newHeight = calcHeight;
                    break;
            }
            // An exact height already holds the padding.
            if (heightCalcMode != MeasureSpec.EXACTLY) {
                newHeight += getCompoundPaddingTop();
                newHeight += getCompoundPaddingBottom();
            }
            // Height never drops below minHeight, which defaults to 30 dp.
            setMeasuredDimension(newWidth, Math.max(newHeight, minHeight));
        }
    }

    /**
     * The local copy is what onMeasure uses to cap the width.
     */
    public void setMaxWidth(int maxWidth) {
        super.setMaxWidth(maxWidth);
        this.maxWidth = maxWidth;
    }

    /**
     * The local copy is the floor that onMeasure applies.
     */
    public void setMinHeight(int minHeight) {
        super.setMinHeight(minHeight);
        this.minHeight = minHeight;
    }

    public void setTextColor(int color) {
        super.setTextColor(color);
        // The local copy is the colour onMeasure gives textPaint before layout.
        this.textColor = color;
    }
}
