package story.engine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nz.co.drasadex.horror.View.BinaryReader;
import nz.co.drasadex.horror.View.BinaryWriter;

/**
 * The sample story in a Game, as the presenter starts it, over files kept in memory (the assets to
 * begin with). What the game logs is kept; a reported error fails the test.
 */
public class Sample implements Host, Storage {

    public final Map<String, byte[]> files = new HashMap<>();
    public final List<String> logged = new ArrayList<>();
    public final Game game;

    public Sample(Tier tier) throws IOException {
        // The path is relative to the working directory, so tests run from the project root;
        // File.listFiles gives null for a missing folder, which throws here.
        for (File file : new File("src/main/assets").listFiles())
            files.put(file.getName(), Files.readAllBytes(file.toPath()));
        // This Sample serves as both the host and the storage.
        game = new Game(this, this, false);
        game.startPremium(tier);
    }

    public static Sample standard() throws IOException {
        return new Sample(Tier.STANDARD);
    }

    /** Enters a place (or story, or choices) by name, as a RunScriptAction does. */
    public Sample at(String place) {
        game.getInventory().enterLocation(game, place);
        return this;
    }

    /** Sends each word as the screen's buttons do. */
    public Sample input(String... words) {
        for (String word : words)
            game.handleInput(word);
        return this;
    }

    /** The texts the location view shows. */
    public List<String> messages() {
        List<String> texts = new ArrayList<>();
        for (Message message : game.getOutput())
            texts.add(message.getText());
        return texts;
    }

    public Option carried(String title) {
        return game.getInventory().findItem(title);
    }

    public Scene scene(String name) {
        return game.getWorld().findScene(name);
    }

    /**
     * Analytics events are dropped; only log messages are kept.
     */
    @Override public void logEvent(String event) {}

    @Override public void log(String message) {
        logged.add(message);
    }

    @Override public void reportError(Throwable error) {
        // Throwing turns any error the game reports into a test failure.
        throw new AssertionError(error);
    }

    @Override public long availableSpace() {
        // The largest long, so a space check never finds too little room.
        return Long.MAX_VALUE;
    }

    @Override public void delete(String path) {
        files.remove(path);
    }

    @Override public boolean exists(String path) {
        return files.containsKey(path);
    }

    @Override public Reader openExistingReader(String path) throws FileNotFoundException {
        if (!files.containsKey(path))
            throw new FileNotFoundException(path);
        return new BinaryReader(new ByteArrayInputStream(files.get(path)));
    }

    @Override public Reader openReader(String path) throws IOException {
        // Same as openExistingReader: a missing file throws FileNotFoundException and is not
        // created.
        return openExistingReader(path);
    }

    @Override public Writer openWriter(String path) {
        // The bytes are stored only on close, so a writer that is never closed changes no file.
        return new BinaryWriter(new ByteArrayOutputStream() {
            @Override public void close() {
                files.put(path, toByteArray());
            }
        });
    }

    @Override public void rename(String oldPath, String newPath) {
        // Replaces any file already at newPath.
        files.put(newPath, files.remove(oldPath));
    }
}
