/*
 * Builds a World that fills many kinds of records and writes it with SaveManager.writeGame through
 * a BinaryWriter. It then reads those bytes back with readGame through a BinaryReader and compares
 * the two object graphs field by field using reflection. raw sets an action's stored fields to
 * match its constructor arguments, and entity, option and room add fixed offsets to a base number
 * so the two rooms and the two inventory options carry distinct values. A second test checks that
 * BinaryReader rebuilds multi-byte UTF-8 text from a stream that returns one byte per read.
 */
package app.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import d.a.a.a.a.actions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;

import nz.co.drasadex.horror.View.BinaryReader;
import nz.co.drasadex.horror.View.BinaryWriter;
import story.engine.*;

/**
 * A world with every kind of record and one of each action class goes through ModelWriter and
 * back through SaveReader whole.
 */
public class RoundTripTest {

    /**
     * A Host that drops every log line, event and reported error. It is passed to both save calls
     * so the round trip prints nothing.
     */
    private static final Host QUIET = new Host() {
        public void logEvent(String event) {}
        public void log(String message) {}
        public void reportError(Throwable error) {}
    };

    /** Sets the raw fields to the constructor's arguments, as SaveReader reads them back. */
    private static Action raw(Action action, boolean enabled, String... args) {
        // Arguments fill tag, name, key and text in that order, and missing ones become "". For
        // example, raw(action, false, "c") sets the tag to "c" and the other three fields to "".
        action.setTag(args.length > 0 ? args[0] : "");
        action.setName(args.length > 1 ? args[1] : "");
        action.setKey(args.length > 2 ? args[2] : "");
        action.setText(args.length > 3 ? args[3] : "");
        action.setEnabled(enabled);
        return action;
    }

    private static InsnList list(Action... actions) {
        // Builds an InsnList in argument order. same later checks that order index by index after
        // the round trip.
        InsnList list = new InsnList();
        for (Action action : actions)
            list.add(action);
        return list;
    }

    /**
     * Appends from's elements to target in order, after whatever target already holds.
     */
    private static void fill(InsnList target, InsnList from) {
        for (int i = 0; i < from.size(); i++)
            target.add(from.get(i));
    }

    private static InsnList everyAction() {
        // Holds one instance of each action class, 31 in all. enabled alternates true and false
        // from the first entry to the last, so both values cross the save. Every string argument
        // is a different letter or digit, so two fields swapped by the format would show up in the
        // comparison. The five classes with no arguments get all four fields set to "".
        return list(raw(new ShowWidgetAction("a", "b"), true, "a", "b"), raw(new RemoveItemAction("c"), false, "c"),
            raw(new DeactivateItemAction("d", "e"), true, "d", "e"), raw(new AddLinkAction("f", "g", "h", "i"), false, "f", "g", "h", "i"),
            raw(new RunScriptAction("j"), true, "j"), raw(new HideWidgetAction("k", "l"), false, "k", "l"),
            raw(new AddItemAction("m", "n", "o"), true, "m", "n", "o"), raw(new SetItemTextAction("p", "q", "r"), false, "p", "q", "r"),
            raw(new ResetViewAction(), true), raw(new MoveItemToFrontAction("s", "t"), false, "s", "t"),
            raw(new LogEventAction("u", "v"), true, "u", "v"), raw(new ReloadAction(), false), raw(new ExitAction(), true),
            raw(new OpenCreditsAction(), false), raw(new SetCurrentIndexAction("8"), true, "8"),
            raw(new SetScriptEnabledAction("w", "x"), false, "w", "x"), raw(new SetPausedAction("y"), true, "y"),
            raw(new SetSlotCountAction("z", "A", "B"), false, "z", "A", "B"), raw(new RemoveCellsAction("C", "D", "E"), true, "C", "D", "E"),
            raw(new SetWidgetVisibleAction("F", "G", "H"), false, "F", "G", "H"), raw(new ActivateItemAction("I", "J", "K"), true, "I", "J", "K"),
            raw(new AddReverseLinkAction("L", "M", "N"), false, "L", "M", "N"), raw(new HideCellAction("O", "P", "Q", "R"), true, "O", "P", "Q", "R"),
            raw(new ShowCellAction("S", "T", "U", "V"), false, "S", "T", "U", "V"), raw(new SetWidgetLabelAction("W", "X", "Y"), true, "W", "X", "Y"),
            raw(new TriggerEventAction("Z"), false, "Z"), raw(new ClearContainerAction("0"), true, "0"), raw(new ShowHomeAction(), false),
            raw(new SetGlobalFlagAction("1"), true, "1"), raw(new SetContainerFlagAction("2", "3"), false, "2", "3"),
            raw(new SetOptionAction("4"), true, "4"));
    }

