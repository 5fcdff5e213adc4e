package story.engine;

import java.util.ArrayList;

/**
 * Rooms and statuses start empty; currentRoom needs at least one room.
 */
public class World
{
	private Playlist log;
	private ArrayList<Room> rooms;
	private ArrayList<Status> statuses;

	public World()
	{
		log = new Playlist();
		rooms = new ArrayList<>();
		statuses = new ArrayList<>();
	}

	public Choices findCurrentChoice()
	{
		return currentRoom().findChoice(log.getCurrentName());
	}

	/**
	 * The first room is always the current one; an empty list throws.
	 */
	public Room currentRoom()
	{
		return rooms.get(0);
	}

	/**
	 * Scenes are matched by getDisplayName, which returns the scene's name field.
	 */
	public Scene findCurrentPhrase()
	{
		return findScene(log.getCurrentName());
	}

	public Section findCurrentExit()
	{
		return currentRoom().findCheck(log.getCurrentName());
	}

	public Script findCurrentTrigger()
	{
		return findTrigger(log.getCurrentName());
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
	 * Searches exits of every room in order and returns the first case-insensitive match, or null.
	 */
	public Scene findScene(String name)
	{
		for (Room room : rooms)
		{
			for (Scene exit : room.getExits())
			{
				if (exit.getDisplayName().compareToIgnoreCase(name) == 0)
					return exit;
			}
		}
		return null;
	}

	public Playlist getLog()
	{
		return log;
	}

	public Script findTrigger(String name)
	{
		for (Room room : rooms)
		{
			for (Script phrase : room.getPhrases())
			{
				if (phrase.getName().compareToIgnoreCase(name) == 0)
					return phrase;
			}
		}
		return null;
	}
}
