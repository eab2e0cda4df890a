/*
 * Retrofit converter factory that turns request bodies into a JSON envelope of the form {"code":
 * ..., "data": ...}. requestBodyConverter takes the ReqCode value from the service method and
 * checks which marker the body parameter carries. With ReqData it returns a converter that wraps
 * the object unchanged. With ReqDataAES it returns one that first turns the object into a map and
 * AES-encrypts its string values with the class-wide tocKey. Both converters serialize the
 * envelope with the injected Gson and send it as UTF-8 JSON.
 */
package com.ixlanex.et.web.http;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlanex.et.utils.AES;
import com.ixlanex.et.utils.RandomStrGen;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ReqConverter2 extends Converter.Factory {

    private final static String TAG = "ReqConverter2";

    /**
     * Computed once when the class is initialised, from RandomStrGen.getRandomString(20). It is
     * shared by every ReqBodyConverterAES instance for the life of the process.
     */
    private static String tocKey = RandomStrGen.getRandomString(20);

    private final Gson gson;

    public ReqConverter2(Gson gson){
        this.gson = gson;
    }
    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only the first ReqCode found matters, because that branch either returns a converter or
        // throws. Among the parameter annotations, whichever of ReqData or ReqDataAES comes first
        // decides between plain and encrypted.
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof ReqCode) {
                String code = ((ReqCode) annotation).value();
                for (Annotation parameterAnnotation : parameterAnnotations) {
                    if (parameterAnnotation instanceof ReqData) {
                        return new ReqBodyConverter<>(gson, code);
                    }
                    if(parameterAnnotation instanceof ReqDataAES)
                    {
                        return new ReqBodyConverterAES<>(gson, code);
                    }
                }
                // Reached when the method has ReqCode but the body parameter has neither marker.
                // The message names only ReqData, although ReqDataAES is accepted as well.
                throw new RuntimeException("@ReqData is needed in parameter");
            }
        }

        // Returning null tells Retrofit this factory does not handle the parameter, so Retrofit
        // moves on to the next registered converter factory.
        return null;
    }


    public final static class ReqBodyConverterAES<T> implements Converter<T, RequestBody> {

        private final static MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

        private final Gson gson;
        private final String code;

        public ReqBodyConverterAES(Gson gson, String code) {
            this.gson = gson;
            this.code = code;
        }

        @SuppressWarnings("unchecked")
        private Map<String, Object> convert(Map<String, Object> data) {
            HashMap<String, Object> map = new HashMap<>();
            if (data != null) {
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    if (value instanceof String) {
                        String val = (String) value;
                        try {
                            value = AES.encodeAES(val, tocKey);
                        } catch (Exception e) {
                            // Only a warning is logged here. value still holds the plaintext
                            // string, and that string is what gets put into the result.
                            Log.w(TAG, "convert: unsupported" + key, e);

                        }
                    } else if (value instanceof Map) {
                        Map<String, Object> valueMap = (Map<String, Object>) value;
                        value = convert(valueMap);

                    } else {
                        // Numbers, booleans, lists and nulls are logged and copied through
                        // unencrypted. Strings inside a list are not encrypted either.
                        Log.w(TAG, "convert: unsupported::" + key + ":" + value);
                    }

                    map.put(key, value);
                }
            }

            return map;

        }


        @SuppressWarnings("unchecked")
        @Override
        public RequestBody convert(T value) {
            ReqWrapper<Map<String, Object>> req = new ReqWrapper<>();
            req.code = this.code;

            // Round-tripping through JSON turns any body object into a generic string-keyed map,
            // so convert(Map) can walk its fields. A null body parses back as null and becomes an
            // empty data object.
            String json = gson.toJson(value, new TypeToken<T>() {
            }.getType());

            Map<String, Object> map = gson.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());

            req.data = convert(map);

            // The envelope's data is the encrypted map. code comes from the ReqCode annotation
            // captured when the converter was created.
            String result = gson.toJson(req);
            return RequestBody.create(MEDIA_TYPE, result);
        }
    }

    public final static class ReqBodyConverter<T> implements Converter<T, RequestBody> {

        private final static MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

        private final Gson gson;
        private final String code;

        public ReqBodyConverter(Gson gson, String code) {
            this.gson = gson;
            this.code = code;
        }


        @Override
        public RequestBody convert(T value) {
            // Wraps the body object unchanged, so this path sends every field as plain JSON.
            ReqWrapper<T> req = new ReqWrapper<>();
            req.code = this.code;
            req.data = value;

            String result = gson.toJson(req);
            return RequestBody.create(MEDIA_TYPE, result);
        }
    }

}
