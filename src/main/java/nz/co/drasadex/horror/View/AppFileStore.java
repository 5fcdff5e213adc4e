/*
 * Implements the story engine's Storage on the app's private internal files, wrapping streams in
 * the little-endian BinaryReader and BinaryWriter. openReader reads bundled assets, while
 * openExistingReader, openWriter, exists, rename and delete work on private files, so the two
 * readers take names from different places.
 */
package nz.co.drasadex.horror.View;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import story.engine.Reader;
import story.engine.Storage;
import story.engine.Writer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AppFileStore implements Storage {

    private Context context;

    public AppFileStore(Context context) {
        this.context = context;
    }

    @Override
    public Writer openWriter(String name) throws FileNotFoundException {
        // MODE_PRIVATE replaces any existing file of that name rather than appending to it.
        return new BinaryWriter(context.openFileOutput(name, Context.MODE_PRIVATE));
    }

    @Override
    public long availableSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The cast to long comes before the multiply, so block size times block count cannot
        // overflow int.
        return (long) stat.getBlockSize() * stat.getAvailableBlocks();
    }

    @Override
    public Reader openReader(String name) throws IOException {
        return new BinaryReader(context.getAssets().open(name));
    }

    @Override
    public Reader openExistingReader(String name) throws FileNotFoundException {
        return new BinaryReader(context.openFileInput(name));
    }

    @Override
    public boolean exists(String name) {
        File file = context.getFileStreamPath(name);
        return file != null && file.exists();
    }

    @Override
    public void rename(String old, String name) {
        context.getFileStreamPath(old).renameTo(context.getFileStreamPath(name));
    }

    @Override
    public void delete(String name) {
        context.deleteFile(name);
    }
}
