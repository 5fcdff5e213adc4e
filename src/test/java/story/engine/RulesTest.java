/*
 * Unit tests of the story engine's rules, each building its objects directly or through Sample,
 * which loads the bundled assets into a Game. Counter stands in for any effect: it counts how
 * often apply runs and reports the enabled state it was built with, so a test can see which
 * actions a list, flag or section ran and which it kept. Several tests pass null as the game,
 * which Counter's apply never reads. The Sample tests drive play as the screen does, entering
 * places by name and sending words.
 */
package story.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import d.a.a.a.a.actions.Action;

import java.io.IOException;

import org.junit.Test;

public class RulesTest {

    /** Counts its runs; reports enabled as set. */
    private static class Counter extends Action {
        /**
         * Incremented on each apply; the assertions compare it with how many times the engine
         * should have run the action.
         */
        int runs;

        Counter(boolean enabled) {
            setEnabled(enabled);
        }

        @Override
        public void apply(Game game) {
            runs++;
        }
    }

    @Test
    public void bindingsMatchIgnoringCaseAndOnlyWithTheSameSecondNoun() {
        // Verbs and nouns compare ignoring case, and hashCode must agree with equals so bindings
        // work as map or set keys.
        assertEquals(new Binding("look", "Note"), new Binding("LOOK", "note"));
        assertEquals(new Binding("look", "Note").hashCode(), new Binding("LOOK", "note").hashCode());
        assertEquals(new Binding("USE", "Key", "Door"), new Binding("use", "key", "DOOR"));
        assertEquals(new Binding("USE", "Key", "Door").hashCode(), new Binding("use", "key", "DOOR").hashCode());
        // A two-noun binding never equals a one-noun one, in either direction, and swapping the
        // nouns makes a different binding.
        assertNotEquals(new Binding("USE", "Key", "Door"), new Binding("USE", "Key"));
        assertNotEquals(new Binding("USE", "Key"), new Binding("USE", "Key", "Door"));
        assertNotEquals(new Binding("USE", "Key", "Door"), new Binding("USE", "Door", "Key"));
        // Comparing with null must give false rather than throw.
        assertNotEquals(new Binding("USE", "Key", "Door"), null);
    }

    @Test
    public void actionsThatReportEnabledRunOnceAndAreDropped() {
        // Only b reports enabled: after two passes the list keeps a and c, each run twice, while b
        // ran in the first pass and was then removed, giving size 2 and b.runs 1.
        Counter a = new Counter(false), b = new Counter(true), c = new Counter(false);
        InsnList list = new InsnList();
        list.add(a);
        list.add(b);
        list.add(c);
        list.applyAll(null);
        list.applyAll(null);
        assertEquals(2, list.size());
        assertEquals(2, a.runs);
        assertEquals(1, b.runs);
        assertEquals(2, c.runs);
    }

    @Test
    public void aFlagFiresOnceWhenItsCountReachesZero() {
        Counter fired = new Counter(false);
        Flag flag = new Flag();
        flag.setCountdown(3);
        flag.getActions().add(fired);
        // The flag is not running yet, so this tick leaves the count at 3.
        flag.tick(null);
        assertEquals(3, flag.getCountdown());
        flag.setRunning(true);
        // Running ticks take it to 2 and 1 without firing; the next reaches 0, runs the action
        // once and stops the flag, so a later tick fires nothing.
        flag.tick(null);
        flag.tick(null);
        assertEquals(0, fired.runs);
        flag.tick(null);
        assertEquals(1, fired.runs);
        assertFalse(flag.isRunning());
        flag.tick(null);
        assertEquals(1, fired.runs);
    }

    /**
     * Applies a section of the given chance 200 times and returns the runs of its success, fail
     * and always effects, in that order.
     */
    private static int[] roll(int chance) {
        Counter success = new Counter(false), fail = new Counter(false), always = new Counter(false);
        Section section = new Section();
        section.setChance(chance);
        section.getSuccessEffects().add(success);
        section.getFailEffects().add(fail);
        section.getAlwaysEffects().add(always);
        for (int i = 0; i < 200; i++)
            section.applyEffects(null);
        return new int[] {success.runs, fail.runs, always.runs};
    }