    /**
     * A named reference with an enabled flag, used for option conditions and trait requirements.
     */
    private static NamedRef ref(String name, boolean enabled) {
        NamedRef ref = new NamedRef();
        ref.setName(name);
        ref.setEnabled(enabled);
        return ref;
    }

    /**
     * Sets the fields every entity type shares. The subtitle comes from the title, so "Lamp" gives
     * "Lamp is here.". The two replies are keyed by a two-part and a three-part Binding, so both
     * key shapes cross the save, and a third key carries one action. The object is returned typed
     * as its subclass, so callers can go on setting subclass fields.
     */
    private static <E extends Entity> E entity(E entity, String title, boolean enabled) {
        entity.setTitle(title);
        entity.setSubtitle(title + " is here.");
        entity.setEnabled(enabled);
        entity.setReply(new Binding("LOOK", title), "plain");
        entity.setReply(new Binding("USE", title, "Key"), "with key");
        entity.addAction(new Binding("OPEN", title), raw(new RunScriptAction("Cellar"), true, "Cellar"));
        return entity;
    }

    private static Option option(String title, boolean flags, int base) {
        // flags drives every boolean: enabled is !flags, visible is flags, hidden is !flags and
        // once is flags. Calls with opposite flags therefore save opposite values. Numbers step
        // from base; for example, room's call with base 1008 gives count 1008, limit 1009 and cost
        // 1010.
        Option option = entity(new Option(), title, !flags);
        option.setVisible(flags);
        option.setHidden(!flags);
        option.setCount(base);
        option.setLimit(base + 1);
        option.setLabel(title + " label");
        option.setOnce(flags);
        option.setCost(base + 2);
        option.getConditions().add(ref(title + " condition", flags));
        return option;
    }

