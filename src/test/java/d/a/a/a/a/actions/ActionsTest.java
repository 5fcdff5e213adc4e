/*
 * Applies each story action to a fresh Sample.standard() game and checks its effect through the
 * sample's scene, inventory, message, log and file helpers. Each test builds its own sample, so
 * changes never carry from one test to another, and at(...) sets where the player starts. The
 * tests group the actions by what they touch: a scene's exits, its entities, the carried items, a
 * character's dialogue, room and game state, and the player's place and view.
 */
package d.a.a.a.a.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

import story.engine.Binding;
import story.engine.ClassBody;
import story.engine.Item;
import story.engine.Player;
import story.engine.Sample;
import story.engine.Scene;
import story.engine.View;

/** The story actions on the sample story, in groups. */
public class ActionsTest {

    @Test
    public void itemActionsChangeAPlacesExits() throws IOException {
        Sample sample = Sample.standard().at("Hall");
        // After both adds, Study holds two items and findItem still returns a DOWN titled Cellar,
        // so the second add did not overwrite it. The new item starts hidden.
        new AddItemAction("DOWN", "Study", "Cellar").apply(sample.game);
        new AddItemAction("DOWN", "Study", "Crypt").apply(sample.game);
        Scene study = sample.scene("Study");
        Item down = study.findItem("DOWN");
        assertEquals(2, study.getItems().size());
        assertEquals("Cellar", down.getTitle());
        assertFalse(down.isVisible());
        // ActivateItemAction takes (item, description, scene), while SetItemTextAction and
        // DeactivateItemAction put the scene second, so argument order differs between actions.
        new ActivateItemAction("DOWN", "Bricked up.", "Study").apply(sample.game);
        assertTrue(down.isVisible());
        assertEquals("Bricked up.", down.getDescription());
        new SetItemTextAction("DOWN", "Study", "Crypt").apply(sample.game);
        assertEquals("Crypt", down.getTitle());
        new DeactivateItemAction("DOWN", "Study").apply(sample.game);
        assertFalse(down.isVisible());
        // An empty scene argument makes the action work on Hall, the scene the sample is at.
        new DeactivateItemAction("NORTH", "").apply(sample.game);
        assertFalse(sample.scene("Hall").findItem("NORTH").isVisible());
    }

    @Test
    public void entityActionsShowHideLabelAndRewire() throws IOException {
        Sample sample = Sample.standard().at("Hall");
        ClassBody priest = sample.scene("Chapel").findChoice("Priest");
        new HideWidgetAction("Priest", "Chapel").apply(sample.game);
        assertFalse(priest.isEnabled());
        new SetWidgetLabelAction("Priest", "A priest weeps.", "Chapel").apply(sample.game);
        assertEquals("A priest weeps.", priest.getSubtitle());
        new ShowWidgetAction("Priest", "Chapel").apply(sample.game);
        assertTrue(priest.isEnabled());
        // Showing the priest from outside the Chapel posts nothing. After moving into the Chapel
        // and showing him again, the new subtitle appears twice in the messages.
        assertFalse(sample.messages().contains("A priest weeps."));
        sample.at("Chapel");
        new ShowWidgetAction("Priest", "Chapel").apply(sample.game);
        assertEquals(2, sample.messages().stream().filter("A priest weeps."::equals).count());

        // Here the arguments are (scene, option, flag), and "true" makes the Diary option visible.
        new SetWidgetVisibleAction("Study", "Diary", "true").apply(sample.game);
        assertTrue(sample.scene("Study").findOption("Diary").isVisible());
        new AddLinkAction("Desk", "LOOK", "Scratched.", "Study").apply(sample.game);
        assertEquals("Scratched.", sample.scene("Study").findTrait("Desk").getReplies().get(new Binding("LOOK", "Desk")));
        new AddReverseLinkAction("Study", "Bookcase", "PUSH").apply(sample.game);
        // The arguments are (scene, trait, verb), and the reverse link binds an empty action list
        // under PUSH on the Bookcase.
        assertEquals(0, sample.scene("Study").findTrait("Bookcase").getActions().get(new Binding("PUSH", "Bookcase")).size());
    }

    @Test
    public void carriedThingActionsMoveAndHideTheInventory() throws IOException {
        Sample sample = Sample.standard().at("Chapel");
        // Moving the Amulet takes it out of the Chapel's options and puts it first in the
        // inventory.
        new MoveItemToFrontAction("Amulet", "Chapel").apply(sample.game);
        assertEquals("Amulet", sample.game.getInventory().getItems().get(0).getTitle());
        assertNull(sample.scene("Chapel").findOption("Amulet"));
        new RemoveItemAction("Bible").apply(sample.game);
        assertNull(sample.carried("Bible"));
        // The counts here depend on the standard sample's starting inventory: seven items remain
        // once the Bible is removed.
        assertEquals(7, sample.game.getInventory().getItems().size());
        // "false" moves every carried item to the hidden list and "true" moves them back, keeping
        // their order, so the Amulet is first again.
        new SetOptionAction("false").apply(sample.game);
        assertEquals(0, sample.game.getInventory().getItems().size());
        assertEquals(7, sample.game.getInventory().getHiddenItems().size());
        new SetOptionAction("true").apply(sample.game);
        assertEquals("Amulet", sample.game.getInventory().getItems().get(0).getTitle());
        assertEquals(0, sample.game.getInventory().getHiddenItems().size());
    }