    @Test
    public void aSectionOfChance99AlwaysSucceedsAndOfMinusOneAlwaysFails() {
        // Chance 99 gives 200 successes and -1 gives 200 failures, while the always effect runs on
        // every call either way.
        assertEquals("[200, 0, 200]", java.util.Arrays.toString(roll(99)));
        assertEquals("[0, 200, 200]", java.util.Arrays.toString(roll(-1)));
    }

    @Test
    public void theStoryEntersASectionByNameAndLandsWhereItsBranchLeads() throws IOException {
        Sample kitchen = Sample.standard().at("Kitchen");
        // Set after entering the Kitchen, since currentRoom is the Kitchen only from then on.
        kitchen.game.getWorld().currentRoom().findSection("Rotten Stairs").setChance(99);
        kitchen.input("WALK", "DOWN");
        assertEquals("Cellar", kitchen.game.getScene().getDisplayName());
        assertEquals("The trapdoor hangs open above broken stairs.", kitchen.scene("Kitchen").findOption("Trapdoor").getSubtitle());

        Sample broken = Sample.standard().at("Kitchen");
        // With the stairs forced to fail, the first walk down leaves the player in the Kitchen and
        // a second try shows that the way down is gone.
        broken.game.getWorld().currentRoom().findSection("Rotten Stairs").setChance(-1);
        broken.input("WALK", "DOWN");
        assertEquals("Kitchen", broken.game.getScene().getDisplayName());
        broken.input("WALK", "DOWN");
        assertTrue(broken.messages().contains("The stairs gave way under you. There is no way down from here."));
    }

    /**
     * Adds a step of the given order and target to the room; here each target is the previous
     * step's order, 0 for the first.
     */
    private static Step step(Room room, int order, int target) {
        Step step = new Step();
        step.setOrder(order);
        step.setTarget(target);
        room.getSteps().add(step);
        return step;
    }

    @Test
    public void hintStepsAdvanceAlongTheChainAndCountDownTurns() {
        Room room = new Room();
        Step first = step(room, 1, 0), second = step(room, 2, 1), third = step(room, 3, 2);
        room.setHintsRemaining(2);
        room.advanceSteps();
        assertTrue(first.isDone());
        assertFalse(second.isDone());
        assertEquals(1, room.getHintsRemaining());
        // Taken before the advance that spends the last hint, so the next hint time, at least five
        // minutes later, is checked against it.
        long before = System.currentTimeMillis();
        room.advanceSteps();
        assertTrue(second.isDone());
        assertEquals(0, room.getHintsRemaining());
        assertTrue(room.getNextHintTime() >= before + 5 * 60 * 1000);
        // With no hints left, steps still advance and the count stays at 0 instead of going below
        // it.
        room.advanceSteps();
        assertTrue(third.isDone());
        assertEquals(0, room.getHintsRemaining());
    }

    @Test
    public void removingAStepRemovesTheStepsThatFollowIt() {
        Room room = new Room();
        step(room, 1, 0);
        Step second = step(room, 2, 1);
        step(room, 3, 2);
        step(room, 4, 3);
        room.removeStep(3);
        assertEquals(2, room.getSteps().size());
        assertEquals(second, room.getSteps().get(1));

        // Stored out of order as 3, 1, 2: removing order 1 still takes all three, so the steps
        // that follow are found by order, not by list position.
        Room stored = new Room();
        step(stored, 3, 2);
        step(stored, 1, 0);
        step(stored, 2, 1);
        stored.removeStep(1);
        assertEquals(0, stored.getSteps().size());
    }

    @Test
    public void namesWithNoPlaceShowTheirStoryOrTheChoices() throws IOException {
        Sample sample = Sample.standard();
        // A fresh sample starts in the story view; a place name switches to the location view and
        // marks its scene visited, a choice name to the choices view, a story name back to the
        // story view.
        assertEquals(View.STORY_VIEW, sample.game.getView());
        sample.at("Hall");
        assertEquals(View.LOCATION_VIEW, sample.game.getView());
        assertTrue(sample.scene("Hall").isVisited());
        sample.at("Two Doors");
        assertEquals(View.CHOICES_VIEW, sample.game.getView());
        assertEquals("Two Doors", sample.game.getWorld().findCurrentChoice().getName());
        sample.at("Enter");
        assertEquals(View.STORY_VIEW, sample.game.getView());
        assertEquals("Enter", sample.game.getStory().getName());
    }
}
