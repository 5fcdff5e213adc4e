/*
 * Root of the game state: an inventory Playlist, the rooms and the statuses. The inventory's
 * current location string is the key for the current scene, section, script and choice. findScene
 * and findScript search every room in list order, while the current choice and section come from
 * the first room only.
 */
package story.engine;

import java.util.ArrayList;

public class World
{
	private Playlist inventory;
	private ArrayList<Room> rooms;
	private ArrayList<Status> statuses;

	public World()
	{
		inventory = new Playlist();
		rooms = new ArrayList<>();
		statuses = new ArrayList<>();
	}

	public Choices findCurrentChoice()
	{
		return currentRoom().findChoice(inventory.getCurrentLocation());
	}

	/**
	 * Always the first room; an empty rooms list makes this throw IndexOutOfBoundsException.
	 */
	public Room currentRoom()
	{
		return rooms.get(0);
	}

	/**
	 * Scenes are matched by getDisplayName.
	 */
	public Scene findCurrentScene()
	{
		return findScene(inventory.getCurrentLocation());
	}

	public Section findCurrentSection()
	{
		return currentRoom().findSection(inventory.getCurrentLocation());
	}

	public Script findCurrentScript()
	{
		return findScript(inventory.getCurrentLocation());
	}

	public ArrayList<Room> getRooms()
	{
		return rooms;
	}

	public ArrayList<Status> getStatuses()
	{
		return statuses;
	}

	/**
	 * Searches scenes of every room in order and returns the first case-insensitive match, or null.
	 */
	public Scene findScene(String name)
	{
		for (Room room : rooms)
		{
			for (Scene scene : room.getScenes())
			{
				if (scene.getDisplayName().compareToIgnoreCase(name) == 0)
					return scene;
			}
		}
		return null;
	}

	public Playlist getInventory()
	{
		return inventory;
	}

	/**
	 * First script in any room whose name matches ignoring case, or null.
	 */
	public Script findScript(String name)
	{
		for (Room room : rooms)
		{
			for (Script script : room.getScripts())
			{
				if (script.getName().compareToIgnoreCase(name) == 0)
					return script;
			}
		}
		return null;
	}
}
