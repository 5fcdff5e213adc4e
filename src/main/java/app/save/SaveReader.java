/*
 * Rebuilds game objects from a Reader by reading fields in a fixed order, with one private read
 * method per object kind and larger objects built from smaller ones: an episode holds scenes,
 * which hold items, options, class bodies and traits, and most levels carry lists of actions. The
 * two public entry points, readGameState and readEpisode, each begin by reading a version number
 * into a shared field. The helpers check that field to decide which fields exist and fill in
 * defaults for older data. Each method must read exactly the fields the writer wrote, in the same
 * order; one field too many or too few shifts every later read.
 */
package app.save;

import d.a.a.a.a.actions.ActivateItemAction;
import d.a.a.a.a.actions.AddItemAction;
import d.a.a.a.a.actions.AddLinkAction;
import d.a.a.a.a.actions.AddReverseLinkAction;
import d.a.a.a.a.actions.Action;
import d.a.a.a.a.actions.ClearContainerAction;
import d.a.a.a.a.actions.DeactivateItemAction;
import d.a.a.a.a.actions.ExitAction;
import d.a.a.a.a.actions.HideCellAction;
import d.a.a.a.a.actions.HideWidgetAction;
import d.a.a.a.a.actions.LogEventAction;
import d.a.a.a.a.actions.MoveItemToFrontAction;
import d.a.a.a.a.actions.OpenCreditsAction;
import d.a.a.a.a.actions.ReloadAction;
import d.a.a.a.a.actions.RemoveCellsAction;
import d.a.a.a.a.actions.RemoveItemAction;
import d.a.a.a.a.actions.ResetViewAction;
import d.a.a.a.a.actions.RunScriptAction;
import d.a.a.a.a.actions.SetContainerFlagAction;
import d.a.a.a.a.actions.SetCurrentIndexAction;
import d.a.a.a.a.actions.SetGlobalFlagAction;
import d.a.a.a.a.actions.SetItemTextAction;
import d.a.a.a.a.actions.SetOptionAction;
import d.a.a.a.a.actions.SetPausedAction;
import d.a.a.a.a.actions.SetScriptEnabledAction;
import d.a.a.a.a.actions.SetSlotCountAction;
import d.a.a.a.a.actions.SetWidgetLabelAction;
import d.a.a.a.a.actions.SetWidgetVisibleAction;
import d.a.a.a.a.actions.ShowCellAction;
import d.a.a.a.a.actions.ShowHomeAction;
import d.a.a.a.a.actions.ShowWidgetAction;
import d.a.a.a.a.actions.TriggerEventAction;
import story.engine.Binding;
import story.engine.Choice;
import story.engine.Choices;
import story.engine.ClassBody;
import story.engine.Entity;
import story.engine.Flag;
import story.engine.Host;
import story.engine.Item;
import story.engine.Keyword;
import story.engine.NamedRef;
import story.engine.Option;
import story.engine.Player;
import story.engine.Reader;
import story.engine.Room;
import story.engine.Scene;
import story.engine.Script;
import story.engine.Section;
import story.engine.Status;
import story.engine.Step;
import story.engine.Trait;
import story.engine.World;

import java.io.IOException;

/**
 * Used to read a game state or an episode from
 * an input (or deserialize it).
 */
public class SaveReader {

    /**
     * Holds the format version of whatever readGameState or readEpisode last read, so the helpers
     * are only meaningful after one of those two has set it. The thresholds in use are 100 for
     * most added fields, above 100 for fast travel, and 102 for hidden inventory items.
     */
    private int version;
    private Reader input;
    private Host logger;

    public SaveReader(Reader input, Host logger) {
        this.input = input;
        this.logger = logger;
    }

