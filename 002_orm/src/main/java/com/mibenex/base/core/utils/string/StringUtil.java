/*
 * String helpers: null-or-empty checks, literal case-insensitive replacement and positional {n}
 * formatting, plus two banner constants.
 */
package com.mibenex.base.core.utils.string;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /** 启动信息的前缀 */
    public static final String startLine = "==========>>>>> ";

    /** 启动信息的分隔线 */
    public static final String line = "================================================";

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /**
     * 忽略大小写替换全部（按字面匹配）
     */
    public static String replaceIgnoreCaseAll(String text, String find, String replacement) {
        // Pattern.quote and Matcher.quoteReplacement make both strings literal, so a dot or a $
        // carries no regex meaning. replaceIgnoreCaseAll("Select a", "SELECT", "select") gives
        // "select a".
        return Pattern.compile(Pattern.quote(find), Pattern.CASE_INSENSITIVE).matcher(text)
                .replaceAll(Matcher.quoteReplacement(replacement));
    }

    /**
     * 按字面把 {0}、{1} … 替换为参数，引号原样保留
     */
    public static String format(String pattern, Object... args) {
        String result = pattern;
        for (int i = 0; i < args.length; i++) {
            // Replacement runs in index order, so text inserted for {0} that contains {1} is
            // replaced again. A null argument becomes the text null, and a placeholder without an
            // argument stays as it is.
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }
}
