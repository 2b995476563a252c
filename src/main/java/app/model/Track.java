/*
 * Holds one track parsed by Gson from JSON, with its name, url and duration all kept as strings.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Track {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("duration")
    @Expose
    public String duration;

}
