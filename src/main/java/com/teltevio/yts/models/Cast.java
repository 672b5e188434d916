/*
 * Holds one cast member as Gson fills it from the JSON keys named in SerializedName. It has
 * getters only, so its values come solely from deserialization, and being Serializable lets a
 * Movie with its cast list be serialized as a whole.
 */
package com.teltevio.yts.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/****************************************************************************
 *  Cast Model                                                              *
 ***************************************************************************/

public class Cast implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("character_name")
    private String characterName;
    @SerializedName("url_small_image")
    private String imageUrl;
    @SerializedName("imdb_code")
    private String imdbCode;

    public String getName() {
        return name;
    }

    public String getCharacterName() {
        return characterName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImdbCode() {
        return imdbCode;
    }
}
