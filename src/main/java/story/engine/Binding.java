package story.engine;

/**
 * Verb and noun(s) of a command, used as a key for the actions of an entity.
 *
 */
public class Binding {
	/**
	 * secondNoun is null for two-word commands.
	 */
	private String verb, noun, secondNoun;
	
	public Binding(String verb, String noun) {
		this.verb = verb;
		this.noun = noun;
	}
	
	public Binding(String verb, String noun, String secondNoun) {
		this.verb = verb;
		this.noun = noun;
		this.secondNoun = secondNoun;
	}
	
	/**
	 * Used to convert input to readable output.
	 */
	public static String describeAction(String verb, String noun, String secondNoun) {
		StringBuilder description = new StringBuilder();
		description.append(stripSuffix(verb));
		description.append(" ");
		
		/* Handle a special case */
		if( verb.compareToIgnoreCase(Verbs.lookVerb()) == 0 )
			description.append("at ");
		
		description.append("the ");
		description.append(stripSuffix(noun));
		
		if( verb.compareToIgnoreCase(Verbs.useVerb()) == 0 ) {
			description.append(" with the ");
			description.append(stripSuffix(secondNoun));
		}

		if( verb.compareToIgnoreCase(Verbs.giveVerb()) == 0 ) {
			description.append(" to the ");
			description.append(stripSuffix(secondNoun));
		}
		
		return description.toString().toLowerCase();
	}
	
	/* Cuts the name off at the first '~' */
	private static String stripSuffix(String name) {
		// Null shows as "...", as in the use and give messages shown before the second noun is
		// picked.
		if( name == null ) {
			return "...";
		}
		else {
			int offset = name.indexOf('~');
			
			if( offset != -1 )
				return name.substring(0, offset);
			else
				return name;
		}
	}
	
	public String describe() {
		return describeAction(verb, noun, secondNoun);
	}

	public String getNoun() {
		return noun;
	}

	public String getSecondNoun() {
		return secondNoun;
	}

	public String getVerb() {
		return verb;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		
		if( o != null && o instanceof Binding ) {
			Binding b = (Binding)o;
			// All parts compare ignoring case. A binding with a second noun never equals one
			// without.
			if( secondNoun == null ) {
				if( b.getSecondNoun() != null )
					result = false;
				else
					result = verb.compareToIgnoreCase(b.getVerb()) == 0 && noun.compareToIgnoreCase(b.getNoun()) == 0;
			}
			else if( b.getSecondNoun() == null ) {
				result = false;
			}
			else {
				result = verb.compareToIgnoreCase(b.getVerb()) == 0 && noun.compareToIgnoreCase(b.getNoun()) == 0 && secondNoun.compareToIgnoreCase(b.getSecondNoun()) == 0;
			}
		}
		
		return result;
	}

	@Override
	public int hashCode() {
		/* Two arg version returns same value as three arg version if the third arg is zero length. */
		if( secondNoun == null ) { 
			// Uppercasing matches the case-insensitive equals. Summing gives swapped nouns the
			// same hash, and equals still tells them apart.
			return verb.toUpperCase().hashCode() + noun.toUpperCase().hashCode();
		}
		else {
			return verb.toUpperCase().hashCode() + noun.toUpperCase().hashCode() + secondNoun.toUpperCase().hashCode();
		}
	}

}
