/*
 * Plays the standard tier from the porch through the hall to the chapel and checks that each verb
 * echoes the command before its result. A verb opens a list of targets and the next name picks
 * one. USE takes two names, and (INVENTORY) switches the second pick to the carried things. TALK
 * goes through a conversation by keyword until BYE.
 */
package nz.co.drasadex.horror.View;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest extends AppTest {

    @Test
    public void walkLookTakeUseAndTalkShowTheirMessages() {
        newGame("STANDARD");
        String porch = play("ENTER", "OK", "TAKE", "NOTE");
        assertTrue(porch, porch.contains("take the note\nYou take the note.\n"));
        String hall = play("WALK", "NORTH", "LOOK", "PORTRAITS");
        assertTrue(hall, hall.contains("Hall\nA dusty hall."));
        assertTrue(hall, hall.contains("look at the portraits\nGenerations of your family."));
        // After the boards are off, WALK lists the hall's exits in fixed order, with (CANCEL)
        // last.
        String pried = play("USE", "NAILED DOOR", "(INVENTORY)", "CROWBAR", "WALK");
        assertTrue(pried, pried.contains("use the crowbar with the nailed door\nYou lever the boards off the door."));
        assertTrue(pried, pried.contains("[UP] [NORTH] [WEST] [EAST] [SOUTH] [(CANCEL)]"));
        // AUNT is a conversation keyword, and the reply offers MORE and BYE until the talk ends.
        String chapel = play("EAST", "TALK", "PRIEST", "AUNT");
        assertTrue(chapel, chapel.contains("I came to find my aunt.\n'She went down to the crypt, beneath the study."));
        assertTrue(chapel, chapel.contains("[MORE] [BYE]"));
        String done = play("BYE");
        assertTrue(done, done.contains("Goodbye, Father.\n'Go with God,'"));
        assertTrue(done, done.contains("[WALK] [LOOK]"));
    }
}