    /**
     * Every action record has the same shape whatever its kind: an int code and three strings,
     * plus a text string and an enabled flag from version 100. All fields are read before the code
     * is looked at, so an unrecognised code still consumes its whole record and the stream stays
     * aligned.
     */
    private Action readAction() throws IOException {
        Action action = null;
        int code = input.readInt();
        String main = input.readString();
        String side = input.readString();
        String sub = input.readString();
        String text;
        boolean enabled;
        if (version >= 100) {
            text = input.readString();
            enabled = input.readBoolean();
        } else {
            text = null;
            // Before version 100 the enabled flag is not stored: it comes out false for code 17
            // and true for every other code, while text is null.
            enabled = (code != 17);
        }
        // A code outside 0 to 30 matches no case, so null is returned, and callers add that null
        // to their lists as it stands.
        switch (code) {
            case 0:
                action = new ShowWidgetAction(main, side);
                break;
            case 1:
                action = new RemoveItemAction(main);
                break;
            case 2:
                action = new DeactivateItemAction(main, side);
                break;
            case 3:
                action = new AddLinkAction(main, side, sub, text);
                break;
            case 4:
                action = new RunScriptAction(main);
                break;
            case 5:
                action = new HideWidgetAction(main, side);
                break;
            case 6:
                action = new AddItemAction(main, side, sub);
                break;
            case 7:
                action = new SetItemTextAction(main, side, sub);
                break;
            case 8:
                action = new ResetViewAction();
                break;
            case 9:
                action = new MoveItemToFrontAction(main, side);
                break;
            case 10:
                action = new LogEventAction(main, side);
                break;
            case 11:
                action = new ReloadAction();
                break;
            case 12:
                action = new ExitAction();
                break;
            case 13:
                action = new OpenCreditsAction();
                break;
            case 14:
                action = new SetCurrentIndexAction(main);
                break;
            case 15:
                action = new SetScriptEnabledAction(main, side);
                break;
            case 16:
                action = new SetPausedAction(main);
                break;
            case 17:
                action = new SetSlotCountAction(main, side, sub);
                break;
            case 18:
                action = new RemoveCellsAction(main, side, sub);
                break;
            case 19:
                action = new SetWidgetVisibleAction(main, side, sub);
                break;
            case 20:
                action = new ActivateItemAction(main, side, sub);
                break;
            case 21:
                action = new AddReverseLinkAction(main, side, sub);
                break;
            case 22:
                action = new HideCellAction(main, side, sub, text);
                break;
            case 23:
                action = new ShowCellAction(main, side, sub, text);
                break;
            case 24:
                action = new SetWidgetLabelAction(main, side, sub);
                break;
            case 25:
                action = new TriggerEventAction(main);
                break;
            case 26:
                action = new ClearContainerAction(main);
                break;
            case 27:
                action = new ShowHomeAction();
                break;
            case 28:
                action = new SetGlobalFlagAction(main);
                break;
            case 29:
                action = new SetContainerFlagAction(main, side);
                break;
            case 30:
                action = new SetOptionAction(main);
                break;
        }

        // Whichever strings a constructor took, the tag, name, key, text and enabled flag are all
        // set from the raw record, so each action keeps every field read for it.
        if (action != null) {
            action.setTag(main);
            action.setName(side);
            action.setKey(sub);
            action.setText(text);
            action.setEnabled(enabled);
        }

        return action;
    }


    /**
     * Reads the shared entity prefix, then the current node id, then a counted list of players
     * that become the dialogue nodes.
     */
    private ClassBody readClassBody() throws IOException {
        ClassBody clz = new ClassBody();
        readEntity(clz);
        clz.setCurrentNodeId(input.readInt());
        int playerCount = input.readInt();
        for (int i = 0; i < playerCount; i++) {
            Player player = readPlayer();
            clz.getDialogueNodes().add(player);
        }
        return clz;
    }

    /**
     * The enabled flag precedes the name; trait requirements and option conditions both use this
     * layout.
     */
    private NamedRef readNamedRef() throws IOException {
        NamedRef c = new NamedRef();
        c.setEnabled(input.readBoolean());
        c.setName(input.readString());
        return c;
    }

    private Choice readChoice() throws IOException {
        Choice choice = new Choice();
        choice.setName(input.readString());
        choice.setDescription(input.readString());
        int actionCount = input.readInt();
        for (int i=0; i<actionCount; i++) {
            choice.getActions().add(readAction());
        }
        return choice;
    }

