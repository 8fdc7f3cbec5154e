package us.zoom.androidlib.loader;

/**
 * Common base type for loaders.
 */
public abstract class BaseLoader {

}
