/*
 * Saves and loads a World through a Storage in two layouts: a single stream with the game state
 * followed by one episode per status, and a core file whose episodes sit in separate .epi files
 * beside it. The static readGame and writeGame do the stream work through SaveReader and
 * ModelWriter, and each closes its stream. Player saves live in numbered slots save_<n>.dat from 0
 * to 99. saveGame writes to the slot after the newest, wraps at 99 and prunes old slots, and
 * loadLatestSave falls back through older slots when one fails.
 */
package app.save;

import story.engine.Host;
import story.engine.Reader;
import story.engine.Room;
import story.engine.Status;
import story.engine.Storage;
import story.engine.Tier;
import story.engine.World;
import story.engine.Writer;

import java.io.IOException;

public class SaveManager {

    private Host logger;
    private Storage storage;

    public SaveManager(Host host, Storage storage) {
        this.logger = host;
        this.storage = storage;
    }


    public boolean hasFreeSpace() {
        // The limit is 10485760 bytes, which is 10 MiB; only a strictly larger size counts as
        // free space.
        return storage.availableSpace() > 10485760L;
    }


    /**
     * The STANDARD tier reads core.dat and every other tier reads core-premium.dat; both go
     * through loadSave, so a read failure gives null instead of an exception.
     */
    public World loadCore(Tier tier) {
        String core = (tier == Tier.STANDARD)? "core.dat":"core-premium.dat";
        return loadSave(core);
    }

    /**
     * Expects the single-stream layout written by saveGameFile; readGame closes the reader.
     */
    public World loadGameFile(String filename) throws IOException {
        logger.log("load game: " + filename);
        return readGame(storage.openExistingReader(filename), logger);

    }

    /**
     * Reads the game state and each of its episodes
     * from the reader, then closes the reader.
     *
     * @throws IOException if reading fails.
     **/
    public static World readGame(Reader reader, Host logger) throws IOException {
        SaveReader save = new SaveReader(reader, logger);
        World world;
        try {
            world = save.readGameState();
            // One episode is read per status, in status order, so the stream must hold exactly as
            // many episodes after the game state as there are statuses in it.
            for (Status status : world.getStatuses()) {
                logger.log("load ep");
                Room room = save.readEpisode();
                world.getRooms().add(room);
            }
        } finally {
            // Closed whether or not reading throws.
            reader.close();
        }
        logger.log("loaded");
        return world;
    }

    /**
     * Writes the game state and each of its episodes
     * to the writer, then closes the writer.
     *
     * @throws IOException if writing fails.
     **/
    public static void writeGame(World world, Writer writer, Host logger)
            throws IOException
    {
        ModelWriter modelWriter = new ModelWriter(writer);
        try {
            modelWriter.writeGameState(world);
            // One episode is written per room; since readGame reads back one episode per status,
            // the file loads as written only when the world has as many rooms as statuses.
            for (Room room : world.getRooms()) {
                logger.log("save ep");
                modelWriter.writeEpisode(room);
            }
        } finally {
            writer.close();
        }
        logger.log("saved");
    }

    private String saveFileName(int index) {
        return "save_" + index + ".dat";
    }

    /**
     * Scans downward from 99, so the highest existing slot wins even with gaps: with save_3.dat
     * and save_7.dat present it returns 7, and with no slot file it returns -1.
     */
    public int findLatestSaveSlot() {
        for (int i = 99; i >= 0; i--) {
            String saveFile = saveFileName(i);
            if (storage.exists(saveFile)) {
                logger.log("Latest save: " + i);
                return i;
            }
        }
        return -1;
    }

    public boolean hasSave() {
        return findLatestSaveSlot() != -1;
    }

    public void saveGame(World world) throws IOException {
        int slot = findLatestSaveSlot();
        // With no saves the slot goes from -1 to 0. When slot 99 is the newest, it is renamed to
        // slot 0, slots 2 and up are removed, and the new save goes to slot 1.
        if (slot + 1 == 100) {
            slot = 1;
            logger.log("max saves");
            storage.rename(saveFileName(99), saveFileName(0));
            for (int i = 2; i < 100; i++) {
                String name = saveFileName(i);
                if (storage.exists(name)) {
                    storage.delete(name);
                }
            }
        } else {
            slot++;
        }
        saveGameFile(world, saveFileName(slot));
        // Keeps only the newest eleven slots: after writing slot 15 it deletes slots 0 to 4, and
        // for slot 10 or below nothing is deleted.
        for (int i = 0; i < slot - 10; i++) {
            String name = saveFileName(i);
            if (storage.exists(name)) {
                storage.delete(name);
            }
        }
    }

    public void saveGameFile(World world, String filename) throws IOException {
        logger.log("save game: " + filename);
        writeGame(world, storage.openWriter(filename), logger);
    }

    public World loadLatestSave() throws IOException {
        // Each file that fails to load is reported and deleted, so the next pass finds the next
        // older slot; null comes back once no slot is left.
        while (true) {
            int slot = findLatestSaveSlot();
            if (slot == -1) {
                return null;
            }
            String filename = saveFileName(slot);
            try {
                return loadGameFile(filename);
            } catch (IOException e) {
                logger.reportError(e);
                storage.delete(filename);
            }
        }
    }

    /**
     * Episodes live in separate files named <name>_<status value>.epi. Any IOException yields
     * null, and every reader opened is closed.
     */
    public World loadSave(String name) {
        try {
            Reader reader = storage.openReader(name);
            try {
                World copy = new SaveReader(reader, logger).readGameState();
                for (Status status : copy.getStatuses()) {
                    // For example, a core named core.dat with a status of value 3 reads that
                    // episode from core.dat_3.epi.
                    String filePath = name + "_" + status.getValue() + ".epi";
                    Reader reader2 = storage.openReader(filePath);
                    try {
                        Room episode = new SaveReader(reader2, logger).readEpisode();
                        copy.getRooms().add(episode);
                    } finally {
                        reader2.close();
                    }
                }
                return copy;
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