    /**
     * Name and description come first, then the counted choices, each with its own actions, then a
     * second count for actions attached to the whole group.
     */
    private Choices readChoices() throws IOException {
        Choices choices = new Choices();
        choices.setName(input.readString());
        choices.setDescription(input.readString());
        int choicesCount = input.readInt();
        for (int i=0; i<choicesCount; i++) {
            Choice choice = readChoice();
            choices.getItems().add(choice);
        }
        int actionCount = input.readInt();
        for (int i=0; i<actionCount; i++) {
            choices.getActions().add(readAction());
        }
        return choices;
    }

    /**
     * Three strings are always read; an empty third string selects the two-argument Binding, and
     * any other value selects the three-argument one.
     */
    private Binding readBinding() throws IOException {
        String main = input.readString();
        String side = input.readString();
        String sub = input.readString();
        if (sub.length() == 0) {
            return new Binding(main, side);
        }
        return new Binding(main, side, sub);
    }


    /**
     * Id, name and hidden flag precede two counted lists, actions first, then keywords.
     */
    private Player readPlayer() throws IOException
    {
        Player player = new Player();
        player.setId(input.readInt());
        player.setName(input.readString());
        player.setHidden(input.readBoolean());
        int actionsCount = input.readInt();
        for (int i = 0; i < actionsCount; i++) {
            Action action = readAction();
            player.getActions().add(action);
        }
        int keywordsCount = input.readInt();
        for (int i = 0; i < keywordsCount; i++) {
            Keyword keyword = readKeyword();
            player.getKeywords().add(keyword);
        }
        return player;
    }

    private Keyword readKeyword() throws IOException
    {
        Keyword keyword = new Keyword();
        keyword.setId(input.readInt());
        keyword.setText(input.readString());
        keyword.setAlias(input.readString());
        // The primary flag exists only from version 100; older keywords are all treated as
        // primary.
        keyword.setPrimary((version >= 100)? input.readBoolean() : true);
        return keyword;
    }

    /**
     * After the entity prefix come four scalars (max uses, cost, priority, label), then counted
     * requirements and counted response actions.
     */
    private Trait readTrait() throws IOException
    {
        Trait trait = new Trait();
        readEntity(trait);
        trait.setMaxUses(input.readInt());
        trait.setCost(input.readInt());
        trait.setPriority(input.readInt());
        trait.setLabel(input.readString());
        int requirementsCount = input.readInt();
        for (int i = 0; i < requirementsCount; i++) {
            NamedRef n = readNamedRef();
            trait.getRequirements().add(n);
        }
        int actionCount = input.readInt();
        for (int i = 0; i < actionCount; i++) {
            Action action = readAction();
            trait.getResponses().add(action);
        }
        return trait;
    }

    /**
     * The value read here is what SaveManager.loadSave uses to build episode file names.
     */
    private Status readStatus() throws IOException
    {
        Status stats = new Status();
        stats.setValue(input.readInt());
        stats.setShortName(input.readString());
        stats.setLongName(input.readString());
        return stats;
    }

    /**
     * Six fields in fixed order, with no counts and no version checks.
     */
    private Item readItem() throws IOException
    {
        Item item = new Item();
        item.setName(input.readString());
        item.setTitle(input.readString());
        item.setCount(input.readInt());
        item.setVisible(input.readBoolean());
        item.setDescription(input.readString());
        item.setWeight(input.readInt());
        return item;
    }

    private Step readStep() throws IOException
    {
        Step step = new Step();
        step.setOrder(input.readInt());
        step.setTarget(input.readInt());
        step.setDone(input.readBoolean());
        step.setText(input.readString());
        return step;
    }

    /**
     * Fills the common prefix shared by options, traits and class bodies, so any change to its
     * layout shifts all three. Replies map a binding to an answer string, and each binding in the
     * second list carries its own count of actions, all added under that binding.
     */
    private void readEntity(Entity main) throws IOException
    {
        String title = input.readString();
        String subtitle = input.readString();
        main.setTitle(title);
        main.setSubtitle(subtitle);
        main.setEnabled(input.readBoolean());
        // stored flag that is skipped
        input.readBoolean();
        int replies = input.readInt();
        for (int i = 0; i < replies; i++) {
            Binding binding = readBinding();
            String answer = input.readString();
            main.setReply(binding, answer);
        }
        int bindings = input.readInt();
        for (int i = 0; i < bindings; i++) {
            Binding binding = readBinding();
            int actions = input.readInt();
            for (int j = 0; j < actions; j++) {
                Action action = readAction();
                main.addAction(binding, action);
            }
        }
    }

