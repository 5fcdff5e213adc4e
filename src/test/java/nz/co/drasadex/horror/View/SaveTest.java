/*
 * Checks saving and loading, both through the screens and directly through SaveManager. The screen
 * tests save from the in-game menu, then drop the presenter and continue from the menu. The direct
 * tests build SaveManager over an AnalyticsLogger and an AppFileStore and create numbered
 * save_N.dat files with touch. They then check which slot a save lands in, which files are
 * removed, and what loads when the newest file cannot be read.
 */
package nz.co.drasadex.horror.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.save.SaveManager;
import story.engine.Tier;
import story.engine.World;

public class SaveTest extends AppTest {

    @Test
    public void savedGameContinuesAtTheSamePlaceWithTheSameThings() {
        newGame("STANDARD");
        play("ENTER", "OK", "TAKE", "NOTE", "WALK", "NORTH");
        String saved = play("MENU", "SAVE");
        assertTrue(saved, saved.contains("- progress saved -"));

        // With the presenter cleared, CONTINUE has to rebuild the game from the file rather than
        // from memory.
        MainActivity.presenter = null;
        menu();
        String hall = play("CONTINUE");
        assertTrue(hall, hall.startsWith("----------------------------------------\nHall\n"));
        String carried = play("LOOK", "(INVENTORY)");
        // The note taken before saving is back in the inventory, and (NEXT) shows a second page of
        // things.
        assertTrue(carried, carried.contains("[NOTE] [TORCH] [MATCHES] [CROWBAR] [BIBLE] [PHOTOGRAPH] [(NEXT)]"));
    }

    @Test
    public void theDarkCellarRefusesToSave() {
        newGame("STANDARD");
        // PUSH BOOKCASE in the study opens the way DOWN to the cellar.
        play("ENTER", "OK", "WALK", "NORTH", "WALK", "WEST", "PUSH", "BOOKCASE", "WALK", "DOWN");
        String cellar = play("MENU", "SAVE");
        assertTrue(cellar, cellar.contains("Cellar\n"));
        assertFalse(cellar, cellar.contains("- progress saved -"));
        // The refusal writes no file at all, not just no message.
        assertFalse(new AppFileStore(activity).exists("save_0.dat"));
    }

    private static SaveManager saves(Context context) {
        return new SaveManager(new AnalyticsLogger(context), new AppFileStore(context));
    }

    /**
     * These files are empty and made straight through the Context, bypassing SaveManager.
     */
    private static void touch(Context context, int... slots) throws IOException {
        for (int slot : slots)
            context.openFileOutput("save_" + slot + ".dat", Context.MODE_PRIVATE).close();
    }

    @Test
    public void slotsArePrunedAndWrapAfterNinetyNine() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        AppFileStore files = new AppFileStore(context);
        SaveManager saves = saves(context);
        World world = saves.loadCore(Tier.STANDARD);

        // With slots 0, 1, 4, 5 and 14 present, the save goes to 15, one past the highest. save_4
        // is deleted, while 5 and 14 are kept.
        touch(context, 0, 1, 4, 5, 14);
        saves.saveGame(world);
        assertTrue(files.exists("save_15.dat"));
        assertFalse(files.exists("save_4.dat"));
        assertTrue(files.exists("save_5.dat"));
        assertTrue(files.exists("save_14.dat"));

        // With 99 now the highest slot, the next save wraps to slot 1. save_0 remains, and both 15
        // and 99 are gone.
        touch(context, 50, 99);
        saves.saveGame(world);
        assertEquals(1, saves.findLatestSaveSlot());
        assertTrue(files.exists("save_0.dat"));
        assertFalse(files.exists("save_15.dat"));
        assertFalse(files.exists("save_99.dat"));
        // The last prompt read back from slot 1, after its first four characters, is the house's
        // name.
        assertEquals("Hollow House", saves.loadGameFile("save_1.dat").getInventory().getLastPrompt().substring(4));
    }

    @Test
    public void anUnreadableNewestSaveIsDeletedAndTheOneBeforeLoads() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        SaveManager saves = saves(context);
        // save_3 holds a real world, while the empty save_4 is newer and cannot be read.
        saves.saveGameFile(saves.loadCore(Tier.STANDARD), "save_3.dat");
        touch(context, 4);

        // Loading passes over slot 4 and returns the world from slot 3, which is then the latest
        // slot found.
        World world = saves.loadLatestSave();
        assertNotNull(world);
        assertEquals("Enter", world.getInventory().getCurrentLocation());
        assertEquals(3, saves.findLatestSaveSlot());
    }
}
