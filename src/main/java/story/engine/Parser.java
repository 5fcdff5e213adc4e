package story.engine;

/**
 * The parser sits between input from the GUI and processing by the <code>Game</code> object.
 */
public class Parser {
	private Game game;
	/* Where we store gathered parts of the current command */
	private String verb, noun, secondNoun;
	/**
	 * Index of the first inventory item on the current page. It moves in steps of
	 * Game.getMaxViews() - 3.
	 */
	private int pageOffset;
	/**
	 * True only while inventory pages are shown; (NEXT) and (PREVIOUS) are ignored otherwise.
	 */
	private boolean paging;
	private ParserState state; /* What we want next from the player */
	private Host host;
	
	/**
	 * Describes the state of the parser.
	 */
	private enum ParserState {
		WANTS_VERB,
		WANTS_NOUN,
		WANTS_SECOND_NOUN,
		IN_DIALOG
	}
	
	
	public Parser(Game game) {
		this.game = game;
		this.host = game.getHost();
		this.state = ParserState.WANTS_VERB;
		resetOptions();
	}
	
	/**
	 * Writes at a fixed slot, padding with empty strings so the slot exists. With 3 entries,
	 * writing slot 8 first adds 6 blanks.
	 */
	private void setItem(String text, int offset) {
		/* Pad to this position if required */
		for( int index = game.getOptions().size(); index <= offset; index++ ) {
			game.getOptions().add("");
		}
		
		game.getOptions().set(offset, text);
	}
	
	/**
	 * All substates have a cancel option.
	 */
	private void setCancelOption() {
		/* 8 = (CANCEL) */
		setItem("(CANCEL)", 8);
	}
	
	/**
	 * Convenience routine for building direction options.
	 * @param verb	A direction; it is only listed if the current scene has an item of that name, otherwise a blank slot is added.
	 */
	private void addVerbIfKnown(String verb) {
		// Adds exactly one entry either way, so later options keep their positions.
		if( game.getScene().findItem(verb) != null )
			game.getOptions().add(verb);
		else
			game.getOptions().add("");
	}
	
	/**
	 * Show a node in a dialogue.
	 * @param node	The node to display
	 */
	private void applyDialogueNode(Player node) {

		/* Remember the node the dialogue has reached */
		ClassBody choice = game.getScene().findChoice(noun);
		// The actor is found through the current noun, so noun must still hold its name. The
		// stored id makes the next talk resume at this node.
		choice.setCurrentNodeId(node.getId());

		game.getPending().add(new Message(node.getName()));
		
		node.getActions().applyAll(game);

		// A hidden node ends the dialogue; otherwise only primary keywords become the next
		// choices.
		if( node.isHidden() )
			reset();
		else {
			game.getOptions().clear();
			for( Keyword keyword : node.getKeywords() ) {
				if( keyword.isPrimary() )
					game.getOptions().add(keyword.getText());				
			}
		}
	}
	
	/**
	 * Perform a command on the entity named by the noun.
	 * @param binding	The command to perform
	 */
	private void applyCommand(Binding binding) {
		// When the noun names no entity, nothing happens and no message is added.
		Entity item = game.findVerb(noun);
		
		if( item != null ) {
			
			/* Special case for use: the entity of the second noun may handle the command instead */
			if( verb.compareToIgnoreCase(Verbs.useVerb()) == 0 ) {
				Entity secondItem = game.findVerb(secondNoun);
				if( secondItem != null ) {
					Binding secondBinding = new Binding(verb, secondNoun, noun);
					
					/* If the first entity does not handle the command and the second handles the swapped one, use the second */
					if( !item.getActions().containsKey(binding) && secondItem.getActions().containsKey(secondBinding) ) {
						/* Flip things around */
						binding = secondBinding;
						item = secondItem;
					}
				}			
			}
			
			game.getPending().add(new Message(MessageKind.PLAYER_ACTION, binding.describe()));
			item.reply(game, binding);		
		}
	}
	
	/**
	 * Start talking to an actor.
	 */
	private void startDialogue() {
		// Set before applyDialogueNode so that a reset from a hidden node leaves the parser in
		// WANTS_VERB.
		state = ParserState.IN_DIALOG;
		
		ClassBody choice = game.getScene().findChoice(noun);
		Player node = null;
		
		/* Resume at the actor's current node */
		if( choice != null ) {
			node = choice.findDialogueNode(choice.getCurrentNodeId());
		}
		
		if( node != null )
			applyDialogueNode(node);
		else
			reset();
	}
	