    /**
     * The entity prefix is read first, then the option's own scalars and a counted list of
     * condition references.
     */
    private Option readOption() throws IOException
    {
        Option option = new Option();
        readEntity(option);
        option.setVisible(input.readBoolean());
        option.setHidden(input.readBoolean());
        option.setCount(input.readInt());
        option.setLimit(input.readInt());
        option.setLabel(input.readString());
        option.setOnce(input.readBoolean());
        option.setCost(input.readInt());
        int conditionCount = input.readInt();
        for (int i = 0; i < conditionCount; i++) {
            NamedRef cond = readNamedRef();
            option.getConditions().add(cond);
        }
        return option;
    }

    /**
     * The nav title and name are read before construction because the Scene constructor takes
     * them; the boolean after the countdown is read and discarded.
     */
    private Scene readLocation() throws IOException
    {
        String navTitle = input.readString();
        logger.log("loadLocation:" + navTitle);
        String name = input.readString();
        Scene scene = new Scene(navTitle, name);
        scene.setTurns(input.readInt());
        scene.setCountdown(input.readInt());
        input.readBoolean();
        scene.setVisited(input.readBoolean());
        scene.setDark(input.readBoolean());
        scene.setTitle(input.readString());
        scene.setDescription(input.readString());
        // Five counted lists follow in fixed order: tags, items, options, class bodies and traits.
        int tagCount = input.readInt();
        for (int i = 0; i < tagCount; i++) {
            String tag = input.readString();
            scene.getTags().add(tag);
        }
        int itemCount = input.readInt();
        for (int i = 0; i < itemCount; i++) {
            Item item = readItem();
            scene.getItems().add(item);
        }
        int optionCount = input.readInt();
        for (int i = 0; i < optionCount; i++) {
            Option o = readOption();
            scene.getOptions().add(o);
        }
        int conflictCount = input.readInt();
        for (int i = 0; i < conflictCount; i++) {
            ClassBody c = readClassBody();
            scene.getChoices().add(c);
        }
        int effectCount = input.readInt();
        for (int i = 0; i < effectCount; i++) {
            Trait e = readTrait();
            scene.getTraits().add(e);
        }
        // Enter and leave action lists are stored only from version 100; older scenes get no
        // entries in them.
        if (version >= 100) {
            int itemListCount = input.readInt();
            for (int i = 0; i < itemListCount; i++) {
                Action action = readAction();
                scene.getEnterActions().add(action);
            }
            int statsListCount = input.readInt();
            for (int i = 0; i < statsListCount; i++) {
                Action action = readAction();
                scene.getLeaveActions().add(action);
            }
        }

        // this one location always gets a fixed description
        if (scene.getDisplayName().compareToIgnoreCase("Thick Swamp") == 0)
            scene.setDescription("Death by Crocodile");

        return scene;
    }

    /**
     * A name and a chance are followed by three counted action lists, read as success, failure and
     * always effects in that order.
     */
    private Section readSection() throws IOException
    {
        Section sub = new Section();
        sub.setName(input.readString());
        sub.setChance(input.readInt());
        int firstActions = input.readInt();
        for (int i = 0; i < firstActions; i++) {
            sub.getSuccessEffects().add(readAction());
        }
        int secondActions = input.readInt();
        for (int i = 0; i < secondActions; i++) {
            sub.getFailEffects().add(readAction());
        }
        int thirdActions = input.readInt();
        for (int i = 0; i < thirdActions; i++) {
            sub.getAlwaysEffects().add(readAction());
        }
        return sub;
    }

    private Script readScript() throws IOException
    {
        Script script = new Script();
        script.setName(input.readString());
        script.setAlias(input.readString());
        script.setText(input.readString());
        int actionCount = input.readInt();
        for (int i=0; i<actionCount; i++) {
            Action action = readAction();
            script.getActions().add(action);
        }
        // The open flag is stored only from version 100; older scripts are closed.
        if (version >= 100) {
            script.setOpen(input.readBoolean());
        } else {
            script.setOpen(false);
        }
        return script;
    }

