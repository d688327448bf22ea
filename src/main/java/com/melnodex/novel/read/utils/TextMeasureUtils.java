/*
 * Measures and wraps text drawn with a Paint. It splits text into lines with Paint.breakText,
 * estimates the height of wrapped text, and shortens text with "..." to fit a width or a number of
 * lines. The height helpers space lines at 1.5 times a base height, with the first or last line
 * counted once.
 */
package com.melnodex.novel.read.utils;

import android.graphics.Paint;
import android.text.TextUtils;

import java.util.Vector;

public class TextMeasureUtils {
    /**
     * 将长文字切割成多个可显示的单元
     * 
     * @param paint
     * @param text
     * @param widthLimit
     * @return
     */
    public static Vector<String> splitTextLines(Paint paint, String text, float widthLimit) {
        // Returns null, not an empty vector, for null or empty text or a null paint.
        if (paint == null || text == null || text.equals("")) {
            return null;
        }
        Vector<String> tempList = new Vector<String>();
        int charsNum = 0;
        while (text.length() > 0) {
            // breakText counts how many leading characters fit in widthLimit. Forcing at least 1
            // makes the loop advance even when a single character is wider than the limit, so
            // every character ends up on some line.
            charsNum = paint.breakText(text, true, widthLimit, null);
            if (charsNum <= 0) {
                charsNum = 1;
            }
            if (charsNum > text.length()) {
                tempList.add(text);
                break;
            }
            tempList.add(text.substring(0, charsNum));
            text = text.substring(charsNum);
        }
        return tempList;
    }

    /**
     * Repeats the splitting in splitTextLines but only sums heights, counting 1.5 line heights per
     * wrapped line and 1 for the last. For example, if getLineHeight gives 20 and the text wraps
     * into three lines, the result is 30 + 30 + 20 = 80.
     */
    public static int measureTextHeight(Paint paint, String text, float widthLimit) {
        if (paint == null || text == null || text.equals("")) {
            return 0;
        }
        Vector<String> tempList = new Vector<String>();
        int charsNum = 0;
        int stringNameY = 0;
        while (text.length() > 0) {
            charsNum = paint.breakText(text, true, widthLimit, null);
            if (charsNum <= 0) {
                charsNum = 1;
            }
            if (charsNum >= text.length()) {
                tempList.add(text.substring(0, text.length()));
                stringNameY += BrightnessUtils.getLineHeight(paint.getTextSize());
                break;
            }
            tempList.add(text.substring(0, charsNum));
            text = text.substring(charsNum);
            // getLineHeight(...) / 2 is integer division, so an odd line height loses half a pixel
            // per wrapped line.
            stringNameY += BrightnessUtils.getLineHeight(paint.getTextSize()) + BrightnessUtils.getLineHeight(paint.getTextSize()) / 2;

        }
        
        LogUtils.d("ahq", "stringNameY:" + stringNameY);
        return stringNameY;
    }

    /**
     * The first line counts textSize and each later line counts 1.5 times textSize. Each float
     * addition is truncated into the int total; for example, a size of 36 with three lines gives
     * 36 + 54 + 54 = 144. An empty vector gives 0.
     */
    public static int measureLinesHeight(Paint paint, Vector<String> texts) {
        if (paint == null || texts == null) {
            return 0;
        }
        int totalHeight = 0;
        if (texts != null && texts.size() > 0) {
            for (int i = 0; i < texts.size(); i++) {
                if (i == 0) {
                    totalHeight += paint.getTextSize();
                } else {
                    totalHeight += (paint.getTextSize() + paint.getTextSize() / 2);
                }
            }
        }
        return totalHeight;
    }

    public static int measureTextWidth(Paint paint, String text) {
        if (paint == null || text == null || text.equals("")) {
            return 0;
        }
        // The float width is truncated toward zero.
        return (int) paint.measureText(text);
    }

    /**
     * @param text
     * @param widthLimit
     * @return
     */
    public static String ellipsizeText(Paint paint, String text, float widthLimit) {
        // Text wider than half of widthLimit is cut to half of the characters that fit, minus 2,
        // plus "...". For example, if 20 characters fit, 8 are kept. A null paint measures as 0,
        // so the text is returned unchanged.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        float oneTextWidth = measureTextWidth(paint, text);
        if (oneTextWidth > widthLimit / 2) {
            return text.substring(0, Math.max(0, paint.breakText(text, true, widthLimit, null) / 2 - 2)) + "...";
        }
        return text;
    }

    /**
     * ellipsize TextView文本内容
     * 
     * @param text
     *            文本
     * @param paint
     *            绘制内容画笔
     * @param maxLines
     *            最大行数
     * @param boxWidth
     *            TextView宽度
     * @return
     */
    public static String ellipsizeToLines(String text, Paint paint, int maxLines, int boxWidth) {
        // The budget is maxLines * boxWidth minus the width of "..."; per-character widths are
        // summed until the budget is passed. For example, with maxLines 2, boxWidth 100 and "..."
        // measuring 15, the cut happens when the sum passes 185. The cut excludes the overflowing
        // character and the one before it.
        if (text == null || text.isEmpty()) {
            return "";
        }
        if (maxLines <= 0) {
            // 最小不能小于1
            maxLines = 1;
        }
        StringBuffer sbContext = new StringBuffer();
        int length = text.length();
        int limitSize = maxLines * boxWidth;
        if (measureTextWidth(paint, text) > limitSize) {
            int w = 0;
            int eq = 0;
            int ellipsizeSize = measureTextWidth(paint, "...");
            limitSize = limitSize - ellipsizeSize;
            for (int idx = 0; idx < length; idx++) {
                char c = text.charAt(idx);
                // Each character is measured on its own, so kerning between characters is not
                // included in the sum.
                w = w + measureTextWidth(paint, String.valueOf(c));
                if (w > limitSize) {
                    eq = Math.max(0, idx - 1);
                    break;
                }
            }
            sbContext.append(text.subSequence(0, eq));
            sbContext.append("...");
        } else {
            sbContext.append(text.substring(0, length));
        }
        text = sbContext.toString();

        return text;
    }

}