    private static Room room(Status status, int base) {
        // Numeric fields are base plus a per-field offset, and the rooms use bases 1000 and 2000,
        // so the two rooms never share a value.
        Room room = new Room();
        room.setStatus(status);
        room.setScore(base);
        room.setHintsRemaining(base + 1);
        room.setMaxHints(base + 2);
        // Adding 3_000_000_000L puts this value above Integer.MAX_VALUE (2147483647), so it only
        // survives if the format stores all 64 bits.
        room.setNextHintTime(base + 3_000_000_000L);
        // True for an even base. Both rooms use multiples of 1000, so both get true.
        room.setFastTravel(base % 2 == 0);

        Scene scene = new Scene("Crossing " + base, "You stand at a crossing.");
        scene.setTurns(base + 4);
        scene.setCountdown(base + 5);
        scene.setVisited(true);
        scene.setDark(true);
        scene.setTitle("Success");
        scene.setDescription("Failure");
        scene.getTags().add("NORTH");
        scene.getTags().add("EAST");
        Item item = new Item();
        item.setName("NORTH");
        item.setTitle("Hall");
        item.setCount(base + 6);
        item.setVisible(true);
        item.setDescription("A locked gate.");
        item.setWeight(base + 7);
        scene.getItems().add(item);
        scene.getOptions().add(option("Lamp", true, base + 8));
        ClassBody actor = entity(new ClassBody(), "Priest", false);
        // Matches the id of the one dialogue node added below, base + 9.
        actor.setCurrentNodeId(base + 9);
        Player node = new Player();
        node.setId(base + 9);
        node.setName("'Hello.'");
        node.setHidden(true);
        node.getActions().add(raw(new ShowHomeAction(), true));
        Keyword keyword = new Keyword();
        keyword.setId(base + 10);
        keyword.setText("BYE");
        keyword.setAlias("Goodbye.");
        keyword.setPrimary(false);
        node.getKeywords().add(keyword);
        actor.getDialogueNodes().add(node);
        scene.getChoices().add(actor);
        Trait fixture = entity(new Trait(), "Clock", true);
        fixture.setMaxUses(base + 11);
        fixture.setCost(base + 12);
        fixture.setPriority(base + 13);
        fixture.setLabel("clock label");
        fixture.getRequirements().add(ref("wound", true));
        fixture.getResponses().add(raw(new ReloadAction(), false));
        scene.getTraits().add(fixture);
        // The scene's enter actions hold the full set of 31 actions, and the first test checks
        // that count on the first room's first scene.
        fill(scene.getEnterActions(), everyAction());
        scene.getLeaveActions().add(raw(new ExitAction(), false));
        room.getScenes().add(scene);

        Script script = new Script();
        script.setName("Enter");
        script.setAlias("The Letter~1");
        script.setText("Once upon a time.");
        script.setOpen(true);
        script.getActions().add(raw(new RunScriptAction("Crossing"), false, "Crossing"));
        room.getScripts().add(script);
        Flag flag = new Flag();
        flag.setName("Midnight");
        flag.setCountdown(base + 14);
        flag.setRunning(true);
        flag.getActions().add(raw(new SetPausedAction("FALSE"), false, "FALSE"));
        room.getFlags().add(flag);
        Choices choices = new Choices();
        choices.setName("Two Doors");
        choices.setDescription("Pick one.");
        Choice choice = new Choice();
        choice.setName("Red Door");
        choice.setDescription("Warm.");
        choice.getActions().add(raw(new RunScriptAction("Nursery"), true, "Nursery"));
        choices.getItems().add(choice);
        // The empty second argument checks that an empty string comes back as "" rather than null,
        // since same compares the two with equals.
        choices.getActions().add(raw(new LogEventAction("chosen", ""), false, "chosen", ""));
        room.getChoices().add(choices);
        Section section = new Section();
        section.setName("Stairs");
        section.setChance(base + 15);
        section.getSuccessEffects().add(raw(new RunScriptAction("Up"), false, "Up"));
        section.getFailEffects().add(raw(new RunScriptAction("Down"), false, "Down"));
        // Each effect list gets a different action (Up, Down, and a container flag), so lists
        // swapped during the save would fail the comparison.
        section.getAlwaysEffects().add(raw(new SetContainerFlagAction("Up", "true"), true, "Up", "true"));
        room.getSections().add(section);
        Step step = new Step();
        step.setOrder(base + 16);
        step.setTarget(base + 17);
        step.setDone(true);
        step.setText("Look around.");
        room.getSteps().add(step);
        return room;
    }

    private static World world() {
        // Two statuses and two rooms, with each room pointing to its own status. The inventory
        // gets one option in the item list and one in the hidden list, built with opposite flags.
        // same compares by value, so whether the reader shares one Status object between the list
        // and its room is not checked.
        World world = new World();
        world.getInventory().setLastPrompt("The Hollow House");
        world.getInventory().setCounter(7);
        world.getInventory().setCurrentLocation("Enter");
        world.getInventory().getItems().add(option("Torch", false, 100));
        world.getInventory().getHiddenItems().add(option("Rope", true, 200));
        for (int value = 1; value <= 2; value++) {
            Status status = new Status();
            status.setValue(value);
            status.setShortName("Chapter " + value);
            status.setLongName("The chapter of " + value);
            world.getStatuses().add(status);
            world.getRooms().add(room(status, value * 1000));
        }
        return world;
    }

