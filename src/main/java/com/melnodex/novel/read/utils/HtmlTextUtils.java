/*
 * Converts HTML to plain text and applies simple whitespace cleanup and paragraph indentation to
 * strings. Null or empty input gives "".
 */
package com.melnodex.novel.read.utils;

import android.text.Html;
import android.text.TextUtils;

public class HtmlTextUtils {

    //html装化为普通文本
    public static String htmlToText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        text = Html.fromHtml(text).toString();
        if (text != null) {
            // Drops one newline from the last double break, for example "a\n\nb" becomes "a\nb";
            // earlier double breaks stay.
            int curPos = text.lastIndexOf("\n\n");
            if (curPos != -1) {
                text = text.substring(0, curPos) + text.substring(curPos + 1);
            }
        }
        return text;
    }

    public static String removeWhitespace(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Java's \s covers only ASCII whitespace, so full-width spaces survive.
        return text.replaceAll("\\s", "");
    }

    // 段首缩进: two full-width spaces before the text and after each run of line breaks
    public static String formatIndent(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Example: " a\n\n  b " trims to "a\n\n  b", and the regex keeps the breaks but replaces
        // the spaces after them, giving two full-width spaces before both a and b.
        return "\u3000\u3000" + text.trim().replaceAll("(\n+)\\s*", "$1\u3000\u3000");
    }

}
