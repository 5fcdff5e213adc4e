/*
 * Central game session: holds the loaded World, the current View, a Parser and a queue of pending
 * messages. handleInput routes each input by view, then repeatedly applies the Section matching
 * the current location. Loading and starting set the world and enter the inventory's current
 * location. autoSaveIfReady writes the world through SaveManager when the game is idle in the
 * location view. Accessors that go through world need loadStory or startPremium to have run first.
 */
package story.engine;

import java.io.IOException;
import java.util.ArrayList;
import app.save.SaveManager;

public class Game
{
	private World world;
	private boolean saving;
	private Host host;
	private Storage storage;
	private ArrayList<String> options;
	private ArrayList<Message> pending;
	private Parser parser;
	private View view;

	/**
	 * Rebuilds the shared static verb list on every construction; long_list picks the verb set.
	 */
	public Game(Host host, Storage storage, boolean long_list)
	{
		Verbs.initVerbs(long_list);
		this.host = host;
		this.storage = storage;
		options = new ArrayList<>();
		pending = new ArrayList<>();
		parser = new Parser(this);
		view = View.UNASSIGNED;
	}

	public static int getMaxViews()
	{
		return 9;
	}

	public void setSaving(boolean saving)
	{
		this.saving = saving;
	}

	public void showHint()
	{
		host.logEvent("get_hint");
		setView(View.HINTS_VIEW);
	}

	public void showMap()
	{
		host.logEvent("show_map");
		setView(View.MAP_VIEW);
	}

	public boolean hasSave()
	{
		return new SaveManager(host, storage).hasSave();
	}

	public boolean hasFreeSpace()
	{
		return new SaveManager(host, storage).hasFreeSpace();
	}

	/**
	 * Queues the subtitle of each enabled option, then of each enabled choice, skipping empty
	 * subtitles.
	 */
	public void addPendingItems(Scene scene)
	{
		for (Option option : scene.getOptions())
		{
			if (option.isEnabled() && !option.getSubtitle().isEmpty())
				getPending().add(new Message(option.getSubtitle()));
		}
		for (ClassBody choice : scene.getChoices())
		{
			if (choice.isEnabled() && !choice.getSubtitle().isEmpty())
				getPending().add(new Message(choice.getSubtitle()));
		}
	}

	/**
	 * Builds a fresh list with the scene name first, then the pending messages; pending itself is
	 * left intact.
	 */
	public ArrayList<Message> getOutput()
	{
		ArrayList<Message> out = new ArrayList<>();
		out.add(new Message(getScene().getName()));
		for (Message message : pending)
		{
			out.add(message);
		}
		return out;
	}

	/**
	 * Loads only when a save exists and no world is loaded yet; otherwise the current world stays.
	 */
	public void resumeSavedGame()
	{
		if (hasSave())
		{
			if (world == null)
				loadStory();
		}
	}

	public void startGame()
	{
		getPending().add(new Message(getScene().getName()));
		addPendingItems(getScene());
	}

	public Entity findVerb(String name)
	{
		return findEntity(name, null);
	}

	/**
	 * Searches one scene: the current one if filter is null or empty, else the named one. It
	 * checks that scene's options, then the inventory, then its choices, then its traits, and the
	 * first match wins, so an inventory match beats a same-named choice.
	 */
	public Entity findEntity(String name, String filter)
	{
		Scene scene;
		if (filter == null || filter.isEmpty())
			scene = getScene();
		else
			scene = getWorld().findScene(filter);
		Option option = scene.findOption(name);
		if (option != null)
			return option;

		option = getInventory().findItem(name);
		if (option != null)
			return option;

		ClassBody choice = scene.findChoice(name);
		if (choice != null)
			return choice;

		Trait trait = scene.findTrait(name);
		if (trait != null)
			return trait;

		return null;
	}

	public void reset()
	{
		world = null;
		view = View.UNASSIGNED;
	}

	public ArrayList<String> getOptions()
	{
		return options;
	}

	public Scene getScene()
	{
		return world.findCurrentScene();
	}

