/*
 * Per-room state: score, hint budget and cooldown, a Status, and lists of scenes, scripts, flags,
 * choices, sections and hint steps. Steps form chains in which a step's target equals the order of
 * the step before it. findStepAfter follows a chain, advanceSteps uses it to mark the next hint
 * done and spend a hint, and removeStep cuts out a step along with everything chained after it.
 */
package story.engine;

import java.util.ArrayList;

public class Room
{
	private int score;
	private int hintsRemaining;
	private int maxHints;
	private long nextHintTime;
	private boolean fastTravel;
	private Status status;
	private ArrayList<Scene> scenes;
	private ArrayList<Script> scripts;
	private ArrayList<Flag> flags;
	private ArrayList<Choices> choices;
	private ArrayList<Section> sections;
	private ArrayList<Step> steps;

	public Room()
	{
		status = new Status();
		scenes = new ArrayList<>();
		scripts = new ArrayList<>();
		flags = new ArrayList<>();
		choices = new ArrayList<>();
		sections = new ArrayList<>();
		steps = new ArrayList<>();
	}

	/**
	 * Returns the first step whose target equals this step's order, that is, the next one.
	 * Example: with steps (order 1, target 0) and (order 2, target 1), passing the first returns
	 * the second; the result is null if no step links to it.
	 */
	public Step findStepAfter(Step step)
	{
		for (int index = 0; index != steps.size(); index++)
		{
			Step match = steps.get(index);
			if (match.getTarget() == step.getOrder())
			{
				return match;
			}
		}
		return null;
	}

	public int getHintsRemaining()
	{
		return hintsRemaining;
	}

	/**
	 * First choice whose name matches ignoring case, or null; findSection and findFlag work the
	 * same way.
	 */
	public Choices findChoice(String name)
	{
		for (Choices choice : choices)
		{
			if (choice.getName().compareToIgnoreCase(name) == 0)
				return choice;
		}
		return null;
	}

	public ArrayList<Choices> getChoices()
	{
		return choices;
	}

	public int getScore()
	{
		return score;
	}

	public int getMaxHints()
	{
		return maxHints;
	}

	public Status getStatus()
	{
		return status;
	}

	public ArrayList<Step> getSteps()
	{
		return steps;
	}

	public long getNextHintTime()
	{
		return nextHintTime;
	}

	public ArrayList<Scene> getScenes()
	{
		return scenes;
	}

	public Section findSection(String name)
	{
		for (Section section : sections)
		{
			if (section.getName().compareToIgnoreCase(name) == 0)
				return section;
		}
		return null;
	}

	public ArrayList<Section> getSections()
	{
		return sections;
	}

	public ArrayList<Script> getScripts()
	{
		return scripts;
	}

	public Flag findFlag(String name)
	{
		for (Flag flag : flags)
		{
			if (flag.getName().compareToIgnoreCase(name) == 0)
				return flag;
		}
		return null;
	}

	public ArrayList<Flag> getFlags()
	{
		return flags;
	}

	public boolean isFastTravel()
	{
		return fastTravel;
	}

	/**
	 * Example: steps 1, 2 (target 1) and 3 (target 2). removeStep(1) recurses into 2, which
	 * removes 3 and then 2; finally 1 itself is removed.
	 */
	public void removeStep(int order)
	{
		// remove every step that points to this one first
		for (int index = steps.size() - 1; index >= 0; index--)
		{
			// A removal below can take steps stored before index, shortening the list past it.
			if (index < steps.size() && steps.get(index).getTarget() == order)
				removeStep(steps.get(index).getOrder());
		}
		for (int index = 0; index < steps.size(); index++)
		{
			if (steps.get(index).getOrder() == order)
			{
				steps.remove(index);
				return;
			}
		}
	}

	/**
	 * Starts at the first stored step and walks the chain past done steps, then marks the first
	 * step that is not done. If every step on the chain is done, the walk ends on the last one and
	 * nothing changes. Example: A is done, B follows A and is not done, and 1 hint remains: B is
	 * marked, hints drop to 0 and the cooldown is set.
	 */
	public void advanceSteps()
	{
		if (steps.size() > 0)
		{
			Step step = steps.get(0);
			Step prev = findStepAfter(step);
			while (step.isDone() && prev != null)
			{
				step = prev;
				prev = findStepAfter(prev);
			}
			if (!step.isDone())
			{
				step.setDone(true);
				// Zero hints remaining means none are counted, so nothing is counted down.
				if (hintsRemaining != 0)
				{
					hintsRemaining--;
					// last hint used: the next ones come five minutes from now
					if (hintsRemaining == 0)
						nextHintTime = System.currentTimeMillis() + 5 * 60 * 1000;
				}
			}
		}
	}

	public void setHintsRemaining(int hintsRemaining)
	{
		this.hintsRemaining = hintsRemaining;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public void setMaxHints(int maxHints)
	{
		this.maxHints = maxHints;
	}

	public void setStatus(Status status)
	{
		this.status = status;
	}

	public void setFastTravel(boolean fastTravel)
	{
		this.fastTravel = fastTravel;
	}

	public void setNextHintTime(long nextHintTime)
	{
		this.nextHintTime = nextHintTime;
	}
}
