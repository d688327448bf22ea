/*
 * Builds request parameters and encrypts them for transport. Field maps from buildParams or
 * buildRegisterParams go through encrypt(Map), which serializes them with Gson, encrypts the text
 * and wraps it as a part map. The id overloads instead build small JSON objects with org.json for
 * path segments. Every route ends in XorCipher.encode.
 */
package com.melnodex.novel.read.utils;

import com.google.gson.Gson;
import com.melnodex.novel.read.user.entity.UserInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request encoding. The fields of a request form one JSON object, which XorCipher encrypts; the
 * result travels as the multipart part (or form field) named "data", or as a whole path segment.
 */
public class CryptoUtils {

    public static final String PARAM = "data";

    public static String encrypt(String text) {
        return XorCipher.encode(text);
    }

    public static Map<String, RequestBody> encrypt(Map<String, String> params) {
        // Gson leaves out null map values by default, so a null user in buildParams gives JSON
        // with no token field. HashMap does not keep insertion order, so the field order in the
        // JSON is not fixed.
        return toPartMap(encrypt(new Gson().toJson(params)));
    }

    /**
     * The same as encrypt(Map), under the name the register screen calls.
     */
    public static Map<String, RequestBody> encryptParams(Map<String, String> params) {
        return encrypt(params);
    }

    /**
     * One encrypted text as the part "data".
     */
    public static Map<String, RequestBody> toPartMap(String value) {
        Map<String, RequestBody> parts = new HashMap<>();
        // Each call builds a new map holding only the key PARAM, with the text as a UTF-8
        // plain-text body.
        parts.put(PARAM, RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), value));
        return parts;
    }

    /**
     * Path segment naming one book.
     */
    public static String encode(long bookId) throws JSONException {
        // For example, bookId 7 encrypts an object whose only field is book_id 7; the declared
        // JSONException comes from JSONObject.put.
        return encrypt(new JSONObject().put("book_id", bookId).toString());
    }

    /**
     * Path segment naming one chapter of a book.
     */
    public static String encrypt(long bookId, long chapterId) throws JSONException {
        return encrypt(new JSONObject().put("book_id", bookId).put("chapter_id", chapterId).toString());
    }

    /**
     * Path segment naming size chapters of a book from chapterId on (a batch download).
     */
    public static String encrypt(long bookId, long chapterId, int size) throws JSONException {
        // bookId 7, chapterId 12 and size 20 give an object with those three fields before
        // encryption.
        return encrypt(new JSONObject().put("book_id", bookId).put("chapter_id", chapterId).put("size", size).toString());
    }

    /**
     * Fields of a reward request (gold/sendDDicon); type is the reward source.
     */
    public static Map<String, String> buildParams(UserInfoEntity user, int type, long bookId, long chapterId) {
        Map<String, String> params = new HashMap<>();
        params.put("token", user == null ? null : user.getToken());
        // All values become strings, so type 2 is sent as "2" and not as a number.
        params.put("type", String.valueOf(type));
        params.put("book_id", String.valueOf(bookId));
        params.put("chapter_id", String.valueOf(chapterId));
        return params;
    }

    public static Map<String, String> buildRegisterParams(String phone, String password, String smsCode, String pictureCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("sms_code", smsCode);
        params.put("picture_code", pictureCode);
        return params;
    }
}
