package us.zoom.androidlib.loader.callback;

/**
 * Receives what a {@link us.zoom.androidlib.loader.StreamLoader} reports while it loads.
 */
public interface LoadCallback {

}
