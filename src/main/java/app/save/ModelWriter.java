/*
 * Serializes a story model to a Writer as a flat sequence of ints, longs, strings and booleans,
 * with no field names or delimiters. writeGameState and writeEpisode are the only public entry
 * points, and each writes one complete record. The private helpers call each other depth-first, so
 * nested objects appear inline right after their parent's fields. Every variable-length list is
 * written as its size followed by that many elements. Because nothing marks where a field starts,
 * the order of write calls defines the format, and any change to it changes the layout.
 */
package app.save;

import d.a.a.a.a.actions.AddItemAction;
import d.a.a.a.a.actions.AddLinkAction;
import d.a.a.a.a.actions.AddReverseLinkAction;
import d.a.a.a.a.actions.ActivateItemAction;
import d.a.a.a.a.actions.ClearContainerAction;
import d.a.a.a.a.actions.DeactivateItemAction;
import d.a.a.a.a.actions.ExitAction;
import d.a.a.a.a.actions.HideCellAction;
import d.a.a.a.a.actions.HideWidgetAction;
import d.a.a.a.a.actions.LogEventAction;
import d.a.a.a.a.actions.MoveItemToFrontAction;
import d.a.a.a.a.actions.OpenCreditsAction;
import d.a.a.a.a.actions.RemoveCellsAction;
import d.a.a.a.a.actions.RemoveItemAction;
import d.a.a.a.a.actions.ReloadAction;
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
import d.a.a.a.a.actions.Action;
import story.engine.Binding;
import story.engine.ClassBody;
import story.engine.Choice;
import story.engine.Choices;
import story.engine.Entity;
import story.engine.Flag;
import story.engine.InsnList;
import story.engine.Item;
import story.engine.Keyword;
import story.engine.NamedRef;
import story.engine.Option;
import story.engine.Player;
import story.engine.Room;
import story.engine.Scene;
import story.engine.Script;
import story.engine.Section;
import story.engine.Status;
import story.engine.Step;
import story.engine.Trait;
import story.engine.World;
import story.engine.Writer;

import java.io.IOException;
import java.util.Map;

public class ModelWriter {
	/**
	 * The writer's only state. Every method writes straight to this stream in call order, and
	 * nothing in this class flushes or closes it, so that stays with the caller.
	 */
	private Writer out;

	public ModelWriter(Writer out) {
		this.out=out;
	}

	// Writes the numeric type id of the action followed by its common fields; unknown types are skipped.
	private void writeAction(Action a) throws IOException {
		// The first instanceof test that matches picks the id, so if one listed action class
		// extends another, its place in this chain decides which id it gets. The ids 0 to 30 each
		// appear exactly once, but not in chain order: for example SetGlobalFlagAction writes 28,
		// while SetSlotCountAction, further down, writes 17.
		if(a instanceof ShowWidgetAction) out.writeInt(0);
		else if(a instanceof AddReverseLinkAction) out.writeInt(21);
		else if(a instanceof DeactivateItemAction) out.writeInt(2);
		else if(a instanceof AddLinkAction) out.writeInt(3);
		else if(a instanceof RunScriptAction) out.writeInt(4);
		else if(a instanceof HideWidgetAction) out.writeInt(5);
		else if(a instanceof AddItemAction) out.writeInt(6);
		else if(a instanceof SetItemTextAction) out.writeInt(7);
		else if(a instanceof ResetViewAction) out.writeInt(8);
		else if(a instanceof MoveItemToFrontAction) out.writeInt(9);
		else if(a instanceof LogEventAction) out.writeInt(10);
		else if(a instanceof ReloadAction) out.writeInt(11);
		else if(a instanceof ExitAction) out.writeInt(12);
		else if(a instanceof OpenCreditsAction) out.writeInt(13);
		else if(a instanceof SetCurrentIndexAction) out.writeInt(14);
		else if(a instanceof SetScriptEnabledAction) out.writeInt(15);
		else if(a instanceof SetPausedAction) out.writeInt(16);
		else if(a instanceof SetGlobalFlagAction) out.writeInt(28);
		else if(a instanceof RemoveCellsAction) out.writeInt(18);
		else if(a instanceof SetWidgetVisibleAction) out.writeInt(19);
		else if(a instanceof ActivateItemAction) out.writeInt(20);
		else if(a instanceof ClearContainerAction) out.writeInt(26);
		else if(a instanceof HideCellAction) out.writeInt(22);
		else if(a instanceof ShowCellAction) out.writeInt(23);
		else if(a instanceof SetSlotCountAction) out.writeInt(17);
		else if(a instanceof TriggerEventAction) out.writeInt(25);
		else if(a instanceof SetWidgetLabelAction) out.writeInt(24);
		else if(a instanceof ShowHomeAction) out.writeInt(27);
		else if(a instanceof SetContainerFlagAction) out.writeInt(29);
		else if(a instanceof RemoveItemAction) out.writeInt(1);
		else if(a instanceof SetOptionAction) out.writeInt(30);
		else return;
		// After the id, the layout is the same for every action type: four strings from the Action
		// base type, then the enabled boolean. No subclass-specific fields are written.
		out.writeString(a.getTag());
		out.writeString(a.getName());
		out.writeString(a.getKey());
		out.writeString(a.getText());
		out.writeBoolean(a.isEnabled());
	}