    @Test
    public void dialogueCellActionsChangeTheTalk() throws IOException {
        Sample sample = Sample.standard().at("Chapel");
        ClassBody priest = sample.scene("Chapel").findChoice("Priest");
        Player root = priest.findDialogueNode(0);
        // Cell actions name the scene, the character, a node id and a keyword id. Showing keyword
        // 2 of node 0 makes it primary, and hiding keyword 1 clears that.
        new ShowCellAction("Chapel", "Priest", "0", "2").apply(sample.game);
        assertTrue(root.findKeywordById(2).isPrimary());
        new HideCellAction("Chapel", "Priest", "0", "1").apply(sample.game);
        assertFalse(root.findKeywordById(1).isPrimary());
        // Sets the character's current node id to the given number, here 2.
        new SetSlotCountAction("Chapel", "Priest", "2").apply(sample.game);
        assertEquals(2, priest.getCurrentNodeId());
        // Removing cell 1 deletes node 1 and the root's keyword 1, leaving three nodes.
        new RemoveCellsAction("Chapel", "Priest", "1").apply(sample.game);
        assertNull(priest.findDialogueNode(1));
        assertNull(root.findKeywordById(1));
        assertEquals(3, priest.getDialogueNodes().size());
    }

    @Test
    public void flagAndStateActionsSetTheRoomAndTheGame() throws IOException {
        Sample sample = Sample.standard().at("Hall");
        // Starts the current room's flag named Midnight.
        new SetScriptEnabledAction("Midnight", "TRUE").apply(sample.game);
        assertTrue(sample.game.getWorld().currentRoom().findFlag("Midnight").isRunning());
        new SetGlobalFlagAction("true").apply(sample.game);
        assertTrue(sample.game.getWorld().currentRoom().isFastTravel());
        // Sets the current room's hints remaining to the parsed number, here 5.
        new SetCurrentIndexAction("5").apply(sample.game);
        assertEquals(5, sample.game.getWorld().currentRoom().getHintsRemaining());
        new SetContainerFlagAction("Crypt", "true").apply(sample.game);
        assertTrue(sample.scene("Crypt").isVisited());
        // ShowHomeAction clears visited on both Crypt, set just above, and Hall.
        new ShowHomeAction().apply(sample.game);
        assertFalse(sample.scene("Crypt").isVisited());
        assertFalse(sample.scene("Hall").isVisited());
        sample.scene("Hall").getLeaveActions().add(new ExitAction());
        // Clearing Hall empties its leave actions, including the ExitAction added just before.
        new ClearContainerAction("Hall").apply(sample.game);
        assertEquals(0, sample.scene("Hall").getLeaveActions().size());
        // Only the first argument is checked in the log.
        new LogEventAction("clock wound", "ignored").apply(sample.game);
        assertTrue(sample.logged.contains("clock wound"));

        // While paused, autoSaveIfReady writes no save_0.dat into the sample's files; after
        // unpausing, it does.
        new SetPausedAction("TRUE").apply(sample.game);
        sample.game.autoSaveIfReady();
        assertFalse(sample.files.containsKey("save_0.dat"));
        new SetPausedAction("false").apply(sample.game);
        sample.game.autoSaveIfReady();
        assertTrue(sample.files.containsKey("save_0.dat"));
    }

    @Test
    public void movingAndViewActionsChangeWhereThePlayerIs() throws IOException {
        Sample sample = Sample.standard();
        // A scene name moves the player there. ReloadAction then writes save_0.dat and posts "-
        // progress saved -".
        new RunScriptAction("Hall").apply(sample.game);
        assertEquals("Hall", sample.game.getScene().getDisplayName());
        new ReloadAction().apply(sample.game);
        assertTrue(sample.files.containsKey("save_0.dat"));
        assertTrue(sample.messages().contains("- progress saved -"));
        // Runs the sample's event named Chime, whose message is checked below.
        new TriggerEventAction("Chime").apply(sample.game);
        assertTrue(sample.messages().contains("Your pocket watch chimes midnight. Far below, something answers."));
        new RunScriptAction("Chapel").apply(sample.game);
        // Exiting the Chapel returns the player to Hall, the scene entered before it.
        new ExitAction().apply(sample.game);
        assertEquals("Hall", sample.game.getScene().getDisplayName());
        new OpenCreditsAction().apply(sample.game);
        assertEquals(View.CREDITS_VIEW, sample.game.getView());
        // ResetViewAction leaves the view UNASSIGNED and drops the world, so getWorld returns
        // null.
        new ResetViewAction().apply(sample.game);
        assertEquals(View.UNASSIGNED, sample.game.getView());
        assertNull(sample.game.getWorld());
    }
}