    /** Compares every field, recursively; maps by key, lists in order. */
    private static void same(String path, Object expected, Object actual) throws IllegalAccessException {
        // Strings, numbers, booleans and nulls are compared with equals, so a null on only one
        // side fails here. Any other value must have exactly the same class on both sides, not
        // just an assignable one.
        if (expected == null || actual == null || expected instanceof String || expected instanceof Number
                || expected instanceof Boolean) {
            assertEquals(path, expected, actual);
            return;
        }
        assertEquals(path, expected.getClass(), actual.getClass());
        // A Random is checked only for its class; its internal state is never compared.
        if (expected instanceof Random)
            return;
        // Lists must have equal sizes and equal elements at each index. The path grows with the
        // index, as in world[0][1], so a failure names where the lists differ.
        if (expected instanceof List) {
            List<?> a = (List<?>) expected, b = (List<?>) actual;
            assertEquals(path + ".size", a.size(), b.size());
            for (int i = 0; i < a.size(); i++)
                same(path + "[" + i + "]", a.get(i), b.get(i));
            return;
        }
        // Every key is cast to Binding to build the failure path, so each map reached must be
        // keyed by Binding or a ClassCastException is thrown. Entries are looked up by key, so
        // their order does not matter.
        if (expected instanceof Map) {
            Map<?, ?> a = (Map<?, ?>) expected, b = (Map<?, ?>) actual;
            assertEquals(path + ".size", a.size(), b.size());
            for (Object key : a.keySet()) {
                assertTrue(path + " lacks " + key, b.containsKey(key));
                same(path + "{" + ((Binding) key).describe() + "}", a.get(key), b.get(key));
            }
            return;
        }
        // Any other object is walked class by class up to Object, comparing each non-static
        // declared field, including private and inherited ones. Nothing records which objects were
        // already visited, so the graph must contain no reference cycles.
        for (Class<?> type = expected.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()))
                    continue;
                field.setAccessible(true);
                same(path + "." + field.getName(), field.get(expected), field.get(actual));
            }
        }
    }

    @Test
    public void everyRecordAndActionComesBackWhole() throws Exception {
        World world = world();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writes to an in-memory buffer and reads those exact bytes back, so the test touches no
        // files.
        SaveManager.writeGame(world, new BinaryWriter(bytes), QUIET);
        World read = SaveManager.readGame(new BinaryReader(new ByteArrayInputStream(bytes.toByteArray())), QUIET);
        // 31 is the number of actions everyAction puts into the first room's first scene. Checking
        // it first gives a plainer failure than same when actions are dropped.
        assertEquals(31, read.getRooms().get(0).getScenes().get(0).getEnterActions().size());
        // The comparison starts at the root, so every record built above must come back equal.
        same("world", world, read);
    }

    @Test
    public void textOutsideAsciiComesBackWholeFromAStreamThatYieldsOneByteAtATime() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BinaryWriter writer = new BinaryWriter(bytes);
        // Mixes ASCII with a two-byte UTF-8 character (U+00E9) and a three-byte one (U+2620). A
        // reader that decoded a character from a partial read would get them wrong.
        writer.writeString("Caf\u00e9 \u2620");
        // The int written after the string checks that the reader stops exactly at the string's
        // end.
        writer.writeInt(7);
        BinaryReader reader = new BinaryReader(new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                // Each bulk read returns at most one byte, so BinaryReader must keep reading until
                // it has every byte it needs.
                return super.read(buffer, offset, Math.min(length, 1));
            }
        });
        assertEquals("Caf\u00e9 \u2620", reader.readString());
        assertEquals(7, reader.readInt());
    }
}