	private void writeClassBody(ClassBody c) throws IOException {
		// A class body starts with the same header as other entities, then the current node id and its
		// dialogue nodes in list order.
		writeEntity(c);
		out.writeInt(c.getCurrentNodeId());
		out.writeInt(c.getDialogueNodes().size());
		// Each node goes through writePlayer, so it carries its own counted action and keyword
		// lists inside this class body's record.
		for(int i=0;i<c.getDialogueNodes().size();i++) {
			writePlayer(c.getDialogueNodes().get(i));
		}
	}

	private void writeNamedRef(NamedRef n) throws IOException {
		// The enabled flag comes before the name. This record is used for trait requirements and
		// option conditions.
		out.writeBoolean(n.isEnabled());
		out.writeString(n.getName());
	}

	private void writeChoice(Choice m) throws IOException {
		// A choice is two strings followed by a counted action list, and writeChoices writes these
		// as its entries.
		out.writeString(m.getName());
		out.writeString(m.getDescription());
		out.writeInt(m.getActions().size());
		for(int i=0;i<m.getActions().size();i++) {
			writeAction(m.getActions().get(i));
		}
	}

	private void writeChoices(Choices t) throws IOException {
		// Two counted lists follow the two header strings: first the entries, each with its own
		// nested action list, then the group's own actions.
		out.writeString(t.getName());
		out.writeString(t.getDescription());
		out.writeInt(t.getItems().size());
		for(int i=0;i<t.getItems().size();i++) {
			writeChoice(t.getItems().get(i));
		}
		out.writeInt(t.getActions().size());
		for(int i=0;i<t.getActions().size();i++) {
			writeAction(t.getActions().get(i));
		}
	}

	private void writeBinding(Binding r) throws IOException {
		// Three strings with no count or marker, so a binding always takes exactly three string
		// fields. writeEntity uses this as each map key.
		out.writeString(r.getVerb());
		out.writeString(r.getNoun());
		out.writeString(r.getSecondNoun());
	}

	/**
	 * Each dialogue node writes its actions first and its keywords second, each group preceded by
	 * its own count.
	 */
	private void writePlayer(Player s) throws IOException {
		out.writeInt(s.getId());
		out.writeString(s.getName());
		out.writeBoolean(s.isHidden());
		out.writeInt(s.getActions().size());
		for(int i=0;i<s.getActions().size();i++) {
			writeAction(s.getActions().get(i));
		}
		out.writeInt(s.getKeywords().size());
		for(int i=0;i<s.getKeywords().size();i++) {
			writeKeyword(s.getKeywords().get(i));
		}
	}

	private void writeKeyword(Keyword h) throws IOException {
		// The id comes first, then the text, alias and primary flag, matching the order in which
		// writePlayer places keywords after the node's actions.
		out.writeInt(h.getId());
		out.writeString(h.getText());
		out.writeString(h.getAlias());
		out.writeBoolean(h.isPrimary());
	}

	private void writeTrait(Trait a) throws IOException {
		// The shared entity header with its two maps comes first, then four scalar fields, then
		// the counted requirement list and the counted response list, in that order.
		writeEntity(a);
		out.writeInt(a.getMaxUses());
		out.writeInt(a.getCost());
		out.writeInt(a.getPriority());
		out.writeString(a.getLabel());
		out.writeInt(a.getRequirements().size());
		for(int i=0;i<a.getRequirements().size();i++) {
			writeNamedRef(a.getRequirements().get(i));
		}
		out.writeInt(a.getResponses().size());
		for(int i=0;i<a.getResponses().size();i++) {
			writeAction(a.getResponses().get(i));
		}
	}

	private void writeStatus(Status j) throws IOException {
		// Used both for the world's status list and for the single room status that comes right
		// after the leading number of an episode.
		out.writeInt(j.getValue());
		out.writeString(j.getShortName());
		out.writeString(j.getLongName());
	}