	/**
	 * Scene combination checks happen before dispatch. First part looks for matching clues, 2nd is used for items.
	 */
	private void checkCombination() {
		Scene scene = game.getScene();
		
		if( scene.isDark() ) {
			// In a dark scene each walked noun is recorded as a hint. Once there are as many hints
			// as tags, they are compared in order, ignoring case.
			scene.getHints().add(noun);
			
			if( scene.getHints().size() == scene.getTags().size() ) {
				boolean good = true;
				int index = 0;
				
				/* Scroll though requirements and list of matched items */
				while( index != scene.getTags().size() ) {
					if( scene.getTags().get(index).compareToIgnoreCase(scene.getHints().get(index)) != 0 )
						good = false;
					
					index++;
				}
				
				/* Enter new location based on clue combination */
				if( good )
					game.getInventory().enterLocation(game, scene.getTitle());
				else
					game.getInventory().enterLocation(game, scene.getDescription());
				
				scene.getHints().clear();
				// Returning here means a finished combination never also triggers an item.
				return;
			}
		}
		
		Item item = scene.findItem(noun);
		
		if( item != null )
			game.getInventory().processEvent(game, item);
	}
	
	/**
	 * Perform a complete command set with nouns and verbs.
	 */
	private void performAction() {
		host.log("performAction: " + verb + " " + noun + " " + secondNoun);
		Binding binding = new Binding(verb, noun, secondNoun);
		/* Moves between locations */
		if( verb.compareToIgnoreCase(Verbs.walkVerb()) == 0 ) {
			checkCombination();
			tickEffects();
		}
		else if( verb.compareToIgnoreCase(Verbs.talkVerb()) == 0 ) {
			startDialogue();
			// Returns before reset so the dialogue choices stay on screen.
			return;
		}
		else {
			/* Anything except moving or talking */
			if( noun.compareTo("(AREA)") == 0 ) {
				String description = Binding.describeAction(Verbs.lookVerb(), "area", null);
				game.getPending().add(new Message(MessageKind.PLAYER_ACTION, description));
				game.startGame();
			}
			else {
				applyCommand(binding);
				tickEffects();
			}
		}
		
		reset();
	}
	
	/**
	 * Build a list of all actors that are active in the current location.
	 */
	private void addActorOptions() {
		for( ClassBody entity : game.getScene().getChoices() ) {
			if( entity.isEnabled() ) {
				game.getOptions().add(entity.getTitle());
			}
		}
	}
	
	/**
	 * List directions available from this location, based on visible items.
	 */
	private void addDirectionOptions() {
		// Eight fixed slots: UP, NORTH, blank, WEST, blank, EAST, DOWN, SOUTH. The blanks keep
		// each direction in the same position.
		addVerbIfKnown("UP");
		addVerbIfKnown("NORTH");
		game.getOptions().add("");
		addVerbIfKnown("WEST");
		game.getOptions().add("");
		addVerbIfKnown("EAST");
		
		addVerbIfKnown("DOWN");
		addVerbIfKnown("SOUTH");
	}
	
	/**
	 * Build a list of all fixtures in the scene.
	 */
	private void addFixtureOptions() {
		for( Trait entity : game.getScene().getTraits() ) {
			game.getOptions().add(entity.getTitle());
		}
	}
	
	/**
	 * List items accessible as paged output.
	 */
	private void addPagingOptions() {
		int count = game.getInventory().getItems().size();
		
		int offset = pageOffset;
		// A page holds Game.getMaxViews() - 3 items. (PREVIOUS), (NEXT) and (CANCEL) go to slots
		// 6, 7 and 8 through setItem.
		while( offset < count  && offset < pageOffset + (Game.getMaxViews() - 3) ) {
			game.getOptions().add(game.getInventory().getItems().get(offset).getTitle());
			offset++;
		}
		
		if( pageOffset != 0 )
			setItem("(PREVIOUS)", 6);
		
		// With a page size of 6 and 14 items, offset 6 leaves 8, so (NEXT) appears; offset 12
		// leaves 2, so it does not.
		if( (count - pageOffset) > (Game.getMaxViews() - 3) )
			setItem("(NEXT)", 7);
	}
	
	/**
	 * Show items that can be found in the current scene.
	 */
	private void addItemOptions() {
		for( Option entity : game.getScene().getOptions() ) {
			if( entity.isEnabled() ) {
				game.getOptions().add(entity.getTitle());
			}
		}
		
		/* Always include access to the rest of the inventory */
		if( verb.compareToIgnoreCase(Verbs.lookVerb()) == 0 ||
			verb.compareToIgnoreCase(Verbs.useVerb()) == 0 ||
			verb.compareToIgnoreCase(Verbs.giveVerb()) == 0||
			verb.compareToIgnoreCase(Verbs.readVerb()) == 0 )
			game.getOptions().add("(INVENTORY)");
		
		/* Always include the ability to look around */
		if( verb.compareToIgnoreCase(Verbs.lookVerb()) == 0 )
			game.getOptions().add("(AREA)");
	}
	
	/**
	 * Call to move flags along at the end of each turn.
	 */
	private void tickEffects() {
		for( Flag flag : game.getWorld().currentRoom().getFlags() ) {
			flag.tick(game);
		}
	}
	
