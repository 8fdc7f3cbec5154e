package com.zenvetia.diibear.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Gson 的静态封装：一个共享的 Gson 实例（线程安全），把 JSON 文本或已解析的 JsonElement
 * 转成对象，或把对象转成 JSON 文本。
 * The several from* names in the app all do the same two things: text to object, or tree
 * (JsonObject / JsonArray / JsonElement) to object, by Class or by Type (TypeToken). A class
 * like Foo[].class gives an array.
 */
public class JsonUtils {

    /**
     * One instance for all calls. Gson returns null for null input and throws JsonSyntaxException
     * for malformed text.
     */
    private static final Gson gson = new Gson();

    // ---- text to object ----

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJsonString(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJsonString(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJsonByType(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJsonType(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    // ---- tree to object ----

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJsonArray(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJsonArray(JsonElement json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJsonObject(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJsonElement(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJsonTree(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T parseArray(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    // ---- object to text ----

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String toJsonString(Object object) {
        return gson.toJson(object);
    }
}
