/*
 * Builds an ImageModel from an image object, picking the large URL from default_path or else big,
 * and the thumbnail from thumb_path or else small, each passed through UrlUtils.autoSchemaUrl.
 */
package com.selvedor.api.Deserializers;

import com.selvedor.common.Models.ImageModel;
import com.selvedor.common.Utils.UrlUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public  class ImageDeserializer implements JsonDeserializer<ImageModel> {
    @Override
    public ImageModel deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext jdc)
            throws JsonParseException {
        // The element must be a JSON object; the cast throws ClassCastException otherwise.
        final JsonObject jsonObj = (JsonObject) jsonElement;
        ImageModel image = new ImageModel();

        // A key counts only when present and not JSON null, e.g. default_path null with big set
        // uses big; with neither, the field is left unset.
        if (jsonObj.get("default_path") != null && !jsonObj.get("default_path").isJsonNull()) {
            image.setLarge(UrlUtils.autoSchemaUrl(jsonObj.get("default_path").getAsString()));
        } else if (jsonObj.get("big") != null && !jsonObj.get("big").isJsonNull()) {
            image.setLarge(UrlUtils.autoSchemaUrl(jsonObj.get("big").getAsString()));
        }

        if (jsonObj.get("thumb_path") != null && !jsonObj.get("thumb_path").isJsonNull()) {
            image.setThumbnail(UrlUtils.autoSchemaUrl(jsonObj.get("thumb_path").getAsString()));
        } else if (jsonObj.get("small") != null && !jsonObj.get("small").isJsonNull()){
            image.setThumbnail(UrlUtils.autoSchemaUrl(jsonObj.get("small").getAsString()));
        }

        return image;
    }
}