	public Script getStory()
	{
		return world.findCurrentScript();
	}

	public Host getHost()
	{
		return host;
	}

	public Playlist getInventory()
	{
		return world.getInventory();
	}

	public View getView()
	{
		return view;
	}

	public ArrayList<Message> getPending()
	{
		return pending;
	}

	public World getWorld()
	{
		return world;
	}

	public boolean isSameScene(String filter)
	{
		if (filter == null || filter.isEmpty() || getScene() == getWorld().findScene(filter))
			return true;
		return false;
	}

	/**
	 * If loading throws, the error is reported and world keeps its previous value, while view is
	 * already UNASSIGNED.
	 */
	public void loadStory()
	{
		saving = false;
		SaveManager saver = new SaveManager(host, storage);
		try
		{
			this.view = View.UNASSIGNED;
			world = saver.loadLatestSave();
			world.getInventory().enterLocation(this, world.getInventory().getCurrentLocation());
		}
		catch (IOException error)
		{
			host.reportError(error);
		}
	}

	public void startPremium(Tier base)
	{
		saving = false;
		SaveManager saver = new SaveManager(host, storage);

		pending.clear();
		world = saver.loadCore(base);
		world.getInventory().enterLocation(this, world.getInventory().getCurrentLocation());
	}

	/**
	 * MAP_VIEW and HINTS_VIEW set view directly, so unlike setView the parser is not reset. In
	 * CHOICES_VIEW the picked item's actions run before the choice's own. The section loop stops
	 * only once the location names no section, so each section's effects must move it.
	 */
	public void handleInput(String action)
	{
		if (world == null)
			return;
		if (view == View.LOCATION_VIEW)
		{
			parser.processWord(action);
		}
		else if (view == View.MAP_VIEW)
		{
			view = View.LOCATION_VIEW;
		}
		else if (view == View.CHOICES_VIEW)
		{
			Choices choice = getWorld().findCurrentChoice();
			choice.findItem(action).getActions().applyAll(this);
			choice.getActions().applyAll(this);
		}
		else if (view == View.STORY_VIEW)
		{
			getStory().getActions().applyAll(this);
		}
		else if (view == View.HINTS_VIEW)
		{
			if (action.compareToIgnoreCase("DONE") == 0)
				view = View.LOCATION_VIEW;
			else
				getWorld().currentRoom().advanceSteps();
		}
		// keep running the current section until none is found
		Section section = world.findCurrentSection();
		while (section != null)
		{
			section.applyEffects(this);
			section = getWorld().findCurrentSection();
		}
	}

	public void resetHints()
	{
		getWorld().currentRoom().setHintsRemaining(getWorld().currentRoom().getMaxHints());
		getWorld().currentRoom().setNextHintTime(0);
	}

	public void clearFlags()
	{
		Room room = world.currentRoom();
		for (Scene scene : room.getScenes())
		{
			scene.setVisited(false);
		}
	}

	/**
	 * Saves only in LOCATION_VIEW, outside a dialog, in a scene that is not dark and while saving
	 * is false. The outcome is queued as an engine message whether the save succeeds or fails.
	 */
	public void autoSaveIfReady()
	{
		if (world == null)
			return;
		if (view != View.LOCATION_VIEW)
			return;
		if (parser.isInDialog())
			return;
		if (world.findCurrentScene().isDark())
			return;
		if (saving)
			return;
		SaveManager saver = new SaveManager(host, storage);
		try
		{
			saver.saveGame(world);
			getPending().add(new Message(MessageKind.ENGINE_MESSAGE, "- progress saved -"));
		}
		catch (IOException e)
		{
			host.reportError(e);
			getPending().add(new Message(MessageKind.ENGINE_MESSAGE, "- failed to save progress -"));
		}
	}

	/**
	 * Resets the parser only on an actual change, so setting the same view keeps the parser's
	 * state.
	 */
	public void setView(View view)
	{
		if (this.view != view)
		{
			this.view = view;
			parser.reset();
		}
	}
}
