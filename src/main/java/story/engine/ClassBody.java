/*
 * Extends Entity with dialogue nodes and a current node id, which is 0 until set; findDialogueNode
 * returns the first node with a given id, or null.
 */
package story.engine;

import java.util.ArrayList;

/**
 * An actor with a tree of dialogue nodes.
 */
public class ClassBody extends Entity {
	private int currentNodeId;
	private ArrayList<Player> dialogueNodes = new ArrayList<Player>();

	public ArrayList<Player> getDialogueNodes() {
		return dialogueNodes;
	}

	public Player findDialogueNode(int nodeId) {
		for( Player node : dialogueNodes ) {
			if( node.getId() == nodeId )
				return node;
		}
		
		return null;
	}

	public int getCurrentNodeId() {
		return currentNodeId;
	}

	public void setCurrentNodeId(int currentNodeId) {
		this.currentNodeId = currentNodeId;
	}
}
