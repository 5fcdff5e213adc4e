package story.engine;

import java.util.ArrayList;

/**
 * Steps form chains where a step's target holds the order of the step before it.
 */
public class Room
{
	private int score;
	private int turns;
	private int limit;
	private long deadline;
	private boolean dark;
	private Status stats;
	private ArrayList<Scene> exits;
	private ArrayList<Script> phrases;
	private ArrayList<Flag> triggers;
	private ArrayList<Choices> choices;
	private ArrayList<Section> checks;
	private ArrayList<Step> steps;

	public Room()
	{
		stats = new Status();
		exits = new ArrayList<>();
		phrases = new ArrayList<>();
		triggers = new ArrayList<>();
		choices = new ArrayList<>();
		checks = new ArrayList<>();
		steps = new ArrayList<>();
	}

	/**
	 * Returns the first step whose target equals the given step's order, or null.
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

	public int getTurns()
	{
		return turns;
	}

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

	public int getLimit()
	{
		return limit;
	}

	public Status getStats()
	{
		return stats;
	}

	public ArrayList<Step> getSteps()
	{
		return steps;
	}

	public long getDeadline()
	{
		return deadline;
	}

	public ArrayList<Scene> getExits()
	{
		return exits;
	}

	public Section findCheck(String name)
	{
		for (Section check : checks)
		{
			if (check.getText().compareToIgnoreCase(name) == 0)
				return check;
		}
		return null;
	}

	public ArrayList<Section> getChecks()
	{
		return checks;
	}

	public ArrayList<Script> getPhrases()
	{
		return phrases;
	}

	public Flag findTrigger(String name)
	{
		for (Flag trigger : triggers)
		{
			if (trigger.getMessage().compareToIgnoreCase(name) == 0)
				return trigger;
		}
		return null;
	}

	public ArrayList<Flag> getTriggers()
	{
		return triggers;
	}

	public boolean isDark()
	{
		return dark;
	}

	/**
	 * Recursion goes depth-first, so dependents are removed before the step itself; a cycle of
	 * targets recurses without end.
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
	 * Starts at the first step and follows the chain past finished steps, then marks the first
	 * unfinished one done.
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
				// Zero turns means no turn budget, so nothing is counted down.
				if (turns != 0)
				{
					turns--;
					// last turn used: set a deadline five minutes from now
					if (turns == 0)
						deadline = System.currentTimeMillis() + 5 * 60 * 1000;
				}
			}
		}
	}

	public void setTurns(int turns)
	{
		this.turns = turns;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	public void setStats(Status stats)
	{
		this.stats = stats;
	}

	public void setDark(boolean dark)
	{
		this.dark = dark;
	}

	public void setDeadline(long deadline)
	{
		this.deadline = deadline;
	}
}
