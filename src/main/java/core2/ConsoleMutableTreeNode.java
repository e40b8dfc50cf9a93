/*
 * A tree node that can keep its children in case-insensitive text order, re-sorting them on every
 * insert while the shared bSorted flag is on.
 */
package core2;

import java.util.Collections;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Consola MutableTreeNode.<br>
 */
class ConsoleMutableTreeNode extends DefaultMutableTreeNode implements Comparable<Object>
{
	static final long serialVersionUID = 1L;
	public static boolean bSorted;

	public ConsoleMutableTreeNode(Object obj)
	{
		super(obj);
	}

	public ConsoleMutableTreeNode(String string)
	{
		super(string);
	}

	public ConsoleMutableTreeNode()
	{
		super();
	}

	@Override
	public void insert(MutableTreeNode newChild, int childIndex)
	{
		super.insert(newChild, childIndex);
		// Sorting happens after super.insert has placed the child, and a null comparator uses
		// compareTo, so with bSorted on the requested childIndex may not be where the child ends
		// up.
		if (bSorted)
			children.sort(null);
	}

	/**
	 * Compare two MutableTreeNode.
	 *
	 * @param obj
	 * @return int
	 */
	@Override
	public int compareTo(Object obj)
	{
		return toString().compareToIgnoreCase(obj.toString());
	}
}
