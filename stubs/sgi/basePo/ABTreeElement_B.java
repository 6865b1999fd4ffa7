// Stand-in for the outside framework's ABTreeElement_B: an element with an ID, a text and members.
package sgi.basePo;

import java.util.ArrayList;

public class ABTreeElement_B {
	protected String ID;
	protected String text;
	protected ArrayList<ABTreeElement_B> members = new ArrayList<ABTreeElement_B>();

	public ABTreeElement_B(String id, String text, ABTreeElement_B... members) {
		this.ID = id;
		this.text = text;
		for (ABTreeElement_B member : members) {
			this.members.add(member);
		}
	}

	public String getID() {
		return ID;
	}

	public ABTreeElement_B gainMember(String id) {
		for (ABTreeElement_B member : members) {
			if (member.ID.equals(id))
				return member;
		}
		return null;
	}
}
