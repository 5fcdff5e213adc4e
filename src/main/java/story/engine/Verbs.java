/*
 * Process-wide static verb list used by input handling. initVerbs must run before getVerbs or
 * isVerb, because until then the list is null.
 */
package story.engine;

import java.util.ArrayList;

public class Verbs
{
	static private ArrayList<String> verbs;

	static public String closeVerb()
	{
		return "CLOSE";
	}

	static public ArrayList<String> getVerbs()
	{
		return verbs;
	}

	static public String giveVerb()
	{
		return "GIVE";
	}

	/**
	 * Replaces the list on each call. long_list true gives WALK, LOOK, TAKE, OPEN, CLOSE, PUSH,
	 * PULL, READ, USE; false drops CLOSE and PULL and adds TALK and GIVE before USE.
	 */
	static public void initVerbs(boolean long_list)
	{
		verbs = new ArrayList<>();

		verbs.add(walkVerb());
		verbs.add(lookVerb());
		verbs.add(takeVerb());
		verbs.add(openVerb());
		if (long_list)
			verbs.add(closeVerb());
		verbs.add(pushVerb());
		if (long_list)
			verbs.add(pullVerb());
		verbs.add(readVerb());
		if (!long_list)
		{
			verbs.add(talkVerb());
			verbs.add(giveVerb());
		}
		verbs.add(useVerb());
	}

	/**
	 * Exact, case-sensitive match, unlike the lookups elsewhere that ignore case.
	 */
	static public boolean isVerb(String verb)
	{
		return verbs.contains(verb);
	}

	static public String lookVerb()
	{
		return "LOOK";
	}

	static public String openVerb()
	{
		return "OPEN";
	}

	static public String pullVerb()
	{
		return "PULL";
	}

	static public String pushVerb()
	{
		return "PUSH";
	}

	static public String readVerb()
	{
		return "READ";
	}

	static public String takeVerb()
	{
		return "TAKE";
	}

	static public String talkVerb()
	{
		return "TALK";
	}

	static public String useVerb()
	{
		return "USE";
	}

	static public String walkVerb()
	{
		return "WALK";
	}
}