    /**
     * Name, countdown and running flag come first, then a counted action list.
     */
    private Flag readFlag() throws IOException
    {
        Flag flag = new Flag();
        flag.setName(input.readString());
        flag.setCountdown(input.readInt());
        flag.setRunning(input.readBoolean());
        int actionCount = input.readInt();
        for (int i=0; i<actionCount; i++) {
            Action action = readAction();
            flag.getActions().add(action);
        }
        return flag;
    }

    /**
     * Sets version from the first int, then reads the inventory's prompt, counter and current
     * location, its visible options, its hidden options from version 102, and finally the
     * statuses. For example, a version 101 file has no hidden option count, so the status count is
     * read straight after the visible options.
     */
    public World readGameState() throws IOException
    {
        World world = new World();
        version = input.readInt();
        logger.log("load version:" + version);
        world.getInventory().setLastPrompt(input.readString());
        world.getInventory().setCounter(input.readInt());
        world.getInventory().setCurrentLocation(input.readString());
        int optionCount = input.readInt();
        for (int i = 0; i < optionCount; i++) {
            Option option = readOption();
            world.getInventory().getItems().add(option);
        }
        if (version >= 102) {
            int extraOptionCount = input.readInt();
            for (int i = 0; i < extraOptionCount; i++) {
                Option option = readOption();
                world.getInventory().getHiddenItems().add(option);
            }
        }
        // The statuses read here decide how many episodes SaveManager reads after the game state
        // and which .epi files loadSave opens.
        int statsCount = input.readInt();
        for (int i = 0; i < statsCount; i++) {
            Status stats = readStatus();
            world.getStatuses().add(stats);
        }
        return world;
    }

    /**
     * Reads its own version instead of reusing the game state's, so each episode can have a
     * different format version; that version then stays set for every helper called below.
     */
    public Room readEpisode() throws IOException {
        Room episode = new Room();
        version = input.readInt();
        logger.log("loadEpisode version:" + version);
        episode.setStatus(readStatus());
        // Two booleans and three ints stored at this position are read only to skip past them.
        input.readBoolean();
        input.readBoolean();
        input.readInt();
        input.readInt();
        input.readInt();
        // The command strings are counted and read, then discarded.
        int commandsCount = input.readInt();
        for (int i = 0; i < commandsCount; i++) {
            input.readString();
        }
        int locationCount = input.readInt();
        logger.log("load" + locationCount + " locations");
        for (int i = 0; i < locationCount; i++) {
            Scene location = readLocation();
            episode.getScenes().add(location);
        }
        logger.log("loaded locations");
        int phraseCount = input.readInt();
        for (int i = 0; i < phraseCount; i++) {
            Script script = readScript();
            episode.getScripts().add(script);
        }
        int effectCount = input.readInt();
        for (int i = 0; i < effectCount; i++) {
            Flag flag = readFlag();
            episode.getFlags().add(flag);
        }
        // Grouped choices and sections appear only from version 100; a version 99 episode goes
        // from the flags straight to the score.
        if (version >= 100) {
            int actionCount = input.readInt();
            for (int i = 0; i < actionCount; i++) {
                Choices choices = readChoices();
                episode.getChoices().add(choices);
            }
            int checkCount = input.readInt();
            for (int i = 0; i < checkCount; i++) {
                Section subState = readSection();
                episode.getSections().add(subState);
            }
        }
        episode.setScore(input.readInt());
        if (version >= 100) {
            episode.setHintsRemaining(input.readInt());
            episode.setMaxHints(input.readInt());
            episode.setNextHintTime(input.readLong());
        } else {
            // Older files get fixed defaults: 5 hints remaining, at most 5, and no next hint time.
            episode.setHintsRemaining(5);
            episode.setMaxHints(5);
            episode.setNextHintTime(0L);
        }
        // Version 100 itself has no fast travel flag, since the check is strictly greater, so
        // files up to and including 100 default to fast travel.
        episode.setFastTravel(version > 100 ? input.readBoolean() : true);
        // Steps are always the final list, after the fast travel flag when it is present.
        int stepsCount = input.readInt();
        for (int i = 0; i < stepsCount; i++) {
            Step step = readStep();
            episode.getSteps().add(step);
        }
        logger.log("loaded episode");
        return episode;
    }
}
