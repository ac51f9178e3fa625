package com.misano.digidental.webservice;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads an answer declared as BaseResponse. It uses a Gson of its own, as the context's Gson
 * would hand the same type back to this adapter without end.
 */
public class Deserializer<T> implements JsonDeserializer<T> {

    private static final Gson GSON = new Gson();

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return GSON.fromJson(json, typeOfT);
    }
}
