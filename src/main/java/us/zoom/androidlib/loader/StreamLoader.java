package us.zoom.androidlib.loader;

import java.io.InputStream;

import us.zoom.androidlib.loader.callback.LoadCallback;

/**
 * Loader that reads its content from an input stream.
 */
public abstract class StreamLoader extends BaseLoader {

    /**
     * Returns a boolean success flag; subclasses read content from inputStream and report through
     * loadCallback.
     */
    public abstract boolean load(String path, InputStream inputStream, LoadCallback loadCallback);


}
