// Replaces the com.genexus runtime's XMLReader, which no registry here serves; built on the JDK's
// XML parser.
package com.genexus.xml;

import com.genexus.GXRuntimeException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a document node by node. An element that holds only text, or nothing, is one simple node;
 * an element with child elements is a start node and, after its children, an end node. White space
 * between elements is no node.
 */
public class XMLReader {
	public static final int ELEMENT = 1;
	public static final int END_TAG = 2;

	private static class XmlNode {
		final int type;
		final String name;
		final String value;
		final boolean simple;

		XmlNode(int type, String name, String value, boolean simple) {
			this.type = type;
			this.name = name;
			this.value = value;
			this.simple = simple;
		}
	}

	private static final XmlNode NONE = new XmlNode(0, "", "", false);

	private final List<XmlNode> nodes = new ArrayList<>();
	private int position = -1;

	public void openFromString(String xml) {
		nodes.clear();
		position = -1;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			addNodes(root);
		} catch (Exception e) {
			throw new GXRuntimeException(e);
		}
	}

	private void addNodes(Element element) {
		List<Element> children = new ArrayList<>();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
			if (child.getNodeType() == Node.ELEMENT_NODE)
				children.add((Element) child);

		if (children.isEmpty()) {
			nodes.add(new XmlNode(ELEMENT, element.getTagName(), element.getTextContent(), true));
		} else {
			nodes.add(new XmlNode(ELEMENT, element.getTagName(), "", false));
			for (Element child : children)
				addNodes(child);
			nodes.add(new XmlNode(END_TAG, element.getTagName(), "", false));
		}
	}

	/**
	 * Moves to the next node and returns its type: 1 for an element, 2 for an end tag, 0 past the
	 * end.
	 */
	public int read() {
		if (position < nodes.size())
			position++;
		return current().type;
	}

	private XmlNode current() {
		return position < 0 || position >= nodes.size() ? NONE : nodes.get(position);
	}

	public boolean getEof() {
		return position >= nodes.size();
	}

	public String getName() {
		return current().name;
	}

	public String getValue() {
		return current().value;
	}

	public int getIsSimple() {
		return current().simple ? 1 : 0;
	}
}