	private void writeItem(Item x) throws IOException {
		// Items have no nested lists, so each one is a fixed run of three strings, two ints and a
		// boolean in this mixed order.
		out.writeString(x.getName());
		out.writeString(x.getTitle());
		out.writeInt(x.getCount());
		out.writeBoolean(x.isVisible());
		out.writeString(x.getDescription());
		out.writeInt(x.getWeight());
	}

	private void writeStep(Step x) throws IOException {
		// Steps have no nested lists and are written as two ints, a boolean and the text.
		out.writeInt(x.getOrder());
		out.writeInt(x.getTarget());
		out.writeBoolean(x.isDone());
		out.writeString(x.getText());
	}

	private void writeEntity(Entity t) throws IOException {
		// This header is shared by class bodies, traits and options. The second boolean is the
		// constant true and does not come from the entity.
		out.writeString(t.getTitle());
		out.writeString(t.getSubtitle());
		out.writeBoolean(t.isEnabled());
		out.writeBoolean(true);
		// Each map is written as its size followed by that many entries, in the map's own
		// iteration order. Each key is written as three strings through writeBinding, before its
		// value.
		out.writeInt(t.getReplies().size());
		for(Map.Entry<Binding,String> m: t.getReplies().entrySet()) {
			writeBinding(m.getKey());
			out.writeString(m.getValue());
		}
		out.writeInt(t.getActions().size());
		for(Map.Entry<Binding,InsnList> m: t.getActions().entrySet()) {
			writeBinding(m.getKey());
			// Each action-map value is a counted list. An entry therefore takes three binding
			// strings, then an int n, then n action records.
			out.writeInt(m.getValue().size());
			for(int i=0;i<m.getValue().size();i++) {
				writeAction(m.getValue().get(i));
			}
		}
	}

	private void writeOption(Option l) throws IOException {
		// Options are written for scene option lists and for both inventory lists in
		// writeGameState. They add seven scalar fields and a counted condition list after the
		// entity header.
		writeEntity(l);
		out.writeBoolean(l.isVisible());
		out.writeBoolean(l.isHidden());
		out.writeInt(l.getCount());
		out.writeInt(l.getLimit());
		out.writeString(l.getLabel());
		out.writeBoolean(l.isOnce());
		out.writeInt(l.getCost());
		out.writeInt(l.getConditions().size());
		for(int i=0;i<l.getConditions().size();i++) {
			writeNamedRef(l.getConditions().get(i));
		}
	}

	/**
	 * A scene writes id, name, type and order, then a boolean that is always true, then its own
	 * flags and texts. After that come seven lists, each preceded by its count: tags, items,
	 * options, class bodies, traits, enter actions and leave actions.
	 */
	private void writeLocation(Scene l) throws IOException {
		out.writeString(l.getDisplayName());
		out.writeString(l.getName());
		out.writeInt(l.getTurns());
		out.writeInt(l.getCountdown());
		out.writeBoolean(true);
		out.writeBoolean(l.isVisited());
		out.writeBoolean(l.isDark());
		out.writeString(l.getTitle());
		out.writeString(l.getDescription());
		out.writeInt(l.getTags().size());
		for(int i=0;i<l.getTags().size();i++) {
			out.writeString(l.getTags().get(i));
		}
		out.writeInt(l.getItems().size());
		for(int i=0;i<l.getItems().size();i++) {
			writeItem(l.getItems().get(i));
		}
		out.writeInt(l.getOptions().size());
		for(int i=0;i<l.getOptions().size();i++) {
			writeOption(l.getOptions().get(i));
		}
		// On a Scene, getChoices() yields class bodies, which go through writeClassBody. This
		// differs from the room-level getChoices() in writeEpisode, which yields Choices groups.
		out.writeInt(l.getChoices().size());
		for(int i=0;i<l.getChoices().size();i++) {
			writeClassBody(l.getChoices().get(i));
		}
		out.writeInt(l.getTraits().size());
		for(int i=0;i<l.getTraits().size();i++) {
			writeTrait(l.getTraits().get(i));
		}
		// Enter and leave actions are two separate counted lists. An empty one still writes its 0
		// count, so both counts are always present.
		out.writeInt(l.getEnterActions().size());
		for(int i=0;i<l.getEnterActions().size();i++) {
			writeAction(l.getEnterActions().get(i));
		}
		out.writeInt(l.getLeaveActions().size());
		for(int i=0;i<l.getLeaveActions().size();i++) {
			writeAction(l.getLeaveActions().get(i));
		}
	}

