/*
 * A Gson factory that is offered every type and wraps that type's normal adapter. On reading, a
 * JSON object that holds a "results" array is replaced by the array before decoding; writing
 * passes straight through. RestClient registers it so that list endpoints can decode paginated
 * responses directly.
 */
package com.selvedor.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class CustomAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        // The delegate is the adapter Gson would choose after this factory, so the wrapper never
        // calls itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        TypeAdapter<T> result = new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement tree = elementAdapter.read(in);

                // Paginated responses wrap their items in a "results" array
                if (tree.isJsonObject()) {
                    JsonObject jsonObject = tree.getAsJsonObject();
                    if (jsonObject.has("results") && jsonObject.get("results").isJsonArray()) {
                        // E.g. {"count":2,"results":[a,b]} decodes as the list [a,b]; an object
                        // without such an array is decoded unchanged.
                        tree = jsonObject.get("results").getAsJsonArray();
                    } else {
                        tree = jsonObject.getAsJsonObject();
                    }
                }

                return delegate.fromJsonTree(tree);
            }
        }.nullSafe();

        return result;
    }
}
