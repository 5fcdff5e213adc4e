/*
 * Tests the story engine's option lists directly, without Android, through a Sample that feeds
 * inputs and collects messages. The list from getOptions is read once and compared after later
 * inputs, so the engine rewrites that same list in place. A target or inventory page has nine
 * slots: six things, index 6 for (PREVIOUS), index 7 for (NEXT) and index 8 for (CANCEL). The
 * tests cover verb and target states, paging, dark rooms, two-thing USE and talk keywords.
 */
package story.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ParserTest {

    /**
     * At verb level the list is exactly these nine verbs, with no (CANCEL).
     */
    private static final List<String> VERBS = Arrays.asList("WALK", "LOOK", "TAKE", "OPEN", "PUSH", "READ", "TALK", "GIVE", "USE");

    /**
     * Fills the nine slots from the front with the given texts, leaving the rest empty and
     * (CANCEL) at index 8. For example, slots("", "NORTH") puts NORTH at index 1.
     */
    private static List<String> slots(String... texts) {
        List<String> slots = new ArrayList<>(Arrays.asList("", "", "", "", "", "", "", "", "(CANCEL)"));
        for (int i = 0; i < texts.length; i++)
            slots.set(i, texts[i]);
        return slots;
    }

    @Test
    public void statesAndCancel() throws IOException {
        Sample porch = Sample.standard().input("Enter");
        List<String> options = porch.game.getOptions();
        assertEquals(VERBS, options);
        porch.input("WALK");
        // Directions keep fixed slots, UP first, so the porch's only exit NORTH sits in the second
        // slot.
        assertEquals(slots("", "NORTH"), options);
        porch.input("(CANCEL)");
        assertEquals(VERBS, options);
        // A thing's name given at verb level is ignored.
        porch.input("Note");
        assertEquals(VERBS, options);
        porch.input("LOOK");
        // LOOK lists the porch's things followed by the (INVENTORY) and (AREA) switches.
        assertEquals(slots("Note", "(INVENTORY)", "(AREA)"), options);
        porch.input("TAKE");
        // A verb given where a target is expected drops back to the verbs.
        assertEquals(VERBS, options);
        porch.input("USE", "Note");
        assertEquals(slots("Note", "(INVENTORY)"), options);
        // USE with one thing asks for the second, showing a prompt that ends in "...".
        assertTrue(porch.messages().contains("use the note with the ..."));
        porch.input("WALK");
        // While USE waits for its second thing, a verb is ignored and only (CANCEL) returns to the
        // verbs.
        assertEquals(slots("Note", "(INVENTORY)"), options);
        porch.input("(CANCEL)");
        assertEquals(VERBS, options);
        porch.input("TALK");
        // With no one to talk to, TALK offers only (CANCEL).
        assertEquals(slots(), options);
    }

    /**
     * Replaces the carried things with count items named T0 onward, opens the inventory, and
     * follows (NEXT) at index 7, copying each page because the live list is rewritten.
     */
    private static List<List<String>> pages(int count) throws IOException {
        Sample porch = Sample.standard().input("Enter");
        List<Option> carried = porch.game.getInventory().getItems();
        carried.clear();
        for (int i = 0; i < count; i++) {
            Option thing = new Option();
            thing.setTitle("T" + i);
            carried.add(thing);
        }
        List<List<String>> pages = new ArrayList<>();
        porch.input("LOOK", "(INVENTORY)");
        pages.add(new ArrayList<>(porch.game.getOptions()));
        while (porch.game.getOptions().get(7).equals("(NEXT)")) {
            porch.input("(NEXT)");
            pages.add(new ArrayList<>(porch.game.getOptions()));
        }
        return pages;
    }

    @Test
    public void inventoryPagesHoldSixThings() throws IOException {
        // With 0 things there is one page holding only (CANCEL), and 6 still fit on one page. With
        // 7, the first page gets (NEXT) and the second holds T6 with (PREVIOUS). With 12 there are
        // two full pages, and with 13 the middle page carries both (PREVIOUS) and (NEXT).
        assertEquals(Arrays.asList(slots()), pages(0));
        assertEquals(Arrays.asList(slots("T0", "T1", "T2", "T3", "T4", "T5")), pages(6));
        assertEquals(Arrays.asList(slots("T0", "T1", "T2", "T3", "T4", "T5", "", "(NEXT)"),
            slots("T6", "", "", "", "", "", "(PREVIOUS)")), pages(7));
        assertEquals(Arrays.asList(slots("T0", "T1", "T2", "T3", "T4", "T5", "", "(NEXT)"),
            slots("T6", "T7", "T8", "T9", "T10", "T11", "(PREVIOUS)")), pages(12));
        List<List<String>> thirteen = pages(13);
        assertEquals(slots("T6", "T7", "T8", "T9", "T10", "T11", "(PREVIOUS)", "(NEXT)"), thirteen.get(1));
        assertEquals(slots("T12", "", "", "", "", "", "(PREVIOUS)"), thirteen.get(2));
    }

    @Test
    public void thePreviousPageComesBack() throws IOException {
        Sample porch = Sample.standard().input("Enter", "LOOK", "(INVENTORY)");
        List<String> first = new ArrayList<>(porch.game.getOptions());
        // (NEXT) then (PREVIOUS) gives back the same first page.
        porch.input("(NEXT)", "(PREVIOUS)");
        assertEquals(first, porch.game.getOptions());
    }

    @Test
    public void darkPlacesWalkTheirCombination() throws IOException {
        // In the dark cellar, each right step prints a feeling message and keeps the scene name.
        // NORTH, EAST, NORTH reaches the Crypt.
        Sample good = Sample.standard().at("Cellar").input("WALK", "NORTH", "WALK", "EAST");
        assertEquals("Cellar", good.game.getScene().getDisplayName());
        assertTrue(good.messages().contains("You feel your way to the right."));
        good.input("WALK", "NORTH");
        assertEquals("Crypt", good.game.getScene().getDisplayName());

        // A wrong third step, SOUTH, drops to the Well Bottom. Moving back to the Cellar, the
        // right sequence still reaches the Crypt.
        Sample bad = Sample.standard().at("Cellar").input("WALK", "NORTH", "WALK", "EAST", "WALK", "SOUTH");
        assertEquals("Well Bottom", bad.game.getScene().getDisplayName());
        bad.at("Cellar").input("WALK", "NORTH", "WALK", "EAST", "WALK", "NORTH");
        assertEquals("Crypt", bad.game.getScene().getDisplayName());
    }

    @Test
    public void useFallsToTheSecondThingWhenOnlyItHandlesTheSwappedCommand() throws IOException {
        Sample hall = Sample.standard().at("Hall").input("USE", "Nailed Door", "(INVENTORY)", "Crowbar");
        // The echo lists the crowbar first, so the command was run with its two things swapped,
        // and that run opens NORTH.
        assertTrue(hall.messages().contains("use the crowbar with the nailed door"));
        assertTrue(hall.messages().contains("You lever the boards off the door. The way NORTH is open."));
        hall.input("WALK", "NORTH");
        assertEquals("Kitchen", hall.game.getScene().getDisplayName());

        Sample study = Sample.standard().at("Study").input("USE", "Desk", "(INVENTORY)", "Crowbar");
        // For the desk, the echo keeps the order as given and the reply is the default refusal.
        assertTrue(study.messages().contains("use the desk with the crowbar"));
        assertTrue(study.messages().contains("That doesn't help"));
    }

    @Test
    public void talkShowsPrimaryKeywordsAndAHiddenNodeEndsIt() throws IOException {
        Sample chapel = Sample.standard().at("Chapel").input("TALK", "Priest");
        // Talking to the priest offers the AUNT keyword plus BYE, and AUNT then offers MORE and
        // BYE.
        assertEquals(Arrays.asList("AUNT", "BYE"), chapel.game.getOptions());
        chapel.input("AUNT");
        assertTrue(chapel.messages().contains("I came to find my aunt."));
        assertEquals(Arrays.asList("MORE", "BYE"), chapel.game.getOptions());
        chapel.input("BYE");
        assertEquals(VERBS, chapel.game.getOptions());
        // After BYE the priest's node is back at 0, yet a second TALK offers only BYE.
        assertEquals(0, chapel.scene("Chapel").findChoice("Priest").getCurrentNodeId());
        chapel.input("TALK", "Priest");
        assertEquals(Arrays.asList("BYE"), chapel.game.getOptions());
    }
}
