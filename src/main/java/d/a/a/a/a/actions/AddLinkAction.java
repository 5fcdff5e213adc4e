package d.a.a.a.a.actions;

import story.engine.Binding;
import story.engine.Entity;
import story.engine.Game;

/**
 * The add link action adds a link to the entity found by the given identifiers.
 * 
 */
public class AddLinkAction extends Action {

	private String target;
	
	private String layer;
	
	private String page;
	
	private String source;
	
	
	/**
	 * Creates a new instance of the action class.
	 * @param src The source widget identifier.
	 * @param name The widget identifier required to establish the link.
	 * @param dst The destination identifier.
	 * @param id The container identifier.
	 */
	public AddLinkAction(String src, String name, String dst, String id) {
		// The constructor's parameter names do not match the fields: src goes to page, name to
		// source, and id to layer.
		this.page = src;
		this.source = name;
		this.target = dst;
		this.layer = id;
	}

	
	@Override
	public void apply(Game game) {
		// The lookup passes page first and layer second, while the Binding below pairs source with
		// page.
		Entity child = game.findEntity(page, layer);
		if (child != null) {
			Binding node = new Binding(source, page);
			child.setReply(node, target);
		}
	}

}