	/**
	 * Whether the parser is in a dialogue.
	 */
	public boolean isInDialog() {
		return state == ParserState.IN_DIALOG;
	}
	
	/**
	 * Decide what we're waiting for and call the relevant code.
	 * @param text	The word the player picked
	 */
	public void processWord(String text) {
		// (CANCEL) and (INVENTORY) work in every state; paging words work only while paging.
		host.log("processWord: " + text);
		/* Common to all states */
		if( text.compareToIgnoreCase("(CANCEL)") == 0 )
			reset();
		else if( text.compareToIgnoreCase("(INVENTORY)") == 0 ) {
			game.getOptions().clear();
			paging = true;
			pageOffset = 0;
			addPagingOptions();
			setCancelOption();
		}
		else {
			if( paging && text.compareToIgnoreCase("(NEXT)") == 0 ) {
				game.getOptions().clear();
				pageOffset += (Game.getMaxViews() - 3);
				addPagingOptions();
				setCancelOption();
			}
			else if( paging && text.compareToIgnoreCase("(PREVIOUS)") == 0 ) {
				game.getOptions().clear();
				pageOffset -= Game.getMaxViews() - 3;
				addPagingOptions();
				setCancelOption();
			}
			else {
				/* Normal command */
				if( state == ParserState.IN_DIALOG ) {
					
					ClassBody choice = game.getScene().findChoice(noun);
					
					if( choice != null ) {					
						Player node = choice.findDialogueNode(choice.getCurrentNodeId());
						// The chosen keyword's alias is echoed, and its id names the next node.
						Keyword dialogueItem = node.findKeyword(text);
						String description = dialogueItem.getAlias();				
						game.getPending().add(new Message(MessageKind.PLAYER_ACTION, description));
						node = choice.findDialogueNode(dialogueItem.getId());
						applyDialogueNode(node);
					}
					else {
						host.log("Couldn't find actor: " + noun);	
						reset();
					}
				}
				else if( state == ParserState.WANTS_VERB ) {
					if( Verbs.isVerb(text) ) {
						verb = text;
						game.getOptions().clear();
						
						/* Fill the bar with the nouns that suit the verb */
						if( verb.compareToIgnoreCase(Verbs.walkVerb()) == 0 ) {
							addDirectionOptions();
						}
						else if( verb.compareToIgnoreCase(Verbs.talkVerb()) == 0 ) {
							addActorOptions();
						}
						else if( verb.compareToIgnoreCase(Verbs.giveVerb()) == 0 ||
								 verb.compareToIgnoreCase(Verbs.readVerb()) == 0) {
							addItemOptions();
						}
						else {
							/* All other verbs: items, actors and fixtures */
							addItemOptions();
							addActorOptions();
							addFixtureOptions();
						}
						state = ParserState.WANTS_NOUN;
						setCancelOption();
					}
					else
						reset();
				}
				else if( state == ParserState.WANTS_NOUN ) {
					if( !Verbs.isVerb(text) ) {
						noun = text;
						// Use and give wait for a second noun; other verbs act at once on the
						// first noun.
						if( verb.compareToIgnoreCase(Verbs.useVerb()) == 0 ) {
							game.getOptions().clear();
							addItemOptions();
							setCancelOption();
							state = ParserState.WANTS_SECOND_NOUN;
							game.getPending().add(new Message(MessageKind.PLAYER_ACTION, Binding.describeAction(Verbs.useVerb(), noun.toLowerCase(), null)));
						}
						else if( verb.compareToIgnoreCase(Verbs.giveVerb()) == 0 ) {
							game.getOptions().clear();
							addActorOptions();
							addFixtureOptions();
							setCancelOption();
							state = ParserState.WANTS_SECOND_NOUN;
							game.getPending().add(new Message(MessageKind.PLAYER_ACTION, Binding.describeAction(Verbs.giveVerb(), noun.toLowerCase(), null)));
						}
						else
							performAction();						
					}
					else 
						reset();
				}
				else if( state == ParserState.WANTS_SECOND_NOUN ) {
					// A verb chosen here is ignored and the parser keeps waiting.
					if( !Verbs.isVerb(text) ) {
						secondNoun = text;
						performAction();
					}
				}
				else {
					/* Internal error as we are waiting for something that cannot be directly chosen from UI elements */
					reset();
				}
			}
		}
	}
	
	/** 
	 * Load the command verbs.
	 */
	public void resetOptions() {
		game.getOptions().clear();
		for( String verb : Verbs.getVerbs() ) {
			game.getOptions().add(verb);
		}		
	}
	
	/**
	 * Reset the parser state and discard any incomplete command options.
	 */
	public void reset() {
		// pageOffset is left as is; (INVENTORY) sets it back to 0.
		verb = null;
		noun = null;
		secondNoun = null;
		paging = false;
		state = ParserState.WANTS_VERB;
		
		resetOptions();
	}
}
