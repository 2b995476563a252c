/*
 * Wraps the Gson-parsed "data" array of tracks; the list stays null when that key is absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackResponse {

    @SerializedName("data")
    @Expose
    public List<Track> tracks = null;

}