	private void writeSection(Section l) throws IOException {
		// Three counted action lists follow in a fixed order: success, fail, always. For example,
		// a section with two success effects and no others writes the name, the chance, 2, two
		// actions, 0, 0.
		out.writeString(l.getName());
		out.writeInt(l.getChance());
		out.writeInt(l.getSuccessEffects().size());
		for(int i=0;i<l.getSuccessEffects().size();i++) {
			writeAction(l.getSuccessEffects().get(i));
		}
		out.writeInt(l.getFailEffects().size());
		for(int i=0;i<l.getFailEffects().size();i++) {
			writeAction(l.getFailEffects().get(i));
		}
		out.writeInt(l.getAlwaysEffects().size());
		for(int i=0;i<l.getAlwaysEffects().size();i++) {
			writeAction(l.getAlwaysEffects().get(i));
		}
	}

	private void writeScript(Script g) throws IOException {
		// The open flag is written after the action list instead of with the three header strings.
		out.writeString(g.getName());
		out.writeString(g.getAlias());
		out.writeString(g.getText());
		out.writeInt(g.getActions().size());
		for(int i=0;i<g.getActions().size();i++) {
			writeAction(g.getActions().get(i));
		}
		out.writeBoolean(g.isOpen());
	}

	private void writeFlag(Flag n) throws IOException {
		// The name, countdown and running flag come before the counted action list.
		out.writeString(n.getName());
		out.writeInt(n.getCountdown());
		out.writeBoolean(n.isRunning());
		out.writeInt(n.getActions().size());
		for(int i=0;i<n.getActions().size();i++) {
			writeAction(n.getActions().get(i));
		}
	}

	/**
	 * Writes the world-level file. It starts with the number 102, and writeEpisode starts with the
	 * same number, so both kinds of file open with the same leading integer.
	 */
	public void writeGameState(World d) throws IOException {
		// Apart from the leading number, the fields come from the inventory and then from the
		// world's statuses. Visible items come before hidden items, each list with its own count,
		// and both use the option layout.
		out.writeInt(102);
		out.writeString(d.getInventory().getLastPrompt());
		out.writeInt(d.getInventory().getCounter());
		out.writeString(d.getInventory().getCurrentLocation());
		out.writeInt(d.getInventory().getItems().size());
		for(int i=0;i<d.getInventory().getItems().size();i++) {
			writeOption(d.getInventory().getItems().get(i));
		}
		out.writeInt(d.getInventory().getHiddenItems().size());
		for(int i=0;i<d.getInventory().getHiddenItems().size();i++) {
			writeOption(d.getInventory().getHiddenItems().get(i));
		}
		out.writeInt(d.getStatuses().size());
		for(int i=0;i<d.getStatuses().size();i++) {
			writeStatus(d.getStatuses().get(i));
		}
	}

	public void writeEpisode(Room r) throws IOException {
		// The same leading number as writeGameState. It is followed by the room status and then
		// six constant fields: two true booleans and four zero ints, none of them read from the
		// room.
		out.writeInt(102);
		writeStatus(r.getStatus());
		out.writeBoolean(true);
		out.writeBoolean(true);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		// Five counted lists follow in a fixed order: scenes, scripts, flags, choice groups,
		// sections. Each element is written in full before the next count.
		out.writeInt(r.getScenes().size());
		for(int i=0;i<r.getScenes().size();i++) {
			writeLocation(r.getScenes().get(i));
		}
		out.writeInt(r.getScripts().size());
		for(int i=0;i<r.getScripts().size();i++) {
			writeScript(r.getScripts().get(i));
		}
		out.writeInt(r.getFlags().size());
		for(int i=0;i<r.getFlags().size();i++) {
			writeFlag(r.getFlags().get(i));
		}
		out.writeInt(r.getChoices().size());
		for(int i=0;i<r.getChoices().size();i++) {
			writeChoices(r.getChoices().get(i));
		}
		out.writeInt(r.getSections().size());
		for(int i=0;i<r.getSections().size();i++) {
			writeSection(r.getSections().get(i));
		}
		// The score, the hint counts, the next hint time and the fast travel flag follow all of the
		// room's lists. The next hint time is the only long in the stream.
		out.writeInt(r.getScore());
		out.writeInt(r.getHintsRemaining());
		out.writeInt(r.getMaxHints());
		out.writeLong(r.getNextHintTime());
		out.writeBoolean(r.isFastTravel());
		// The steps are the last list in the record, so the final value written is the last step's
		// text, or the count 0 when there are no steps.
		out.writeInt(r.getSteps().size());
		for(int i=0;i<r.getSteps().size();i++) {
			writeStep(r.getSteps().get(i));
		}
	}
}
