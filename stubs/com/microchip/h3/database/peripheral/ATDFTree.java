// Stand-in for the host program's API (the host can't be had): the device file's XML tree.
package com.microchip.h3.database.peripheral;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ATDFTree
{
	public static class TreeNode
	{
		private final Element element;

		TreeNode(Element element)
		{ this.element = element; }

		public List<TreeNode> getChildren()
		{
			List<TreeNode> children = new ArrayList<TreeNode>();
			for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
			{
				if (n instanceof Element) { children.add(new TreeNode((Element)n)); }
			}
			return children;
		}

		public String getName()
		{ return element.getTagName(); }

		/**
		 * Null when the element has no such attribute.
		 */
		public String getAttribute(String name)
		{ return element.hasAttribute(name) ? element.getAttribute(name) : null; }
	}

	private final TreeNode root;

	public ATDFTree(File deviceFile) throws Exception
	{
		// Not namespace-aware: attribute names such as "header:alternate-name" are kept whole.
		root = new TreeNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(deviceFile).getDocumentElement());
	}

	/**
	 * Walks element names from the root, as in "/a/b/c"; null when a step is missing.
	 */
	public TreeNode getNode(String path)
	{
		String[] steps = path.substring(1).split("/");
		if (!root.getName().equals(steps[0])) { return null; }

		TreeNode node = root;
		for (int i = 1; i < steps.length && node != null; i++)
		{
			TreeNode next = null;
			for (TreeNode child : node.getChildren())
			{
				if (child.getName().equals(steps[i])) { next = child; break; }
			}
			node = next;
		}
		return node;
	}
}
