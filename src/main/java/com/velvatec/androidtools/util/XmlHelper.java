package com.velvatec.androidtools.util;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers for the map and tile xml files. Lookups only look at the direct children of the
 * list they are given.
 */
public class XmlHelper
{
	public static Document getDomElement(InputStream is) throws Exception
	{
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		return builder.parse(is);
	}

	/**
	 * First node in list named name, or null.
	 */
	public static Node GetChildByName(String name, NodeList list)
	{
		for (int i = 0; i < list.getLength(); i++)
		{
			Node n = list.item(i);
			if (name.equals(n.getNodeName()))
				return n;
		}
		return null;
	}

	// Callers use both argument orders.
	public static Node GetChildByName(NodeList list, String name)
	{
		return GetChildByName(name, list);
	}

	/**
	 * Every node in list named name, in document order.
	 */
	public static Vector<Node> FindNodesByName(NodeList list, String name)
	{
		Vector<Node> res = new Vector<Node>();
		for (int i = 0; i < list.getLength(); i++)
		{
			Node n = list.item(i);
			if (name.equals(n.getNodeName()))
				res.add(n);
		}
		return res;
	}

	/**
	 * null when the attribute is missing; tile loading relies on that.
	 */
	public static String AttributeValue(Node n, String attr)
	{
		Node a = n.getAttributes().getNamedItem(attr);
		if (a == null)
			return null;
		return a.getNodeValue();
	}

	/**
	 * def when the attribute is missing; a present value must be an integer.
	 */
	public static int IntAttrib(String attr, Node n, int def)
	{
		String v = AttributeValue(n, attr);
		if (v == null)
			return def;
		return Integer.parseInt(v);
	}

	/**
	 * Copies every attribute of n into target, except the names in exclude.
	 */
	public static void AttribsToHashMap(Node n, HashMap<String, String> target, String[] exclude)
	{
		List<String> skip = Arrays.asList(exclude);
		NamedNodeMap attribs = n.getAttributes();
		for (int i = 0; i < attribs.getLength(); i++)
		{
			Node a = attribs.item(i);
			if (!skip.contains(a.getNodeName()))
				target.put(a.getNodeName(), a.getNodeValue());
		}
	}
}
