/*
 * String helpers: substring test, URL encoding, random distinct digits and random pick from an int
 * array.
 */
package com.melnodex.novel.read.utils;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class StringRandomUtils {

    /**
     * 判断源字符串中是否包含关键字
     *
     * @param word     关键字
     * @param sentence 源字符串
     **/
    public static boolean containsString(String word, String sentence) {
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(sentence)) {
            return false;
        }
        // Case-sensitive plain substring test.
        return sentence.indexOf(word) >= 0;
    }

    /**
     * utf encode 字符串
     **/
    public static String urlEncode(String str) {
        if (str == null || str.equals("")) {
            return "";
        }
        String ret = "";
        try {
            // Android's default charset is UTF-8, so the bytes round trip unchanged before
            // encoding, and URLEncoder turns spaces into "+". On an exception "" is returned.
            ret = URLEncoder.encode(new String(str.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception ex) {

        }
        return ret;
    }

    /**
     * 随机生成指定位数的数字
     *
     * @param n n为要获得的随机数的位数
     **/
    public static String randomDigits(Integer n) {
        String code = "";
        Set<Integer> set = randomDigitSet(n);
        // The digits come out in the set's iteration order, not the order they were drawn, and
        // none repeats.
        for (Integer i : set) {
            code += i;
        }
        return code;
    }

    private static Set<Integer> randomDigitSet(Integer n) {
        Set<Integer> set = new HashSet<Integer>();
        Random random = new Random();
        // Only ten distinct digits exist, so the loop ends only for n from 0 to 10; n = 3 could
        // give {2, 5, 7}.
        while (set.size() < n) {//收集n个互不相同的数字
            int randomInt = random.nextInt(10);//生成10以内的随机整数
            set.add(randomInt);
        }
        return set;
    }

    /**
     * 随机取数组中的一个值
     *
     **/
    public static int randomChoice(int[] limit) {
        if (limit == null) {
            limit = new int[]{30, 50, 100};
        }

        // Math.random() is below 1, so the index is always between 0 and length - 1; null falls
        // back to {30, 50, 100}.
        return limit[(int) (Math.random() * limit.length)];
    }
}
